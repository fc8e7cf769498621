/*
 * Lists ticket history rows and can show a loading row for paging. The host fragment must
 * implement both listener interfaces, since it is cast to them on construction. Rows whose ticket
 * id is -1 are drawn as a progress view. Binding that row asks the host to load more tickets, so
 * loading starts when the row scrolls into view. Tapping a normal row reports its ticket id to the
 * host.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_PROGRESS = 2

class HistoryAdapter(
    private val parentFragment: Fragment,
    val tickets: ArrayList<OrderTicket>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var callback: OnItemClickListener? = null
    private var loadListener: OnLoadListener
    init {
        // Both casts throw if the host fragment does not implement the interfaces.
        callback = parentFragment as OnItemClickListener
        loadListener = parentFragment as OnLoadListener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_public_transport_ticket_history, parent, false)
            ItemViewHolder(view)
        }
    }

    /**
     * Ids come straight from the tickets, so the placeholder row reports -1.
     */
    override fun getItemId(position: Int) = tickets[position].id

    // A ticket with id -1 is a placeholder for the loading row
    override fun getItemViewType(position: Int) = if (tickets[position].id == -1L) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM

    override fun getItemCount() = tickets.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ticket = tickets[position]
        if (holder is ItemViewHolder) {
            // Dates are shown as a two-digit day, a two-digit month and a four-digit year,
            // separated by a dot and a space.
            val format = SimpleDateFormat("dd. MM. yyyy", Locale.ENGLISH)
            holder.dateTextView.text = format.format(ticket.createAt)
            holder.nameTextView.text = ticket.ticket.name
            holder.item.setOnClickListener {
                // Reports the id captured when the row was bound, not the current position.
                callback?.onItemClick(ticket.id)
            }
        } else if (holder is ProgressViewHolder) {
            // Runs each time the placeholder row is bound.
            loadListener.loadTickets()
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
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
