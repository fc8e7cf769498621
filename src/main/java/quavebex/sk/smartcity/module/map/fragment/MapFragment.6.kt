package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.AsyncTask
import android.os.Handler
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankStationListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.Vehicle
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.collections.MarkerManager

// Resuming and pausing the map fragment: restoring the saved switches, observing ride and
// bottom sheet state, starting and stopping location updates, and tearing down markers,
// clusters and background tasks.
// Members used here but declared in other parts of the class:
//   private val viewModel: MapViewModel
//   fun getZones()
//   fun activeRideTrack(ride: Ride)
//   fun historyRideTrack(ride: Ride)
//   fun getStaticStationBySquare()
//   fun createLocationRequest()
//   fun setCurrentLocationOnMap()
//   fun getDevicesAndStations()
//   fun clearClusters()
//   fun clusterClusters()
//   fun hidePublicTransportClusters()
//   fun showCategoryMessage()
//   fun removeZonesFromMap(categoryIdString: String)
//   fun removePubParkingZones(categoryIdString: String)
//   fun publicTransportActiveUpdating(updating: Boolean)
//   fun publicParkingActiveUpdating(updating: Boolean)
//   fun rideLoanActiveUpdating(updating: Boolean, type: Int)
//   fun setMapPadding()
//   fun hideBottomSheet()
class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var mapView: MapView
    private var mMap: GoogleMap? = null
    var stations: Stations? = null
    private var currentLocation: Location? = null
    private var cameraPosition: CameraPosition? = null
    var listOfPolyline: ArrayList<Polyline>? = ArrayList()
    private var polyline: Polyline? = null
    private var ride: Ride? = null
    private var ifShowTrace: Boolean? = false
    var positionMarker: Marker? = null
    var startMarker: Marker? = null
    var selectCategoryId: String? = null
    private var historyTag: String? = null
    private lateinit var sharedPreferences: SharedPreferences
    lateinit var bottom_sheet: FrameLayout
    private var listLayout: FrameLayout? = null
    private lateinit var fullScreenBtnLayout: LinearLayout
    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var isList = false
    private var firstPosition = true
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var editor: SharedPreferences.Editor
    private var bicycleLists: VehicleListsMap = VehicleListsMap()
    private var menu: Menu? = null
    private var isOnCreateCall = false
    private var startTimeMillis: Long? = null
    private var flag: Boolean = false
    private val handler = Handler()

    private var turnOnFreeReturn = true
    private var turnOnPaidReturn = true
    private var turnOnNoReturn = true
    private var turnOnNoRide = true
    private var isLogged: Boolean = false
    private lateinit var messageRunnable: Runnable
    private lateinit var timeRunnable: Runnable
    private lateinit var getBicyclesBySquareRunnable: Runnable
    private lateinit var getStaticStationBySquareRunnable: Runnable
    private lateinit var getPowerBankStationsRunnable: Runnable
    private lateinit var getPubTransVehiclesBySquareRunnable: Runnable
    private lateinit var getPubTransStopsBySquareRunnable: Runnable

    //PublicTransport
    private var getStationAsyncTask: AsyncTask<Void?, Void?, VisibleStations>? = null
    private var getBusAsyncTask: AsyncTask<Void?, Void?, ArrayList<Vehicle>>? = null
    private var getStopAsyncTask: AsyncTask<Void?, Void?, ArrayList<Stop>?>? = null

    private var zoneWasClearedFlag: Boolean = false

    override fun onResume() {
        super.onResume()
        // A switch that was never saved defaults to true, so all of these categories are shown on
        // first run.
        turnOnFreeReturn = sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true)
        turnOnPaidReturn = sharedPreferences.getBoolean("PAID_RETURN_SWITCH", true)
        turnOnNoReturn = sharedPreferences.getBoolean("NO_RETURN_SWITCH", true)
        turnOnNoRide = sharedPreferences.getBoolean("NO_RIDE_SWITCH", true)
        viewModel.getActiveRide().observe(viewLifecycleOwner, Observer {
            if (it != null && selectCategoryId == it.vehicle.deviceType.idString) {
                activeRideTrack(it)
            } else {
                // The ride track is cleared only if a category is selected, the map exists and no
                // trace is being shown.
                if (selectCategoryId != null && mMap != null && ifShowTrace == false) {
                    positionMarker?.remove()
                    positionMarker = null
                    startMarker?.remove()
                    startMarker = null
                    listOfPolyline?.let {
                        for (polyline in it) {
                            polyline.remove()
                        }
                    }
                }
            }
        })

        viewModel.getHistoryRide().observe(viewLifecycleOwner, Observer {
            if (it != null && selectCategoryId == it.vehicle.deviceType.idString) {
                historyRideTrack(it)
            } else {
                if (selectCategoryId != null && mMap != null) {
                    positionMarker?.remove()
                    positionMarker = null
                    startMarker?.remove()
                    startMarker = null
                    listOfPolyline?.let {
                        for (polyline in it) {
                            polyline.remove()
                        }
                    }
                }
            }
        })

        viewModel.getBottomSheetCreated()
            .observe(viewLifecycleOwner, Observer<Boolean> { result ->
                when (result) {
                    // A null value is treated like false, and the sheet is hidden.
                    false -> {
                        hideBottomSheet()
                    }
                    true -> {
                        bottom_sheet.visibility = View.VISIBLE
                    }
                    else -> {
                        hideBottomSheet()
                    }
                }
            })
        mapView.onResume()
        // The client and callback are rebuilt on every resume, before createLocationRequest.
        // onPause has to pass this same callback instance to removeLocationUpdates, or updates
        // keep arriving.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // A null result is ignored, and currentLocation keeps its last value.
                if (locationResult == null) {
                    return
                }
                currentLocation = locationResult.lastLocation
                // The camera jumps to the user only on the first fix after resume, and only if
                // onPause saved no camera position, so coming back keeps the previous view.
                if (firstPosition) {
                    if (cameraPosition == null)
                        setCurrentLocationOnMap()
                    firstPosition = false
                }

                val params = fullScreenBtnLayout.layoutParams as ConstraintLayout.LayoutParams
                // setMargins takes raw pixels, so the top margin is 165 px whatever the screen
                // density.
                params.setMargins(params.leftMargin, 165, params.rightMargin, params.bottomMargin)
                fullScreenBtnLayout.layoutParams = params
            }
        }
        createLocationRequest()

        // If a list fragment is still shown, it is removed and the map view is restored: clusters,
        // devices, stations and zones are reloaded for the selected category.
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        if (fragment is BicycleListFragment || fragment is PowerBankStationListFragment) {
            mapView.onResume()
            viewModel.getBottomSheetCreated().observe(viewLifecycleOwner, Observer<Boolean> { result ->
                when (result) {
                    false -> {
                        hideBottomSheet()
                    }
                    true -> {
                        bottom_sheet.visibility = View.VISIBLE
                    }
                    else -> {
                        hideBottomSheet()
                    }
                }
            })
            childFragmentManager.beginTransaction().remove(fragment!!).commit()
            isList = false
            // Requires the options menu to be created already, otherwise the !! throws.
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
            clusterClusters()

            getDevicesAndStations()
            // These five vehicle categories also load static stations and hide the public
            // transport clusters.
            if (selectCategoryId == "bicycle"
                || selectCategoryId == "scooter_cux"
                || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "scooter"
                || selectCategoryId == "bicycle_mountain_electric"
            ) {
                removeZonesFromMap(selectCategoryId!!)
                getStaticStationBySquare()
                hidePublicTransportClusters()
            } else if (selectCategoryId == "powerbank") {
                hidePublicTransportClusters()
                clearClusters()
                clusterClusters()
            } else {
                clearClusters()
                clusterClusters()
            }
            getZones()
        } else {
            // While a history ride is shown, devices and stations are not reloaded.
            if (historyTag == null) {
                getDevicesAndStations()
            }
            if (selectCategoryId == "bicycle"
                || selectCategoryId == "scooter_cux"
                || selectCategoryId == "scooter"
                || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "bicycle_mountain_electric"
            ) {
                getStaticStationBySquare()
            }
        }

        //body for active updating
        if (isLogged) {
            when (selectCategoryId) {
                "powerbank" -> {
                    rideLoanActiveUpdating(true, 1)
                }
                "public_transport" -> {
                    publicTransportActiveUpdating(true)
                }
                "public_parking" -> {
                    publicParkingActiveUpdating(true)
                }
                else -> {
                    rideLoanActiveUpdating(true, 0)
                }
            }
        }
        showCategoryMessage()
        // Zones are reloaded here only on a resume that is not the first one after onCreate.
        // onPause resets isOnCreateCall and flag, so any later resume reloads them.
        if (!isOnCreateCall) {
            if (!flag) {
                zoneWasClearedFlag = false
                getZones()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        flag = false
        mapView.onPause()
        // Saved before the map is cleared. onLocationResult checks it to decide whether to move
        // the camera to the user.
        cameraPosition = mMap?.cameraPosition
        bicycleLists.clear()
        // Requires a selected category. The !! throws if selectCategoryId is null.
        removeZonesFromMap(selectCategoryId!!)
        removePubParkingZones(selectCategoryId!!)
        stations?.stations?.forEach { it.removeLayer() }
        stations = null
        clearClusters()
        zoneWasClearedFlag = false
        // While GALLERY_REQUEST is true, the bottom sheet state is kept, so the sheet is not
        // marked as closed just because the fragment paused.
        if (!sharedPreferences.getBoolean("GALLERY_REQUEST", false)) {
            viewModel.updateBottomSheetCreated(false)
        }
        publicTransportVehicleMarkerManager?.clear()
        publicTransportVehicleMarkerManager = null
        publicTransportStopMarkerManager?.clear()
        publicTransportStopMarkerManager = null

        //location stuff
        fusedLocationClient.removeLocationUpdates(locationCallback)
        // Pending square loads are dropped so they do not run against the cleared clusters and the
        // nulled marker collections.
        handler.removeCallbacks(getBicyclesBySquareRunnable)
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        handler.removeCallbacks(getPowerBankStationsRunnable)
        handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
        handler.removeCallbacks(getPubTransStopsBySquareRunnable)
        // The last location is written only when a fix exists, so an earlier saved value is kept
        // otherwise. It is stored as Double text, e.g. 48.1486 becomes "48.1486".
        if (currentLocation != null) {
            context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.edit()
                ?.putString(
                    "lastKnownLat",
                    currentLocation?.latitude.toString()
                )
                ?.putString(
                    "lastKnownLng",
                    currentLocation?.longitude.toString()
                )?.apply()
        }

        // All three kinds of updating are stopped, whatever category is selected.
        if (isLogged) {
            rideLoanActiveUpdating(false, 0)
            publicTransportActiveUpdating(false)
            publicParkingActiveUpdating(false)
        }

        handler.removeCallbacks(timeRunnable)
        handler.removeCallbacks(messageRunnable)
        // cancel(true) may interrupt the running background work, and onPostExecute is then not
        // called.
        if (getStationAsyncTask != null) {
            getStationAsyncTask!!.cancel(true)
        }

        isOnCreateCall = false
        startTimeMillis = null
        if (getBusAsyncTask != null) getBusAsyncTask!!.cancel(true)
        if (getStopAsyncTask != null) getStopAsyncTask!!.cancel(true)
        // Transit detail fragments are removed and the map padding is recomputed, so no stale stop
        // or vehicle panel shows on resume.
        val frag = childFragmentManager.findFragmentById(R.id.publicTransportContentLayout)
        if (frag is StopFragment || frag is VehicleFragment) {
            childFragmentManager.beginTransaction().remove(frag!!).commit()
            setMapPadding()
        }

        // An active ride panel in the bottom sheet is removed in the same way. The padding is
        // recomputed because the sheet content changes.
        val f3 = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        if (f3 is ActiveRideFragment2) {
            childFragmentManager.beginTransaction().remove(f3).commit()
            setMapPadding()
        }
    }
}
