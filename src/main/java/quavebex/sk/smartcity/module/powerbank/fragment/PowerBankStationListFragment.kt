/*
 * Shows a paged, pull-to-refresh list of power bank stations inside a map screen and opens a
 * station's detail in the map's bottom sheet when a row is tapped. Loads start on resume, on swipe
 * refresh or when the adapter calls onLoad, and each one requests LIMIT stations from the current
 * offset near the device's last known location. Pages are handed to setPowerBankStations, which
 * appends them to the shared list and keeps a trailing placeholder row while more remain. The
 * parent fragment must be a MapFragment, since location checks and navigation cast to it.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.adapter.PowerBankStationAdapter
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationsResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

private const val ARG_CATEGORIES_COUNT = "categoriesCount"
private const val LIMIT = 10

class PowerBankStationListFragment : Fragment(), OnRefreshListener,
    PowerBankStationAdapter.OnAdapterInteractionListener {

    /**
     * Read from arguments in onCreate and dereferenced with !! in onViewCreated, so the fragment
     * has to be built through newInstance, which always stores a value.
     */
    private var categoriesCount: Int? = null
    /**
     * The list handed to the adapter below; the code only clears and appends to it, never
     * reassigns it, and this declaration must stay above the adapter so it is initialized first.
     */
    private var powerBankStationList: ArrayList<PowerBankStation> = ArrayList(LIMIT)
    /**
     * Offset sent with the next page request; it equals the number of real stations loaded,
     * excluding the placeholder.
     */
    private var count: Int = 0
    /**
     * Total reported by the latest response, compared with the list size to decide whether another
     * page exists.
     */
    private var totalCount: Int = 0
    private lateinit var listProgressLayout: ConstraintLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private val adapter = PowerBankStationAdapter(this, powerBankStationList, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoriesCount = it.getInt(ARG_CATEGORIES_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_power_bank_station_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        listProgressLayout = view.findViewById(R.id.progressLayout)

        val progressTextView: TextView =
            listProgressLayout.findViewById(R.id.progressTextView)
        progressTextView.setText(R.string.progress_loading_data_global)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        listProgressLayout.visibility = VISIBLE

        // A count above 1, including the default of 2, uses the standard bottom padding; otherwise
        // the no-category padding plus 10 pixels is used.
        if (categoriesCount!! > 1) {
            recyclerView.setPadding(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
            )
        } else {
            recyclerView.setPadding(
                0,
                0,
                0,
                resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category) + 10
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Resets paging on every resume so the list is reloaded from offset 0 rather than appended
        // to.
        totalCount = 0
        count = 0
        powerBankStationList.clear()
        adapter.notifyDataSetChanged()
        listProgressLayout.visibility = VISIBLE

        getPowerBankStations()

        // Gives the adapter a location: the map's current location if known, otherwise the fused
        // client's last location, fetched only when permission is granted.
        val currentLocation = (parentFragment as MapFragment).getCurrentLocation()
        if (currentLocation == null) {
            if ((parentFragment as MapFragment).checkLocationPermission()) {
                val locationResult = fusedLocationClient.lastLocation
                locationResult.addOnSuccessListener { location ->
                    adapter.locationUpdate(location)
                }
            }
        } else {
            adapter.locationUpdate(currentLocation)
        }
    }

    /**
     * Same reset and reload as onResume, without updating the adapter's location.
     */
    override fun onRefresh() {
        totalCount = 0
        count = 0
        powerBankStationList.clear()
        adapter.notifyDataSetChanged()
        listProgressLayout.visibility = VISIBLE
        getPowerBankStations()
    }

    companion object {
        @JvmStatic
        fun newInstance(categoriesCount: Int?) =
            PowerBankStationListFragment().apply {
                arguments = Bundle().apply {
                    // A null count becomes 2, which takes the multi-category padding branch in
                    // onViewCreated.
                    if (categoriesCount != null) {
                        putInt(ARG_CATEGORIES_COUNT, categoriesCount)
                    } else {
                        putInt(ARG_CATEGORIES_COUNT, 2)
                    }
                }
            }
    }

    /**
     * If a fragment sits in the map's listLayout it is removed first and the map's onResume is
     * called directly; then the bottom sheet is shown and its content replaced with the station's
     * detail fragment under the tag "powerBankFragment".
     */
    override fun onItemClick(powerBankStation: PowerBankStation) {
        val activity: WeakReference<MainActivity> =
            WeakReference(getActivity() as MainActivity)
        val contentLayout =
            activity.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        var listLayout: Fragment? = null
        contentLayout?.childFragmentManager?.apply {
            listLayout = findFragmentById(R.id.listLayout)
        }
        if (contentLayout is MapFragment) {
            if (listLayout != null) {
                val transaction: FragmentTransaction =
                    contentLayout.childFragmentManager.beginTransaction()
                transaction.remove(listLayout!!).commit()
                contentLayout.onResume()
            }

            contentLayout.showBottomSheet()

            val transaction: FragmentTransaction = contentLayout.childFragmentManager
                .beginTransaction()
            transaction.replace(
                R.id.bottom_sheet,
                PowerBankFragment2.newInstance(powerBankStation, false),
                "powerBankFragment"
            )
                .commit()
        }
    }

    /**
     * Requests the page after those already loaded, using the current count as offset.
     */
    override fun onLoad() {
        getPowerBankStations()
    }

    /**
     * Without location permission the request carries no position; with permission it uses the
     * last known location or the fixed fallback. The offset is count as read when the location
     * callback runs, not when this method was called.
     */
    private fun getPowerBankStations() {
        if ((parentFragment as MapFragment).checkLocationPermission()) {
            val locationResult = fusedLocationClient.lastLocation
            locationResult.addOnSuccessListener { location ->
                if (location != null) {
                    Networking.getPowerBankStations(
                        this,
                        null,
                        LatLng(location.latitude, location.longitude),
                        LIMIT,
                        count
                    )
                } else {
                    // No last known location, fall back to fixed default coordinates
                    Networking.getPowerBankStations(
                        this,
                        null,
                        LatLng(48.7200888, 21.2579465),
                        LIMIT,
                        count
                    )
                }
            }
        } else {
            Networking.getPowerBankStations(this, null, null, LIMIT, count)
        }
    }

    /**
     * With LIMIT 10 and a total of 25: the first page gives 10 stations, count 10, and a
     * placeholder is added (size 11); the second page removes it (size 10), appends 10, sets count
     * 20 and adds a placeholder; the third brings the list to 25 with no placeholder, so loading
     * stops.
     */
    fun setPowerBankStations(powerBankStationsResponse: PowerBankStationsResponse) {
        if (listProgressLayout.visibility == VISIBLE) {
            listProgressLayout.visibility = GONE
        }
        totalCount = powerBankStationsResponse.count

        // Drop the trailing "load more" placeholder before appending the next page
        if (powerBankStationList.size > 1) {
            if (powerBankStationList[powerBankStationList.size - 1].id == "") {
                powerBankStationList.remove(powerBankStationList[powerBankStationList.size - 1])
                // After removal the size equals the index the placeholder had, e.g. 11 rows become
                // 10 and row 10 is reported removed.
                adapter.notifyItemRemoved(powerBankStationList.size)
            }
        }

        powerBankStationList.addAll(powerBankStationsResponse.stations)
        // Taken before any placeholder is appended, so the next offset counts only real stations.
        count = powerBankStationList.size

        // Placeholder item with an empty id marks that more stations can be loaded
        if (powerBankStationList.size < totalCount) {
            powerBankStationList.add(
                PowerBankStation(
                    "",
                    "",
                    "",
                    0,
                    0,
                    0,
                    null,
                    0.0,
                    0.0,
                    null,
                    null,
                    null,
                    null
                )
            )
        }

        adapter.notifyDataSetChanged()
        // Stops the swipe-refresh spinner whichever path started the load.
        swipeRefreshLayout.isRefreshing = false
    }
}
