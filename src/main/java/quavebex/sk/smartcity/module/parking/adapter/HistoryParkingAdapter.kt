/*
 * Shows past parking tickets as rows of date, city and vehicle code, with a progress row at the
 * end that drives paging. A ticket whose id is -1 stands for that progress row, and binding it
 * asks the parent fragment to load more tickets. The parent fragment must implement both listener
 * interfaces, because both are cast from it at construction.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.model.OrderTicket

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * These view type codes are returned by getItemViewType and read back in onCreateViewHolder to
 * choose the layout.
 */
private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_PROGRESS = 2

class HistoryParkingAdapter(private val parentFragment: Fragment, val tickets: ArrayList<OrderTicket>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: OnItemClickListener? = parentFragment as OnItemClickListener
    private var loadListener: OnLoadListener = parentFragment as OnLoadListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_parking_ticket_history, parent, false)
            ItemViewHolder(view)
        }
    }

    /**
     * RecyclerView consults this only when stable ids are turned on for the adapter.
     */
    override fun getItemId(position: Int): Long {

        val item = tickets[position]
        return item.id
    }

    override fun getItemViewType(position: Int): Int {

        // A ticket with id -1 is the loading placeholder at the end of the list
        val item = tickets[position]
        return if (item.id == -1L) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val ticket = tickets[position]

        if(holder is ItemViewHolder) {
            // The format gives a zero-padded day and month, then a four-digit year, separated by a
            // dot and a space. Locale.ENGLISH keeps the output the same whatever the device
            // language.
            val dateFormat = SimpleDateFormat("dd. MM. yyyy", Locale.ENGLISH)
            holder.dateTextView.text = dateFormat.format(ticket.createAt)
            // A real ticket with no city throws here, so every entry that is not the placeholder
            // needs one.
            holder.cityTextView.text = ticket.city!!.name
            holder.ecv.text = ticket.vehicleCode

            holder.item.setOnClickListener {
                // This passes the ticket id rather than the row position.
                callback?.onItemClick(ticket.id)
            }
        } else if(holder is ProgressViewHolder)
            // This runs each time the placeholder is bound, including when it scrolls back into
            // view. The listener can therefore be called more than once before new tickets arrive.
            loadListener.loadTickets()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val dateTextView: TextView = itemView.findViewById(R.id.valueTextView)
        val cityTextView: TextView = itemView.findViewById(R.id.cityTextView)
        val ecv: TextView = itemView.findViewById(R.id.ecv)
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }

    interface OnItemClickListener {
        fun onItemClick(id: Long)
    }

    interface OnLoadListener {
        fun loadTickets()
    }
}
