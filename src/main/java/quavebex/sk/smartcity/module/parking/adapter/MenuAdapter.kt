/*
 * Draws the parking menu groups as icon-and-label items sized from the display width, with one
 * group highlighted. The highlighted index is kept in selected. A tap on another item moves it,
 * rebinds the old and new items so their icon and text colour swap, and then passes the group's id
 * to the parent fragment, which must implement OnItemClickListener.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.data.Menu

class MenuAdapter(private val parentFragment: Fragment, val displayWidth: Int) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

    /**
     * The list is built by Menu.newInstance for "public_parking", and its size and order set the
     * items.
     */
    private val groups = Menu.newInstance("public_parking")

    /**
     * This is the position of the highlighted item and starts at 0. Changing it from outside does
     * not redraw anything by itself.
     */
    var selected = 0

    private var callback: OnItemClickListener? = parentFragment as OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_account_group, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val group = groups[position]

        // This falls back to 0 when the fragment has no context.
        val defaultMargin = parentFragment.context?.resources?.getDimensionPixelSize(R.dimen.account_groups_margin) ?: 0
        val layoutParams = holder.item.layoutParams as RecyclerView.LayoutParams
        // The margins are cleared here before the width is set. For example, a 1080 px display
        // with a 16 px margin gives 270 - 32 = 238 px.
        layoutParams.setMargins(0, 0, 0, 0)
        holder.item.layoutParams = layoutParams

        // Each item takes a quarter of the display width minus twice the margin defined in the resource file
        holder.item.layoutParams.width = (displayWidth / 4) - (defaultMargin * 2)

        if (position == selected) {

            holder.iconImageView.setImageResource(group.imageResourceSelected)
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.requireContext(), R.color.colorBlue))
        } else {

            holder.iconImageView.setImageResource(group.imageResource)
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.requireContext(), R.color.colorGray700))
        }

        holder.textView.setText(group.nameResource)

        holder.item.setOnClickListener {

            // Tapping the item that is already selected does nothing, so the callback fires only
            // when the selection changes.
            if (position != selected) {
                val previous = selected
                selected = position
                // Both the old and the new position are refreshed, so onBindViewHolder swaps their
                // selected and plain styles.
                notifyItemChanged(previous)
                notifyItemChanged(selected)
                callback?.onItemClick(group.id)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val textView: TextView = itemView.findViewById(R.id.textView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }

    interface OnItemClickListener {
        fun onItemClick(id: Long)
    }
}
