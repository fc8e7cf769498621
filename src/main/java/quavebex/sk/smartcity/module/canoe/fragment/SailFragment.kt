/*
 * Shows the summary of a finished sail: its duration, price, distance, and start and end date and
 * time, above a map. The start and end times are epoch milliseconds passed through newInstance.
 * onCreate copies them from the arguments into fields, and onViewCreated computes and displays
 * every value from them. The embedded MapView does not follow the fragment lifecycle by itself, so
 * onViewCreated, onResume, onPause and onDestroyView each forward the matching call to it. When
 * the map is ready, onMapReady moves the camera to a fixed position.
 */
package quavebex.sk.smartcity.module.canoe.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val ARG_START_TIME = "startTime"
private const val ARG_END_TIME = "endTime"
private const val DATE_OUTPUT_FORMAT = "dd.MM.yyyy"
private const val TIME_OUTPUT_FORMAT = "HH:mm:ss"

/**
 * A simple [Fragment] subclass.
 * Use the [SailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SailFragment : Fragment(), OnMapReadyCallback {
    /**
     * Null until onCreate reads the arguments; onViewCreated dereferences both with !!, so the
     * fragment must be created through newInstance.
     */
    private var startTime: Long? = null
    private var endTime: Long? = null
    /**
     * Locale.ENGLISH fixes the digits and symbols; the time zone is still the device default, so
     * the displayed times are local.
     */
    private val outputDateFormat = SimpleDateFormat(DATE_OUTPUT_FORMAT, Locale.ENGLISH)
    private val outputTimeFormat = SimpleDateFormat(TIME_OUTPUT_FORMAT, Locale.ENGLISH)
    private lateinit var mapView: MapView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getLong returns 0 for a missing key, so a bundle without these keys yields
            // epoch zero rather than null.
            startTime = it.getLong(ARG_START_TIME)
            endTime = it.getLong(ARG_END_TIME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_canoe_sail, container, false)

        //Activity title in custom toolbar
        (activity as MainActivity).supportActionBar?.setTitle(getString(R.string.canoe_sail_app_title_canoe))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapView = view.findViewById(R.id.mapView)
        val timeTextView: TextView = view.findViewById(R.id.timeTextView)
        val priceTextView: TextView = view.findViewById(R.id.priceTextView)
        val distanceTextView: TextView = view.findViewById(R.id.distanceTextView)
        val startDateTextView: TextView = view.findViewById(R.id.startDateTextView)
        val startTimeTextView: TextView = view.findViewById(R.id.startTimeTextView)
        val endDateTextView: TextView = view.findViewById(R.id.endDateTextView)
        val endTimeTextView: TextView = view.findViewById(R.id.endTimeTextView)
        // MapView requires onCreate with the saved state before any other lifecycle call or
        // getMapAsync.
        mapView.onCreate(savedInstanceState)

        MapsInitializer.initialize(context)
        // The map is delivered later through onMapReady, not synchronously.
        mapView.getMapAsync(this)

        // Elapsed whole seconds; integer division drops the milliseconds, e.g. 90 500 ms gives 90.
        val time: Long = (endTime!! - startTime!!) / 1000
        timeTextView.text = TimeUtils.getTimeString(time.toInt())
        // Every started hour is charged
        priceTextView.text = DecimalNumberUtil.format(maxOf((time + 3599) / 3600, 1L) * 9.0) + "€"
        // Distance assumes 2 m per elapsed second, so 1800 s gives 3600 m, shown as 3.6 km.
        distanceTextView.text = DecimalNumberUtil.formatToOneDecimalPlace((time.toDouble() * 2) / 1000) + " km"
        val startDate = Date(startTime!!)
        val endDate = Date(endTime!!)
        startDateTextView.text = outputDateFormat.format(startDate)
        startTimeTextView.text = outputTimeFormat.format(startDate)
        endDateTextView.text = outputDateFormat.format(endDate)
        endTimeTextView.text = outputTimeFormat.format(endDate)
    }

    companion object {
        @JvmStatic
        fun newInstance(startTime: Long, endTime: Long) =
            SailFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_START_TIME, startTime)
                    putLong(ARG_END_TIME, endTime)
                }
            }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        val middle = LatLng(48.7200888, 21.2579465)

        // The callback parameter is nullable here, so the camera only moves when a map is actually
        // delivered.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(middle, 16f))
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroyView() {
        // The MapView is destroyed before the fragment view goes away, so it releases its
        // resources while the view still exists.
        mapView.onDestroy()
        super.onDestroyView()
    }

}
