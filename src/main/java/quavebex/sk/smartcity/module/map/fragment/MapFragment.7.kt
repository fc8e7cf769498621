package quavebex.sk.smartcity.module.map.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback

class MapFragment() : Fragment(), OnMapReadyCallback,
    View.OnClickListener, GoogleMap.OnCameraIdleListener, View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var mapView: MapView
    private var isLogged = false
    lateinit var bottom_sheet: FrameLayout
    private var selectCategoryId: String? = null


    // Opens the active ride or loan screen in the bottom sheet for the selected category,
    // or sends a user who is not logged in to the login screen.
    fun activeRideFragmentOpen() {
        // While a child fragment tagged "issue" is attached, this method does nothing at all: no
        // screen opens, the sheet is not hidden and there is no login redirect.
        val check1 = childFragmentManager.findFragmentByTag("issue")
        // The activity must be a MainActivity. When logged in, a fragment tagged
        // "checkNotification" must exist in the activity's manager, because the cast to a non-null
        // CheckFragment throws otherwise.
        val check: CheckFragment? = if (isLogged) {
            (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
        } else {
            // A null check sends every known category to the login screen, even when isLogged is
            // true.
            null
        }

        if (check1 == null)
            // A null category, or one not listed below, leaves the bottom sheet untouched.
            if (this.selectCategoryId != null) {
                when (this.selectCategoryId) {
                    "scooter" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                // In this category only device type 3 opens the ride screen. An
                                // active ride of any other type hides the sheet instead.
                                if (check.activeRide.getVehicle().deviceType.id == 3L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveScooterRideCompose.newInstance(check.activeRide.id, check.activeRide.getVehicle().deviceType.id),
                                            "rideActiveScooter"
                                        )
                                        .commit()

                                    // The sheet becomes visible only once bottomSheetCreated is
                                    // true. Each call registers another observer, and all of them
                                    // end with the view lifecycle.
                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            // A null value falls to the else branch, so false and
                                            // null both hide the sheet.
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }

                    "scooter_cux" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                // "scooter_cux" opens the motorcycle screen, and only for device
                                // type 4. That screen gets the ride id alone, without the device
                                // type.
                                if (check.activeRide.getVehicle().deviceType.id == 4L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveMotorcycleRideFragment2.newInstance(check.activeRide.id),
                                            "rideActiveMotorcycle"
                                        )
                                        .commit()

                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }

                    "bicycle_electric", "bicycle" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                // Both bicycle categories accept device types 1 and 2. This screen
                                // takes the vehicle object rather than the ride id.
                                if (check.activeRide.getVehicle().deviceType.id == 1L || check.activeRide.getVehicle().deviceType.id == 2L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveRideFragment2.newInstance(check.activeRide.getVehicle(), check.activeRide.getVehicle().deviceType.id),
                                            "rideActive"
                                        )
                                        .commit()


                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )
                        }
                    }

                    "powerbank" -> {

                        if (isLogged && check != null) {

                            // Power banks depend on an active loan, not an active ride, and there
                            // is no device type check. Any active loan opens the loan screen.
                            if (check.hasActiveLoan()) {
                                childFragmentManager.beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        LoanActiveFragment2.newInstance(check.activeLoan.id),
                                        "loan"
                                    )
                                    .commit()


                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                    when {
                                        it == false -> {
                                            hideBottomSheet()
                                        }

                                        it == true -> {
                                            bottom_sheet.visibility = View.VISIBLE
                                        }

                                        else -> {
                                            hideBottomSheet()
                                        }

                                    }

                                })
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )
                        }
                    }

                    "bicycle_mountain_electric" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                // Device type 12 reuses the scooter compose screen under its own
                                // tag, "rideActiveMtb". The passed device type id lets that screen
                                // tell the two cases apart.
                                if (check.activeRide.getVehicle().deviceType.id == 12L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveScooterRideCompose.newInstance(check.activeRide.id, check.activeRide.getVehicle().deviceType.id),
                                            "rideActiveMtb"
                                        )
                                        .commit()

                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }


                }
            }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView does not follow the fragment lifecycle by itself, so low-memory events have to
        // be forwarded to it. This needs mapView to be initialised before the first call.
        mapView.onLowMemory()
    }
}
