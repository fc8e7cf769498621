/*
 * Hosts the parking module: a horizontal menu above a content area whose child fragment is swapped
 * for each page. Callers build it with one of the newInstance overloads, which store the page and
 * page-specific values in the arguments. onCreate reads them back, and onViewCreated opens the
 * requested page with those values. Later menu taps go through onItemClick, which opens the same
 * pages with fewer of the original values. Child fragments call back into replaceFragment, scan
 * and the progress overlay methods, which all act on this fragment's view and child fragment
 * manager.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.adapter.MenuAdapter
import quavebex.sk.smartcity.module.parking.model.Scan
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.module.scanner.ScanFragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Keys are written by newInstance and read in onCreate, so both sides must use the same constant.
 */
private const val ARG_MENU_PAGE = "menuPage"
private const val ARG_SCAN = "scan"
private const val ARG_SCAN_ZONE = "zone"
private const val ARG_IDS = "ids"
private const val ARG_LATLNG_BOUNDS = "latLngBounds"
private const val ARG_LATLNG = "latLng"
private const val ARG_ADD_VEHICLE = "addVehicle"
private const val ARG_LOCATION_IDS = "location"

class MainFragment : Fragment(), MenuAdapter.OnItemClickListener {

    var adapter: MenuAdapter? = null
    var vendor: Vendor? = null
    var position: LatLng? = null

    /**
     * Set by getInt in onCreate, which yields 0 (the scanner page) when the key is absent. It
     * stays null only when no arguments were set.
     */
    private var menuPage: Int? = null
    private var scanZone: Zone? = null
    private var ids: LongArray? = null
    private var latLngBounds: LatLngBounds? = null
    private var location: LatLng? = null
    private var vendors: ArrayList<Vendor>? = null
    /**
     * Valid only after onViewCreated; showing or hiding before that would throw.
     */
    private lateinit var progressLayout: ConstraintLayout
    private var addVehicle: Boolean? = null

    private var topLayout: ConstraintLayout? = null
    private var logoImageView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            menuPage = it.getInt(ARG_MENU_PAGE)
            scanZone = it.getParcelable(ARG_SCAN_ZONE)
            ids = it.getLongArray(ARG_IDS)
            latLngBounds = it.getParcelable(ARG_LATLNG_BOUNDS)
            position = it.getParcelable(ARG_LATLNG)
            // getBoolean gives false when the overload did not store it.
            addVehicle = it.getBoolean(ARG_ADD_VEHICLE)
            location = it.getParcelable(ARG_LOCATION_IDS)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val menuRecyclerView =
            view.findViewById<RecyclerView>(R.id.menuRecyclerView)

        progressLayout = view.findViewById(R.id.progressLayout)

        // The current display width in pixels is handed to MenuAdapter.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        menuRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        adapter = MenuAdapter(
            this, displayMetrics.widthPixels
        )
        menuRecyclerView.adapter = adapter
        // Throws if the fragment has no arguments, so it must be created through newInstance.
        adapter?.selected = menuPage!!
        adapter?.notifyDataSetChanged()
        println(latLngBounds)

        // The initial page uses every value from the arguments; an unknown page number opens no
        // child.
        when (menuPage) {
            PAGE_SCANNER_PARKING -> {
                replaceFragment(
                    ScanFragment.newInstance(null, "public_parking", vendor, null, position),
                    false
                )
            }
            PAGE_TICKETS_PARKING -> {
                replaceFragment(
                    PreparingTicketFragment.newInstance(
                        latLngBounds,
                        position, scanZone
                    ), false
                )
            }
            PAGE_ACTIVE_TICKETS_PARKING -> {
                replaceFragment(
                    ActiveTicketListFragment.newInstance(ids, location),
                    false
                )
            }
            PAGE_PROFILE -> {
                // Only the addVehicle overload can set this to true; every other path opens the
                // profile with position.
                if(addVehicle == true){
                    replaceFragment(
                        ProfileFragment.newInstance(addVehicle!!),
                        false
                    )
                }else{
                    replaceFragment(
                        ProfileFragment.newInstance(position),
                        false
                    )
                }

            }
        }

    }

    /**
     * Menu item ids are the PAGE_ constants as Long. Unlike the initial load, the active tickets
     * page opens without ids or location and the profile always opens with position, so the
     * arguments only affect the first page shown.
     */
    override fun onItemClick(id: Long) {
        when (id) {
            PAGE_SCANNER_PARKING.toLong() -> {
                replaceFragment(
                    ScanFragment.newInstance(null, "public_parking", vendor, null, position),
                    false
                )
            }
            PAGE_TICKETS_PARKING.toLong() -> {
                replaceFragment(
                    PreparingTicketFragment.newInstance(
                        latLngBounds,
                        position, scanZone
                    ), false
                )
            }
            PAGE_ACTIVE_TICKETS_PARKING.toLong() -> {
                replaceFragment(
                    ActiveTicketListFragment.newInstance(null, null),
                    false
                )
            }
            PAGE_PROFILE.toLong() -> {
                replaceFragment(
                    ProfileFragment.newInstance(position),
                    false
                )
            }
        }
    }

    /**
     * Swaps the child in contentLayout. With addToBackStack true, back restores the previous
     * child; menu switches pass false and replace it outright. The commit runs asynchronously.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.replace(R.id.contentLayout, fragment)
        transaction.commit()
    }

    /**
     * Does nothing unless the current content is a ScanFragment.
     */
    fun scan(scan: Scan){
        var fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (fragment is ScanFragment){
            fragment.buyParkingTicket()
        }
    }

    /**
     * Needs the view to exist, since progressLayout is lateinit.
     */
    fun showProgressLayout() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }

    /**
     * Keys that an overload does not write read back as null, 0 or false in onCreate.
     */
    companion object {

        @JvmStatic
        fun newInstance(
            menuPage: Int, scan: quavebex.sk.smartcity.module.publictransport.model.Scan?,
            latLngBounds: LatLngBounds?, position: LatLng?
        ) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putParcelable(ARG_SCAN, scan)
                    putParcelable(ARG_LATLNG_BOUNDS, latLngBounds)
                    putParcelable(ARG_LATLNG, position)
                }
            }

        /**
         * The zone reaches the tickets page as scanZone.
         */
        fun newInstance(menuPage: Int, scanZone: Zone?) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putParcelable(ARG_SCAN_ZONE, scanZone)
                }
            }


        /**
         * ids and location feed the active tickets page only when it is the first page shown.
         */
        @JvmStatic
        fun newInstance(menuPage: Int, ids: LongArray?, location: LatLng?) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putLongArray(ARG_IDS, ids)
                    putParcelable(ARG_LOCATION_IDS, location)
                }
            }

        /**
         * Opens the profile in add-vehicle mode when the page is PAGE_PROFILE.
         */
        fun newInstance(menuPage: Int, addVehicle: Boolean) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putBoolean(ARG_ADD_VEHICLE, addVehicle)
                }
            }

    }
}
