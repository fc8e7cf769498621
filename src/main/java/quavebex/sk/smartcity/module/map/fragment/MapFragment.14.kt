package quavebex.sk.smartcity.module.map.fragment

import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.util.TimeUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import java.util.Date

/**
 * Keeps the scan button's background, drawable and text in step with the selected category,
 * and shows the elapsed time of an active ride or loan, or the remaining time of an active ticket.
 */
class MapFragment : Fragment(),
    OnMapReadyCallback,
    View.OnClickListener,
    GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var pager: ViewPager
    private var selectCategoryId: String? = null
    private var startTimeMillis: Long? = null
    private var startTime: Int? = null
    /**
     * Bound to the looper of the thread that constructs the fragment; timeRunnable runs there.
     */
    private val handler: Handler = Handler()
    private lateinit var timeRunnable: Runnable

    private lateinit var scanButton: Button

    fun setActiveState() {
        // Drops any pending tick first, so repeated calls never leave two timer loops updating the
        // button.
        handler.removeCallbacks(timeRunnable)
        // The default scan background is set on every call; only the ticket branches below replace
        // it.
        scanButton.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.button_scan_qr_bg_selector)
        when (selectCategoryId) {
            "public_transport" -> {
                val activeTicketFragment: PublicTransportFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("publicTransportFragment") as PublicTransportFragment
                if (activeTicketFragment.activeTickets.firstOrNull() != null) {
                    scanButton.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_rectangle_blue_corner_8_selector
                        )
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // A delay of -1 means none: the countdown then uses remainSeconds instead of
                    // delay plus validity.
                    if (activeTicketFragment.activeTickets[0].delay != -1L) {
                        startTime =
                            (activeTicketFragment.activeTickets[0].delay + activeTicketFragment.activeTickets[0].ticket.validity).toInt()
                    } else {
                        startTime =
                            activeTicketFragment.activeTickets[0].remainSeconds.toInt()
                    }
                    handler.post(timeRunnable)
                    // Each branch that starts the timer returns early, so the QR icon and default
                    // text at the end are only applied when nothing is active.
                    return
                }
            }
            "public_parking" -> {
                val parkingFragment: ParkingFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("parkingFragment") as ParkingFragment
                if (parkingFragment.activeTickets.firstOrNull() != null) {
                    scanButton.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_rectangle_blue_corner_8_selector
                        )
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    if (parkingFragment.activeTickets[0].delay != -1L) {
                        startTime =
                            (parkingFragment.activeTickets[0].delay + parkingFragment.activeTickets[0].ticket.interval).toInt()
                    } else {
                        startTime =
                            parkingFragment.activeTickets[0].remainSeconds.toInt()
                    }
                    handler.post(timeRunnable)
                    return
                }
            }
            "scooter" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                // The vehicle categories share one CheckFragment lookup and differ only in the
                // deviceType id they match.
                if (fragment.hasActiveRide() && fragment.activeRide.vehicle.deviceType.id == 3L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeRide.duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "scooter_cux" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.activeRide.vehicle.deviceType.id == 4L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeRide.duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.activeRide.vehicle.deviceType.id == 1L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeRide.duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "powerbank" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                // Powerbanks are loans rather than rides, so no device type check applies.
                if (fragment.hasActiveLoan()) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeLoan.duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle_electric" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.activeRide.vehicle.deviceType.id == 2L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeRide.duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle_mountain_electric" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.activeRide.vehicle.deviceType.id == 12L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.activeRide.duration
                    handler.post(timeRunnable)
                    return
                }
            }
        }
        scanButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qr_scan, 0, 0, 0)
        scanButton.setText(R.string.map_scan_qr_button_global)
    }

    private fun setTime() {
        startTime?.let {
            if (selectCategoryId == "public_transport" || selectCategoryId == "public_parking") {
                // Set on the first tick only, so the countdown is measured from when the timer was
                // first shown.
                if (startTimeMillis == null) {
                    startTimeMillis = System.currentTimeMillis()
                }
                var timeString: String = "00:00"
                val buttonText =
                    if (startTime!! <= 86400) {
                        val currentTime: Long = Date().time
                        val workingTime = currentTime - startTimeMillis!!
                        // Example: startTime 600 and 120000 ms elapsed leave 480 s; once the
                        // difference is zero or below, "00:00" stays.
                        if (startTime!! * 1000 - workingTime > 0) {
                            timeString =
                                TimeUtils.getTimeString(((startTime!! * 1000 - workingTime) / 1000).toInt())
                        }
                        getString(R.string.map_scan_time_ticket_button_global, timeString)
                    } else {
                        // Tickets valid for more than a day show their full validity instead of a countdown
                        timeString = TimeUtils.getTimeString(startTime!!)
                        getString(
                            R.string.map_scan_time_ticket_button_global,
                            timeString
                        ) + " " + getString(R.string.time_day_2_4_voucher)
                    }
                scanButton.text = buttonText
            } else {
                if (startTimeMillis == null) {
                    // Backdated by the ride's existing duration so the elapsed time continues from
                    // it, e.g. duration 90 gives 90 s at the first tick and then counts up.
                    startTimeMillis =
                        System.currentTimeMillis() - startTime!! * 1000
                }
                var timeString: String = "00:00"
                val time = Date()
                if (time.time - startTimeMillis!! > 0) {
                    timeString =
                        TimeUtils.getTimeString((((time.time - startTimeMillis!!) / 1000).toInt()))
                }
                scanButton.text = getString(R.string.map_scan_time_button_global, timeString)
            }
            // Reschedules itself every 500 ms so the shown second stays current; the loop ends
            // when startTime is null, since nothing is posted then.
            handler.postDelayed(timeRunnable, 500)
        }
    }

    /**
     * Adapter callback: moves the pager to the chosen page with a smooth scroll.
     */
    override fun onClick(position: Int) {
        pager.setCurrentItem(position, true)
    }
}
