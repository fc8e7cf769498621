package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import kotlinx.coroutines.launch

class ActiveMotorcycleRideFragment2 : Fragment() {

    private var hasPackage = false
    private var paused: Boolean? = null
    private var scooterCUX: Vehicle? = null

    private var limitTime: Long = 0
    private var availableTime: Int = 0

    private var ride: RideActive? = null
    private var startTimeMillis: Long? = null

    private var handler: Handler = Handler(Looper.getMainLooper())
    private var updateRideDelay = 2000L
    private val fragment = this

    private lateinit var updateRideRunnable: Runnable
    private lateinit var updateTimeRunnable: Runnable

    private lateinit var name: MutableState<String>
    private lateinit var spz: MutableState<String>
    private lateinit var millage: MutableState<String>
    private lateinit var batteryText: MutableState<String>
    private lateinit var priceText: MutableState<String>

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?): ActiveMotorcycleRideFragment2 {
            val fragment = ActiveMotorcycleRideFragment2()
            val bundle = Bundle()
            if (rideId != null) {
                // Without a ride id, the `rideId` key is left out of the arguments.
                bundle.putLong("rideId", rideId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    fun updateRide(ride: Ride) {
        viewModel.updateActiveRideIsLoading(false)

        if (ride is RideActive) {
            viewModel.updateActiveRideOnMap(ride)
            // The first ride object is kept, and later polls are merged into it through
            // `updateRide`.
            if (this.ride == null) {
                this.ride = ride
            } else {
                this.ride?.updateRide(ride)
            }

            if (ride.vehicle.vehicleTariffZone != null) {
                viewModel.updateLegendBtnColor("${ride.vehicle.vehicleTariffZone!!.color}")
            }

            viewModel.updateScooterCuxPauseButtonState(ride.paused)

            if (ride.availableDuration > 0) {
                hasPackage = true
                viewModel.ifShowProgressBar(true)
            } else {
                hasPackage = false
                viewModel.ifShowProgressBar(false)
            }

            this.scooterCUX = ride.vehicle
            setScooterCUXData()
            setRideRestrictionData(ride)

            if (hasPackage && ride.vehicle.deviceType.id != 2L) {
                viewModel.ifShowProgressBar(true)
                // The `availableTime == 0` guard means the package start time and progress-bar
                // length are taken from the first update that has a package. Later polls do not
                // restart the bar.
                if (availableTime == 0) {
                    limitTime = System.currentTimeMillis()
                    availableTime = ride.availableDuration

                    viewModel.updateProgressBarDuration(ride.availableDuration)
                }
            }

            // Poll less often once the ride is known to stay paused
            if (ride.paused) {
                run {
                    // A null `paused` field counts as paused, so only an explicit false keeps the
                    // 2000 ms poll; otherwise a paused ride polls every 10000 ms.
                    updateRideDelay = if (paused != null) {
                        if (paused!!) 10000L
                        else 2000L
                    } else 10000L
                }
            } else updateRideDelay = 2000L

            name.value = ride.vehicle.name
            priceText.value = "${DecimalNumberUtil.format(ride.price)}€"

            var minBatteryLevel = (activity as MainActivity).categories?.getCategoryByIdString("scooter_cux")?.batteryCritical

            // Set only once, from the first update. `duration` is in seconds, so a duration of 90
            // puts the start 90,000 ms before now; later polls leave it alone.
            if (startTimeMillis == null) {
                startTimeMillis = System.currentTimeMillis() - ride.duration * 1000
            }

        } else if (ride is RideHistory) {
            // A history ride means the ride ended. This clears it from the map, refreshes the
            // account and swaps the bottom sheet to the detail view, but only when hosted by
            // `MapFragment`.
            viewModel.updateActiveRideOnMap(null)
            lifecycleScope.launch {
                Networking.getAccount(this@ActiveMotorcycleRideFragment2)
            }
            val parent = parentFragment

            if (parent is MapFragment) {
                parent.childFragmentManager
                    .beginTransaction()
                    .replace(R.id.bottom_sheet, RideDetailFragmentCompose.newInstance(ride), "ride")
                    .commit()
            }
        }

        // Removing before posting keeps at most one pending callback of each kind. This runs after
        // either branch, including a finished (history) ride.
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, updateRideDelay)

        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    /**
     * Requires `scooterCUX` to be set, as done just before each call in `updateRide`.
     */
    private fun setScooterCUXData() {
        if (scooterCUX!!.metaData != null) {
            millage.value = "${scooterCUX!!.metaData!!.estimatedRange} km"
            batteryText.value = "${scooterCUX!!.metaData!!.battery}%"
            spz.value = scooterCUX!!.metaData!!.spz

            setBattery(scooterCUX!!.metaData!!.battery)
        }

        if (scooterCUX!!.deviceBrand != null) {
            val mainActivity = activity as MainActivity

            // An empty brand list ends here, skipping the logo lookup.
            if (mainActivity.brands != null && mainActivity.brands!!.size == 0) {
                return
            }

            for (brandIndex in 0 until (activity as MainActivity).brands!!.size) {
                if (scooterCUX!!.deviceBrand!!.id == (activity as MainActivity).brands!![brandIndex].id) {
                    for (assetIndex in 0 until (activity as MainActivity).brands!![brandIndex].assets!!.size) {
                        // Every matching asset is posted, so the last `logo_rectangle` of the
                        // brand wins.
                        if ((activity as MainActivity).brands!![brandIndex].assets!![assetIndex].type == "logo_rectangle") {
                            viewModel.updateBarndImageLinkHistoryInfo(
                                "${
                                    (activity as MainActivity).brands!![brandIndex].assets!![assetIndex].path
                                }"
                            )
                        }
                    }
                }
            }
        }
    }

}
