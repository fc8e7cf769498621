package quavebex.sk.smartcity.module.map.fragment

import android.location.Location
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.map.dialog.ParkingZoneLegendDialogFragment
import quavebex.sk.smartcity.module.map.dialog.ZonesFilterDialogFragmnet
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.scanner.ScanFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import quavebex.sk.smartcity.module.parking.fragment.MainFragment as ParkingMainFragment

// Map screen: click handling for its buttons, the background view and the bottom sheet.
class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener,
    GoogleMap.OnCameraIdleListener, View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var mapView: MapView
    private var scanButton: Button? = null
    private var infoCloseImageButton: ImageButton? = null
    private var fullscreenImageButton: ImageButton? = null

    private var backgroundView: LinearLayout? = null
    private var listLayout: FrameLayout? = null
    /**
     * mMap stays null until the map is ready. Until then, parking opens without bounds or
     * position.
     */
    private var mMap: GoogleMap? = null

    /**
     * This must be initialised before any ride sheet observer fires, because those observers set
     * its visibility.
     */
    lateinit var bottom_sheet: FrameLayout

    /**
     * This is passed as is to ScanFragment and may be null.
     */
    private var currentLocation: Location? = null
    private var parkingZones: ArrayList<Zone>? = null
    /**
     * This one id selects the branch for both background clicks and scan clicks.
     */
    private var selectCategoryId: String? = null

    /**
     * When this is false, every scan branch opens the login screen instead.
     */
    private var isLogged: Boolean = false

    private lateinit var infoGuideLine: Guideline

    private var categories: Categories? = null

    /**
     * The filter dialog path sets this back to false on each open.
     */
    private var zoneWasClearedFlag = false

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored.
        when (v?.id) {
            R.id.fullscreenImageButton -> {
                toggleFullscreen()
            }

            R.id.backgroundView -> {
                if (selectCategoryId == "public_parking") {
                    val category =
                        (activity as MainActivity).isCategoryActive(selectCategoryId!!)
                    // The legend opens only when the category is active on the activity and zones
                    // are loaded. Otherwise the click falls through and does nothing, since the
                    // ride category checks below cannot match.
                    if (category && !parkingZones.isNullOrEmpty()) {
                        val dialogFragment =
                            ParkingZoneLegendDialogFragment.newInstance(parkingZones, null)
                        // The legend, the zones filter and the parking main screen all share
                        // TAG_PUBLIC_PARKING_FRAGMENT, so a lookup by that tag can return any of
                        // them.
                        dialogFragment.show(childFragmentManager, TAG_PUBLIC_PARKING_FRAGMENT)
                        // The return ends the click once the legend is shown.
                        return
                    }
                }

                if (selectCategoryId == "scooter" ||
                    selectCategoryId == "scooter_cux" ||
                    selectCategoryId == "bicycle" ||
                    selectCategoryId == "bicycle_electric" ||
                    selectCategoryId == "bicycle_mountain_electric"
                ) {
                    // This local reads the activity's categories and shadows the field of the same
                    // name, which is only read by the info close handler.
                    val categories = (requireActivity() as MainActivity).categories

                    // selectCategoryId is non-null here because it just matched a string literal.
                    val category = categories?.getCategoryByIdString(selectCategoryId!!)

                    // A category that is not found, or one with no zones, opens no dialog.
                    if (!category?.zones.isNullOrEmpty()) {
                        // The flag is reset each time the zones filter dialog opens.
                        zoneWasClearedFlag = false
                        val dialogFragment =
                            ZonesFilterDialogFragmnet.newInstance(selectCategoryId, null)
                        dialogFragment.show(childFragmentManager, TAG_PUBLIC_PARKING_FRAGMENT)
                    }
                }

            }

            R.id.scanButton -> {
                var checkFragment: CheckFragment? = null

                if (isLogged) {
                    val fragmentManager = (activity as MainActivity).supportFragmentManager
                    checkFragment =
                        fragmentManager.findFragmentByTag(TAG_CHECK_FRAGMENT) as CheckFragment
                }

                // remove the list fragment if it is shown and resume the map
                val simpleListFragment = childFragmentManager.findFragmentById(R.id.listLayout)
                // mapView is resumed only when a list fragment was actually removed.
                if (simpleListFragment != null && simpleListFragment.isAdded) {
                    childFragmentManager
                        .beginTransaction()
                        .remove(simpleListFragment)
                        .commit()
                    mapView.onResume()
                }

                // There is no else branch. A null or unlisted category only removes the list
                // fragment and does nothing more.
                when (selectCategoryId) {
                    "public_parking" -> {
                        if (isLogged) {
                            // This requires a ParkingFragment under TAG_PARKING_FRAGMENT in the
                            // activity's manager, or the non-null cast throws.
                            val fragmentManager = (activity as MainActivity).supportFragmentManager
                            val fragment =
                                fragmentManager.findFragmentByTag(TAG_PARKING_FRAGMENT) as ParkingFragment

                            val activeLoans = fragment.activeTickets

                            // firstOrNull() is null both for an empty list and for a null first
                            // element, and either case picks mode 0. A non-null first ticket picks
                            // mode 2.
                            if (activeLoans.firstOrNull() != null) {
                                // The projection is unavailable until mMap is set, so before the
                                // map is ready the visible bounds and the position are both passed
                                // as null.
                                val center = mMap?.projection?.visibleRegion?.latLngBounds

                                if (center != null) {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            2,
                                            null,
                                            center,
                                            getCurrentPosition()
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                } else {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            2,
                                            null,
                                            null,
                                            null
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                }

                            } else {
                                val center = mMap?.projection?.visibleRegion?.latLngBounds
                                if (center != null) {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            0,
                                            null,
                                            center,
                                            getCurrentPosition()
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                } else {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            0,
                                            null,
                                            null,
                                            null
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                }
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "scooter" -> {
                        if (isLogged && checkFragment != null) {
                            // The ride sheet opens only when the active ride's device type matches
                            // this category. An active ride of another type falls through to the
                            // scanner, as if there were no ride.
                            if (checkFragment.hasActiveRide() && checkFragment.activeRide.vehicle.deviceType.id == 3L) {
                                // This uses add, not replace, so any fragment already in
                                // bottom_sheet stays underneath the new one.
                                childFragmentManager
                                    .beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        ActiveScooterRideCompose.newInstance(
                                            checkFragment.activeRide.id,
                                            checkFragment.activeRide.vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_MTB_RIDE_FRAGMENT
                                    )
                                    .commit()
                                // This observer is registered on every click that opens a ride
                                // sheet, so repeated clicks stack observers. All of them are
                                // dropped when the view lifecycle ends. Only true shows
                                // bottom_sheet; false and null both hide it.
                                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "scooter_cux" -> {
                        if (isLogged && checkFragment != null) {
                            if (checkFragment.hasActiveRide() && checkFragment.activeRide.vehicle.deviceType.id == 4L) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        ActiveMotorcycleRideFragment2.newInstance(checkFragment.activeRide.id),
                                        TAG_ACTIVE_MOTORCYCLE_RIDE_FRAGMENT
                                    )
                                    .commit()
                                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "bicycle_mountain_electric" -> {
                        if (isLogged && checkFragment != null) {
                            if (checkFragment.hasActiveRide() && checkFragment.activeRide.vehicle.deviceType.id == 12L) {
                                childFragmentManager
                                    .beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        ActiveScooterRideCompose.newInstance(
                                            checkFragment.activeRide.id,
                                            checkFragment.activeRide.vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_MTB_RIDE_FRAGMENT
                                    )
                                    .commit()
                                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "bicycle", "bicycle_electric" -> {
                        if (isLogged && checkFragment != null) {
                            if (checkFragment.hasActiveRide() && (checkFragment.activeRide.vehicle.deviceType.id == 1L || checkFragment.activeRide.vehicle.deviceType.id == 2L)) {
                                // This uses replace, so one ride fragment at a time occupies
                                // bottom_sheet.
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        ActiveRideFragment2.newInstance(
                                            checkFragment.activeRide.vehicle,
                                            checkFragment.activeRide.vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_RIDE_FRAGMENT
                                    )
                                    .commit()
                                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "public_transport" -> {
                        if (isLogged) {
                            val fragmentManager = (activity as MainActivity).supportFragmentManager
                            // This requires a PublicTransportFragment under
                            // TAG_PUBLIC_TRANSPORT_FRAGMENT in the activity's manager, or the
                            // non-null cast throws.
                            val fragment =
                                fragmentManager.findFragmentByTag(TAG_PUBLIC_TRANSPORT_FRAGMENT) as PublicTransportFragment

                            val activeLoans = fragment.activeTickets

                            if (activeLoans.firstOrNull() != null) {
                                (activity as MainActivity).replaceFragment(
                                    MainFragment.newInstance(
                                        2,
                                        null
                                    ),
                                    TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT
                                )
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    MainFragment.newInstance(
                                        0,
                                        null
                                    ),
                                    TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "powerbank" -> {
                        if (isLogged && checkFragment != null) {
                            // Powerbank checks only for an active loan, with no device type match,
                            // unlike the ride branches.
                            if (checkFragment.hasActiveLoan()) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        LoanActiveFragment2.newInstance(checkFragment.activeLoan.id),
                                        TAG_LOAN_ACTIVE_FRAGMENT
                                    )
                                    .commit()
                                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }
                }

            }

            R.id.infoCloseImageButton -> {
                val params: ConstraintLayout.LayoutParams =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // move the guideline to the top to close the info panel
                params.guidePercent = 0 / 100f
                infoGuideLine.layoutParams = params
                // This requires both categories and selectCategoryId to be non-null, and the id to
                // resolve to a category.
                setCloseInfoPanel(categories!!.getCategoryByIdString(selectCategoryId!!).idString)
            }
        }
    }

    companion object {
        /**
         * These four tags are not private, unlike the rest. The parking and public transport tags
         * are looked up in the activity's manager, not in childFragmentManager.
         */
        const val TAG_PARKING_FRAGMENT = "parkingFragment"
        const val TAG_PUBLIC_TRANSPORT_FRAGMENT = "publicTransportFragment"
        const val TAG_PUBLIC_PARKING_FRAGMENT = "parkingMainFragment"
        const val TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT = "publicTransportMainFragment"
        private const val TAG_LOGIN_FRAGMENT = "TAG_LOGIN_FRAGMENT"
        /**
         * This tag is looked up in the activity's support fragment manager.
         */
        private const val TAG_CHECK_FRAGMENT = "checkNotification"
        private const val TAG_LOAN_ACTIVE_FRAGMENT = "loanActive"
        private const val TAG_SCAN_FRAGMENT = "scan"
        private const val TAG_ACTIVE_RIDE_FRAGMENT = "rideActive"
        private const val TAG_ACTIVE_MTB_RIDE_FRAGMENT = "rideActiveMtb"
        private const val TAG_ACTIVE_MOTORCYCLE_RIDE_FRAGMENT = "rideActiveMotorcycle"
    }
}
