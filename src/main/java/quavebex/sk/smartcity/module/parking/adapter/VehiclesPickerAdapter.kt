/*
 * Lists vehicles as picker rows and reports the tapped row's position to whichever fragment hosts
 * the picker. The host is chosen once, at construction. A PreparingTicketFragment parent is used
 * as it is, and any other parent is cast to ScanFragment, so both must implement
 * OnItemClickListener.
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
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.scanner.ScanFragment

class VehiclesPickerAdapter(private val fragment: Fragment, val vehicles: ArrayList<Vehicle>): RecyclerView.Adapter<VehiclesPickerAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = null

    init {
        // The picker is hosted either by the ticket preparation screen or by the scanner
        callback = if (fragment.parentFragment is PreparingTicketFragment)  fragment.parentFragment as PreparingTicketFragment
        else fragment.parentFragment as ScanFragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_ticket_picker, parent, false))
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vehicle = vehicles[position]

        // Unlike the vehicle cards, this appends the description whenever it is present, even when
        // the code already contains it. For example, code BA123XY with description XY shows
        // BA123XY (XY).
        val vehicleText = if (vehicle.description != null)
            "${vehicle.code} (${vehicle.description})"
        else
            vehicle.code

        holder.nameTextView.text = vehicleText

        holder.item.setOnClickListener{
            // The listener gets only the position, so it must index the same vehicle list, in the
            // same order, to find the chosen vehicle.
            callback?.onItemEcvClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)

    }

    interface OnItemClickListener {
        fun onItemEcvClick(position: Int)
    }
}
