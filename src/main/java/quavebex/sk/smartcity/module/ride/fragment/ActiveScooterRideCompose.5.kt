package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.ride.model.RideActive

/**
 * Screen for an active scooter ride. Build it through newInstance so the ride and device ids
 * arrive in the arguments Bundle.
 */
class ActiveScooterRideCompose : Fragment() {

    //region Private members
    private var deviceId: Long?=null
    private var ride: RideActive? = null
    private var scooter: Vehicle? = null
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?): ActiveScooterRideCompose {
            val fragment = ActiveScooterRideCompose()
            val args = Bundle()
            // A null rideId leaves the key out of the Bundle rather than storing a placeholder
            // value.
            if (rideId != null) args.putLong("rideId", rideId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Unlike the one-argument overload, this always stores deviceId.
         */
        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long): ActiveScooterRideCompose {
            val fragment = ActiveScooterRideCompose()
            val args = Bundle()
            if (rideId != null) args.putLong("rideId", rideId)
            args.putLong("deviceId", deviceId)
            fragment.arguments = args
            return fragment
        }

    }

    //region Buttons setting + background color rentride
    private fun endVehicleRide() {
        // end ride for scooter and bicycle

        if(this.deviceId == 12L)
        {
            (activity as MainActivity).replaceFragment(RideStopScooterFragment.newInstance(this.ride!!, (activity as MainActivity).getCategories()?.getCategoryByIdString("bicycle_mountain_electric")), "rideStopMountainBike")
        }
        else
        {
            (this@ActiveScooterRideCompose.parentFragment)?.childFragmentManager?.beginTransaction()?.remove(
                this@ActiveScooterRideCompose
            )?.commit()
            (activity as MainActivity).replaceFragment(RideStopScooterFragment.newInstance(this.ride!!, (activity as MainActivity).getCategories()?.getCategoryByIdString("scooter")), "rideStopScooter")
        }
    }

    @Composable
    private fun EndRideContentComposable() {
        // End ride icon
        Image(
            painter = painterResource(id = R.drawable.ic_endride),
            contentDescription = "",
            modifier = Modifier
                .width(30.dp)
                .height(30.dp)
        )

        // End ride button label
        val text: String = getString(R.string.active_scooter_ride_end_button_scooter)
        Text(
            text = text,
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }


    private fun setRideRestrictionData() {

        // With no scooter loaded, nothing is updated and the view model keeps its previous state.
        if (this.scooter != null) {
            if (this.scooter!!.rideRestrictionZone != null) {
                // A restriction zone's style colour wins over the tariff zone colour. A
                // restriction zone without a style throws here.
                viewModel.updateRideRestrictionBackgroundColor(this.scooter!!.rideRestrictionZone!!.style!!.color)
            } else if (this.scooter!!.vehicleTariffZone != null) {
                viewModel.updateRideRestrictionBackgroundColor(this.scooter!!.vehicleTariffZone!!.color)
            }

            // Flags are checked in priority order: no-ride, no-return, paid return, free return.
            // The first match decides the banner.
            if (this.scooter!!.rideRestrictionZone != null) {
                if (this.scooter!!.rideRestrictionZone!!.isNoRideZone) {
                    viewModel.updateRideRestrictionTitle(getString(R.string.no_ride_zone_title))
                    viewModel.updateRideRestrictionDescription(getString(R.string.no_ride_zone_description))
                    viewModel.updateRideRestrictionIconID(R.drawable.group_189)
                    // Ending the ride is blocked inside a no-ride zone.
                    viewModel.updateEndButtonState(false)
                } else if (this.scooter!!.rideRestrictionZone!!.isNoReturnZone && !this.scooter!!.rideRestrictionZone!!.isNoRideZone) {
                    viewModel.updateRideRestrictionTitle(getString(R.string.no_return_zone_title))
                    viewModel.updateRideRestrictionDescription(getString(R.string.no_return_zone_description))
                    viewModel.updateRideRestrictionIconID(R.drawable.group_180)
                    // Ending the ride is also blocked where returning is not allowed.
                    viewModel.updateEndButtonState(false)
                } else if (this.scooter!!.rideRestrictionZone!!.isPaidReturnZone && !this.scooter!!.rideRestrictionZone!!.isNoRideZone && !this.scooter!!.rideRestrictionZone!!.isNoReturnZone) {
                    // A paid-return zone only shows paid text when the tariff fee is above zero.
                    // Otherwise this branch updates nothing.
                    if (this.scooter!!.vehicleTariffZone != null && this.scooter!!.vehicleTariffZone!!.returnFee > 0.0) {
                        viewModel.updateRideRestrictionTitle(getString(R.string.paid_return_zone_title))
                        viewModel.updateRideRestrictionDescription(getString(R.string.paid_return_zone_description))
                        viewModel.updateRideRestrictionIconID(R.drawable.group_178)
                        viewModel.updateEndButtonState(true)
                    }
                } else if (this.scooter!!.rideRestrictionZone!!.isFreeReturnZone && !this.scooter!!.rideRestrictionZone!!.isNoRideZone && !this.scooter!!.rideRestrictionZone!!.isNoReturnZone) {
                    // A free-return zone whose tariff fee is above zero updates nothing, so the
                    // earlier banner stays.
                    if (this.scooter!!.vehicleTariffZone == null || this.scooter!!.vehicleTariffZone!!.returnFee <= 0.0) {
                        viewModel.updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                        viewModel.updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                        viewModel.updateRideRestrictionIconID(R.drawable.group_176)
                        viewModel.updateEndButtonState(true)
                    }
                }
            } else if (this.scooter!!.vehicleTariffZone != null) {
                // Without a restriction zone, the tariff fee alone decides. A fee of exactly 0.0
                // counts as free.
                if (this.scooter!!.vehicleTariffZone!!.returnFee > 0.0) {
                    viewModel.updateRideRestrictionTitle(getString(R.string.paid_return_zone_title))
                    viewModel.updateRideRestrictionDescription(getString(R.string.paid_return_zone_description))
                    viewModel.updateRideRestrictionIconID(R.drawable.group_178)
                    viewModel.updateEndButtonState(true)
                } else {
                    viewModel.updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                    viewModel.updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                    viewModel.updateRideRestrictionIconID(R.drawable.group_176)
                    viewModel.updateEndButtonState(true)
                }
            } else {
                // With neither zone present, the position is treated as a free return and ending
                // is allowed.
                viewModel.updateRideRestrictionDescription(getString(R.string.free_return_zone_description))
                viewModel.updateRideRestrictionTitle(getString(R.string.free_return_zone_title))
                viewModel.updateRideRestrictionIconID(R.drawable.group_176)
                viewModel.updateEndButtonState(true)
            }
        }
    }
    //endregion
}
