package quavebex.sk.smartcity.module.map.fragment

import android.location.Location
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.powerbank.fragment.LoanFragmentHistory
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoanHistory
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener,
    GoogleMap.OnCameraIdleListener, View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    lateinit var bottom_sheet: FrameLayout


    private var currentLocation: Location? = null


    private var ride: Ride? = null

    private var powerBankStation: PowerBankStation? = null


    private var vehicle: Vehicle? = null

    private var loan: Loan? = null



    private var categories: Categories? = null


    /**
     * Returns the first category whose idString matches, or null for an empty list or no match.
     */
    private fun getSelectedCategory(selectedCategoryIdString: String): Category? {
        if (categories?.categories?.isEmpty() == true) {
            return null
        }
        for (category in categories!!.categories) {
            if (category.idString == selectedCategoryIdString) {
                return category
            }
        }
        return null
    }


    fun inactiveAgreementsDialog(categoryIdString: String) {
        // The notice is shown only until the category has been activated
        if (!requireActivity().getPreferences(0).getBoolean("TAG_ACTIVATION_CATEGORY", false)) {
            val dialog = activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setPositiveButton(R.string.dialog_ok_button_global) { dialogInterface, _ ->
                    getViewModel().updateBottomSheetCreated(true)
                    onResume()
                    showInactiveCategoryMessage(categoryIdString)
                    dialogInterface.dismiss()
                }
                builder.setNegativeButton(R.string.dialog_vehicles_garage_cancel_button_public_parking) { dialogInterface, _ ->
                    getViewModel().updateBottomSheetCreated(false)
                    onResume()
                    dialogInterface.dismiss()
                }
                val view = layoutInflater.inflate(R.layout.fragment_dialog_cux_notice, null)
                // The layout's own continue button is hidden because the dialog buttons take its
                // place.
                view.findViewById<TextView>(R.id.continueButton).visibility = View.GONE
                view.findViewById<TextView>(R.id.infoTextView)
                    .setText(R.string.dialog_notice_category_public_transport_global)
                builder.setView(view)
                // Not cancelable, so the user must pick one of the two buttons and the flag is
                // always set.
                builder.setCancelable(false)
                builder.create()
            }
            dialog?.show()
        }
    }


    private fun openUnlocksFragments() {
        // A power bank station takes precedence, and vehicle branches are not checked at all when
        // one is set.
        if(powerBankStation != null) {
            // Replace into R.id.bottom_sheet swaps out whatever child detail was shown there
            // before.
            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                PowerBankFragment2.newInstance(powerBankStation!!, true),"powerBankFragment"
            ).commit()

            // Only an explicit true shows the sheet; both false and a not-yet-set null hide it.
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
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

            // Vehicle branches are chosen by deviceType id. Any id not matched below leaves the
            // bottom sheet's current content and adds no observer, as does a null vehicle.
            if(vehicle?.deviceType?.id == 1L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    DetailFragment2.newInstance(vehicle!!, currentLocation, true), "bicycleDetail"
                ).commit()

                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 2L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    EbikeDetailUnlockFragment.newInstance(vehicle!!, unlock = true, currentLocation), "eBikeDetail"
                ).commit()

                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 3L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    ScooterFragmentCompose.newInstance(vehicle!!, true, currentLocation), "scooterDetail"
                ).commit()

                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            // Id 12 reuses the e-bike unlock fragment and differs only by its "mtbDetail" tag.
            if(vehicle?.deviceType?.id == 12L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    EbikeDetailUnlockFragment.newInstance(vehicle!!, unlock = true, currentLocation), "mtbDetail"
                ).commit()

                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            // This is the only branch that commits without a fragment tag, so it cannot be found
            // by tag later.
            if(vehicle?.deviceType?.id == 4L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    ScooterCuxFragment.newInstance(vehicle!!, true),
                ).commit()

                getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }
        }
    }


    private fun openHistoryFragment() {
        // A ride takes precedence over a loan; with neither set, the sheet is left unchanged.
        if(ride != null) {
            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                RideDetailFragmentCompose.newInstance(ride!!.id,vehicle?.metaData?.battery),"ride"
            ).commit()

            getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                if (it == false) {
                    hideBottomSheet()
                } else if (it == true) {
                    bottom_sheet.visibility = View.VISIBLE
                } else {
                    hideBottomSheet()
                }
            }
        } else if (loan != null) {

            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                LoanFragmentHistory.newInstance(loan as LoanHistory),"loan"
            ).commit()

            getViewModel().bottomSheetCreated.observe(viewLifecycleOwner) {
                if (it == false) {
                    hideBottomSheet()
                } else if (it == true) {
                    bottom_sheet.visibility = View.VISIBLE
                } else {
                    hideBottomSheet()
                }
            }
        }
    }



}
