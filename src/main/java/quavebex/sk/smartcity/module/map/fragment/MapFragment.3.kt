package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment as ParkingMainFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback

class MapFragment : Fragment(),
        OnMapReadyCallback,
        View.OnClickListener,
        GoogleMap.OnCameraIdleListener,
        View.OnLongClickListener,
        ViewPagerAdapter.OnAdapterInteractionListener {
    private var mMap: GoogleMap? = null
    private lateinit var mapView: MapView
    private lateinit var fullscreenImageButton: ImageButton
    private lateinit var listLayout: FrameLayout
    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var backgroundView: LinearLayout
    private lateinit var infoTopTextView: TextView
    private lateinit var infoBottomTextView: TextView
    private lateinit var infoCloseImageButton: ImageButton
    private lateinit var scanButton: Button
    private lateinit var buyButton: Button
    private var isLogged = false
    private lateinit var pager: ViewPager
    private lateinit var selectCategoryImageView: ImageView
    private lateinit var categoryBackgroundView: View
    private var categories: Categories? = null
    private var selectCategoryId: String? = null
    lateinit var bottom_sheet: FrameLayout
    private lateinit var legendButton: ImageButton
    private var isOnCreateCall: Boolean = false
    private var locationTurnOnRequest: Boolean = false
    private lateinit var fullScreenBtnLayout: LinearLayout
    private var layoutHeight: Int = 0
    private var tagActiveDetail: String? = null
    private var historyTag: String? = null
    private var messages: Boolean? = null
    private var messagesIsOn: Boolean? = null
    private lateinit var infoLayout: View
    private lateinit var infoGuideLine: Guideline
    private lateinit var legendButtonText: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val vto: ViewTreeObserver = view.viewTreeObserver
        // This listener is never removed, so it fires on every layout pass and layoutHeight always
        // holds the latest measured height.
        vto.addOnGlobalLayoutListener {
            layoutHeight = view.measuredHeight
        }

        mapView = view.findViewById(R.id.mapView)
        fullscreenImageButton = view.findViewById(R.id.fullscreenImageButton)
        listLayout = view.findViewById(R.id.listLayout)
        bottomLayout = view.findViewById(R.id.bottomLayout)
        backgroundView = view.findViewById(R.id.backgroundView)
        pager = view.findViewById(R.id.pager)
        selectCategoryImageView = view.findViewById(R.id.selectCategoryImageView)
        categoryBackgroundView = view.findViewById(R.id.categoryBackgroundView)
        scanButton = view.findViewById(R.id.scanButton)
        buyButton = view.findViewById(R.id.buyButton)
        legendButton = view.findViewById(R.id.legendButton)
        bottom_sheet = view.findViewById(R.id.bottom_sheet)
        infoTopTextView = view.findViewById(R.id.infoTopTextView)
        infoBottomTextView = view.findViewById(R.id.infoBottomTextView)
        infoCloseImageButton = view.findViewById(R.id.infoCloseImageButton)
        infoLayout = view.findViewById(R.id.infoLayout)
        fullScreenBtnLayout = view.findViewById(R.id.fullScreenBtnLayout)
        infoGuideLine = view.findViewById(R.id.infoGuideline)
        legendButtonText = view.findViewById(R.id.legendButtonText)

        isOnCreateCall = true

        // MapView needs its onCreate before getMapAsync. mMap stays null until the async callback
        // delivers the map.
        mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())
        mapView.getMapAsync(this)


        scanButton.setOnClickListener(this)
        scanButton.setOnLongClickListener(this)
        fullscreenImageButton.setOnClickListener(this)
        backgroundView.setOnClickListener(this)
        infoCloseImageButton.setOnClickListener(this)

        // If the key was never stored, messages default to on.
        messages = requireActivity().getPreferences(Context.MODE_PRIVATE)?.getBoolean("MESSAGES_ON_MAP", true)

        // messagesIsOn is only overwritten when a value was actually read.
        if (messages != null)
            messagesIsOn = messages

        // Only an explicit true shows the sheet. Both false and null hide it.
        getViewModel().bottomSheetCreated.observe(viewLifecycleOwner, Observer {
            if (it == false)
                hideBottomSheet()
            else if (it == true)
                bottom_sheet.setVisibility(View.VISIBLE)
            else
                hideBottomSheet()
        })

        getViewModel().historyFragmentTag.observe(
                viewLifecycleOwner,
                Observer { t ->
                    historyTag = t
                    // Calling onResume directly re-runs the resume path so the new history tag
                    // takes effect at once.
                    onResume()
                }
        )

        if (!selectCategoryId.isNullOrEmpty()) {
            getViewModel().updateLastSelectedCategoryId(selectCategoryId!!)
        }

        getViewModel().legendBtnColor.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                // This is an exact, case-sensitive match. Only "#FFFFFF" switches to the black
                // icon and text so they stay visible on white. Every other colour gets the white
                // ones. Color.parseColor throws on a malformed string.
                if (it == "#FFFFFF") {
                    backgroundView.setBackgroundColor(Color.parseColor(it))
                    legendButton.setImageResource(R.drawable.ic_marker_zone_black)
                    legendButtonText.setTextColor(Color.parseColor("#000000"))
                } else {
                    backgroundView.setBackgroundColor(Color.parseColor(it))
                    legendButton.setImageResource(R.drawable.ic_marker_zone)
                    legendButtonText.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        })

        //Check if user is login
        var accessToken = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.getString("accessToken", "")
        // The presence of a non-empty access token is the only login check. A missing key yields
        // the empty default and counts as logged out.
        if (!accessToken.isNullOrEmpty())
            isLogged = true

        if (isLogged) {
            setHasOptionsMenu(true)
        }

        if (!isLogged) {
            hideBottomSheet()
            scanButton.setText(R.string.scan_button_map_not_login)
        } else {
            scanButton.setText(R.string.scan_button_map_scan)
        }

        //Read the stored location request flag
        var prefs = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // If the flag was never stored, it is treated as false.
        var locationRequest = prefs?.getBoolean("locationRequest", false)
        if (locationRequest != null)
            locationTurnOnRequest = locationRequest

        var displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        var width = displaymetrics.widthPixels
        var categorySize = resources.getDimensionPixelSize(R.dimen.category_size)
        var categoryMargin = resources.getDimensionPixelSize(R.dimen.category_margin)

        // Pages overlap so each one advances by only categorySize + categoryMargin pixels, which
        // puts several category icons on screen at once. For example, width 1080, size 200 and
        // margin 40 give a margin of -840, so each page step is 240 px.
        pager.pageMargin = - (width - categorySize - categoryMargin)
        // This keeps four pages on each side attached, so the neighbouring icons that show through
        // the overlap are actually drawn.
        pager.offscreenPageLimit = 4
        // categories and selectCategoryId must both be set before the view is created, or the !!
        // here and below throws.
        pager.adapter = ViewPagerAdapter(this, categories!!)
        pager.currentItem = categories!!.getVisibleCategoryPosition(selectCategoryId!!)

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // This runs before onCategoryChange so the outgoing scooter category's zones are
                // removed while its id is still the current one. The extension equals returns
                // false on null.
                if ((getSelectCategoryId() != null && getSelectCategoryId().equals("scooter_cux")) || getSelectCategoryId().equals("scooter")) {
                    removeZonesFromMap(getSelectCategoryId()!!)
                }
                onCategoryChange(categories!!.getVisibleCategories().get(position).idString)
            }
        })

        if (isLogged) {
            // This cast assumes the host is MainActivity. An inactive category triggers the
            // agreements dialog.
            if (!(activity as MainActivity).isCategoryActive(selectCategoryId!!)) {
                inactiveAgreementsDialog(selectCategoryId!!)
                setMessage()
            }

            if (categories != null) {
                // With a single visible category the selector serves no purpose, so it is hidden
                // entirely.
                if (categories!!.getVisibleCount() == 1){
                    categoryBackgroundView.visibility = View.GONE
                    selectCategoryImageView.visibility = View.GONE
                    pager.visibility = View.GONE
                }
            }

            setBuyButtonVisibility()

            buyButton.setOnClickListener {
                // Public transport opens its own purchase flow. Every other category goes to
                // parking.
                if (selectCategoryId == "public_transport") {
                    (activity as MainActivity).replaceFragment(
                            MainFragment.newInstance(
                                    1, null
                            ), "publicTransportMainFragment")
                } else {
                    // The map may not be ready yet, so the parking screen is opened without bounds
                    // or position.
                    if (mMap != null)
                        (activity as MainActivity).replaceFragment(
                                ParkingMainFragment.newInstance(
                                        1,
                                        null,
                                        mMap!!.projection.visibleRegion.latLngBounds,
                                        getCurrentPosition()
                                ),
                                "parkingMainFragment")
                    else
                        (activity as MainActivity)
                                .replaceFragment(
                                        ParkingMainFragment.newInstance(
                                                1, null, null, null
                                        ), "parkingMainFragment")
                }
            }

            activeRideFragmentOpen()

            // The tag is cleared to "" once handled so it is not replayed on the next view
            // creation. Because of that reset, at most one of these two branches runs.
            if (tagActiveDetail == "UNLOCK") {
                openUnlocksFragments()
                tagActiveDetail = ""
            }
            if (tagActiveDetail == "HISTORY") {
                openHistoryFragment()
                tagActiveDetail = ""
            }
        }
    }

}
