/*
 * Lists the vehicles or stations of one category in a paged RecyclerView while hosted inside a
 * MapFragment. getBicycles picks a position (the parent's, the fused provider's last location, or
 * a fixed fallback coordinate) and asks Networking for a page, passing this fragment, whose
 * setBicycles receives the response. setBicycles appends results to bicycleList, which the adapter
 * shares, and adds a trailing placeholder row while more remain. onResume, onRefresh and
 * changeCategory reset the paging counters before the first request, and the adapter's
 * loadBicycles callback asks for later pages.
 */
package quavebex.sk.smartcity.module.vehicle.fragment

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.module.vehicle.adapter.BicycleListAdapter
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.json.JSONObject

class BicycleListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BicycleListAdapter.OnClickListener, BicycleListAdapter.OnLoadListener {
    /**
     * A value of -1 means no response has arrived yet; after that it holds the server's total for
     * the category and decides whether loadBicycles fetches more.
     */
    private var totalCount = -1
    /**
     * Number of vehicles received so far, used as the offset of the next page request.
     */
    private var actualCount = 0

    /**
     * Resets paging and detaches the adapter so the next setBicycles builds a fresh adapter
     * instead of notifying insertions into an emptied list.
     */
    override fun onRefresh() {
        actualCount = 0
        totalCount = -1
        bicycleList?.clear()
        bikesRecyclerView.adapter = null
        listProgressLayout.visibility = View.VISIBLE
        bikesRecyclerView.visibility = View.INVISIBLE
        noBicycleTextView.visibility = View.GONE

        // Refresh items
        getBicycles(null)
    }

    private var category: Category? = null
    /**
     * The adapter is constructed with this same list instance, so appending here and then
     * notifying the adapter keeps both in step.
     */
    private var bicycleList: ArrayList<Vehicle>? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var bikesRecyclerView: RecyclerView
    lateinit var listProgressLayout: ConstraintLayout
    lateinit var noBicycleTextView: TextView
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var categoriesCount: Int? = null
    /**
     * Set while a page request is outstanding and cleared in setBicycles; it stops loadBicycles
     * from issuing overlapping requests.
     */
    private var loadingBicycles = false

