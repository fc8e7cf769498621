/*
 * Shows the fixed group list returned by Groups.newInstance() as a single-choice list. The row at
 * index selected is drawn with its selected icon and the primary color, and every other row is
 * drawn in gray. Tapping an unselected row moves the selection, rebinds the old and new rows, and
 * reports the tapped group's id to the parent fragment.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.data.Groups
import quavebex.sk.smartcity.module.account.model.Group

class GroupAdapter(private val parentFragment: Fragment)
    : RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    private val groups: ArrayList<Group>
    private var callback: OnItemClickListener? = null
    /**
     * selected is a list index, not a group id. It starts at 0, so the first row is highlighted
     * until the user taps another row.
     */
    var selected: Int = 0

    init {
        groups = Groups.newInstance()

        // The hosting fragment must implement OnItemClickListener; otherwise this cast throws
        // ClassCastException while the adapter is being constructed.
        callback = parentFragment as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_group, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = groups[position]

        if (position == selected){
            holder.iconImageView.setImageResource(item.imageResourceSelected)
            // The fragment must be attached when rows are bound, because context!! throws once it
            // has no context.
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorPrimary))
        } else {
            holder.iconImageView.setImageResource(item.imageResource)
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorGray700))
        }

        holder.textView.setText(item.nameResource)

        holder.item.setOnClickListener {
            // Tapping the row that is already selected does nothing, so the callback fires only
            // when the selection changes. The lambda uses the position captured at bind time:
            // moving from row 0 to row 2 sets selected to 2.
            if (position != selected){
                val oldPosition = selected
                selected = position

                // Both rows are rebound so the old one switches back to gray and the new one turns
                // to the primary color.
                notifyItemChanged(oldPosition)
                notifyItemChanged(selected)

                callback?.onItemClick(item.id)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(id: Long)
    }

    class ViewHolder(val item: View): RecyclerView.ViewHolder(item) {
        val textView: TextView = item.findViewById(R.id.textView)
        val iconImageView: ImageView = item.findViewById(R.id.iconImageView)
    }
}
