/*
 * Shows a paged list of public transport stops inside a parent MapFragment, which this fragment
 * expects to be hosting it. getPublicTransportStops asks Networking for up to LIMIT stops,
 * starting at offset count, near the last known location. Responses come in through
 * setPublicTransportStops, which appends them and adds an id -1 placeholder while more stops
 * remain. The adapter calls onLoad to fetch the next page and onItemClick to open a stop. onResume
 * and onRefresh clear the list and counters, then reload from offset zero.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.adapter.PublicStationListAdapter
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopsResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion

private const val ARG_CATEGORIES_COUNT = "categoriesCount"

/**
 * Page size sent with every stops request, and the list's starting capacity.
 */
private const val LIMIT = 10

private const val VISIBLE_REGION = "visibleRegion"

class PublicStationListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, PublicStationListAdapter.OnAdapterInteractionListener {

    private var categoriesCount: Int? = null
    private var visibleRegion: VisibleRegion? = null
    private lateinit var listProgressLayout: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * This list is passed to the adapter; each change here is followed by an adapter notify call.
     */
    private val publicStopStationList: ArrayList<Stop> = ArrayList(LIMIT)
    private val adapter: PublicStationListAdapter = PublicStationListAdapter(this, publicStopStationList,null)
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Total stops reported by the last response; while the list is shorter, a placeholder is
     * appended.
     */
    private var totalCount = 0
    /**
     * Offset for the next request: the number of stops loaded so far, not counting the
     * placeholder.
     */
    private var count = 0
    companion object {
        /**
         * A null categoriesCount is stored as 2, so the fragment uses the standard bottom padding.
         */
        fun newInstance(categoriesCount: Int?): PublicStationListFragment {
            val fragment = PublicStationListFragment()
            val args = Bundle()
            if (categoriesCount != null) {
                args.putInt(ARG_CATEGORIES_COUNT, categoriesCount);
            } else {
                args.putInt(ARG_CATEGORIES_COUNT, 2);
            }
            fragment.arguments = args
            return fragment
        }
        fun newInstance(categoriesCount: Int?, visibleRegion: VisibleRegion): PublicStationListFragment {
            val fragment = PublicStationListFragment()
            val args = Bundle()
            args.putParcelable(VISIBLE_REGION, visibleRegion)
            if (categoriesCount != null) {
                args.putInt(ARG_CATEGORIES_COUNT, categoriesCount);
            } else {
                args.putInt(ARG_CATEGORIES_COUNT, 2);
            }
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle both fields stay null.
        arguments?.let {
            categoriesCount = it.getInt(ARG_CATEGORIES_COUNT)
            visibleRegion = it.getParcelable(VISIBLE_REGION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_bus_stop_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        recyclerView = view.findViewById(R.id.busStopsRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener(this);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        listProgressLayout.visibility = View.VISIBLE

        // For example, newInstance(null) stores 2, which takes this branch; a count of 1 adds the
        // no-category dimension plus 10 pixels.
        if( categoriesCount!!>1 )
        {
            recyclerView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.map_bottom_padding));
        }
        else
        {
            recyclerView.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category) + 10);
        }
    }

    /**
     * Closes the list in the parent map at the stop's position, then shows that stop's details in
     * the transport content area.
     */
    override fun onItemClick(publicStopStation: Stop, latlng: LatLng?) {
        // The adapter passes the stop's position, which createFromJson always sets.
        (parentFragment as MapFragment).closePublicStationList(latlng!!)
        val fragment = StopFragment.newInstance(publicStopStation.id.toString())
        parentFragmentManager.beginTransaction().replace(R.id.publicTransportContentLayout, fragment).commit()
    }

    /**
     * Adapter callback that requests the next page, starting at the current value of count.
     */
    override fun onLoad() {
        getPublicTransportStops()
    }

    override fun onResume() {
        super.onResume()
        // Resets the paging state before reloading, so pages from before the pause are not added
        // to again.
        totalCount = 0
        count = 0
        publicStopStationList.clear()
        adapter.notifyDataSetChanged()
        listProgressLayout.visibility = View.VISIBLE
        getPublicTransportStops()
        // The parent's current location goes to the adapter if it has one; otherwise the fused
        // last location is used when permission is granted, and it may still be null.
        val currentLocation : Location? = (parentFragment as MapFragment).getCurrentLocation()
        if ( currentLocation == null) {
            if ((parentFragment as MapFragment).checkLocationPermission()) {
                fusedLocationClient.lastLocation
                    .addOnSuccessListener { location: Location? ->
                        adapter.locationUpdate(location)
                    }
            }
        }
        else
        {
            adapter.locationUpdate(currentLocation)
        }
    }

    /**
     * Same reset as in onResume, but the location is not refreshed.
     */
    override fun onRefresh() {
        totalCount = 0
        count = 0
        publicStopStationList.clear()
        adapter.notifyDataSetChanged()
        listProgressLayout.visibility = View.VISIBLE
        getPublicTransportStops()
    }


    /**
     * The fused location lookup is asynchronous, so the request is sent from its success listener.
     */
    private fun getPublicTransportStops() {
        if ((parentFragment as MapFragment).checkLocationPermission()) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        Networking.publicTransportStops(this,null, LatLng(location.latitude,location.longitude),LIMIT,count)
                    }
                    else
                    {
                        // Fixed fallback position when no last location is known
                        Networking.publicTransportStops(this,null, LatLng(48.7200888,21.2579465), LIMIT, count)
                    }

                }
        } else {
            // Without location permission, the request is sent with no position.
            Networking.publicTransportStops(this,null, null, LIMIT, count)
        }
    }

    /**
     * Trace with LIMIT 10 and totalCount 25: the first page gives 10 stops plus a placeholder
     * (size 11). The next drops the placeholder and adds 10 (size 20, placeholder again). The
     * third adds 5, reaching 25, so no placeholder is added.
     */
    fun setPublicTransportStops(stopsResponse: StopsResponse) {
        if (listProgressLayout.visibility == View.VISIBLE) {
            listProgressLayout.visibility = View.GONE
        }
        totalCount = stopsResponse.totalCount
        if( publicStopStationList.size > 1 )
        {
            // A trailing placeholder from the previous page is removed before the new stops are
            // appended.
            if( publicStopStationList[publicStopStationList.size - 1].id == -1L )
            {
                publicStopStationList.remove(publicStopStationList[publicStopStationList.size - 1])
                // After removal, the size equals the index the placeholder had.
                adapter.notifyItemRemoved(publicStopStationList.size)
            }
        }
        publicStopStationList.addAll(stopsResponse.stops)
        // Set before the placeholder is added, so the offset counts only real stops.
        count = publicStopStationList.size
        // A stop with id -1 marks that more stops remain to be loaded
        if( publicStopStationList.size < totalCount )
        {
            publicStopStationList.add(Stop( -1L,null, null))
        }
        adapter.notifyDataSetChanged()
        // Stops the swipe spinner, whether a pull or a page load triggered the request.
        swipeRefreshLayout.isRefreshing = false
    }
}
