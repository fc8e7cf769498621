/*
 * Lists the stops of one VehicleTimetable and marks each row as before, at or after the stop index
 * actualStop, using a dot drawable and a name colour. Row clicks go to the hosting fragment
 * through OnItemClickListener, which the fragment must implement. At construction the adapter
 * records the current time and the trip's start time, taken as today's local midnight plus
 * timetable.tripTime.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.VehicleTimetable

import java.util.Calendar
import java.util.GregorianCalendar

internal class VehicleStopAdapter(val fragment: Fragment,
                                  val timetable: VehicleTimetable,
                                  var actualStop: Int) :
        RecyclerView.Adapter<VehicleStopAdapter.ViewHolder>() {

    internal class ViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

        val dotImageView: ImageView = item.findViewById(R.id.dotImageView)
        val minuteTextView: TextView = item.findViewById(R.id.minuteTextView)
        val requestImageView: ImageView = item.findViewById(R.id.requestImageView)
        val nameTextView: TextView = item.findViewById(R.id.nameTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_public_transport_vehicle_stop, parent, false)

        return ViewHolder(view)
    }

    /**
     * The cast runs when the adapter is constructed, so a fragment that does not implement
     * OnItemClickListener makes the constructor throw ClassCastException.
     */
    private var callback: OnItemClickListener = fragment as OnItemClickListener

    private val actualTime: Long

    private val startTime: Long

    init {
        val gc = GregorianCalendar()
        // The current time has to be read here, before the set calls below move gc back to
        // midnight.
        actualTime = gc.timeInMillis
        // Start of the trip today: midnight plus the trip time in seconds
        gc.set(Calendar.HOUR_OF_DAY, 0)
        gc.set(Calendar.MINUTE, 0)
        gc.set(Calendar.SECOND, 0)
        gc.set(Calendar.MILLISECOND, 0)
        // For example, a tripTime of 27000 seconds gives 27,000,000 ms after midnight, which is
        // 07:30 local time today.
        startTime = gc.timeInMillis + timetable.tripTime * 1000
    }

    interface OnItemClickListener {

        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return timetable.stops.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val stop = timetable.stops[position]

        holder.nameTextView.text = stop.name
        holder.minuteTextView.text = (stop.time / 60).toString()

        // Only the value 1 shows the icon. Any other value uses INVISIBLE, which hides the icon
        // but keeps its space in the layout.
        if (stop.onRequest == 1)
            holder.requestImageView.visibility = View.VISIBLE
        else
            holder.requestImageView.visibility = View.INVISIBLE

        // The listener is set again on each bind because holders are recycled. It captures the
        // position the row had at bind time.
        holder.item.setOnClickListener {

            callback.onItemClick(position)
        }

        // Each branch sets both the drawable and the text colour, so a recycled row never keeps an
        // earlier state. With actualStop = 2, rows 0 and 1 get the filled red dot, row 2 gets the
        // outlined dot and primary colour, and rows 3 and later get the gray dot.
        if (actualStop < position) {

            holder.dotImageView.setImageResource(R.drawable.bg_circle_gray)
            holder.nameTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorBlack))

        } else if (actualStop == position) {

            holder.dotImageView.setImageResource(R.drawable.bg_circle_white_outline_red)
            holder.nameTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary))

        } else {

            holder.dotImageView.setImageResource(R.drawable.bg_button_circle_red)
            holder.nameTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorBlack))
        }
    }
}
