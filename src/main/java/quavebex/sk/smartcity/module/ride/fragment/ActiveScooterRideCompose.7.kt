package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Visibility
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import kotlin.jvm.JvmStatic

class ActiveScooterRideCompose : Fragment() {

    companion object {
        const val rideIdString = "rideId"
        const val deviceIdString = "deviceId"

        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long): ActiveScooterRideCompose {
            val scooterRidesFragment = ActiveScooterRideCompose()
            val args = Bundle()
            // The key is written only when rideId is non-null, so a missing ride shows up as an
            // absent key rather than a stored value.
            rideId?.let { args.putLong(rideIdString, it) }
            args.putLong(deviceIdString, deviceId)
            scooterRidesFragment.arguments = args
            return scooterRidesFragment
        }

        @JvmStatic
        fun newInstance(rideId: Long?): ActiveScooterRideCompose {
            val scooterRidesFragment = ActiveScooterRideCompose()
            val args = Bundle()
            // This overload stores no deviceId key at all, so readers must cope with it being
            // absent.
            rideId?.let { args.putLong(rideIdString, it) }
            scooterRidesFragment.arguments = args
            return scooterRidesFragment
        }
    }

    lateinit var batteryChargeCard: ConstrainedLayoutReference
    private lateinit var batteryText: MutableState<String>
    lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var circularProgressBar: ConstrainedLayoutReference
    lateinit var distance: ConstrainedLayoutReference
    lateinit var myPackage: ConstrainedLayoutReference
    lateinit var price: ConstrainedLayoutReference
    lateinit var reportBtn: ConstrainedLayoutReference
    lateinit var rideRestrictionCard: ConstrainedLayoutReference
    lateinit var time: ConstrainedLayoutReference
    lateinit var title: ConstrainedLayoutReference

    @Composable
    private fun BatteryChargeContentComposable() {
        val batteryIdLiveData = viewModel.scooterBatteryId.observeAsState()

        // Until the LiveData emits a resource id, the generic battery drawable is shown.
        val batteryRes = if (batteryIdLiveData.value != null) {
            batteryIdLiveData.value as Int
        } else {
            R.drawable.ic_battery
        }
        val battery = painterResource(id = batteryRes)

        Image(
            painter = battery,
            contentDescription = "",
            modifier = Modifier.width(30.dp).height(30.dp)
        )
        Text(
            text = batteryText.value,
            color = Color.Black,
            fontSize = 30.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = getString(R.string.scooter_cux_detail_battery_condition_scooter_cux),
            fontSize = 15.sp
        )
    }

    lateinit var constraints: ConstraintSet

    @Composable
    private fun setConstraintsBottomSheet() {
        // A null value counts as not shown: the progress bar is Gone while price and package stay
        // Visible.
        val ifShown by viewModel.showProgressBAr.observeAsState()

        // This is rebuilt on every recomposition and reassigns the lateinit references. Reading
        // any of them before this first runs throws UninitializedPropertyAccessException. Each
        // string id must match the layoutId given to the child composable.
        constraints = ConstraintSet {
            time = createRefFor("time")
            price = createRefFor("price")
            buttonsRow = createRefFor("buttonsRow")
            title = createRefFor("titleRow")
            batteryChargeCard = createRefFor("batteryChargeCard")
            circularProgressBar = createRefFor("circularProgressBar")
            distance = createRefFor("distance")
            reportBtn = createRefFor("reportBtn")
            myPackage = createRefFor("package")
            rideRestrictionCard = createRefFor("rideRestrictionCard")

            constrain(circularProgressBar) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                visibility = if (ifShown == true) Visibility.Visible else Visibility.Gone
            }

            constrain(title) {
                // When the progress bar is Gone, ConstraintLayout collapses it, so the title moves
                // up to the parent's top.
                top.linkTo(circularProgressBar.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(buttonsRow) {
                top.linkTo(title.bottom, margin = 16.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(rideRestrictionCard) {
                top.linkTo(buttonsRow.bottom, margin = 16.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(time) {
                top.linkTo(rideRestrictionCard.bottom, margin = 16.dp)
                start.linkTo(parent.start)
            }

            constrain(batteryChargeCard) {
                // This shares the time row, aligned to the opposite edge.
                top.linkTo(time.top)
                end.linkTo(parent.end)
            }

            // Hidden while the progress bar is shown
            constrain(price) {
                top.linkTo(time.bottom, margin = 16.dp)
                start.linkTo(parent.start)
                visibility = if (ifShown == true) Visibility.Gone else Visibility.Visible
            }

            constrain(distance) {
                // This shares the price row, aligned to the opposite edge.
                top.linkTo(price.top)
                end.linkTo(parent.end)
            }

            constrain(myPackage) {
                top.linkTo(price.bottom, margin = 16.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // This follows the same visibility rule as price.
                visibility = if (ifShown == true) Visibility.Gone else Visibility.Visible
            }
        }
    }

}
