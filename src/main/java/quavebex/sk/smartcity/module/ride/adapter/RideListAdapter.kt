/*
 * Shows a paged ride list in a RecyclerView, with section headers, ride rows and a loading row in
 * one list. Each row's kind comes only from its Ride id: -1 is the loading row, any lower id is a
 * header, and any other id is a ride. Binding the loading row asks the hosting fragment for more
 * rides. Tapping a ride row reports it to the hosting activity.
 */
package quavebex.sk.smartcity.module.ride.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.module.ride.model.RideInactive
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.VehicleIconUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_PROGRESS = 2

private const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy '-' HH:mm"

class RideListAdapter(parentFragment: Fragment?, private val rideList: ArrayList<Ride>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These casts run at construction. They throw if the activity does not implement ClickListener
     * or the fragment does not implement OnLoadListener. They also throw if the fragment or its
     * activity is null.
     */
    private var clickListener = parentFragment?.activity as ClickListener
    private var loadListener = parentFragment as OnLoadListener

    /**
     * Stable ids come straight from each Ride id via getItemId, so every id in rideList, including
     * the negative marker ids, must be unique.
     */
    init {
        setHasStableIds(true)
    }

    interface ClickListener {
        fun onItemClick(ride: Ride?, loan : Loan?)
    }

    interface OnLoadListener {
        fun loadRides()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.item_ride_header, parent, false)
                viewHolder = HeaderViewHolder(view)
            }
            VIEW_TYPE_PROGRESS -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = ProgressViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_ride, parent, false)
                viewHolder = ItemViewHolder(view)
            }
        }

        return viewHolder
    }

    override fun getItemCount() = rideList.size

    override fun getItemId(position: Int) = rideList[position].id

    // id -1 marks the loading row, ids below -1 mark section headers
    override fun getItemViewType(position: Int): Int {
        val item = rideList[position]

        // For example, -1 gives the progress row, -2, -3 or -4 give a header, and 0 or any
        // positive id gives a ride row.
        return when (item.id) {
            -1L -> VIEW_TYPE_PROGRESS
            in Long.MIN_VALUE..-2L -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ride = rideList[position]

        if (holder is ItemViewHolder) {
            // Both formatters are created on every bind. The server pattern expects an offset such
            // as +0100 for Z. A string that does not match makes parse throw a ParseException,
            // which is not caught here.
            val formatFromServer = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val formatForApp = SimpleDateFormat(DATE_OUTPUT_FORMAT, Locale.ENGLISH)

            holder.iconImageView.setImageResource(VehicleIconUtil.getSmallIcon(ride.vehicle.deviceType.id))

            // Only the three known subclasses set the texts. Any other Ride type keeps whatever a
            // recycled holder last showed, apart from the icon.
            if (ride is RideHistory) {
                formatFromServer.parse(ride.start)?.let {
                    holder.dateTextView.text = formatForApp.format(it)
                }
                holder.bicycleTextView.text = ride.vehicle.name

                val price = DecimalNumberUtil.format(ride.price) + "€"
                holder.priceTextView.text = price
            } else if (ride is RideActive) {
                formatFromServer.parse(ride.startTime)?.let {
                    holder.dateTextView.text = formatForApp.format(it)
                }
                holder.bicycleTextView.text = ride.vehicle.name

                val price = DecimalNumberUtil.format(ride.price) + "€"
                holder.priceTextView.text = price
            } else if (ride is RideInactive) {
                // An inactive ride shows a waiting label in place of a date and clears the price,
                // because a recycled holder may still hold an old price.
                holder.dateTextView.setText(R.string.waiting_inactive_ride_rentals)
                holder.bicycleTextView.text = ride.vehicle.name
                holder.priceTextView.text = ""
            }

            // The whole row is clickable and always passes a null loan.
            holder.item.setOnClickListener {
                clickListener.onItemClick(ride, null)
            }
        } else if (holder is HeaderViewHolder) {
            // -2 maps to active and -3 to inactive. Any other header id, such as -4, falls back to
            // the history title.
            when(ride.id){
                -2L ->  { holder.titleTextView.setText(R.string.active_rides_rentals) }
                -3L ->  { holder.titleTextView.setText(R.string.inactive_rides_rentals) }
                else -> { holder.titleTextView.setText(R.string.history_rides_rentals) }
            }

        } else if (holder is ProgressViewHolder) {
            // Fires on every bind of this row, including rebinds after it scrolls out of view and
            // back.
            loadListener.loadRides()
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val iconImageView: ImageView = itemView.findViewById(R.id.imageView)
        val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        val bicycleTextView: TextView = itemView.findViewById(R.id.bicycleTextView)
        val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }
}
