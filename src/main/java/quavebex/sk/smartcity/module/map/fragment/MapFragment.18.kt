package quavebex.sk.smartcity.module.map.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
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
import quavebex.sk.smartcity.model.MapMessage
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.ride.model.Ride
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class MapFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
    View.OnClickListener, View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private var cameraPosition: CameraPosition? = null
    private var mMap: GoogleMap? = null

    private val handler = Handler()

    lateinit var bottom_sheet: FrameLayout
    private var selectCategoryId: String? = null
    private var vehicle: Vehicle? = null
    private var loan: Loan? = null
    private var powerBankStation: PowerBankStation? = null
    private lateinit var infoBottomTextView: TextView
    private lateinit var infoTopTextView: TextView
    private lateinit var infoGuideLine: Guideline
    private var messagePosition = -1
    private var messagesIsOn: Boolean? = null
    private val hashMapInfoClose = HashMap<String, Boolean>()
    private var categories: Categories? = null

    // Rotates to the next map message of the selected category
    private val messageRunnable = Runnable { setMessage() }
    private var isFullscreen = false
    private var layoutHeight = 0

    private var ride: Ride? = null


    // Shows the next message of the selected category in the info panel and schedules the
    // following one; hides the panel when there are no messages or the panel was closed.
    private fun setMessage() {
        // Clearing any pending rotation first keeps at most one queued callback, since this runs
        // both from the runnable and from direct calls.
        handler.removeCallbacks(messageRunnable)
        // Precondition: messagesIsOn and selectCategoryId must be set before this runs, otherwise
        // the non-null assertions throw.
        if (messagesIsOn!!)
            // A category id not yet in the map is stored as true (panel shown); once
            // setCloseInfoPanel stores false, that category's panel stays hidden.
            if (categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size > 0 && hashMapInfoClose.getOrPut(
                    categories!!.getCategoryByIdString(selectCategoryId!!).idString
                ) { true }
            ) {
                // messagePosition starts at -1, so the first call shows index 0; with 3 messages
                // the sequence is 0, 1, 2, 0, ...
                messagePosition++
                if (messagePosition >= categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size) {
                    messagePosition = 0
                }
                val params =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // The guideline sits at 10% or 8% of the parent height, depending on the boolean
                // resource; that fraction is the height the info panel gets.
                if (resources.getBoolean(R.bool.map_info_message_height)) {
                    params.guidePercent = 0.10f
                } else {
                    params.guidePercent = 0.08f
                }
                infoGuideLine.layoutParams = params

                val messages = categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages
                val mapMessage: MapMessage = messages[messagePosition]

                infoTopTextView.text = mapMessage.title
                infoBottomTextView.text = mapMessage.bodyMessage
                // A single message stays on screen with no rescheduling; duration is in seconds,
                // so 5 becomes a 5000 ms delay.
                if (categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size > 1) {
                    handler.postDelayed(
                        messageRunnable,
                        mapMessage.duration.toLong() * 1000
                    )
                }
            } else {
                val params =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // A guide percent of 0 collapses the info panel to zero height.
                params.guidePercent = 0.0f
                infoGuideLine.layoutParams = params
            }
    }

    /**
     * Requires the host to be MainActivity and a fragment tagged "publicTransportFragment" to
     * exist; otherwise the cast throws.
     */
    private fun publicTransportActiveUpdating(isActive: Boolean) {
        val publicFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("publicTransportFragment")
        (publicFragment as PublicTransportFragment).updating(isActive)
    }

    /**
     * Same precondition as above, for the fragment tagged "parkingFragment".
     */
    private fun publicParkingActiveUpdating(isActive: Boolean) {
        val parkingFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("parkingFragment")
        (parkingFragment as ParkingFragment).updating(isActive)
    }

    /**
     * The fragment tagged "checkNotification" must exist, or the cast throws; this fragment is
     * passed to startLoading together with the type.
     */
    private fun rideLoanActiveUpdating(isActive: Boolean, type: Int) {
        val checkFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("checkNotification") as CheckFragment
        if (isActive) {
            checkFragment.startLoading(this, type)
        } else {
            checkFragment.stopLoading()
        }
    }

    /**
     * Bottom padding moves the map's visible center and controls up so the bottom sheet doesn't
     * cover them. Fullscreen uses no padding, and a single visible category uses its own padding
     * size.
     */
    fun setMapPadding() {
        if (isFullscreen) {
            mMap?.setPadding(0, 0, 0, 0)
        } else {
            if (categories?.visibleCount == 1) {
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category)
                )
            } else {
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
                )
            }
        }
    }

    private fun setCloseInfoPanel(idString: String) {
        hashMapInfoClose[idString] = false
    }

    fun closePublicStationList(location: LatLng) {
        val mapFragment = childFragmentManager.findFragmentById(R.id.listLayout)
        // Nothing happens unless the station list is the fragment currently in listLayout.
        if (mapFragment is PublicStationListFragment) {
            childFragmentManager.beginTransaction().remove(mapFragment).commit()
            toggleMap()
            // Bottom padding of 70% of layoutHeight puts the camera center in the top 30%; with
            // layoutHeight 1000 the padding is 700 px.
            mMap?.setPadding(0, 0, 0, (layoutHeight * 0.7).toInt())
            // Keeps the current zoom and falls back to 10 when the map or its camera position is
            // null.
            val zoom: Float = mMap?.cameraPosition?.zoom ?: 10f
            val updatedCameraPosition =
                CameraPosition.Builder().target(location).zoom(zoom).build()
            mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition))
        }
    }

    fun showBottomSheet() {
        this.bottom_sheet.visibility = View.VISIBLE
    }

    fun hideBottomSheet() {
        parentFragmentManager.findFragmentById(R.id.bottom_sheet)
        bottom_sheet.visibility = View.GONE
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.app_title_global)
    }

    companion object {
        /**
         * Arguments are stored under fixed keys such as "categories" and "selectedCategory";
         * renaming a key means renaming it wherever the arguments are read.
         */
        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(categories: Categories?, selectedCategoryIdString: String): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?,
            tag: String,
            ride: Ride
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putParcelable("vehicle", vehicle)
            args.putString("tag", tag)
            args.putParcelable("ride", ride)

            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?,
            powerBankStation: PowerBankStation?,
            tag: String
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putParcelable("vehicle", vehicle)
            args.putParcelable("powerBankStation", powerBankStation)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putString("tag", tag)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            loan: Loan?,
            tag: String
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putParcelable("loan", loan)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putString("tag", tag)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    override fun onLongClick(view: View?): Boolean {
        return false
    }

}
