/*
 * Draws a row of menu groups from the public_transport menu, each with an icon and a label, and
 * tracks one selected group. The selected index starts at 0. The selected row shows its selected
 * icon with blue text, and the other rows show the plain icon with gray text. Tapping a different
 * row swaps the highlight by rebinding both rows and passes the group's id to the host fragment,
 * which must implement OnItemClickListener.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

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
    private val groups = Menu.newInstance("public_transport")
    var selected: Int = 0
    private var callback: OnItemClickListener? = null

    init {
        callback = parentFragment as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_group, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = groups.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = groups[position]
        // Falls back to 0 when the fragment is detached and has no context.
        val margin = parentFragment.context?.resources?.getDimensionPixelSize(R.dimen.account_groups_margin) ?: 0
        val params = holder.item.layoutParams as RecyclerView.LayoutParams
        // The item margins are set to zero, and the margin value is taken off the width instead,
        // once for each side. With displayWidth 1080 and margin 8, each item is 270 - 16 = 254
        // pixels wide.
        params.setMargins(0, 0, 0, 0)
        holder.item.layoutParams = params
        // Four items fit across the screen width
        holder.item.layoutParams.width = (displayWidth / 4) - (margin * 2)

        if (position == selected) {
            holder.iconImageView.setImageResource(group.imageResourceSelected)
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.requireContext(), R.color.colorBlue))
        } else {
            holder.iconImageView.setImageResource(group.imageResource)
            holder.textView.setTextColor(ContextCompat.getColor(parentFragment.requireContext(), R.color.colorGray700))
        }

        holder.textView.setText(group.nameResource)

        holder.item.setOnClickListener {
            // Taps on the row that is already selected are ignored, so the host is only told about
            // changes.
            if (position != selected) {
                val previousSelected = selected
                selected = position
                notifyItemChanged(previousSelected)
                notifyItemChanged(selected)
                callback?.onItemClick(group.id)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val textView: TextView = itemView.findViewById(R.id.textView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }

    interface OnItemClickListener {
        fun onItemClick(id: Long)
    }
}
