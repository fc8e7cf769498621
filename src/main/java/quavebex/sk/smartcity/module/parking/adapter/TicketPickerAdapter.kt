/*
 * Lists tickets as single-line picker rows. A tap on a row is passed, as that row's adapter
 * position, to the ScanFragment that hosts the given fragment. The host is resolved once, when the
 * adapter is built, and stored as an OnItemParkingClickListener, so ScanFragment must implement
 * that interface.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.scanner.ScanFragment

class TicketPickerAdapter(private val fragment: Fragment, val tickets: ArrayList<Ticket>): RecyclerView.Adapter<TicketPickerAdapter.ViewHolder>() {
    private var callback: OnItemParkingClickListener? = null


    init {
        // The hosting scanner fragment receives the item clicks
        val parentFragment = fragment.parentFragment
        // The given fragment's parent must be a ScanFragment. Any other parent, or no parent,
        // makes this cast throw, and the adapter cannot be created.
        callback = parentFragment as ScanFragment
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_public_transport_ticket_picker, parent, false))
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        holder.nameTextView.text = "${ticket.name} - ${ticket.name}"
        // requireContext throws if the fragment is not attached at the moment a row is bound.
        holder.nameTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorBlack))

        holder.item.setOnClickListener{
            // Only the position is passed, so the listener must index the same ticket list, in the
            // same order, to find the chosen ticket.
            callback?.onItemParkingClick(position)
        }
    }

    interface OnItemParkingClickListener {
        fun onItemParkingClick(position: Int)
    }



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)

    }
}
