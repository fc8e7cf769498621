package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.module.account.model.UserPricePackageResponse
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

class RideDetailFragmentCompose : Fragment() {

    private var ride: Ride? = null
    private var battery: Int? = null
    private var rideId: Long? = null
    private var hasPackage: Boolean = false

    // Passes the rectangular logo of the ride vehicle's brand to the view model.
    private fun setScooterCUXData() {
        // Without a device brand on the vehicle, the view model's brand image is left unchanged.
        if (ride?.vehicle?.deviceBrand != null) {
            if ((activity as MainActivity).brands?.size != 0) {
                for (i in 0 until (activity as MainActivity).brands?.size!!) {
                    if (ride?.vehicle!!.deviceBrand!!.id == (activity as MainActivity).brands!![i].id) {
                        for (i2 in 0 until (activity as MainActivity).brands!![i].assets!!.size) {
                            if ((activity as MainActivity).brands!![i].assets?.get(i2)!!.type == "logo_rectangle") {
                                // Every asset of type "logo_rectangle" is passed in order, so when
                                // a brand has several, the last one is the one left in the view
                                // model.
                                getViewModel().updateBarndImageLinkHistoryInfo((activity as MainActivity).brands!![i].assets?.get(i2)!!.path.toString())
                            }
                        }
                    }
                }
            }
        }
    }

    fun setPackageLimit(userPricePackageResponse: UserPricePackageResponse) {
        try {
            for (category in userPricePackageResponse.userPricePackage.pricePackage!!.categories) {
                // Only the category whose device type matches the ride's vehicle is considered.
                if (ride?.vehicle?.deviceType != null && category.deviceType.id == ride?.vehicle?.deviceType!!.id) {
                    val totalTime = category.totalTime
                    val availableTime = category.availableTime
                }
            }
            setLimitVisibility(View.VISIBLE)
        } catch (e: KotlinNullPointerException) {
            setLimitVisibility(View.GONE)
        }
    }

    override fun onResume() {
        super.onResume()

        // The price package is requested only when hasPackage is true and CheckFragment yields a
        // package id for this ride's device type; otherwise no request is made.
        if (hasPackage) {
            val checkPricing = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")

            if (checkPricing is CheckFragment) {
                if (ride?.vehicle?.deviceType?.id != null) {
                    checkPricing.getActualPackageId(ride?.vehicle?.deviceType?.id!!)
                        ?.let { packageId ->
                            lifecycleScope.launch {
                                // Runs in lifecycleScope, so the request is cancelled if the
                                // fragment is destroyed first.
                                Networking.getUserPricePackage(
                                    this@RideDetailFragmentCompose,
                                    packageId
                                )
                            }
                        }
                }
            }
        }

        (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
            .let { checkFragment ->
                if (checkFragment is CheckFragment)
                    // Paired with stopLocationUpdates in onPause, so CheckFragment's updates run
                    // only while this fragment is resumed.
                    checkFragment.startLocationUpdates()
            }
    }

    override fun onPause() {
        super.onPause()
        (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
            .let { checkFragment ->
                if (checkFragment is CheckFragment)
                    checkFragment.stopLocationUpdates()
            }
    }

    private fun setLimitVisibility(visibility: Int) {
    }

    companion object {
        @JvmStatic
        fun newInstance(ride: Ride): RideDetailFragmentCompose {
            return RideDetailFragmentCompose().apply {
                val args = Bundle().apply {
                    putParcelable("ride", ride)
                }

                arguments = args
            }
        }

        @JvmStatic
        fun newInstance(rideId: Long, battery: Int?): RideDetailFragmentCompose {
            return RideDetailFragmentCompose().apply {
                val args = Bundle().apply {
                    putLong("rideId", rideId)
                    // The "battery" key is left out when there is no value, so a reader can tell
                    // "absent" apart from any real level with containsKey.
                    if (battery != null) {
                        putInt("battery", battery)
                    }
                }
                arguments = args
            }
        }

        fun newInstance(ride: Ride, hasPackage: Boolean): RideDetailFragmentCompose {
            return RideDetailFragmentCompose().apply {
                val args = Bundle().apply {
                    putParcelable("ride", ride)
                    putBoolean("hasPackage", hasPackage)
                }

                arguments = args
            }
        }
    }
}
