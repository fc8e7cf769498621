/*
 * Renders a ticket order history as one RecyclerView list in which each OrderTickets id picks its
 * row kind: -1 is a loading row, ids below -1 are section headers and all others are ticket rows.
 * Binding the loading row calls OnLoadListener.loadTickets on the parent fragment, so more tickets
 * are requested when that row scrolls into view. Tapping a parking or public transport ticket
 * opens its detail fragment through MainActivity. The parent fragment must implement
 * OnLoadListener and be hosted by a MainActivity.
 */
package quavebex.sk.smartcity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.OrderTickets
import quavebex.sk.smartcity.module.parking.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.util.DecimalNumberUtil

import java.text.SimpleDateFormat
import java.util.Locale

class TicketsHistoryAdapter(private val parentFragment: Fragment, val tickets: ArrayList<OrderTickets>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnLoadListener? = null

    init {
        // A parent fragment that does not implement OnLoadListener makes this cast throw
        // ClassCastException.
        this.listener = parentFragment as OnLoadListener
        // Stable ids come from getItemId, so every entry's id, including the negative marker ids,
        // has to be unique within the list.
        this.setHasStableIds(true)
    }

    interface OnItemMHDClickListener {
        fun onItemMHDClick(id: Long)
    }

    interface OnItemEEIClickListener {
        fun onItemEEIClick(id: Long)
    }

    interface OnLoadListener {
        fun loadTickets()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.item_ride_header, parent, false)
                holder = HeaderViewHolder(view)
            }
            VIEW_TYPE_PROGRESS -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)
                holder = ProgressViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_ride, parent, false)
                holder = ItemViewHolder(view)
            }
        }
        return holder
    }

    override fun getItemId(position: Int): Long {
        return this.tickets[position].id
    }

    override fun getItemViewType(position: Int): Int {
        val rideHistoryEntity = this.tickets[position]
        // For example, id -1 gives VIEW_TYPE_PROGRESS, -2 or -3 gives VIEW_TYPE_HEADER, and 0 or
        // 57 gives VIEW_TYPE_ITEM.
        return if (rideHistoryEntity.id == -1L) VIEW_TYPE_PROGRESS else if (rideHistoryEntity.id < -1L) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return this.tickets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this.tickets[position]
        if (holder is ItemViewHolder) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            // Output uses DATE_OUTPUT_FORMAT: day.month.year, a literal dash, then 24-hour time.
            val df = SimpleDateFormat(DATE_OUTPUT_FORMAT, Locale.ENGLISH)
            // Only the public_transport and public_parking category ids set the row's icon, date,
            // name and price; for both, createAt must be non-null or the !! throws.
            when {
                item.category?.idString == "public_transport" -> {
                    holder.iconImageView.setImageResource(R.drawable.ic_public_transport_red)
                    holder.dateTextView.text = df.format(item.createAt!!)
                    holder.bicycleTextView.text = item.ticket?.name
                    // The price is formatted by DecimalNumberUtil and suffixed with the euro sign.
                    holder.priceTextView.text = DecimalNumberUtil.format(item.price) + "€"
                }
                item.category?.idString == "public_parking" -> {
                    holder.iconImageView.setImageResource(R.drawable.ic_parking_red)
                    holder.dateTextView.text = df.format(item.createAt!!)
                    holder.bicycleTextView.text = item.ticket?.name
                    holder.priceTextView.text = DecimalNumberUtil.format(item.price) + "€"
                }
            }

            // The category is checked again at tap time, and the matching detail fragment is
            // opened with the ticket id under the "history" tag; the activity must be a
            // MainActivity or the cast throws.
            holder.item.setOnClickListener {
                when {
                    item.category?.idString == "public_parking" -> {
                        val mainActivity = parentFragment.activity as MainActivity
                        mainActivity.replaceFragment(TicketDetailHistoryFragment.newInstance(item.id), "history")
                    }
                    item.category?.idString == "public_transport" -> {
                        val mainActivity = parentFragment.activity as MainActivity
                        mainActivity.replaceFragment(quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment.newInstance(item.id), "history")
                    }
                }
            }

        } else if (holder is HeaderViewHolder) {
            // -2 and -3 select the active and inactive titles; any other header id below -1 gets
            // the history title.
            if (item.id == -2L) {
                holder.titleTextView.setText(R.string.active_tickets_rentals)
            } else if (item.id == -3L) {
                holder.titleTextView.setText(R.string.inactive_rides_rentals)
            } else {
                holder.titleTextView.setText(R.string.history_rides_rentals)
            }
        } else if (holder is ProgressViewHolder) {
            // Each bind of the loading row triggers one loadTickets call; listener was set in
            // init, so the !! holds.
            this.listener!!.loadTickets()
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)!!
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val iconImageView = itemView.findViewById<ImageView>(R.id.imageView)!!
        val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)!!
        val bicycleTextView = itemView.findViewById<TextView>(R.id.bicycleTextView)!!
        val priceTextView = itemView.findViewById<TextView>(R.id.priceTextView)!!
    }
}
