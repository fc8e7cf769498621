package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Shows the running time of an active ride and the return-zone notice for the vehicle, driving
 * both from main-thread Handler callbacks.
 */
class ActiveMotorcycleRideFragment2 : Fragment() {
    companion object {
        private const val ARG_RIDE_ID = "rideId"

        @JvmStatic
        fun newInstance(rideId: Long?): ActiveMotorcycleRideFragment2 {
            val fragment = ActiveMotorcycleRideFragment2()
            val bundle = Bundle()
            // With a null rideId the key is left out, so the bundle is empty rather than holding a
            // placeholder id.
            rideId?.let { bundle.putLong(ARG_RIDE_ID, it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var usedTime: MutableState<String>
    private val fragment = this
    private var paused: Boolean? = null
    private var rideId: Long? = null
    private var ride: RideActive? = null
    private var scooterCUX: Vehicle? = null

    /**
     * Toggles the pause state: only paused == true resumes; null or false takes the pausing
     * branch, which stops the time ticker and shows "-".
     */
    private val updateRideRunnable: Runnable = Runnable {
        CoroutineScope(Dispatchers.Main).launch {
            if(ride != null){
                if (paused == true){
                    var calculatedTime = ""
                    if (ride!!.utilizated_battery_percent_old != null)
                    {
                        calculatedTime = ((ride!!.ended_at!! / 1000).minutes.toComponents { minutes, _, _ -> minutes } + 1).toString()
                        usedTime.value = calculatedTime + " min"
                    } else {
                        calculatedTime = "01:04"
                        usedTime.value = calculatedTime
                    }
                    paused = false
                    // Removing before posting keeps a single pending tick chain, so toggling twice
                    // never doubles the update rate.
                    handler.removeCallbacks(updateTimeRunnable)
                    handler.postDelayed(updateTimeRunnable, 1000)
                } else {
                    paused = true
                    handler.removeCallbacks(updateTimeRunnable)
                    usedTime.value = "-"
                }
                // Mirrored onto the ride so parkScooterCux picks resume or pause from it.
                ride!!.paused = paused == true
            }
        }
    }
    /**
     * Needs ride to be set. A positive ended_at is used as-is; otherwise started_at is in
     * milliseconds, so 90 000 ms ago gives 90 seconds.
     */
    private val updateTimeRunnable: Runnable = Runnable {
        val difference =
            if (ride!!.ended_at != null && ride!!.ended_at!! > 0) {
                ride!!.ended_at
            } else {
                ((System.currentTimeMillis()) - ride!!.started_at) / 1000
            }
        // Stored on the ride so updateRideRunnable can tell the ticker has already run.
        ride!!.utilizated_battery_percent_old = difference
        val minutes: Long =
            ride!!.utilizated_battery_percent_old!!.seconds.toComponents { m, _, _ -> m }
        usedTime.value = minutes.toString() + " min"
        // Re-posts itself every second until removeCallbacks stops it.
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 1000)
    }
    /**
     * Declared after the runnables, but they read it only when they run, by which point it is set;
     * the main looper keeps usedTime writes on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Priority runs no-ride, no-return, paid return (fee above 0), then free return (fee 0 or
     * below, or no tariff zone). A paid-return zone with no positive fee changes nothing, so the
     * previous text stays. Without a restriction zone the tariff fee decides, and with neither
     * zone free return is shown.
     */
    private fun setRideRestrictionData(ride: Ride) {
        if (scooterCUX != null) {
            if (scooterCUX!!.rideRestrictionZone != null) {
                getViewModel().updateRideRestrictionBackgroundColor(scooterCUX!!.rideRestrictionZone!!.style!!.color)
            } else if (scooterCUX!!.vehicleTariffZone != null) {
                getViewModel().updateRideRestrictionBackgroundColor(scooterCUX!!.vehicleTariffZone!!.color)
            }

            Log.d("RRR1", (scooterCUX!!.rideRestrictionZone?.isFreeReturnZone).toString())
            Log.d("RRR2", (scooterCUX!!.rideRestrictionZone?.isNoReturnZone).toString())
            Log.d("RRR3", (scooterCUX!!.rideRestrictionZone?.isPaidReturnZone).toString())
            Log.d("RRR4", (scooterCUX!!.rideRestrictionZone?.isNoRideZone).toString())
            Log.d("RRR5", (scooterCUX!!.vehicleTariffZone?.returnFee).toString())

            if (scooterCUX!!.rideRestrictionZone != null && scooterCUX!!.rideRestrictionZone!!.isNoRideZone) {
                getViewModel().updateRideRestrictionTitle(getString(R.string.no_ride_zone_title))
                getViewModel().updateRideRestrictionDescription(getString(R.string.no_ride_zone_description))
                getViewModel().updateRideRestrictionIconID(R.drawable.group_189)
            } else if (scooterCUX!!.rideRestrictionZone != null
                && scooterCUX!!.rideRestrictionZone!!.isNoReturnZone
                && !scooterCUX!!.rideRestrictionZone!!.isNoRideZone) {
                getViewModel().updateRideRestrictionTitle(getString(R.string.no_return_zone_title))
                getViewModel().updateRideRestrictionDescription(getString(R.string.no_return_zone_description))
                getViewModel().updateRideRestrictionIconID(R.drawable.group_180)
            } else if (scooterCUX!!.rideRestrictionZone != null
                && scooterCUX!!.rideRestrictionZone!!.isPaidReturnZone
                && !scooterCUX!!.rideRestrictionZone!!.isNoRideZone
                && !scooterCUX!!.rideRestrictionZone!!.isNoReturnZone) {
                if (scooterCUX!!.vehicleTariffZone != null && scooterCUX!!.vehicleTariffZone!!.returnFee > 0.0) {
                    getViewModel().updateRideRestrictionTitle(getString(R.string.paid_return_zone_title))
                    getViewModel().updateRideRestrictionDescription(getString(R.string.paid_return_zone_description))
                    getViewModel().updateRideRestrictionIconID(R.drawable.group_178)
                }
            } else if (scooterCUX!!.rideRestrictionZone != null
                && scooterCUX!!.rideRestrictionZone!!.isFreeReturnZone
                && !scooterCUX!!.rideRestrictionZone!!.isNoRideZone
                && !scooterCUX!!.rideRestrictionZone!!.isNoReturnZone) {
                if ((scooterCUX!!.vehicleTariffZone != null && scooterCUX!!.vehicleTariffZone!!.returnFee <= 0.0)
                    || scooterCUX!!.vehicleTariffZone == null) {
                    getViewModel().updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                    getViewModel().updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                    getViewModel().updateRideRestrictionIconID(R.drawable.group_176)
                }
            } else if (scooterCUX!!.rideRestrictionZone == null && scooterCUX!!.vehicleTariffZone != null && scooterCUX!!.vehicleTariffZone!!.returnFee > 0.0) {
                getViewModel().updateRideRestrictionTitle(getString(R.string.paid_return_zone_title))
                getViewModel().updateRideRestrictionDescription(getString(R.string.paid_return_zone_description))
                getViewModel().updateRideRestrictionIconID(R.drawable.group_178)
            } else if (scooterCUX!!.rideRestrictionZone == null && scooterCUX!!.vehicleTariffZone != null) {
                getViewModel().updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                getViewModel().updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                getViewModel().updateRideRestrictionIconID(R.drawable.group_176)
            } else if (scooterCUX!!.rideRestrictionZone == null) {
                getViewModel().updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                getViewModel().updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                getViewModel().updateRideRestrictionIconID(R.drawable.group_176)
            }
        }
    }

    /**
     * Only schedules the toggle after 1 s; repeated calls within that second collapse into one
     * run.
     */
    fun pauseRide() {
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    fun resumeRide() {
        paused = false
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    private fun setTimeText(text: String) {
        usedTime.value = text
        handler.removeCallbacks(updateTimeRunnable)
        // The first tick replaces the given text after 500 ms.
        handler.postDelayed(updateTimeRunnable, 500)
    }

    /**
     * Needs ride and rideId set; the stored paused flag chooses the opposite call.
     */
    private fun parkScooterCux() {
        lifecycleScope.launch {
            if(ride!!.paused){
                Networking.resumeRide(this@ActiveMotorcycleRideFragment2, rideId!!)
            } else {
                Networking.pauseRide(this@ActiveMotorcycleRideFragment2, rideId!!)
            }
        }
    }

    private fun endRideScooterCux() {
        // Does nothing until a ride is loaded; the host activity must be MainActivity.
        if (ride != null){
            (activity as MainActivity).replaceFragment(
                RideStopMotorbikeFragment.newInstance(ride!!, (activity as MainActivity).categories?.getCategoryByIdString(
                    "scooter_cux")), "rideStopScooter")
        }
    }
}
