package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.adapter.VehicleStopAdapter
import quavebex.sk.smartcity.module.publictransport.model.Vehicle
import quavebex.sk.smartcity.module.publictransport.model.VehicleDetailResponse
import quavebex.sk.smartcity.module.publictransport.model.VehicleTimetable
import quavebex.sk.smartcity.networking.Networking
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.launch

private const val ARG_VEHICLE_ID_STRING = "vehicleIdString"

/**
 * A simple [Fragment] subclass.
 * Use the [VehicleFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class VehicleFragment : Fragment, VehicleStopAdapter.OnItemClickListener {

    private lateinit var nameTextView: TextView
    private lateinit var directionTextView: TextView
    private lateinit var stopRecyclerView: RecyclerView
    private var adapter: VehicleStopAdapter? = null

    var vehicle: Vehicle? = null
    private var vehicleIdString: String? = null

    /**
     * Ticks run on the main looper, so updateAdapter can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val updateAdapterRunnable = Runnable { updateAdapter() }

    //Progress layout
    lateinit var detailProgressLayout: ConstraintLayout

    // Title texts
    lateinit var directionTitleTextView: TextView
    lateinit var minuteTitleTextView: TextView
    lateinit var nameTitleTextView: TextView

    // Required empty public constructor
    constructor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vehicleIdString = it.getString(ARG_VEHICLE_ID_STRING)
        }

        //Load detail
        lifecycleScope.launch {
            // The id is passed as a string and must parse as a Long. A missing or non-numeric
            // value throws here.
            Networking.publicTransportVehicleDetail(this@VehicleFragment, vehicleIdString!!.toLong())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_public_transport_vehicle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameTextView = view.findViewById(R.id.nameTextView)
        directionTextView = view.findViewById(R.id.directionTextView)
        stopRecyclerView = view.findViewById(R.id.stopRecyclerView)
        detailProgressLayout = view.findViewById(R.id.progressLayout)
        directionTitleTextView = view.findViewById(R.id.directionTitleTextView)
        minuteTitleTextView = view.findViewById(R.id.minuteTitleTextView)
        nameTitleTextView = view.findViewById(R.id.nameTitleTextView)


        stopRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // The progress overlay stays visible until setVehicle has stored a vehicle.
        if (vehicle != null) {
            detailProgressLayout.visibility = View.GONE
        } else {
            detailProgressLayout.visibility = View.VISIBLE
        }

        directionTitleTextView.visibility = View.GONE
        minuteTitleTextView.visibility = View.GONE
        nameTitleTextView.visibility = View.GONE

        // This tick does nothing until data exists, because updateAdapter stops rescheduling while
        // adapter is null. onPause removes pending ticks.
        handler.post(updateAdapterRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateAdapterRunnable)
    }

    /**
     * Each call builds a new adapter from the fresh timetable. It requires vehicle and timetable
     * to be non-null and the views to be bound.
     */
    fun setVehicle(vehicleDetailResponse: VehicleDetailResponse) {
        vehicle = vehicleDetailResponse.vehicle
        nameTextView.text = vehicle?.name
        directionTextView.text = vehicle?.timetable?.direction

        val timetable = vehicle!!.timetable!!

        // Calculate the position of the actual stop in the list
        val actualStop = getActualStop(timetable)

        adapter = VehicleStopAdapter(this, timetable, actualStop)
        stopRecyclerView.adapter = adapter

        if (actualStop != -1) {
            // Scroll RecyclerView to the position of the actual stop
            stopRecyclerView.smoothScrollToPosition(actualStop)
        }

        // Listen for updates to the current time

        if (isResumed) {
            handler.postDelayed(updateAdapterRunnable, 1000)
        }
    }

    override fun onItemClick(position: Int) {
        // Stop clicks navigate only when hosted inside MapFragment; elsewhere they are ignored.
        if (parentFragment is MapFragment) {
            val stopFragment = StopFragment.newInstance(
                vehicle!!.timetable!!.stops[position].id.toString()
            )
            (parentFragment as MapFragment).childFragmentManager.beginTransaction()
                .replace(R.id.publicTransportContentLayout, stopFragment).commit()
        }
    }

    /**
     * Returns the index of the first stop whose scheduled time is still ahead, or -1 when all are
     * passed or the list is empty. tripTime counts seconds from local midnight, and stop times
     * count seconds from trip start. Subtracting the delay from the clock turns a late vehicle's
     * position into schedule time.
     */
    private fun getActualStop(timetable: VehicleTimetable): Int {
        // Calendar instance for date and time manipulation
        val calendar = GregorianCalendar()

        // Get the current real time
        val realTime = calendar.timeInMillis - (vehicle!!.delay * 1000)

        // Set the calendar to the start of the day (midnight)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // Add the trip departure time (converted to milliseconds) to the calendar
        val tripStartTime = calendar.timeInMillis + (timetable.tripTime * 1000)

        // Iterate through the list of stops
        for (i in 0..<timetable.stops.size) {
            // Example: tripTime 28800 is 08:00 and a stop time of 300 gives 08:05. With a delay of
            // 60 at 08:05:30, realTime is 08:04:30, so this stop is still current.
            val stopTime = tripStartTime + (timetable.stops[i].time * 1000)
            if (realTime < stopTime) {
                // Return the stop index if the current time is less than the stop time
                return i
            }
        }
        // If no match is found, return -1
        return -1
    }

    private fun updateAdapter() {
        if (adapter != null) {
            // Calculate the position of the actual stop in the list
            val actualStop = getActualStop(adapter!!.timetable)

            // The list is redrawn and scrolled only when the current stop index changes, not on
            // every tick.
            if (actualStop != adapter!!.actualStop) {
                adapter!!.actualStop = getActualStop(adapter!!.timetable)
                adapter!!.notifyDataSetChanged()
                // Scroll RecyclerView to the position of the actual stop
                if (actualStop != -1) {
                    stopRecyclerView.smoothScrollToPosition(actualStop)
                }
            }

            // The loop reschedules itself only while an adapter exists.
            handler.postDelayed(updateAdapterRunnable, 1000)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment VehicleFragment.
         */
        @JvmStatic
        fun newInstance(vehicleIdString: String): VehicleFragment = VehicleFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_VEHICLE_ID_STRING, vehicleIdString)
            }
        }
    }
}
