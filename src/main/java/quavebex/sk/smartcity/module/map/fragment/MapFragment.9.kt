package quavebex.sk.smartcity.module.map.fragment

import android.os.AsyncTask
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleVehicles
import quavebex.sk.smartcity.module.map.task.GetBusAsyncTask
import quavebex.sk.smartcity.module.map.task.GetStopsAsyncTask
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.launch
import org.json.JSONObject

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnCameraIdleListener, View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {
    private var menu: Menu? = null
    var positionMarker: Marker? = null
    var polyline: Polyline? = null
    private var startMarker: Marker? = null
    private var lastPosition: LatLng? = null
    private var rideActive: RideActive? = null
    private var rideHistory: RideHistory? = null
    private var mMap: GoogleMap? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    private var vehicles: VisibleVehicles? = null
    private var stations: Stations? = null
    private var categories: Categories? = null
    private var listOfPolyline: ArrayList<Polyline>? = ArrayList()
    private val handler = Handler()
    private var selectCategoryId: String? = null
    private var ifShowTrace: Boolean? = false

    private var isCameraMove = false
    private var isList = false

    private var getBusAsyncTask: AsyncTask<Void, Void, ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>>? = null
    private var getStopAsyncTask: AsyncTask<Void, Void, ArrayList<Stop>>? = null

    private var publicTransportVehicles = ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>()
    private var publicTransportStops = ArrayList<Stop>()

    private val getBicyclesBySquareRunnable = Runnable { getBicyclesBySquare() }
    private val getStaticStationBySquareRunnable = Runnable { getStaticStationBySquare() }

    private fun activeRideTrack(ride: Ride) {
        val ridesCategory =
            if(ride.vehicle.deviceType.id == 12L) (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric")
            else (activity as MainActivity).categories?.getCategoryByIdString("scooter")
        if (ride is RideActive) {
            rideActive = ride
            // With no matching category, batteryCritical falls back to 0.
            val batteryCritical = ridesCategory?.batteryCritical ?: 0
            if (rideActive!!.track != null) {
                // The start marker is created once per ride, while the position marker is removed
                // and re-added on every update.
                if (startMarker == null) {
                    startMarker = rideActive!!.startMarker()
                    val markerOptions = mMap?.addMarker( rideActive!!.createMarkerOptions(requireContext(), 0, batteryCritical)?.anchor(0.5f,0.5f))
                    startMarker = markerOptions
                    rideActive!!.setStartMarker(startMarker)
                }
                positionMarker?.remove()
                val markerOptions = mMap?.addMarker( rideActive!!.createMarkerOptions(requireContext(), 2, batteryCritical)
                    ?.anchor(0.5f,0.5f))
                positionMarker = markerOptions
                rideActive!!.setPositionMarker(positionMarker)
                // A new polyline is added on every update and kept in listOfPolyline.
                polyline = mMap?.addPolyline( rideActive!!.createPolylineOptions(requireContext()))
                if (polyline != null && listOfPolyline != null) {
                    listOfPolyline!!.add(polyline!!)
                }
            }
        }else {
            // A ride that is not a RideActive turns the trace off and clears the active ride on
            // the map.
            ifShowTrace = false
            viewModel.updateActiveRideOnMap(null)
        }
    }

    private fun historyRideTrack(ride: Ride) {
        val ridesCategory =
            if (ride.vehicle.deviceType.id == 12L) (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric")
            else (activity as MainActivity).categories?.getCategoryByIdString("scooter")
        if (ride is RideHistory) {
            rideHistory = ride
            val batteryCritical = ridesCategory?.batteryCritical ?: 0
            if (rideHistory!!.track != null) {
                if (startMarker == null) {
                    if(mMap != null) {
                        startMarker = mMap?.addMarker( rideHistory!!.createMarkerOptions(requireContext(), 0, batteryCritical)
                            ?.anchor(0.5f,0.5f))
                    }
                    rideHistory!!.setStartMarker(startMarker)
                }
                positionMarker?.remove()
                positionMarker = mMap?.addMarker( rideHistory!!.createMarkerOptions(requireContext(), 2, batteryCritical)
                    ?.anchor(0.5f,0.5f))
                rideHistory!!.setPositionMarker(positionMarker)
                polyline = mMap?.addPolyline( rideHistory!!.createPolylineOptions(requireContext()))
                if (polyline != null && listOfPolyline != null) {
                    listOfPolyline!!.add(polyline!!)
                }
                // Assumes the track has at least one coordinate; an empty list throws here.
                val lastTrackPosition = ride.track!!.coordinates[ride.track!!.coordinates.lastIndex]
                lastPosition = lastTrackPosition
                if(lastPosition != null && mMap != null)
                    // The camera jumps to the ride's last recorded point at zoom 11.5.
                    mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition!!, 11.5F))
            }
        }
    }

    override fun onCameraIdle() {
        clusterManager?.onCameraIdle()
        clusterManagerTS?.onCameraIdle()
        clusterManagerPowerBank?.onCameraIdle()
        clusterManagerParkingActiveTickets?.onCameraIdle()
        // Visible vehicles and stations are refreshed on every idle camera, except for the public
        // transport and powerbank categories.
        if ((stations != null || vehicles != null) && selectCategoryId != "public_transport" && selectCategoryId != "powerbank") {
            getVisibleVehicleStations()
            getVisibleVehicle()
        }
        val lat = mMap?.cameraPosition?.target
        if(lat != null) {
            // Bus and stop lookups are skipped while isCameraMove is set, and the flag is cleared
            // afterwards, so only the next idle camera after it triggers them.
            if (selectCategoryId == "public_transport" && !isCameraMove) {
                getBusAsyncTask = GetBusAsyncTask( this, publicTransportVehicles, lat).execute()
                getStopAsyncTask = GetStopsAsyncTask( this, publicTransportStops, lat).execute()
            }
        }
        if(isCameraMove){
            isCameraMove = false
        }
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.map_menu, menu)
        this.menu = menu

        // The icon shows the view the toggle switches to: the map icon while the list is shown,
        // the list icon otherwise.
        if(isList) {
            menu.findItem(R.id.action_toggle).setIcon(R.drawable.ic_map)
        } else {
            menu.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
        }

        // The public parking category has no list/map toggle.
        if(selectCategoryId == "public_parking")
            menu.findItem(R.id.action_toggle).setVisible(false)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection.
        return when (item.itemId) {
            R.id.action_toggle -> {
                toggleMap()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    //get Data
    private fun getBicyclesBySquare() {
        // Each run reschedules itself 30 s ahead before fetching, and removeCallbacks first keeps
        // at most one pending run, so manual calls and timer calls don't stack up.
        lifecycleScope.launch{
            handler.removeCallbacks(getBicyclesBySquareRunnable)
            handler.postDelayed(getBicyclesBySquareRunnable, 30000)
            // Any missing piece (map, selected category, categories, or category params) surfaces
            // as a NullPointerException here.
            try {
                val latLngBounds = mMap!!.projection.visibleRegion.latLngBounds
                val categoryId = selectCategoryId!!

                val categoryVehicle = categories!!.getCategoryByIdString(categoryId)
                // Only "bicycles" and "bicycle_stations" categories are fetched; any other type
                // just keeps the timer running.
                if (categoryVehicle.type == "bicycles") {
                    Networking.getVehicles(this@MapFragment,
                            latLngBounds,
                            JSONObject(categoryVehicle.params!!),
                            categoryVehicle.idString)
                } else if (categoryVehicle.type == "bicycle_stations") {
                    Networking.getStations(this@MapFragment,
                            latLngBounds,
                            JSONObject(categoryVehicle.params!!),
                            categoryVehicle.idString)
                }
            } catch (ex: java.lang.NullPointerException) {
                ex.printStackTrace()
                // After a NullPointerException the 30 s refresh is replaced by a 1 s retry, so
                // polling resumes quickly once the map and category become available.
                handler.removeCallbacks(getBicyclesBySquareRunnable)
                handler.postDelayed(getBicyclesBySquareRunnable, 1000)
            }
        }
    }

    private fun getStaticStationBySquare() {
        // Cancelled up front so a disabled category stops the 10-minute refresh; only the enabled
        // branch below reschedules it.
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        // Old station layers are removed and stations cleared before refetching, so the map never
        // shows two generations of stations.
        if(stations?.stations != null) {
            stations?.stations?.forEach{
                it.removeLayer()
            }
        }
        stations = null
        if (categories!!.getCategoryByIdString(selectCategoryId!!).disable == 0) {
            // 10 * 60 * 1000 = 600000 ms, a 10-minute refresh.
            handler.postDelayed(getStaticStationBySquareRunnable, 10 * 60 * 1000)
            try {
                val polygon = mMap?.projection?.visibleRegion
                val box = polygon?.latLngBounds
                val paramJson: JSONObject = JSONObject()
                paramJson.put("type", "static")
                paramJson.put("deviceType", selectCategoryId)
                lifecycleScope.launch {
                    Networking.getStations(this@MapFragment, box, paramJson, selectCategoryId!!)
                }
            } catch (ex: NullPointerException) {
            }
        }
    }
}
