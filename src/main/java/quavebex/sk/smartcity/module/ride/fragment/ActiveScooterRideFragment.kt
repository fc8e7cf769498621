package quavebex.sk.smartcity.module.ride.fragment

import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.StationsResponse
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.module.map.adapter.StationInfoWindow
import quavebex.sk.smartcity.module.map.cluster.StationClusterRenderer
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.map.model.StationDetail
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.map.task.GetStationAsyncTask
import quavebex.sk.smartcity.module.ride.adapter.ZoneInfoAdapter
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager

import java.util.Date

import kotlin.jvm.JvmStatic

import org.json.JSONObject

import kotlinx.coroutines.launch

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
private const val ARG_DEVICE_ID = "deviceId"
/**
 * Results are told apart by request code, so this must differ from other codes used here.
 */
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101

class ActiveScooterRideFragment : Fragment(), OnMapReadyCallback {

    var ride: RideActive? = null
    private lateinit var mapView: MapView
    private var deviceId: Long? = null
    internal var rideId: Long? = null
    private var mMap: GoogleMap? = null
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var progressTextView: TextView
    private lateinit var parkButton: Button
    private lateinit var priceTextView: TextView
    private var paused: Boolean? = null
    private var handler = Handler()
    private var updateRideDelay: Long = 2000
    private var startTimeMillis: Long? = null
    private lateinit var numberTextView: TextView
    private lateinit var zoneTextView: TextView
    private lateinit var zonePriceTextView: TextView
    private lateinit var rangeTextView: TextView
    private lateinit var batteryTextView: TextView
    private lateinit var spzTextView: TextView
    private lateinit var chargingInfoTextView: TextView
    private lateinit var batteryImageView: ImageView
    private lateinit var iconImageView: ImageView
    private lateinit var timeTextView: TextView
    private var scooter: Vehicle? = null
    private var stations: Stations? = null
    private var markerManager: MarkerManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var clusterManagerStation:  ClusterManager<Station>? = null
    private var clusterManagerChargerStation:  ClusterManager<Station>? = null
    val fragment = this
    private lateinit var endButton: Button
    private lateinit var fullscreenImageButton: ImageButton
    private lateinit var zoneButtonBackground: View
    private lateinit var zoneImageButton: ImageButton
    private lateinit var distanceLayout: ConstraintLayout
    private lateinit var batteryLayout: ConstraintLayout
    private lateinit var zoneRecyclerView: RecyclerView
    private lateinit var zoneTitleTextView: TextView
    private lateinit var bottomGuideLine: Guideline
    private lateinit var guideLine: Guideline
    private lateinit var speedImageView: ImageView
    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var dividerView2: View
    private lateinit var mainPanelLayout: ConstraintLayout
    private lateinit var rideDataLayout: ConstraintLayout
    private lateinit var buttonsLayout: ConstraintLayout
    private lateinit var chargeInfoTextView: TextView
    private var getStationAsyncTask: AsyncTask<Void, Void, VisibleStations>? = null
    private var tariffZones: ArrayList<TariffZone>? = null
    var isZone: Boolean = false
    var isZoneInfo: Boolean = false
    private var lastPosition: LatLng? = null
    private var mapFirstStart: Boolean = false
    private var systemMoveCamera = false
    private var lastRideCameraPosition: CameraPosition? = null
    private var lastLocation: android.location.Location? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    companion object {
        @JvmStatic
        fun newInstance(rideId: Long?): ActiveScooterRideFragment {
            val fragment = ActiveScooterRideFragment()
            val args = Bundle()
            // A null rideId is left out of the bundle and is read back as 0 in onCreate.
            if (rideId != null) {
                args.putLong("rideId", rideId)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(rideId: Long?, deviceId: Long): ActiveScooterRideFragment {
            val fragment = ActiveScooterRideFragment()
            val args = Bundle()
            if (rideId != null) {
                args.putLong("rideId", rideId)
            }
            // The one-argument overload never stores deviceId, so that fragment takes the non-12
            // path everywhere below.
            args.putLong("deviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getLong returns 0 for a missing key, so a fragment built without a ride id or
            // device id gets 0 here rather than null.
            rideId = it.getLong("rideId")
            deviceId = it.getLong("deviceId")
        }
        setHasOptionsMenu(true)
        Networking.getZones(fragment, "scooter")
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_ride_scooter_active, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.mapView)
        progressLayout = view.findViewById(R.id.progressLayout)
        progressTextView = progressLayout.findViewById(R.id.progressTextView)
        parkButton = view.findViewById(R.id.parkButton)
        numberTextView = view.findViewById(R.id.numberTextView)
        priceTextView = view.findViewById(R.id.priceTextView)
        zoneTextView = view.findViewById(R.id.zoneTextView)
        zonePriceTextView = view.findViewById(R.id.zonePriceTextView)
        rangeTextView = view.findViewById(R.id.rangeTextView)
        batteryTextView = view.findViewById(R.id.batteryTextView)
        spzTextView = view.findViewById(R.id.spzTextView)
        chargingInfoTextView = view.findViewById(R.id.chargingInfoTextView)
        batteryImageView = view.findViewById(R.id.batteryImageView)
        timeTextView = view.findViewById(R.id.timeTextView)
        iconImageView = view.findViewById(R.id.iconImageView)
        guideLine = view.findViewById(R.id.guideLine)
        endButton = view.findViewById(R.id.endButton)
        fullscreenImageButton = view.findViewById(R.id.fullscreenImageButton)
        zoneButtonBackground = view.findViewById(R.id.zoneButtonBackground)
        zoneImageButton = view.findViewById(R.id.zoneImageButton)
        bottomGuideLine = view.findViewById(R.id.bottomGuideLine)
        zoneTitleTextView = view.findViewById(R.id.zoneTitleTextView)
        zoneRecyclerView = view.findViewById(R.id.zoneRecyclerView)
        speedImageView = view.findViewById(R.id.speedImageView)
        val buttonOpenBox = view.findViewById<Button>(R.id.boxButton)
        val parkingView = view.findViewById<View>(R.id.parkingView)
        val parkingImageView = view.findViewById<View>(R.id.parkingImageView)
        val parkingArrowImageView = view.findViewById<View>(R.id.parkingArrowImageView)
        rideDataLayout = view.findViewById(R.id.rideDataLayout)
        chargeInfoTextView = view.findViewById(R.id.chargeInfoTextView)
        distanceLayout = view.findViewById(R.id.distanceLayout)
        batteryLayout = view.findViewById(R.id.batteryLayout)
        bottomLayout = view.findViewById(R.id.bottomLayout)
        mainPanelLayout = view.findViewById(R.id.mainPanelLayout)
        buttonsLayout = view.findViewById(R.id.buttonsLayout)
        dividerView2 = view.findViewById(R.id.dividerView2)
        progressTextView.setText(R.string.active_scooter_ride_progress_unlock_scooter)
        // For device 12 the parking icons are hidden and the number and spz labels are stretched
        // from the icon to the parent's end, taking the freed space.
        if(deviceId != null && deviceId == 12L){
            iconImageView.setImageResource(R.drawable.ic_mtb_ico_detail_red)
            parkingImageView.visibility = View.INVISIBLE
            parkingArrowImageView.visibility = View.INVISIBLE
            val constraintSet = ConstraintSet()
            constraintSet.clone(mainPanelLayout)
            constraintSet.connect(numberTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            constraintSet.connect(numberTextView.id, ConstraintSet.START, R.id.iconImageView, ConstraintSet.END, 0)
            constraintSet.connect(spzTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            constraintSet.connect(spzTextView.id, ConstraintSet.START, R.id.iconImageView, ConstraintSet.END, 0)
            constraintSet.applyTo(mainPanelLayout)
        }
        // MapView must get the lifecycle calls forwarded, and onCreate must come before
        // getMapAsync.
        mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())
        mapView.getMapAsync(this)

        endButton.setOnClickListener {
            // The stop screen gets the "scooter" category for every device except 12, which gets
            // "bicycle_mountain_electric" and a different back-stack tag.
            if (deviceId == null ||deviceId != 12L) {
                (activity as MainActivity).replaceFragment(
                    RideStopScooterFragment.newInstance(ride!!, (activity as MainActivity).categories?.getCategoryByIdString("scooter")),
                    "rideStopScooter"
                )
            } else {
                (activity as MainActivity).replaceFragment(
                    RideStopScooterFragment.newInstance(ride!!, (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric")),
                    "rideStopMountainBike"
                )
            }
        }
        parkButton.setOnClickListener {
            // Disabled before the coroutine starts so repeated taps cannot start a second park or
            // resume request.
            parkButton.isEnabled = false
            // ride must already be loaded; the current paused state decides whether this tap parks
            // or resumes.
            if (ride!!.paused) {
                lifecycleScope.launch {
                    resumeActiveScooterRide()
                }
            } else {
                lifecycleScope.launch {
                    pauseActiveScooterRide()
                }
            }
        }
        buttonOpenBox.setOnClickListener {
            lifecycleScope.launch {
                unlockActiveScooterBox()
            }
        }
        fullscreenImageButton.setOnClickListener {
            hideZones()
        }
        parkingArrowImageView.setOnClickListener {
            showZones()
        }
        zoneImageButton.setOnClickListener {
            if (isZoneInfo) {
                isZoneInfo = false
                hideZonesInfo()
            } else {
                isZoneInfo = true
                showZonesInfo()
            }
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        if (checkLocationPermission()) {
            val task = fusedLocationClient.lastLocation
            // The last location may arrive before onMapReady; mMap is then null and the move is
            // skipped, but the stored location lets onMapReady move the camera later.
            task.addOnSuccessListener { location: android.location.Location? ->
                if (location != null) {
                    mMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(location.latitude, location.longitude),
                            16f
                        )
                    )
                    lastLocation = location
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The unlock progress overlay is shown again on every resume.
        progressTextView.setText(R.string.active_scooter_ride_progress_unlock_scooter)
        progressLayout.visibility = android.view.View.VISIBLE
        mapView.onResume()
        // Polling starts on every resume; onPause removes both runnables, so nothing is posted
        // while the fragment is paused.
        handler.post(updateRideRunnable)
        if (mMap != null) {
            // Before the map is ready, onMapReady makes this call instead.
            getStaticStationBySquare()
        }
        // Paired with stopLocationUpdates in onPause, so CheckFragment only tracks location while
        // this screen is resumed.
        val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        (fragment as? CheckFragment)?.startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateRideRunnable)
        handler.removeCallbacks(updateTimeRunnable)
        mapView.onPause()
        // Station layers and cluster items are dropped on pause; stations is nulled so camera-idle
        // events make no station queries until a fresh list arrives.
        stations?.stations?.forEach {
            it.removeLayer()
        }
        stations = null
        clusterManagerStation?.clearItems()
        clusterManagerChargerStation?.clearItems()
        // Reset so the timer shows "00:00" until a new start time is set.
        startTimeMillis = null
        val fragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        (fragment as? CheckFragment)?.stopLocationUpdates()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (::mapView.isInitialized) {
            mapView.onLowMemory()
        }
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        mapFirstStart = true
        mMap?.setOnCameraIdleListener {
            // Only a camera move flagged as made by code is remembered as lastRideCameraPosition;
            // clearing the flag keeps later user pans out of it.
            if (systemMoveCamera) {
                lastRideCameraPosition = mMap?.cameraPosition
                systemMoveCamera = false
            }
            // Visible stations are only recomputed once a station list has been loaded.
            if (stations != null) {
                getVisibleVehicleStations()
            }
        }
        if (lastLocation != null) {
            mMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lastLocation!!.latitude,
                        lastLocation!!.longitude),
                    16f
                )
            )
        }
        // May trigger a permission request; if it is granted later, onRequestPermissionsResult
        // turns on the location layer.
        if (checkLocationPermission()) {

            mMap!!.isMyLocationEnabled = true
            mMap!!.uiSettings.isMyLocationButtonEnabled = true
        }
        // With a null scooter the left side is null, which differs from (0, 0), so the managers
        // are still created; only an exact (0, 0) position skips them and leaves them null.
        if (scooter?.mPosition != LatLng(
                0.0,
                0.0
            )
        ) {
            markerManager = MarkerManager(mMap)
            groundOverlayManager = GroundOverlayManager(mMap!!)
            polygonManager = PolygonManager(mMap)
            polylineManager = PolylineManager(mMap!!)
            val markerCollection = markerManager?.newCollection()
            val category = (activity as MainActivity).categories?.getCategoryByIdString("scooter")
            val batteryCritical = category?.batteryCritical ?: 0
            scooter?.let {
                it.marker = markerCollection?.addMarker(it.createMarkerOptions(requireContext(), batteryCritical))
            }
            // Both cluster managers share one MarkerManager so their marker collections live on
            // the same map.
            clusterManagerStation = ClusterManager(context, mMap, markerManager)
            val scooterStationRenderer = StationClusterRenderer(requireContext(), mMap!!, clusterManagerStation!!)
            clusterManagerStation!!.renderer = scooterStationRenderer
            clusterManagerStation?.setOnClusterClickListener {
                // Vraciame true, aby sme vedeli, že sme klik spracovali (a zabránili defaultnému správaniu napr. zoomovaniu)
                return@setOnClusterClickListener true
            }
            clusterManagerChargerStation = ClusterManager(context, mMap, markerManager)
            val chargerStationRenderer = StationClusterRenderer(requireContext(), mMap!!, clusterManagerChargerStation!!)
            clusterManagerChargerStation!!.renderer = chargerStationRenderer
            // Returning true consumes the click, as for the station clusters.
            clusterManagerChargerStation?.setOnClusterClickListener {
                return@setOnClusterClickListener true
            }
            // Requests the station detail with the scooter category params; returning false keeps
            // the default marker behaviour, and the reply reaches setStationDetail.
            clusterManagerChargerStation?.setOnClusterItemClickListener { item ->
                val scooterCategory = (activity as MainActivity).categories?.getCategoryByIdString("scooter")
                val params = category?.params!!
                Networking.getStationById(this, item.id, JSONObject(params))
                return@setOnClusterItemClickListener false
            }
            clusterManagerChargerStation?.markerCollection?.setInfoWindowAdapter(StationInfoWindow(requireContext()))
        }
        // Runs whether or not the managers were created; mMap is set by now, so the visible bounds
        // can be read.
        getStaticStationBySquare()
    }

    private fun setScooterData() {
        // With no metaData the battery, range and spz views keep whatever they showed before.
        if(scooter!!.metaData != null) {
            rangeTextView.text = "${scooter!!.metaData!!.estimatedRange} km"
            batteryTextView.text = "${scooter!!.metaData!!.battery}%"
            spzTextView.text = scooter!!.metaData!!.spz
            if (scooter!!.metaData!!.charging) {
                // While charging, 100% counts as charged: the charging hint is hidden and the
                // charged icon is shown.
                if (scooter!!.metaData!!.battery < 100) {
                    chargingInfoTextView.visibility = android.view.View.VISIBLE
                    batteryImageView.setImageResource(R.drawable.ic_battery_charing)
                } else {
                    chargingInfoTextView.visibility = android.view.View.INVISIBLE
                    batteryImageView.setImageResource(R.drawable.ic_battery_charged)
                }
            } else {
                chargingInfoTextView.visibility = android.view.View.INVISIBLE
                batteryImageView.setImageResource(R.drawable.ic_battery)
            }
        }
    }

    fun pauseRide() {
        paused = true
        // Removing first keeps at most one pending poll, which runs 1 s later.
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    fun resumeRide() {
        paused = false
        handler.removeCallbacks(updateRideRunnable)
        handler.postDelayed(updateRideRunnable, 1000)
    }

    private fun setTimeText(time: String) {
        timeTextView.text = time
        // Each tick posts the next one 500 ms later, so the clock keeps ticking until onPause
        // removes it or ride becomes null.
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    private val updateRideRunnable = Runnable {
        val checkFragment = ((activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification") as? CheckFragment)
        // Throws if rideId is null; after onCreate with arguments it is at least 0.
        Networking.getRide(fragment, rideId!!, checkFragment?.getLatLng())
    }

    private val updateTimeRunnable = Runnable {
        if (ride != null) {
            val endTimeMillis = Date().time
            // Whole seconds since start, e.g. start 10 000 ms and now 75 500 ms gives 65.
            val elapsedTime = if (startTimeMillis != null) ((endTimeMillis - startTimeMillis!!) / 1000).toInt() else 0
            setTimeText(
                if (startTimeMillis != null)
                    TimeUtils.getTimeString(elapsedTime) else "00:00"
            )
        }
    }

    private val setStaticStationsRunnable = Runnable {
        getVisibleVehicleStations()
    }

    /**
     * Old layers are removed and stations nulled before the new request, so camera-idle events do
     * not work on the stale list.
     */
    private fun getStaticStationBySquare() {
        stations?.stations?.forEach {
            it.removeLayer()
        }
        stations = null
        try {
            val latLngBounds = mMap!!.projection.visibleRegion.latLngBounds
            val params = JSONObject()
            params.put("type", "static")
            params.put("deviceType", "scooter")
            Networking.getStations(fragment, latLngBounds, params, "static_bicycle_station")
        } catch(e: NullPointerException) { }
    }

    fun setBikeStations(response: StationsResponse) {
        // Replaces the whole station list, then recomputes which stations are visible.
        stations = Stations(response.stations.stations)
        getVisibleVehicleStations()
    }

    private fun getVisibleVehicleStations() {
        // Removing first keeps at most one pending retry.
        handler.removeCallbacks(setStaticStationsRunnable)
        val visibleRegion = mMap?.projection?.visibleRegion
        val zoom = mMap?.cameraPosition?.zoom
        if (visibleRegion != null && zoom != null) {
            // Only one task runs at a time; a request made while one is running is dropped, not
            // queued.
            if (getStationAsyncTask == null) {
                getStationAsyncTask = GetStationAsyncTask(fragment, stations, visibleRegion, zoom)
                getStationAsyncTask!!.execute()
            }
        } else {
            // The map has no projection or camera yet, so this retries in 500 ms.
            handler.postDelayed(setStaticStationsRunnable, 500)
        }
    }

    fun setVehicleStationsToMap(visibleStations: ArrayList<Station>, visibleChargingStations: ArrayList<Station>, withPolygon: ArrayList<Station>) {
        try {
            clusterManagerStation?.clearItems()
            clusterManagerChargerStation?.clearItems()
            clusterManagerStation?.addItems(visibleStations)
            clusterManagerChargerStation?.addItems(visibleChargingStations)
            clusterManagerStation?.cluster()
            clusterManagerChargerStation?.cluster()
            // Station layers are drawn only above zoom 14; below that only the clustered markers
            // show.
            if (mMap!!.cameraPosition.zoom > 14) {
                visibleStations.forEach { station ->
                    if (!station.hasLayer()) {
                        station.createLayer(
                            mMap,
                            requireContext(),
                            markerManager!!,
                            polygonManager!!,
                            polylineManager!!,
                            groundOverlayManager!!,
                        )
                    }
                }
                visibleChargingStations.forEach {
                    if (!it.hasLayer()) {
                        it.createLayer(
                            mMap,
                            requireContext(),
                            markerManager!!,
                            polygonManager!!,
                            polylineManager!!,
                            groundOverlayManager!!,
                        )
                    }
                }
            }
            // Layers of the stations in withPolygon are removed, whatever the zoom.
            withPolygon.forEach {
                it.removeLayer()
            }
        }
        catch(e: NullPointerException) { }
        // Runs even after a swallowed NullPointerException, so the next camera-idle can start a
        // new task.
        getStationAsyncTask = null
    }

    private fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(requireContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {

            // Overenie, či by sa mal používateľovi vysvetliť dôvod
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )) {

                // The request is made only when no rationale is due; when one is, nothing is asked
                // and false is returned.
                requestPermissions(
                    arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                )
            }
            return false
        } else {
            return true
        }
    }

    // Prijatie odpovede na otázku o povolení
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The request code is the one used in checkLocationPermission.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {

            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Teraz môžete zobraziť polohu používateľa
                mMap!!.isMyLocationEnabled = true
                mMap!!.uiSettings.isMyLocationButtonEnabled = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bicycle_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.issue) {
            // scooter must be loaded before the menu is used, or this throws.
            if (scooter!!.deviceType.id != 12L) {
                (activity as MainActivity).replaceFragment(IssueCUXFragment.newInstance(scooter!!), "issue")
            } else {
                // Outside a MapFragment, device 12 opens no issue screen, yet the item is still
                // consumed.
                if (parentFragment is MapFragment) {
                    val transaction = (parentFragment as MapFragment).childFragmentManager.beginTransaction()
                    val title = getString(R.string.active_ride_app_title_bicycles)
                    transaction.add(R.id.bottom_sheet, IssueFragmentCompose.newInstance(scooter!!, title), "issue").commit()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setTariffZones(tariffZones: ArrayList<TariffZone>) {
        this.tariffZones = tariffZones
    }

    fun hideZones() {
        isZone = false
        hideZonesInfo()
        // Restores the 0.35 split that showZones moves to 1.0, and removes the markers and layers
        // of every tariff zone.
        guideLine.setGuidelinePercent(0.35f)
        parkButton.visibility = android.view.View.VISIBLE
        endButton.visibility = android.view.View.VISIBLE
        fullscreenImageButton.visibility = android.view.View.GONE
        zoneButtonBackground.visibility = android.view.View.GONE
        zoneImageButton.visibility = android.view.View.GONE
        rideDataLayout.visibility = android.view.View.VISIBLE
        if (tariffZones != null) {
            for (i in tariffZones!!.indices) {
                tariffZones!![i].removeMarkerOrPolygon()
                tariffZones!![i].removeLayer()
            }
        }
    }

    private fun showZones() {
        isZone = true
        guideLine.setGuidelinePercent(1.0f)
        parkButton.visibility = android.view.View.GONE
        endButton.visibility = android.view.View.GONE
        fullscreenImageButton.visibility = android.view.View.VISIBLE
        zoneButtonBackground.visibility = android.view.View.VISIBLE
        zoneImageButton.visibility = android.view.View.VISIBLE
        rideDataLayout.visibility = android.view.View.GONE
        // A new marker collection is made on every showZones call; it is null when markerManager
        // was never created, and then the zones get no markers.
        val markerCollection = markerManager?.newCollection()
        if (tariffZones != null) {
            val size = tariffZones!!.size
            for (i in 0 until size) {
                // Zones without geometry get neither a layer nor a marker.
                if (tariffZones!![i].geometry != null) {
                    tariffZones!![i].createLayer(
                        mMap,
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )
                    // Bounding box of the zone, its center is used as the marker position
                    var minLat = 90.0
                    // Each bound starts at the opposite extreme so the first point sets both min
                    // and max.
                    var maxLat = -90.0
                    var minLng = 180.0
                    var maxLng = -180.0
                    for (j in 0 until tariffZones!![i].geometry!!.coordinates.size) {
                        val point = tariffZones!![i]
                            .geometry!!
                            .coordinates[j]
                        if (minLat > point.latitude) {
                            minLat = point.latitude
                        }
                        if (maxLat < point.latitude) {
                            maxLat = point.latitude
                        }
                        if (minLng > point.longitude) {
                            minLng = point.longitude
                        }
                        if (maxLng < point.longitude) {
                            maxLng = point.longitude
                        }
                    }
                    // Center of the bounding box, e.g. points (48.1, 17.0) and (48.2, 17.2) give
                    // (48.15, 17.1); with no coordinates the sums cancel and the center is (0, 0).
                    tariffZones!![i].position = LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)
                    tariffZones!![i].marker = if (markerCollection != null) markerCollection.addMarker(tariffZones!![i].createMarkerOptions(requireContext(), null, null)) else null
                }
            }
        }
    }

    private fun showZonesInfo() {
        bottomGuideLine.setGuidelinePercent(0.1f)
        zoneImageButton.setImageResource(R.drawable.ic_arrow_down_white)
        zoneTitleTextView.visibility = android.view.View.VISIBLE
        zoneRecyclerView.visibility = android.view.View.VISIBLE
        zoneTitleTextView.setText(R.string.active_scooter_ride_tariff_zone_title_scooter)
        // The adapter is built once from the list current at that moment; tariffZones must be set
        // by then, or this throws.
        if (zoneRecyclerView.adapter == null) {
            zoneRecyclerView.layoutManager = LinearLayoutManager(context)
            zoneRecyclerView.adapter = ZoneInfoAdapter(tariffZones!!)
        }

    }

    fun hideZonesInfo() {
        bottomGuideLine.setGuidelinePercent(0.88f)
        zoneImageButton.setImageResource(R.drawable.ic_arrow_up_white)
        zoneTitleTextView.visibility = android.view.View.GONE
        zoneRecyclerView.visibility = android.view.View.GONE
    }

    /**
     * Returns the name of the first zone with a matching id; a null id or no match gives "ZÓNA".
     */
    private fun getZoneName(zoneId: Long?): String {
        if (tariffZones != null) {
            for (i in 0 until tariffZones!!.size) {
                val id = tariffZones!![i].id
                if (zoneId != null && zoneId == id) {
                    return tariffZones!![i].name
                }
            }
        }
        return "ZÓNA"
    }

    fun setStationDetail(stationDetail: StationDetail) {
        val station = stations?.findStationById(stationDetail.id)
        if (station != null) {
            // The cast throws when clusterManagerChargerStation is null.
            val marker = (clusterManagerChargerStation?.renderer as StationClusterRenderer).getMarker(station)
            // Encoded as chargers count and used joined by ';', e.g. 4 chargers with 1 used gives
            // "4;1".
            marker.snippet = "${stationDetail.chargersCount};${stationDetail.used}"
            marker.showInfoWindow()
        }
    }

    fun updateRide(ride: Ride) {
    }
}
