package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

// This file shows part of the class ActiveScooterRideCompose. This part handles ride updates,
// battery and scooter display, pausing and resuming, lifecycle hooks and the companion factories.
// Used here, declared in other parts:
//   constructor()
//   fun getViewModel(): MapViewModel
//   private fun setRideRestrictionData()
class ActiveScooterRideCompose : Fragment() {

    private var rideId: Long? = null
    private var deviceId: Long? = null
    private lateinit var handler: Handler
    private var updateRideDelay: Long = 2000L
    private var ride: RideActive? = null
    private var paused: Boolean? = null
    private var scooter: Vehicle? = null
    private lateinit var millage: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var batteryText: MutableState<String>
    private lateinit var usedTime: MutableState<String>
    private lateinit var name: MutableState<String>
    private var startTimeMillis: Long? = null
    private val fragment: ActiveScooterRideCompose = this
    private var hasPackage = false
    private var availableTime = 0
    private var limitTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getLong returns 0 for a missing key, so an absent id becomes 0, not null.
            rideId = it.getLong("rideId")
            deviceId = it.getLong("deviceId")
        }

        handler = Handler(Looper.getMainLooper())
    }

    private fun setTimeText(time : String){
        usedTime.value = time

        // Removing before posting keeps at most one pending tick, so repeated calls do not stack
        // extra clock loops.
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    /**
     * Clock loop: setTimeText posts this runnable again every 500 ms. It stops once
     * startTimeMillis is null. For example, 125000 ms elapsed gives 125 s, shown as "02:05".
     */
    private val updateTimeRunnable = Runnable {
        val startTime = startTimeMillis ?: return@Runnable
        setTimeText(DateUtils.formatElapsedTime((System.currentTimeMillis() - startTime) / 1000))
    }

    fun updateRide(ride: Ride) {

        getViewModel().updateActiveRideIsLoading(false) //pri update sa uspesna, tak toto vypnem

        if (ride is RideActive) {
                getViewModel().updateActiveRideOnMap(ride)

                // The first active ride is stored as is. Later ones go through updateRide on the
                // held instance.
                if (this.ride == null) {
                    this.ride = ride
                } else {
                    this.ride!!.updateRide(ride)
                }

                if (ride.vehicle.vehicleTariffZone != null){
                    // The tariff zone color is used only when the map's selected category matches
                    // this vehicle's type. Otherwise the legend button is white.
                    if((parentFragment as? MapFragment)?.selectCategoryId == ride.vehicle.deviceType.getIdString()){
                        getViewModel().updateLegendBtnColor(ride.vehicle.vehicleTariffZone!!.color.toString())
                    }else{
                        getViewModel().updateLegendBtnColor("#FFFFFF")
                    }
                }

                getViewModel().updateScooterPauseButtonState(ride.paused)
                scooter = ride.vehicle
                setScooterData()
                setRideRestrictionData()


                if(ride.availableDuration > 0){
                    hasPackage = true
                    getViewModel().ifShowProgressBar(true)
                }else{
                    hasPackage = false
                    getViewModel().ifShowProgressBar(false)
                }

                if (hasPackage && ride.vehicle.deviceType.id != 2L) {
                    getViewModel().ifShowProgressBar(true)
                    // availableTime stays nonzero after the first package ride, so the progress
                    // bar duration and limitTime are set once and later updates do not restart the
                    // countdown.
                    if (availableTime == 0) {
                        limitTime = System.currentTimeMillis()
                        availableTime = ride.availableDuration
                        getViewModel().updateProgressBarDuration(ride.availableDuration)
                    }
                }


                // Polls every 10 s while the server reports the ride paused, except right after
                // resumeRide() sets the local flag to false, when it stays at 2 s so the resume is
                // picked up quickly. A null local flag counts as paused.
                updateRideDelay = if (ride.paused) {
                    if (this.paused != null) {
                        if (this.paused!!) {
                            10000
                        } else {
                            2000
                        }
                    } else {
                        10000
                    }
                } else {
                    2000
                }

                name.value = ride.vehicle.name
                priceText.value = "${DecimalNumberUtil.format(ride.price)}€"

                val category = when(ride.vehicle.deviceType.id){
                    12L ->{
                        (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric")
                    }else ->{
                    (activity as MainActivity).categories?.getCategoryByIdString("scooter")

                }
                }
                category?.batteryCritical

                if (startTimeMillis == null) {
                    // duration is in seconds, so a ride 90 s old gives now minus 90000 ms. Set
                    // only when null, so after onPause clears it the next update derives it again
                    // from the server's duration.
                    startTimeMillis = System.currentTimeMillis() - ride.duration * 1000 // Adjust start time based on current ride duration (in seconds)
                }
        } else if (ride is RideHistory) {
            getViewModel().updateActiveRideOnMap(null)
            lifecycleScope.launch {
                Networking.getAccount(this@ActiveScooterRideCompose)
            }
            (parentFragment as? MapFragment)?.childFragmentManager?.beginTransaction()
                ?.replace(R.id.bottom_sheet, quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose.newInstance(ride), "ride")
                ?.commit()

        }


        // Both loops are re-armed after every update. The ride poll uses the delay chosen above.
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, updateRideDelay)
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    private fun setBattery(battery: Int?) {
        // Ten-point buckets: 1..10 gives battery10 and 95 gives battery100. Zero, negatives and
        // null all map to battery0.
        val identifier: String = if (battery != null) {
            when (battery) {
                in 1..10 -> {
                    "battery10"
                }

                in 11..20 -> {
                    "battery20"
                }

                in 21..30 -> {
                    "battery30"
                }

                in 31..40 -> {
                    "battery40"
                }

                in 41..50 -> {
                    "battery50"
                }

                in 51..60 -> {
                    "battery60"
                }

                in 61..70 -> {
                    "battery70"
                }

                in 71..80 -> {
                    "battery80"
                }

                in 81..90 -> {
                    "battery90"
                }

                in 91..Int.MAX_VALUE -> {
                    "battery100"
                }

                else -> {
                    "battery0"
                }
            }
        } else {
            "battery0"
        }
        // getIdentifier returns 0 when no drawable has that name.
        val resId = resources.getIdentifier(identifier, "drawable", requireContext().packageName)
        getViewModel().updateScooterBatteryId(resId)
    }

    private fun setScooterData() {
        // scooter must be set before this call. updateRide assigns it first.
        if (scooter!!.metaData != null) {
            val meta = scooter!!.metaData!!
            millage.value = "${meta.estimatedRange} km"
            batteryText.value = "${meta.battery}%"
            setBattery(battery = meta.battery)

            val deviceBrand = scooter!!.deviceBrand
            if (deviceBrand != null) {
                // Returning here also skips the logo lookup. The battery and range are already
                // set.
                if ((activity as MainActivity).brands == null || (activity as MainActivity).brands?.size == 0) return
                for (i in 0 until (activity as MainActivity).brands!!.size) {
                    if (scooter!!.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                        for (j in 0 until (activity as MainActivity).brands!![i].assets!!.size) {
                            // When several assets are logo_rectangle, the last one wins.
                            if ((activity as MainActivity).brands!![i].assets?.get(j)!!.type == "logo_rectangle") {
                                getViewModel().updateScooterImageBrandInfo((activity as MainActivity).brands!![i].assets!![j].path.toString())
                            }
                        }
                    }
                }
            }
        }
    }


    private val updateRideRunnable = Runnable {
    }

    fun pauseRide() {
        paused = true
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    fun resumeRide() {
        paused = false
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    override fun onResume() {
        super.onResume()
        handler.post(updateRideRunnable)

        if((activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") is CheckFragment){
            ((activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as CheckFragment).startLocationUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateRideRunnable)
        handler.removeCallbacks(updateTimeRunnable)

        // Clearing the start time makes a pending clock tick exit, and the next update recomputes
        // the start.
        startTimeMillis = null

        if((activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") is CheckFragment){
            ((activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as CheckFragment).stopLocationUpdates()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?) =
            ActiveScooterRideCompose().apply {
                arguments = Bundle().apply {
                    if (rideId != null) {
                        putLong(
                            "rideId",
                            rideId
                        )
                    }
                }
            }

        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long) =
            ActiveScooterRideCompose().apply {
                arguments = Bundle().apply {
                    if (rideId != null) {
                        putLong("rideId", rideId)
                    }
                    // The one-argument factory leaves deviceId out, so onCreate reads it as 0.
                    putLong("deviceId", deviceId)
                }
            }
    }
}
