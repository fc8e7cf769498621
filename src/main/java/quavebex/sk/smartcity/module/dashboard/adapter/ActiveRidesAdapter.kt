/*
 * Shows active rides in a RecyclerView with two row types. A ride whose id is -1 gets a progress
 * row, and every other ride gets the ride row with icon, elapsed time, name and price. The elapsed
 * time comes from a start time fixed per ride id on the first bind, so a row counts up only when
 * it is rebound. Tapping a ride row asks MainActivity to open that vehicle type's category.
 */
package quavebex.sk.smartcity.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import quavebex.sk.smartcity.util.VehicleIconUtil

private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_PROGRESS = 2

class ActiveRidesAdapter(
    private val parentFragment: Fragment,
    private val rideList: ArrayList<RideActive>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Start times are kept per ride id and set from each RideActive's first bind, so each row
     * shows time elapsed since its own ride's start.
     */
    private val startTimes = HashMap<Long, Long>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Placeholder rows use the progress layout, and all other rows use the shared ride/rental
        // row layout.
        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_active_ride_rentals, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return rideList.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View
        val iconImageView: ImageView
        val rentalsTimeTextView: TextView
        val nameTextView: TextView
        val priceTextView: TextView


        init {

            this.item = itemView

            iconImageView = itemView.findViewById(R.id.imageView)
            rentalsTimeTextView = itemView.findViewById(R.id.rentalsTimeTextView)
            nameTextView = itemView.findViewById(R.id.nameTextView)
            priceTextView = itemView.findViewById(R.id.priceTextView)

        }
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View

        init {

            this.item = itemView
        }
    }

    /**
     * RecyclerView uses this only when stable ids are enabled on the adapter.
     */
    override fun getItemId(position: Int): Long {
        return rideList[position].id
    }

    override fun getItemViewType(position: Int): Int {
        val item = rideList[position]

        // An id of -1 marks the loading placeholder
        return if (item.id == -1L)
            VIEW_TYPE_PROGRESS
        else
            VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read as its Ride supertype; the RideActive check below narrows it again for
        // the duration field.
        val item: Ride = rideList[position]

        // Progress rows need no binding, so placeholder items stop here.
        if (holder is ItemViewHolder) {
            holder.iconImageView.setImageResource(VehicleIconUtil.getWhiteIcon(item.vehicle.deviceType.idString))
            if (item is RideActive) {
                // Example: a duration of 60 s stores now - 60000 ms on the first bind; a rebind 10
                // s later shows 70 s, not a fresh 60 s.
                val rideStartTime = startTimes.getOrPut(item.id) { System.currentTimeMillis() - item.duration * 1000L }

                val time = System.currentTimeMillis() - rideStartTime
                // Integer division truncates partial seconds.
                val seconds = (time / 1000).toInt()

                val timeString = TimeUtils.getTimeString(seconds)

                holder.rentalsTimeTextView.text = timeString
                holder.nameTextView.text = item.vehicle.name
                holder.priceTextView.text =
                    parentFragment.context?.getString(R.string.price_euro_global, DecimalNumberUtil.format(item.price))
            }
            // The cast throws if the fragment is detached or hosted outside MainActivity.
            holder.item.setOnClickListener {
                (parentFragment.activity as MainActivity).onCategoryClick(item.vehicle.deviceType.idString)
            }
        }

    }
}
