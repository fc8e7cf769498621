/*
 * Lists tickets by name for picking, and forwards a tap on an enabled ticket to the ScanFragment
 * that contains the given fragment. Enabled tickets are drawn in black and disabled ones in gray.
 * Taps on disabled tickets do nothing. The listener receives only the ticket's position in the
 * list, not the ticket itself.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.module.scanner.ScanFragment

import java.util.ArrayList

class TicketPickerAdapter(
    private val fragment: Fragment,
    val tickets: ArrayList<Ticket>
) :
    RecyclerView.Adapter<TicketPickerAdapter.ViewHolder>() {
    /**
     * The given fragment must sit inside a ScanFragment: the cast throws if the parent is missing
     * or of another type. ScanFragment has to implement OnItemClickListener for this assignment to
     * compile.
     */
    private var callback: OnItemClickListener? = fragment.parentFragment as ScanFragment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_public_transport_ticket_picker, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        // The title is the ticket name, with " - " and the type name appended when a type is set;
        // name A with type B gives "A - B".
        var title =  ticket.name
        if (ticket.type != null) {
            title += " - " +  ticket.type!!.name
        }
        holder.nameTextView.text = title
        if (ticket.enable) {
            holder.nameTextView.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorBlack
                )
            )
        } else {
            holder.nameTextView.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorGray400
                )
            )
        }
        // The position is the one captured at bind time, and ticket.enable is checked again when
        // the tap happens.
        holder.item.setOnClickListener {
            if (ticket.enable) {
                callback?.onItemClick(position)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
