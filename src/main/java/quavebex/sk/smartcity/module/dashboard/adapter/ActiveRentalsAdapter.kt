/*
 * Lists the user's active items, each a RideLoan that is either a Loan (power bank) or a Ride.
 * onBindViewHolder picks the branch by runtime type and fills icon, elapsed time, name and price.
 * The elapsed time is derived from a start time cached per id on first bind, so the shown time
 * advances only when a row is rebound. Clicks go to MainActivity: onItemClick for loans and
 * onCategoryClick for rides. A RideLoan of any other type leaves the recycled row's previous
 * content.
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
import quavebex.sk.smartcity.module.dashboard.model.Loan
import quavebex.sk.smartcity.module.dashboard.model.Ride
import quavebex.sk.smartcity.module.dashboard.model.RideLoan
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import quavebex.sk.smartcity.util.VehicleIconUtil

class ActiveRentalsAdapter(
    private val parentFragment: Fragment,
    private val loansList: List<RideLoan>
) : RecyclerView.Adapter<ActiveRentalsAdapter.ViewHolder>() {

    interface ClickListener {
        fun onItemClick(ride: quavebex.sk.smartcity.module.powerbank.model.Loan)
    }

    /**
     * Start time per id, fixed on the first bind. Later rebinds count up from that origin rather
     * than resetting to the reported duration. Ride ids are kept in a separate map.
     */
    private var startTimeMap = HashMap<Long, Long>()

    /**
     * Keyed by ride.id; entries are never removed while the adapter lives.
     */
    private var rideStartTimeMap = HashMap<Long, Long>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the layout for each item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_active_ride_rentals, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return loansList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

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

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val loan = loansList[position]

        if (loan is Loan){
            val item = loan.loan
            holder.iconImageView.setImageResource(R.drawable.ic_powerbank_white)

            if (!startTimeMap.containsKey(item.id)) {
                // Example: a duration of 90 s bound at time T stores T - 90000 ms; rebinding 30 s
                // later shows 120 s.
                startTimeMap[item.id] = System.currentTimeMillis() - item.duration * 1000L
            }

            val time = System.currentTimeMillis() - startTimeMap[item.id]!!
            // Integer division truncates, so 125999 ms displays as 125 s.
            val seconds = (time / 1000).toInt()

            val timeString = TimeUtils.getTimeString(seconds)

            holder.rentalsTimeTextView.text = timeString
            holder.nameTextView.text = item.powerBank.name
            holder.priceTextView.text =
                parentFragment.context?.getString(R.string.price_euro_global, DecimalNumberUtil.format(item.price))
            // The cast throws if the fragment has no activity or the activity isn't MainActivity.
            holder.item.setOnClickListener {
                (parentFragment.activity as MainActivity).onItemClick(item)
            }
        }else if (loan is Ride){
            val ride = loan.ride
            holder.iconImageView.setImageResource(VehicleIconUtil.getWhiteIcon(ride.vehicle.deviceType.idString))

            if (!rideStartTimeMap.containsKey(ride.id)) {
                // Same origin rule as for loans: the start time is fixed on the first bind of each
                // ride.
                rideStartTimeMap[ride.id] = System.currentTimeMillis() - ride.duration * 1000L
            }

            val time = System.currentTimeMillis() - rideStartTimeMap[ride.id]!!
            val seconds = (time / 1000).toInt()

            val timeString = TimeUtils.getTimeString(seconds)

            holder.rentalsTimeTextView.text = timeString
            holder.nameTextView.text = ride.vehicle.name
            holder.priceTextView.text =
                parentFragment.context?.getString(R.string.price_euro_global, DecimalNumberUtil.format(ride.price))
            holder.item.setOnClickListener {
                (parentFragment.activity as MainActivity).onCategoryClick(ride.vehicle.deviceType.idString)
            }
        }

    }
}
