/*
 * Lists parking zones by name as picker rows, using the same row layout as the ticket and vehicle
 * pickers. The tapped row's position is reported to the hosting PreparingTicketFragment.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.model.Zone

class ZonesPickerAdapter(private val fragment: Fragment, val zones: ArrayList<Zone>): RecyclerView.Adapter<ZonesPickerAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = null

    init {
        // The given fragment's parent must be a PreparingTicketFragment that implements
        // OnItemClickListener. Any other parent makes this cast throw during construction.
        callback = fragment.parentFragment as PreparingTicketFragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_ticket_picker, parent, false))
    }

    override fun getItemCount(): Int {
        return zones.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTextView.text = zones[position].name

        holder.item.setOnClickListener{
            // Only the position is passed, so the receiver must index the same zone list, in the
            // same order, to find the chosen zone.
            callback?.onItemZoneClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)

    }

    interface OnItemClickListener {
        fun onItemZoneClick(position: Int)
    }
}
