/*
 * Shows a paged list of rides in a RecyclerView. The list is filled by a chain of network
 * requests: an "inactive" section, then an "active" section, then pages of the general list, and
 * each answer comes back through setRides. Sentinel Ride items with negative ids share the rides
 * list with real rides: -2, -3 and -4 mark section headers and -1 marks a trailing progress row.
 * The adapter is built over that same list. actualRideCount and rideTotalCount drive paging, and
 * loadingRides and skipStalePage keep page answers in order across refreshes.
 */
package quavebex.sk.smartcity.module.ride.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.module.ride.adapter.RideListAdapter
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RidesResponse
import quavebex.sk.smartcity.networking.Networking

/**
 * LIMIT_RIDE is the page size for the general list; LIMIT_RIDE_ACTIVE caps both the inactive and
 * the active section requests.
 */
private const val LIMIT_RIDE = 15
private const val LIMIT_RIDE_ACTIVE = 1

class RidesFragment : Fragment(), RideListAdapter.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private var loadingRides = false
    /**
     * onRefresh sets this when a page is still in flight, so that the next null-state answer,
     * which belongs to the cleared list, is dropped once.
     */
    private var skipStalePage = false
    private var actualRideCount = 0
    /**
     * -1 means no page has arrived yet, so loadRides cannot fire (-1 > 0 is false) until the first
     * page sets the real total.
     */
    private var rideTotalCount = -1

    private val rides: ArrayList<Ride> = ArrayList()

    private lateinit var noRidesTextView: TextView
    private lateinit var ridesRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var progressLayout: ConstraintLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rides, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ridesRecyclerView = view.findViewById(R.id.ridesRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        progressLayout = view.findViewById(R.id.progressLayout)
        noRidesTextView = view.findViewById(R.id.noRidesTextView)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_history)!!)

        ridesRecyclerView.addItemDecoration(dividerItemDecoration)
        ridesRecyclerView.layoutManager = LinearLayoutManager(context)

        swipeRefreshLayout.setOnRefreshListener(this)

        // Resets paging for this view. The new RecyclerView has no adapter yet, so the first page
        // builds one.
        rides.clear()

        rideTotalCount = -1
        actualRideCount = 0

        progressLayout.visibility = View.VISIBLE
        // The position is null when the "checkNotification" fragment is absent, and it is passed
        // on as null.
        var checkNotificationFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
        Networking.getRides(this, "inactive", LIMIT_RIDE_ACTIVE, 0, checkNotificationFragment?.getLatLng())
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")?.let { (it as? CheckFragment)?.startLocationUpdates() }
    }

    override fun onPause() {
        super.onPause()

        (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")?.let { (it as? CheckFragment)?.stopLocationUpdates() }
    }

    // Loading order: "inactive" header, then "active", then the paged list (state == null)
    fun setRides(ridesResponse: RidesResponse?, state: String?) {
        // A null state is a page of the general list, which is the last step of the chain.
        if (state == null) {
            if (skipStalePage) {
                skipStalePage = false
                return
            }
            loadingRides = false
            swipeRefreshLayout.isRefreshing = false
            progressLayout.visibility = View.GONE
            if (ridesResponse == null) {
                noRidesTextView.visibility = View.VISIBLE
            } else {
                // Only the first page adds the -4 header. If that page reports zero rides and
                // neither section added anything, the empty message shows instead.
                if (actualRideCount == 0) {
                    if (ridesResponse.totalCount > 0) {
                        rides.add(createHeaderForRide(-4L))
                    } else if (rides.isEmpty()) noRidesTextView.visibility = View.VISIBLE
                }
                // Drops the trailing progress row (id -1) so that new rides append after the real
                // ones rather than after the spinner.
                if (rides.size > 1) {
                    if (rides[rides.size - 1].id == -1L) {
                        rides.removeAt(rides.size - 1)
                        ridesRecyclerView.adapter?.notifyItemRemoved(rides.size)
                    }
                }
                val insertStart = rides.size
                rides.addAll(ridesResponse.rides)
                // Adds a progress row while rides remain. With a total of 40, the second page of
                // 15 gives 15+15=30 < 40, so the row is added. A third page of 10 gives 30+10=40,
                // which is not below 40, so no row is added.
                if (actualRideCount + ridesResponse.rides.size < ridesResponse.totalCount) {
                    rides.add(createProgressRide())
                }
                // The first page after a refresh redraws everything because the list was rebuilt.
                // Later pages only announce the inserted range.
                if (ridesRecyclerView.adapter == null) {
                    ridesRecyclerView.adapter = RideListAdapter(this, rides)
                } else if (actualRideCount == 0) {
                    ridesRecyclerView.adapter?.notifyDataSetChanged()
                } else {
                    ridesRecyclerView.adapter?.notifyItemRangeInserted(insertStart, rides.size - insertStart)
                }
                rideTotalCount = ridesResponse.totalCount
                actualRideCount += ridesResponse.rides.size
            }
        } else if (state == "active") {
            // Adds a -2 header only when active rides exist, and reports the total to the
            // "checkNotification" fragment. The first page is requested even when the response is
            // null.
            if (ridesResponse != null) {
                if (ridesResponse.totalCount > 0) {
                    rides.add(createHeaderForRide(-2L))
                }
                rides.addAll(ridesResponse.rides)

                ((activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment).setActiveRideCount(ridesResponse.totalCount)
            }
            var checkNotificationFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
            Networking.getRides(this, null, LIMIT_RIDE, 0, checkNotificationFragment?.getLatLng())
        } else if (state == "inactive") {
            // Tasks run one at a time, so a page still in flight at a refresh has answered or
            // failed before this first step of the new chain.
            skipStalePage = false
            // Adds a -3 header only when inactive rides exist. The chain continues to the active
            // request whatever the response.
            if (ridesResponse != null) {
                if (ridesResponse.totalCount > 0) {
                    rides.add(createHeaderForRide(-3L))
                }
                rides.addAll(ridesResponse.rides)
            }
            var checkNotificationFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
            Networking.getRides(this, "active", LIMIT_RIDE_ACTIVE, 0, checkNotificationFragment?.getLatLng())
        }
    }


    /**
     * A header row carries only its id. The vehicle and text are empty fillers.
     */
    private fun createHeaderForRide(id: Long): Ride {
        return Ride(
            id,
            JsonHandler.createEmptyVehicle(),
            ""
        )
    }

    /**
     * The -1 id is the marker that setRides searches for at the end of the list.
     */
    private fun createProgressRide(): Ride {
        return Ride(
            -1, JsonHandler.createEmptyVehicle(), ""
        )
    }

    /**
     * Requests the next page at offset actualRideCount only when no page is pending and the known
     * total is larger than what is loaded.
     */
    override fun loadRides() {
        if (!loadingRides && rideTotalCount > actualRideCount) {
            loadingRides = true

            var checkNotificationFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
            Networking.getRides(this, null, LIMIT_RIDE, actualRideCount, checkNotificationFragment?.getLatLng())
        }
    }

    /**
     * Restarts the whole chain from the inactive section, with the overlay shown and the empty
     * message hidden.
     */
    override fun onRefresh() {
        progressLayout.visibility = View.VISIBLE
        noRidesTextView.visibility = View.GONE
        // A page request still in flight belongs to the old list, so its response is skipped.
        if (loadingRides) {
            skipStalePage = true
            loadingRides = false
        }

        rides.clear()
        // Tells the adapter the list is empty before the counters are reset, so that it never
        // holds positions from the old list.
        ridesRecyclerView.adapter?.notifyDataSetChanged()

        rideTotalCount = -1
        actualRideCount = 0

        var checkNotificationFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment
        Networking.getRides(this, "inactive", LIMIT_RIDE_ACTIVE, 0, checkNotificationFragment?.getLatLng())
    }

    companion object {

        /**
         * Creates the fragment with no arguments. All state is rebuilt in onViewCreated.
         */
        fun newInstance(): RidesFragment {
            return RidesFragment()
        }

    }
}
