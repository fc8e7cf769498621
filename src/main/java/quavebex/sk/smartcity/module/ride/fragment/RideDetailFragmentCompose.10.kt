package quavebex.sk.smartcity.module.ride.fragment

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.KotlinNullPointerException

class RideDetailFragmentCompose : Fragment() {

    private var ride: Ride? = null
    private var isRideUpdated: Boolean = false

    /**
     * Must run in composition before updateRide, or the lateinit states below throw
     * UninitializedPropertyAccessException; remember keeps the same states across recompositions.
     */
    @Composable
    fun SetStates() {
        name = remember { mutableStateOf("") }
        startDate = remember { mutableStateOf("") }
        startTime = remember { mutableStateOf("") }
        endDate = remember { mutableStateOf("") }
        endTime = remember { mutableStateOf("") }
        usedTime = remember { mutableStateOf("") }
        priceText = remember { mutableStateOf("") }
        distanceText = remember { mutableStateOf("") }
        vehicleIcon = remember { mutableStateOf(0) }
        batteryText = remember { mutableStateOf("") }
        millage = remember { mutableStateOf("") }
    }

    /**
     * Z accepts numeric offsets such as +0100.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val outputTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    private lateinit var name: MutableState<String>
    private lateinit var startDate: MutableState<String>
    private lateinit var startTime: MutableState<String>
    private lateinit var endDate: MutableState<String>
    private lateinit var endTime: MutableState<String>
    private lateinit var usedTime: MutableState<String>
    private lateinit var priceText: MutableState<String>
    private lateinit var distanceText: MutableState<String>
    private lateinit var vehicleIcon: MutableState<Int>
    private lateinit var batteryText: MutableState<String>
    private lateinit var millage: MutableState<String>


    private fun setBattery(battery: Int?) {
        // Rounds up to the next tens bucket, for example 35 gives battery40 and 95 gives
        // battery100, while null, zero and negatives give battery0.
        val b = when (battery) {
            in 1..10 -> "battery10"
            in 11..20 -> "battery20"
            in 21..30 -> "battery30"
            in 31..40 -> "battery40"
            in 41..50 -> "battery50"
            in 51..60 -> "battery60"
            in 61..70 -> "battery70"
            in 71..80 -> "battery80"
            in 81..90 -> "battery90"

            null -> "battery0"
            else -> {
                if (battery > 90) {
                    "battery100"
                } else {
                    "battery0"
                }
            }
        }
        // The drawable is looked up by name at runtime, so renaming a battery drawable breaks this
        // without a compile error.
        viewModel.updateScooterBatteryId(
            resources.getIdentifier(
                b,
                "drawable",
                requireContext().packageName
            )
        )
    }

    /**
     * Re-runs updateRide with the ride stored in the field, which is only assigned inside the
     * RideHistory branch.
     */
    private val updateRideRunnable = Runnable { updateRide(ride!!) }
    private var handler = Handler(Looper.getMainLooper())

    private var battery: Int? = null

    fun updateRide(ride: Ride) {
        when (ride) {
            is RideHistory -> {
                this.ride = ride
                viewModel.updateHistoryRideOnMap(ride)

                if (ride.vehicle.deviceType.id != 2L && ride.vehicle.deviceType.id != 1L) {
                    setScooterCUXData()
                }

                // Null or -1 means no live reading, so the level stored in the ride's vehicle
                // metadata is shown instead.
                if (battery == null || battery == -1) {
                    val batteryHistory = ride.vehicle.metaData?.battery
                    setBattery(ride.vehicle.metaData?.battery)
                    batteryText.value = "$batteryHistory%"
                } else {
                    batteryText.value = "$battery%"
                    setBattery(battery)
                }

                val priceValue = (ride as RideHistory).price

                val price = DecimalNumberUtil.format(priceValue) + "€"
                val date = inputFormat.parse(ride.start)
                val endDate = inputFormat.parse(ride.end)

                this.name.value = ride.vehicle.name
                this.priceText.value = price

                try {
                    this.startDate.value = outputDateFormat.format(date!!)
                    this.startTime.value = outputTimeFormat.format(date)
                } catch (e: KotlinNullPointerException) {

                }

                if (endDate != null) {
                    this.endDate.value = outputDateFormat.format(endDate)
                    this.endTime.value = outputTimeFormat.format(endDate)
                }

                // Divides by 1000 for the km label, so 2500 becomes 2.5 km.
                val distanceText = ride.distance / 1000.0

                this.distanceText.value = DecimalNumberUtil.format(distanceText) + " km"

                // The match is by brand id against the activity's brand list; an empty or null
                // list leaves the brand image unchanged.
                if (ride.vehicle.deviceBrand != null) {
                    if ((activity as MainActivity).brands == null || (activity as MainActivity).brands!!.size == 0) {
                    } else {
                        for (i in 0..(activity as MainActivity).brands!!.size - 1) {
                            if (ride.vehicle.deviceBrand!!.id == (activity as MainActivity).brands!!.get(
                                    i
                                ).id
                            ) {
                                for (j in 0..(activity as MainActivity).brands!!.get(i).assets!!.size - 1) {
                                    // Every logo_rectangle asset is passed on, so if a brand has
                                    // several, the last one wins.
                                    if ((activity as MainActivity).brands!!.get(i).assets!!.get(j).type == "logo_rectangle") {
                                        viewModel.updateBarndImageLinkHistoryInfo((activity as MainActivity).brands!!.get(i).assets!!.get(j).path.toString())
                                    }
                                }
                            }
                        }
                    }
                }

                this.usedTime.value = TimeUtils.getTimeString(ride.duration)

                // Set only after every field above is filled, just before loading is switched off.
                isRideUpdated = true

                viewModel.updateRideLoading(false)
            }
            else -> {
                // Ride details are not available yet; try again later.
                handler.postDelayed(updateRideRunnable, 2000)
            }
        }
    }
}
