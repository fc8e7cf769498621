package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.SHA_256
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.map.dialog.CUXNoticeVerifyingDialogFragment
import quavebex.sk.smartcity.module.map.dialog.ExpiredDialogFragment
import quavebex.sk.smartcity.module.map.dialog.IncompleteUpgradeNoticeDialogFragment
import quavebex.sk.smartcity.module.map.dialog.RejectedNoticeDialogFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.Vehicle as PublicTransportVehicle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager

import kotlin.KotlinNullPointerException

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener, View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var pager: ViewPager

    private lateinit var categoryBackgroundView: View

    private lateinit var selectCategoryImageView: ImageView

    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    private var categories: Categories? = null
    private lateinit var sharedPreferences: SharedPreferences
    private var selectCategoryId: String? = null
    /**
     * Set to true when the inactive-category flow hit a null or found nothing to show. It is reset
     * only after the generic upgrade form opens.
     */
    private var inactiveDialogCrash = false
    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var publicTransportVehicles = ArrayList<PublicTransportVehicle>()
    private var publicTransportStops = ArrayList<Stop>()

    /**
     * Removes the items from every cluster manager. The managers themselves are kept so they can
     * be refilled.
     */
    private fun clearClusters() {
        clusterManager?.clearItems()
        clusterManagerTS?.clearItems()
        clusterManagerPowerBank?.clearItems()
        clusterManagerStation?.clearItems()
        clusterManagerChargerStation?.clearItems()
        clusterManagerParkingActiveTickets?.clearItems()
    }

    /**
     * Items added since the last call appear on the map only after cluster() runs.
     */
    private fun clusterClusters() {
        clusterManager?.cluster()
        clusterManagerTS?.cluster()
        clusterManagerPowerBank?.cluster()
        clusterManagerStation?.cluster()
        clusterManagerChargerStation?.cluster()
        clusterManagerParkingActiveTickets?.cluster()
    }

    /**
     * Drops the cached vehicle and stop lists and hides their markers, but keeps the marker
     * collections for reuse.
     */
    private fun hidePublicTransportClusters() {
        publicTransportVehicles.clear()
        publicTransportStops.clear()
        publicTransportVehicleMarkerManager?.hideAll()
        publicTransportStopMarkerManager?.hideAll()
    }

    fun setCategories(categories: Categories?) {
        this.categories = categories
        showCategoryMessage()
    }

    private fun showCategoryMessage() {
        // Both categories and selectCategoryId must be set before this runs; the !! operators
        // throw otherwise, including when setCategories is passed null.
        val category = categories!!.getCategoryByIdString(selectCategoryId!!)
        if (category.message != null) {
            // When the fragment has no context, the message is skipped and no hash is saved, so it
            // shows again on a later call.
            val sharedPreferences = context?.getSharedPreferences(
                "sk.quavebex.smartcity.preferences",
                Context.MODE_PRIVATE
            ) ?: return
            val hashPreferences = sharedPreferences.getString("hashMessage$selectCategoryId", "")
            val hash = SHA_256.getHashString(category.message!!.title + category.message!!.body)
            // The stored hash is keyed per category id and covers title plus body, so a category's
            // message is shown once and again only after its text changes. The hash is saved
            // before the dialog opens.
            if (hashPreferences == "" || hash != hashPreferences) {
                sharedPreferences.edit().putString("hashMessage$selectCategoryId", hash).apply()
                val infoDialogFragment = InfoDialogFragment.newInstance(
                    category.message!!.title,
                    category.message!!.body,
                    null
                )
                infoDialogFragment.show(childFragmentManager, "infoDialogFragment")
            }
        }

    }

    fun showInactiveCategoryMessage(categoryIdString: String) {
        val sharedPreferences = context?.getSharedPreferences(
            "sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )
        val category = categories?.getCategoryByIdString(categoryIdString)

        // The flow runs only for a known category whose disable value is 0.
        val hash = category != null && category.disable == 0
        if (hash) {
            try {
                // These three ids skip the generic upgrade form. scooter_cux and
                // bicycle_mountain_electric go through the document check below, while canoe is
                // handled by neither branch.
                if (categoryIdString != "scooter_cux" && categoryIdString != "canoe" && categoryIdString != "bicycle_mountain_electric") {
                    // If the activity is not a MainActivity, the safe call yields null and !!
                    // throws. The catches below turn that into inactiveDialogCrash = true instead
                    // of a crash.
                    if ((!((activity as? MainActivity)?.isCategoryActive(categoryIdString))!!)) {
                        val depositPreference = sharedPreferences!!.getInt("deposit", 0)
                        val deposit = when (categoryIdString) {
                            "bicycle" -> (activity as? MainActivity)?.creditRequirements?.bicycleDeposit
                            "powerbank" -> (activity as? MainActivity)?.creditRequirements?.powerBankDeposit
                            else -> 0.0
                        }
                        // commitAllowingStateLoss lets this run after state is saved, at the cost
                        // of losing the transaction if the state is restored.
                        childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        inactiveDialogCrash = false
                    }
                }
            } catch (ex: KotlinNullPointerException) {
                inactiveDialogCrash = true
            } catch (ex: java.lang.NullPointerException) {
                inactiveDialogCrash = true
            }
            // scooter_cux always checks documents, and the mountain e-bike checks them only while
            // its category is inactive.
            if (categoryIdString == "scooter_cux" || (categoryIdString == "bicycle_mountain_electric" && !((activity as MainActivity).isCategoryActive(categoryIdString)))) {
                val userDocuments = (activity as? MainActivity)?.documents
                val requiredDocuments = when (categoryIdString) {
                    "scooter_cux" -> categories?.getCategoryByIdString("scooter_cux")?.requiredCustomerDocuments
                    else -> categories?.getCategoryByIdString("bicycle_mountain_electric")?.requiredCustomerDocuments
                }
                var rejectCount = ""
                var expired = false
                var verifying = false
                var rejected = false
                var active = false
                var reRegistration = false

                // Every user document is compared against every required type, so a type listed
                // twice in the requirements is counted, and its rejection text appended, twice.
                if (userDocuments != null && requiredDocuments != null) {
                    // Collect the states of the user's documents that the category requires
                    for (intUserDoc in userDocuments.indices) {
                        for (intRequiredDoc in requiredDocuments.indices) {
                            if (userDocuments[intUserDoc].type == requiredDocuments[intRequiredDoc]) {
                                // Any state other than the four listed marks the category as
                                // needing re-registration.
                                when (userDocuments[intUserDoc].state) {
                                    "pending" -> verifying = true
                                    "approved" -> active = true
                                    "expired" -> expired = true
                                    "rejected" -> {
                                        rejected = true
                                        rejectCount += when (userDocuments[intUserDoc].type) {
                                            "identity_card_a" -> getString(R.string.account_upgrade_reject_id_card_front_my_account)
                                            "identity_card_b" -> getString(R.string.account_upgrade_reject_id_card_back_my_account)
                                            "photo_with_id" -> getString(R.string.account_upgrade_reject_photo_my_account)
                                            "driving_license_a" -> getString(R.string.account_upgrade_reject_driving_license_front_my_account)
                                            "driving_license_b" -> getString(R.string.account_upgrade_reject_driving_license_back_my_account)
                                            "identity_card" -> getString(R.string.account_reject_id_without_photo_my_account)
                                            else -> ""
                                        } + " - "
                                        rejectCount += when (userDocuments[intUserDoc].message) {
                                            "invalid_photo_with_id" -> getString(R.string.account_upgrade_reject_invalid_photo_with_id_my_account)
                                            "unauthorized" -> getString(R.string.account_upgrade_reject_unauthorized_my_account)
                                            "registration_different_person" -> getString(R.string.account_upgrade_reject_different_person_my_account)
                                            else -> ""
                                        } + "\n"
                                    }
                                    else -> reRegistration = true
                                }
                            }
                        }
                    }
                    val depositPreference = sharedPreferences!!.getInt("deposit", 0)
                    val deposit = when (categoryIdString) {
                        "scooter_cux" -> (activity as? MainActivity)?.creditRequirements?.cUXDeposit
                        else -> (activity as? MainActivity)?.creditRequirements?.mtbDeposit
                    }
                    // All outcomes below apply only while getPhotoPath() returns null. Otherwise
                    // nothing is shown.
                    if ((activity as MainActivity).getPhotoPath() == null) {
                        // The branches go in priority order: expired, then rejected, then
                        // re-registration, then pending, then an inactive category. For example,
                        // one approved document plus one in an unknown state leads to the
                        // incomplete-upgrade notice.
                        if (expired) {
                            ExpiredDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString)).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (rejected) {
                            RejectedNoticeDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString), rejectCount).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (reRegistration && !active && !verifying) {
                            childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        } else if (reRegistration && (active || verifying)) {
                            IncompleteUpgradeNoticeDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString), categories!!).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (verifying) {
                            CUXNoticeVerifyingDialogFragment.newInstance().show(childFragmentManager, "cuxNoticeVerifyingDialogFragment")
                            hideBottomSheet()
                        } else if (!(activity as MainActivity).isCategoryActive(categoryIdString)) {
                            childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        } else {
                            // Every document is fine and the category is active, so there is
                            // nothing to show, and the flag records that.
                            inactiveDialogCrash = true
                        }
                    }
                }
            }
        }
    }

    private fun hideCategories() {
        categoryBackgroundView.visibility = View.GONE
        selectCategoryImageView.visibility = View.GONE
        pager.visibility = View.GONE
    }

}
