package quavebex.sk.smartcity.module.map.fragment

import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.view.View.OnLongClickListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter.OnAdapterInteractionListener
import quavebex.sk.smartcity.model.StationsResponse
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.map.model.OrderLocation
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleVehicles
import quavebex.sk.smartcity.module.map.task.GetBusAsyncTask
import quavebex.sk.smartcity.module.map.task.GetStopsAsyncTask
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopsResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import kotlinx.coroutines.launch

class MapFragment : Fragment(),
    OnMapReadyCallback, View.OnClickListener, OnCameraIdleListener,
    OnLongClickListener, OnAdapterInteractionListener {

    private var cameraPosition: CameraPosition? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var getBusAsyncTask: AsyncTask<Void, Void, ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>>? = null
    private var getStopAsyncTask: AsyncTask<Void, Void, ArrayList<Stop>>? = null
    private var isCameraMove = false
    private var isList = false
    private var layoutHeight = 0
    private var mMap: GoogleMap? = null
    private var markerManager: MarkerManager? = null
    private var parkingActiveTickets: ArrayList<OrderTicket>? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var selectCategoryId: String? = null
    private var stations: Stations? = null
    private var vehicle: Vehicle? = null
    private var vehicles: VisibleVehicles? = null
    private var vehiclesResponse: VehiclesResponse? = null
    private val handler = Handler()
    private var publicTransportVehicles = ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>()
    private var publicTransportStops = ArrayList<Stop>()
    /**
     * Each runnable is kept as a single field instance so that removeCallbacks can match and
     * cancel the pending post of that same object.
     */
    private val getPowerBankStationsRunnable = Runnable { getPowerBankStations() }
    private val getPubTransVehiclesBySquareRunnable = Runnable { getPubTransVehiclesBySquare() }
    private val getPubTransStopsBySquareRunnable = Runnable { getPubTransStopsBySquare() }

    // Schedules the next refresh, then loads power bank stations for the visible map region;
    // retries sooner while the map is not ready yet.
    private fun getPowerBankStations() {
        // Removing before posting keeps at most one pending run of this refresh. Scheduling before
        // the request keeps the cycle going even if the request fails. 300000 ms is 5 minutes.
        handler.removeCallbacks(getPowerBankStationsRunnable)
        handler.postDelayed(getPowerBankStationsRunnable, 300000L)

        try {
            val visibleRegion = mMap!!.projection.visibleRegion
            val rectangle = visibleRegion.latLngBounds

            lifecycleScope.launch {
                Networking.getPowerBankStations(this@MapFragment, rectangle, null, 100, 0)
            }

        } catch (e: NullPointerException) {
            // This replaces the 5-minute post with a 1-second retry, so the loop polls until mMap
            // is set.
            handler.removeCallbacks(getPowerBankStationsRunnable)
            handler.postDelayed(getPowerBankStationsRunnable, 1000L)
        }
    }

    /**
     * Vehicle positions refresh every 5000 ms, much more often than stations and stops. The same
     * one-pending-post rule and 1-second retry apply.
     */
    private fun getPubTransVehiclesBySquare() {
        lifecycleScope.launch {
            handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
            handler.postDelayed(getPubTransVehiclesBySquareRunnable, 5000L)

            try {
                val visibleRegion = mMap!!.projection.visibleRegion
                val rectangle = visibleRegion.latLngBounds
                Networking.vehiclesPubTrans(this@MapFragment, rectangle)
            } catch (e: NullPointerException) {
                e.printStackTrace()
                handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
                handler.postDelayed(getPubTransVehiclesBySquareRunnable, 1000L)
            }
        }
    }

    private fun getPubTransStopsBySquare() {
        lifecycleScope.launch {
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)
            // Stops refresh every 5 minutes, like power bank stations.
            handler.postDelayed(getPubTransStopsBySquareRunnable, 300000L)

            try {
                val visibleRegion = mMap!!.projection.visibleRegion
                val rectangle = visibleRegion.latLngBounds
                Networking.publicTransportStops(this@MapFragment, rectangle, null, null, null)
            } catch (e: NullPointerException) {
                e.printStackTrace()
                handler.removeCallbacks(getPubTransStopsBySquareRunnable)
                handler.postDelayed(getPubTransStopsBySquareRunnable, 1000L)
            }
        }
    }

    fun setBikes(vehiclesResponse: VehiclesResponse?) {
        // Until both cluster managers exist, the latest response is held in vehiclesResponse. Once
        // they exist it is applied and the held copy is dropped.
        if (clusterManager != null && clusterManagerTS != null) {
            // A response for a category other than the selected one is discarded, not stored.
            if (vehiclesResponse != null && selectCategoryId == vehiclesResponse.categoryIdString) {
                vehicles = VisibleVehicles(vehiclesResponse.vehicles, vehiclesResponse.vehiclesOtherType)
                getVisibleVehicle()
            }
            this.vehiclesResponse = null
        } else {
            this.vehiclesResponse = vehiclesResponse
        }
    }

    fun setBikeStations(response: StationsResponse) {
        if (response.categoryIdString == selectCategoryId) {
            stations = Stations(response.stations.stations)
            getVisibleVehicleStations()
        }
    }

    fun setPubTransVehicles(response: quavebex.sk.smartcity.module.publictransport.model.VehiclesResponse) {
        if (selectCategoryId == "public_transport") {
            publicTransportVehicles = response.vehicles
            val target = mMap?.cameraPosition?.target
            if (target != null) {
                // The ArrayList overload below resets getBusAsyncTask to null when it draws the
                // markers. If the camera has no target, no task starts and the old markers stay.
                getBusAsyncTask = GetBusAsyncTask(this, response.vehicles, target).execute()
            }
        }
    }

    fun setPubTransVehicles(vehicles: ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>) {
        getBusAsyncTask = null
        publicTransportVehicleMarkerManager?.clear()
        // Falls back to zoom 16 when the map has no camera position yet.
        val cameraZoom = mMap?.cameraPosition?.zoom ?: 16.0f
        // The collection and its click listener are created only once. Later calls only clear and
        // re-add markers.
        if (publicTransportVehicleMarkerManager == null) {
            publicTransportVehicleMarkerManager = markerManager?.newCollection()
            publicTransportVehicleMarkerManager?.setOnMarkerClickListener {
                val vehicleFragment = VehicleFragment.newInstance(it.snippet)
                childFragmentManager.beginTransaction()
                    .replace(R.id.publicTransportContentLayout, vehicleFragment)
                    .commit()
                // Bottom padding of 70% of layoutHeight keeps the target above the detail panel.
                // For example, 1000 px gives 700 px of padding.
                mMap?.setPadding(0, 0, 0, (layoutHeight * 0.7).toInt())
                val cameraPosition = CameraPosition.Builder()
                    .target(it.position)
                    .zoom(cameraZoom)
                    .build()
                mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                true
            }
        }

        var vF: VehicleFragment? = null
        (childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) as? VehicleFragment)?.run {
            vF = this
        }
        vehicles.forEach {
            publicTransportVehicleMarkerManager?.addMarker(it.createMarkerOptions(requireContext()))
            // Keeps the camera on the vehicle whose detail is open
            if (vF?.vehicle?.id == it.id) {
                val cameraPosition = CameraPosition.Builder()
                    .target(it.position)
                    .zoom(cameraZoom)
                    .build()
                isCameraMove = true
                mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    fun setPubTransStops(response: StopsResponse) {
        if (selectCategoryId == "public_transport") {
            // In list mode, stops go to the list fragment. publicTransportStops and the markers
            // are left unchanged.
            if (!isList) {
                publicTransportStops = response.stops
                val target = mMap?.cameraPosition?.target
                if (target != null) {
                    getStopAsyncTask = GetStopsAsyncTask(this, response.stops, target).execute()
                }
            } else {
                (childFragmentManager.findFragmentById(R.id.listLayout) as? PublicStationListFragment)?.run {
                    setPublicTransportStops(response)
                }
            }
        }
    }

    fun setPubParkingActiveTickets(activeTicketsResponse: OrderTicketsResponse?) {
        // Items are cleared even when another category is selected, so ticket markers never stay
        // on screen outside public_parking.
        clusterManagerParkingActiveTickets?.clearItems()
        if (selectCategoryId == "public_parking") {
            parkingActiveTickets = activeTicketsResponse?.orderTickets
            val orderLocation = OrderLocation(context, null, null)
            val orderLocationMap = orderLocation.readFromMemory()
            // Ticket positions come only from the locally stored id-to-coordinates map. Tickets
            // with no stored entry get no marker.
            if (!orderLocationMap.isNullOrEmpty()) {
                parkingActiveTickets?.forEach {
                    try {
                        if (orderLocationMap.containsKey(it.id)) {
                            // Index 0 is latitude and index 1 is longitude. A null coordinate
                            // throws inside the try, which skips only that ticket.
                            it.position = LatLng(orderLocationMap[it.id]!![0]!!,
                                orderLocationMap[it.id]!![1]!!)
                            clusterManagerParkingActiveTickets?.addItem(it)
                            clusterManagerParkingActiveTickets?.cluster()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Stores only the locations of tickets that are still active
            if (!parkingActiveTickets.isNullOrEmpty()) {
                // The map is rebuilt from current tickets, so stored locations of tickets that are
                // no longer active are pruned.
                val map = HashMap<Long, Array<Double?>>()
                parkingActiveTickets?.forEach {
                    if (!orderLocationMap.isNullOrEmpty() && orderLocationMap.containsKey(it.id)) {
                        map[it.id] = arrayOf(orderLocationMap[it.id]!![0],
                            orderLocationMap[it.id]!![1])
                    }
                    orderLocation.restoreInMemory(map)
                }
            } else {
                // With no active tickets, the stored locations are reset.
                orderLocation.restoreInMemory(null)
            }
            clusterManagerParkingActiveTickets?.cluster()
        }
    }

    fun setPubTransStops(stops: ArrayList<Stop>) {
        getStopAsyncTask = null
        publicTransportStopMarkerManager?.clear()
        // Uses the same 16.0 zoom fallback as the vehicle markers.
        val cameraZoom = mMap?.cameraPosition?.zoom ?: 16.0f
        // The stop collection is created once, like the vehicle collection. Its click listener
        // opens StopFragment in the same content layout.
        if (publicTransportStopMarkerManager == null) {
            publicTransportStopMarkerManager = markerManager?.newCollection()
            publicTransportStopMarkerManager?.setOnMarkerClickListener {
                val stopFragment = StopFragment.newInstance(it.snippet)
                childFragmentManager.beginTransaction()
                    .replace(R.id.publicTransportContentLayout, stopFragment)
                    .commit()
                mMap?.setPadding(0, 0, 0, (layoutHeight * 0.7).toInt())
                val cameraPosition = CameraPosition.Builder()
                    .target(it.position)
                    .zoom(cameraZoom)
                    .build()
                mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                true
            }
        }

        stops.forEach {
            publicTransportStopMarkerManager?.addMarker(it.createMarkerOptions(requireContext()))
        }
    }
}
