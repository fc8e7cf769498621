/*
 * Shows two fixed tabs, deposit and credit, whose labels are read from the parent fragment's
 * context at construction. That context must therefore be non-null when the adapter is created.
 * The selected tab is drawn in the primary color with its divider visible, and the other tab is
 * gray with the divider gone. Tapping the unselected tab redraws only the old and new positions
 * and reports the new index to the parent, which must implement OnItemClickListener or the cast
 * throws.
 */
package quavebex.sk.smartcity.module.credit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R

class TabAdapter(private val parentFragment: Fragment) :
    RecyclerView.Adapter<TabAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = parentFragment as OnItemClickListener
    /**
     * Index of the highlighted tab. It starts at 0, which is the deposit tab.
     */
    var selected = 0
    private val tabs = ArrayList<String>()

    init {
        tabs.add(parentFragment.context!!.getString(R.string.category_deposit_wallet))
        tabs.add(parentFragment.context!!.getString(R.string.category_credit_wallet))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_credit_tab, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = tabs[position]
        if (position == selected) {
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    parentFragment.context!!,
                    R.color.colorPrimary
                )
            )
            holder.dividerLayout.visibility = View.VISIBLE
        } else {
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    parentFragment.context!!,
                    R.color.colorGray400
                )
            )
            holder.dividerLayout.visibility = View.GONE
        }
        holder.item.setOnClickListener {
            // Tapping the tab that is already selected does nothing and sends no callback.
            if (position != selected) {
                val previousItem = selected
                selected = position
                // Both the previously selected tab and the new one must be rebound so that their
                // colors and dividers swap.
                notifyItemChanged(previousItem)
                notifyItemChanged(selected)
                callback?.onItemClick(position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val textView: TextView = itemView.findViewById(R.id.textView)
        val dividerLayout: RelativeLayout = itemView.findViewById(R.id.dividerLayout)
    }

    interface OnItemClickListener {
        fun onItemClick(id: Int)
    }
}
