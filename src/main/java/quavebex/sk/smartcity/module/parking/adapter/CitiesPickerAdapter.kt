/*
 * Lists city names for picking and reports the position of a tapped row to a listener chosen from
 * the screen currently shown. The listener is resolved once, at construction. The activity's
 * contentLayout fragment is looked up first. If that fragment is a MainFragment, its own
 * contentLayout child decides whether the passed fragment's parent is taken as a
 * VehiclesGarageFragment or as a PreparingTicketFragment.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.VehiclesGarageFragment
import quavebex.sk.smartcity.module.parking.model.City

import java.lang.ref.WeakReference

class CitiesPickerAdapter(fragment: Fragment, val cities: ArrayList<City>) : RecyclerView.Adapter<CitiesPickerAdapter.ViewHolder>() {

    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as? MainActivity)
    private val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
    /**
     * This is null whenever the top-level fragment is missing or is not a MainFragment, and that
     * sends the choice below to its PreparingTicketFragment branch.
     */
    private val childFragment = if(this.fragment != null && this.fragment is MainFragment) this.fragment.childFragmentManager.findFragmentById(R.id.contentLayout) else null

    /**
     * Both branches assume that the passed fragment has a parent of the matching type. A missing
     * parent, or a parent of any other type, throws at construction.
     */
    private var fallbackCallback: OnItemClickListener? = if(childFragment is VehiclesGarageFragment) fragment.parentFragment!! as VehiclesGarageFragment else fragment.parentFragment!! as PreparingTicketFragment
    private var callback: OnItemClickListener? = if(childFragment is PreparingTicketFragment) fragment.parentFragment!! as PreparingTicketFragment else fallbackCallback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_ticket_picker, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val city = cities[position]
        val value = city.name

        holder.nameTextView.text = value
        holder.item.setOnClickListener {

            // This reports the row position, not a city id, so the receiver has to index the same
            // cities list.
            callback?.onItemClick(position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
