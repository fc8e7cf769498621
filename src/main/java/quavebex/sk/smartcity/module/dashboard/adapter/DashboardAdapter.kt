/*
 * Renders the dashboard as a vertical list of sections, each a titled row that holds its own
 * nested RecyclerView. Item.type picks the section: 0 shows service categories in a two-column
 * grid through CategoryAdapter, and 1 shows active rides and rentals in a linear list through
 * ActiveRentalsAdapter. The rentals adapter is kept in a public field so the owning fragment can
 * refresh its rows without rebinding the outer row. Any other type value leaves the holder
 * unchanged.
 */
package quavebex.sk.smartcity.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.module.dashboard.model.Item
import quavebex.sk.smartcity.module.dashboard.model.ItemCategories
import quavebex.sk.smartcity.module.dashboard.model.ItemRidesAndLoans

class DashboardAdapter(
    private val checkFragment: CheckFragment?,
    private val fragment: Fragment,
    private val list: List<Item>
) :
    RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    /**
     * Public so the fragment's timer can call notifyDataSetChanged on it. It is null until a type
     * 1 item is first bound.
     */
    var activeRentalsAdapter: ActiveRentalsAdapter? = null

    /**
     * One layout serves both section types, so viewType is ignored here and onBindViewHolder sets
     * the layout manager and adapter for each item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_dashboard, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(list[position].type){
            // service categories
            0 -> {
                holder.titleTextView.text = fragment.getString(R.string.dashboard_services)
                holder.recyclerView.layoutManager = GridLayoutManager(fragment.context, 2)
                // The cast requires type 0 to be paired only with ItemCategories. A mismatched
                // item throws ClassCastException.
                holder.recyclerView.adapter =
                    CategoryAdapter(checkFragment, fragment, (list[position] as ItemCategories).categories)
            }
            // active rides and rentals
            1 -> {
                holder.titleTextView.text = fragment.getString(R.string.dashboard_active_rides_rentals)
                // Created only on the first bind. Later binds just refresh it, so it keeps the
                // first ridesLoans list. A holder not yet showing it gets it with a list layout.
                if (activeRentalsAdapter == null) {
                    activeRentalsAdapter = ActiveRentalsAdapter(
                        fragment, (list[position] as ItemRidesAndLoans).ridesLoans)
                } else activeRentalsAdapter?.notifyDataSetChanged()
                // The identity check means a holder already showing this adapter is not given a
                // new layout manager on every bind.
                if (holder.recyclerView.adapter !== activeRentalsAdapter) {
                    holder.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
                    holder.recyclerView.adapter = activeRentalsAdapter
                }
            }
        }
    }

    /**
     * Looks up the title and the nested list once per inflated row, so every bind reuses them.
     */
    class ViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        val titleTextView: TextView = item.findViewById(R.id.titleTextView)
        val recyclerView: RecyclerView = item.findViewById(R.id.recyclerView)
    }
}
