package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

class ActiveMotorcycleRideFragment2(
) : Fragment() {
    lateinit var constraints: ConstraintSet
    private lateinit var myPackage: ConstrainedLayoutReference
    lateinit var reportBtn: ConstrainedLayoutReference

    lateinit var rideRestrictionCard: ConstrainedLayoutReference

    private lateinit var batteryText: MutableState<String>
    lateinit var batteryChargeCard: ConstrainedLayoutReference
    private lateinit var circularProgressBar: ConstrainedLayoutReference

    lateinit var time: ConstrainedLayoutReference
    lateinit var price: ConstrainedLayoutReference
    lateinit var buttonsRow: ConstrainedLayoutReference
    lateinit var title: ConstrainedLayoutReference
    lateinit var distance: ConstrainedLayoutReference

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.

         * @return A new instance of fragment ActiveMotorcycleRideFragment2.
         */
        @JvmStatic
        fun newInstance(rideId: Long?): ActiveMotorcycleRideFragment2 {
            val fragment = ActiveMotorcycleRideFragment2()
            val bundle = Bundle().apply {
                // A null rideId leaves the bundle without a "rideId" key, so readers must treat a
                // missing key as "no ride" rather than expect a value.
                rideId?.let { putLong("rideId", it) }
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    @Composable
    private fun BatteryChargeContentComposable() {
        val scooterBatteryId = viewModel.scooterBatteryId.observeAsState()
        Image(
            // falls back to the default battery icon while no icon is known
            painter = painterResource(id = scooterBatteryId.value ?: R.drawable.ic_battery),
            contentDescription = "",
            modifier = Modifier
                .width(40.dp)
                .height(30.dp)
        )
        // batteryText is lateinit, so it must be assigned before this composes.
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

    @Composable
    private fun setConstraintsBottomSheet() {
        val showProgressBar = viewModel.showProgressBAr.observeAsState()
        // Rebuilt on every recomposition. The string ids here must match the layoutId of each
        // child, or that child gets no constraints.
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

            // Centred on the parent in both axes, overlapping the other content.
            constrain(circularProgressBar) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(title) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Title and buttonsRow are linked to each other in both directions, so they form a
                // vertical chain at the top of the sheet.
                bottom.linkTo(buttonsRow.top)
            }

            constrain(buttonsRow) {
                top.linkTo(title.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(rideRestrictionCard) {
                top.linkTo(buttonsRow.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            // Time and batteryChargeCard share one row under rideRestrictionCard, one pinned to
            // the start edge and one to the end.
            constrain(time) {
                top.linkTo(rideRestrictionCard.bottom)
                start.linkTo(parent.start)
            }

            constrain(batteryChargeCard) {
                top.linkTo(rideRestrictionCard.bottom)
                end.linkTo(parent.end)
            }

            constrain(price) {
                top.linkTo(time.bottom)
                start.linkTo(parent.start)
            }

            // Distance sits below time, not below batteryChargeCard, so it lines up in the same
            // row as price.
            constrain(distance) {
                top.linkTo(time.bottom)
                end.linkTo(parent.end)
            }

            constrain(myPackage) {
                top.linkTo(price.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The package row is hidden only while the flag is exactly true. Before the first
                // emission observeAsState yields null, so the row starts visible.
                visibility = if (showProgressBar.value == true) Visibility.Gone else Visibility.Visible
            }
        }

    }
}