    /**
     * Runs only when category.disable is 0; otherwise it shows the no-device message. A null
     * position is first taken from the parent MapFragment. When that is also null and permission
     * is granted, the last location is fetched asynchronously and this method calls itself again
     * with a position (or the fallback). In that case newLastLocation stays null here, so this
     * call sends no request itself.
     */
    private fun getBicycles(lastLocation: LatLng?) {
        if (category!!.disable == 0) {
            try {
                loadingBicycles = true
                var newLastLocation = lastLocation
                if (newLastLocation == null) {
                    newLastLocation = (parentFragment as MapFragment).getCurrentPosition()
                }
                if (newLastLocation == null) {
                    if ((parentFragment as MapFragment).checkLocationPermission()) {
                        fusedLocationClient.lastLocation
                            .addOnSuccessListener { location: Location? ->
                                if (location != null) {
                                    getBicycles(LatLng(location.latitude, location.longitude))
                                } else {
                                    getBicycles(LatLng(48.7200888, 21.2579465))
                                }
                            }
                    } else {
                        // Without location permission the fixed fallback coordinate is used at
                        // once.
                        newLastLocation = LatLng(48.7200888, 21.2579465)
                    }
                }
                if (newLastLocation != null) {
                    if (category?.type == "bicycles") {
                        // The vehicle request runs in lifecycleScope with a page size of 10. Its
                        // offset is 0 until a response has set totalCount, then actualCount.
                        // Example: after a first page of 10 with a total of 25, the next request
                        // uses offset 10.
                        lifecycleScope.launch {
                            Networking.getVehicles(
                                this@BicycleListFragment, newLastLocation,
                                category!!.idString, JSONObject(category?.params!!),
                                10, if (totalCount != -1) actualCount else 0
                            )
                        }
                    } else if (category?.type == "bicycle_stations") {
                        // Stations are requested directly, with a null location and no page size
                        // or offset.
                        Networking.getStations(
                            this@BicycleListFragment, null,
                            JSONObject(category?.params!!), category!!.idString
                        )
                    }
                }
            } catch (e: NullPointerException) {
                // A NullPointerException from any step above, such as the category or params
                // dereferences, is printed and no request is made.
                e.printStackTrace()
            }
        } else {
            listProgressLayout.visibility = View.GONE
            noBicycleTextView.visibility = View.VISIBLE
            noBicycleTextView.setText(R.string.vehicle_list_no_device_available_bicycles)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // categoriesCount is always written by newInstance, which defaults it to 2, so the
        // non-null assertion in onViewCreated holds for fragments made there.
        arguments?.let {
            category = it.getParcelable("category")
            categoriesCount = it.getInt("categoriesCount")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vehicle_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        bikesRecyclerView = view.findViewById(R.id.bikesRecyclerView)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        noBicycleTextView = view.findViewById(R.id.noBicycleTextView)

        swipeRefreshLayout.setOnRefreshListener(this)
        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(requireContext())

        bikesRecyclerView.layoutManager = LinearLayoutManager(context)
        // Bottom padding keeps the last rows clear of map UI. A single-category layout uses its
        // own dimension plus 10 pixels.
        if (categoriesCount!! > 1) {
            bikesRecyclerView.setPadding(
                0, 0, 0,
                resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
            )
        } else {
            bikesRecyclerView.setPadding(
                0, 0, 0,
                resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category) + 10
            )
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Each resume starts again from the first page with a new list, so returning to this
        // fragment reloads everything.
        actualCount = 0
        totalCount = -1
        bicycleList = ArrayList(10)
        listProgressLayout.visibility = View.VISIBLE
        bikesRecyclerView.adapter = null
        getBicycles(null)
    }

    /**
     * Responses whose category id differs from the current category are ignored, so a late reply
     * for a category switched away from does not get appended.
     */
    fun setBicycles(vehiclesResponse: VehiclesResponse?) {
        if (vehiclesResponse?.categoryIdString == category?.idString) {
            if (listProgressLayout.visibility == View.VISIBLE) {
                listProgressLayout.visibility = View.GONE
            }
            // Without a position from the parent, the adapter is created with a null location. A
            // permitted asynchronous lookup later passes the result to the adapter's
            // locationUpdate, but only if a BicycleListAdapter is attached by then.
            var location: Location? = (parentFragment as MapFragment).getCurrentLocation()
            if (location == null) {
                if ((parentFragment as MapFragment).checkLocationPermission()) {
                    fusedLocationClient.lastLocation
                        .addOnSuccessListener { l: Location? ->
                            if (bikesRecyclerView.adapter != null) {
                                if (bikesRecyclerView.adapter is BicycleListAdapter) {
                                    (bikesRecyclerView.adapter as BicycleListAdapter?)?.locationUpdate(
                                        l
                                    )
                                }
                            }
                        }
                }
            }

            if (vehiclesResponse != null) {
                if (bicycleList != null) {
                    // With more than one row present, a last row with an empty id is the loading
                    // placeholder from createProgressBicycle. It is removed and that removal is
                    // notified before the new page is appended.
                    if ((bicycleList?.size?.compareTo(1) ?: -1) > 0) {
                        if (bicycleList!![bicycleList!!.size - 1].id == "") {
                            bicycleList!!.remove(bicycleList!![bicycleList!!.size - 1])
                            bikesRecyclerView.adapter?.notifyItemRemoved(bicycleList!!.size)
                        }
                    }
                    // insertStart is taken after the placeholder removal. Example: 10 vehicles
                    // plus placeholder (11 rows) drops to 10; adding 10 gives 20. Since 10 + 10 <
                    // 25 a placeholder is added (21), and notifyItemRangeInserted(10, 11) is sent.
                    val insertStart = bicycleList!!.size
                    bicycleList!!.addAll(vehiclesResponse.vehicles)
                    // actualCount is not yet updated here, so the sum is the count after this
                    // page; a placeholder is added only while the total is not reached.
                    if (actualCount + vehiclesResponse.vehicles.size < vehiclesResponse.totalCount) {
                        bicycleList!!.add(createProgressBicycle())
                    }
                    if (bikesRecyclerView.adapter == null) {
                        bikesRecyclerView.adapter =
                            BicycleListAdapter(this, bicycleList!!, location)
                    } else {
                        bikesRecyclerView.adapter?.notifyItemRangeInserted(
                            insertStart,
                            bicycleList!!.size - insertStart
                        )
                    }
                    if (bikesRecyclerView.visibility == View.INVISIBLE) {
                        bikesRecyclerView.visibility = View.VISIBLE
                    }
                    swipeRefreshLayout.isRefreshing = false
                    // With an adapter attached but no rows, the empty-list message is shown; any
                    // non-empty result hides it.
                    if (bikesRecyclerView.adapter != null && bikesRecyclerView.adapter?.itemCount == 0) {
                        noBicycleTextView.visibility = View.VISIBLE
                        if (category?.idString == "scooter_cux") {
                            noBicycleTextView.setText(R.string.vehicle_list_no_device_available_bicycles)
                        } else {
                            noBicycleTextView.setText(R.string.vehicle_list_no_device_available_bicycles)
                        }
                    } else {
                        noBicycleTextView.visibility = View.GONE
                    }
                }
                // Counters update even when bicycleList is null. Clearing loadingBicycles lets the
                // adapter's next loadBicycles call through.
                loadingBicycles = false
                actualCount += vehiclesResponse.vehicles.size
                totalCount = vehiclesResponse.totalCount
            }
        }
    }

    /**
     * Clicked on the bicycle
     *
     * @param vehicle The clicked vehicle include all info about the item
     */
    override fun onBicycleClick(vehicle: Vehicle) {
        // Open fragment with bicycle detail

        val activityRef = WeakReference(requireActivity() as MainActivity)
        val activity = activityRef.get()
        val mainFragment =
            activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

        val oldListFragment =
            mainFragment?.childFragmentManager?.findFragmentById(R.id.listLayout)

        // The list fragment currently in the main fragment's list container is removed, and
        // MapFragment.onResume is then called directly.
        if (mainFragment is MapFragment) {
            if (oldListFragment != null) {
                mainFragment.childFragmentManager.beginTransaction().remove(oldListFragment)
                    .commit()
                mainFragment.onResume()
            }
        }

        // The device type id selects which sheet replaces the bottom sheet content, each with its
        // own tag: 2 and 12 open the e-bike unlock sheet, 1 opens DetailFragment2, 3 opens
        // ScooterFragmentCompose, and any other id opens ScooterCuxFragment.
        when (vehicle.deviceType.id) {
            // E-bikes and mountain e-bikes get their own sheet, as from their map markers.
            2L, 12L -> {
                mainFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet,
                        EbikeDetailUnlockFragment.newInstance(
                            vehicle, false,
                            (parentFragment as MapFragment).getCurrentLocation()
                        ),
                        "eBikeDetail"
                    )
                    ?.commit()
            }

            1L -> {
                mainFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet,

                        DetailFragment2.newInstance(
                            vehicle, (parentFragment as MapFragment).getCurrentLocation(),
                            false
                        ),
                        "bicycleDetail"
                    )
                    ?.commit()
            }

            3L -> {
                mainFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet,
                        ScooterFragmentCompose.newInstance(
                            vehicle, false,
                            (parentFragment as MapFragment).getCurrentLocation()
                        ),
                        "bicycleUnlock"
                    )
                    ?.commit()
            }

            else -> {
                // This branch takes no location, unlike the others, which read the current
                // location from the parent MapFragment.
                mainFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet,
                        ScooterCuxFragment.newInstance(vehicle, false),
                        "scooterDetail"
                    )
                    ?.commit()
            }
        }
    }


    /**
     * Adapter callback for the next page. It does nothing while a request is outstanding or once
     * every reported vehicle is loaded. Before the first response totalCount is -1, so it also
     * does nothing.
     */
    override fun loadBicycles() {
        if (!loadingBicycles) {
            if (totalCount > actualCount) {
                getBicycles(null)
            }
        }
    }

    /**
     * The vehicle returned here is the placeholder row that setBicycles recognises by its empty id
     * and removes before the next page.
     */
    private fun createProgressBicycle(): Vehicle {
        return JsonHandler.createProgressVehicle()
    }

    /**
     * loadingBicycles is set before onRefresh so loadBicycles cannot start a page request for the
     * new category until its first response arrives.
     */
    private fun changeList(category: Category) {
        this.category = category
        bikesRecyclerView.adapter = null
        loadingBicycles = true

        onRefresh()
    }

    fun changeCategory(category: Category) {
        changeList(category)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         */
        fun newInstance(category: Category, categoriesCount: Int?): BicycleListFragment {
            // A null categoriesCount is stored as 2, which selects the multi-category padding in
            // onViewCreated.
            val fragment = BicycleListFragment()
            val args = Bundle()

            args.putParcelable("category", category)
            if (categoriesCount != null) {
                args.putInt("categoriesCount", categoriesCount)
            } else {
                args.putInt("categoriesCount", 2)
            }

            fragment.arguments = args

            return fragment
        }
    }
}
