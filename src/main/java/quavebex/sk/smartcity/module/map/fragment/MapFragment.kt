/*
 * Drives a Google Maps screen that shows vehicles, stations, power banks, zones, public transport
 * and parking tickets for the category picked in a pager, and opens details as child fragments in
 * a bottom sheet. onViewCreated wires the views and requests the map, onMapReady builds a shared
 * MarkerManager and one cluster manager per item kind, and onResume starts location updates and
 * Handler polling that sends the visible bounds to Networking. Responses come back through the
 * public set* methods, which drop data for categories other than selectCategoryId. Many paths read
 * categories and selectCategoryId with !!, and mMap stays null until onMapReady.
 */
package quavebex.sk.smartcity.module.map.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.adapter.ViewPagerAdapter.OnAdapterInteractionListener
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.io.SHA_256
import quavebex.sk.smartcity.model.CanoeStation
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.MapMessage
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.StationsResponse
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.canoe.fragment.DetailFragment
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.adapter.CanoeInfoWindow
import quavebex.sk.smartcity.module.map.adapter.StationInfoWindow
import quavebex.sk.smartcity.module.map.adapter.ZoneInfoWindow
import quavebex.sk.smartcity.module.map.cluster.ParkingActiveTicketsRenderer
import quavebex.sk.smartcity.module.map.cluster.PowerBankClusterRenderer
import quavebex.sk.smartcity.module.map.cluster.StationClusterRenderer
import quavebex.sk.smartcity.module.map.cluster.VehicleClusterRenderer
import quavebex.sk.smartcity.module.map.dialog.CUXNoticeVerifyingDialogFragment
import quavebex.sk.smartcity.module.map.dialog.ExpiredDialogFragment
import quavebex.sk.smartcity.module.map.dialog.IncompleteUpgradeNoticeDialogFragment
import quavebex.sk.smartcity.module.map.dialog.ParkingZoneLegendDialogFragment
import quavebex.sk.smartcity.module.map.dialog.RejectedNoticeDialogFragment
import quavebex.sk.smartcity.module.map.dialog.ZonesFilterDialogFragmnet
import quavebex.sk.smartcity.module.map.model.OrderLocation
import quavebex.sk.smartcity.module.map.model.StationDetail
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.map.model.VisibleVehicles
import quavebex.sk.smartcity.module.map.model.ZoneDetail
import quavebex.sk.smartcity.module.map.task.GetBusAsyncTask
import quavebex.sk.smartcity.module.map.task.GetStationAsyncTask
import quavebex.sk.smartcity.module.map.task.GetStopsAsyncTask
import quavebex.sk.smartcity.module.parking.fragment.MainFragment as ParkingMainFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.LoanFragmentHistory
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankStationListFragment
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoanHistory
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationsResponse
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vehicle as PublicTransportVehicle
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.gms.tasks.Task
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.KotlinNullPointerException
import org.json.JSONObject

/**
 * newInstance and onCreate spell these argument keys as string literals, so a renamed key has to
 * change in both places to keep arguments readable.
 */
private val ARG_CATEGORIES = "categories"
private val ARG_SELECTED_CATEGORY = "selectedCategory"
/**
 * Request code sent with the fine-location permission request; onRequestPermissionsResult matches
 * it to turn on the my-location layer and to set flag.
 */
private val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
/**
 * Request code for the location-settings resolution dialog started in createLocationRequest;
 * onActivityResult matches it to record whether the user turned the dialog down.
 */
private val MY_REQUEST_CODE_LOCATION = 102
private val ARG_RIDE = "ride"
private val ARG_LOAN = "loan"
private val ARG_TAG = "tag"
private val ARG_POWERBANK_STATION = "powerBankStation"
private val ARG_VEHICLE = "vehicle"

/**
 * Besides being a Fragment, the class is its own map-ready callback, click and long-click listener
 * for its buttons, camera-idle listener that drives reclustering and reloads, and the pager
 * adapter's listener, whose onClick(position) scrolls the category pager.
 */
class MapFragment: Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    /**
     * Scoped to the hosting activity, so these LiveData values outlive this fragment's view; the
     * observers below are registered on viewLifecycleOwner and are dropped when the view is
     * destroyed. bottomSheetCreated decides the sheet: true shows it, false or null hides it.
     */
    private val viewModel: MapViewModel by activityViewModels()

    private lateinit var fullScreenBtnLayout: LinearLayout
    private lateinit var legendButton: ImageButton
    private lateinit var legendButtonText: TextView
    private lateinit var scanButton: Button
    /**
     * Null until onMapReady; map-dependent paths either use ?. or catch the NullPointerException
     * thrown by mMap!! and retry later through the Handler.
     */
    private var mMap: GoogleMap? = null
    private lateinit var mapView: MapView
    private lateinit var pager: ViewPager
    /**
     * True while a list fragment covers the map in listLayout; getDevicesAndStations does nothing
     * then, and power bank and stop responses are handed to the list instead of the clusters.
     */
    private var isList = false
    /**
     * Measured height of the fragment's root view, refreshed on every layout pass; public
     * transport detail taps set the map's bottom padding to 70% of it, so 1000 px gives 700 px.
     */
    private var layoutHeight: Int = 0
    private lateinit var infoLayout: View
    private var markerManager: MarkerManager? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null
    /**
     * Clusters the first vehicle list that VisibleVehicles returns for the visible region; its
     * renderer's batteryCritical follows the selected category and is updated in onCategoryChange.
     */
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    /**
     * Holds the selected category's stations that have chargers; setStationDetail writes charger
     * count and usage into their marker snippets.
     */
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    /**
     * Assigned only at the end of onMapReady, so every use must come after the map is ready;
     * getDevicesAndStations checks mMap before touching it.
     */
    private lateinit var clusterManagerCanoe: ClusterManager<CanoeStation>
    /**
     * Ride track polylines added by activeRideTrack and historyRideTrack; the ride observers in
     * onResume walk this list to take them off the map.
     */
    var listOfPolyline = ArrayList<Polyline>()
    /**
     * Zones of the selected category that pass the zone-type switches, rebuilt by zonesFilter; a
     * marker tap passes an index into this list to loadFinalZone, which reads the zone back by
     * that index, and setZoneDetail matches details against it by id.
     */
    var finalZones = ArrayList<TariffZone>()
    /**
     * Speed-limit zones of the selected category, rebuilt by zonesFilter; loadSpeedZone reads them
     * by index and setSpeedZoneDetail matches them by id.
     */
    var speedZones = ArrayList<TariffZone>()
    private lateinit var fullscreenImageButton: ImageButton
    /**
     * Set when setPubTransVehicles animates the camera to follow an open vehicle; the next
     * onCameraIdle skips the bus and stop reload and clears it, so following a vehicle does not
     * set off another reload.
     */
    private var isCameraMove = false
    private var isMarkerClick = false
    /**
     * True from onViewCreated until the first onPause; while it is true, onResume skips its
     * closing getZones call.
     */
    private var isOnCreateCall: Boolean = false
    /**
     * Set in onViewCreated when the stored accessToken is non-empty; it gates the options menu,
     * the active ride and loan screens, the scan targets and the background updaters started in
     * onResume and stopped in onPause.
     */
    private var isLogged: Boolean = false
    private var isParkingParentFragment: Boolean = false
    private var isParkingExpanded: Boolean = false
    private var mMarkers: ArrayList<Marker>? = null
    /**
     * Set by the permission result and cleared in onPause; the permission dialog pauses the
     * fragment before the result arrives, so the resume right after a result sees it true and
     * skips the trailing getZones.
     */
    private var flag: Boolean = false
    private var vehicle: Vehicle? = null
    /**
     * A vehicle response that arrived before the vehicle cluster managers existed; onMapReady
     * replays it through setBikes, which then clears it.
     */
    private var vehiclesResponse: VehiclesResponse? = null
    /**
     * The activity's private preferences, holding the zone switches, GALLERY_REQUEST,
     * TAG_ACTIVATION_CATEGORY and MESSAGES_ON_MAP; the last known position, the token and the
     * location refusal live in the separate named preferences file.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Marker collection for the finalZones markers; setZonesToMap creates a new one in each pass
     * that has zones, and the zone removal methods clear it.
     */
    private var markerCollection: MarkerManager.Collection? = null
    private var speedMarkerCollection: MarkerManager.Collection? = null
    private var powerBankStation: PowerBankStation? = null
    private var polyline: Polyline? = null
    /**
     * First point of the shown ride track; it is added once and kept, while the position marker is
     * replaced on each ride update.
     */
    var startMarker: Marker? = null
    /**
     * Stations of the selected category from setBikeStations; each may own a GeoJSON layer, so
     * removeLayer is called on every station before this reference is dropped.
     */
    private var stations: Stations? = null
    /**
     * Latest vehicle response of the selected category; getVisibleVehicle filters it to the
     * visible region and zoom after each camera move.
     */
    private var vehicles: VisibleVehicles? = null
    private lateinit var backgroundView: LinearLayout
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Latest fused location result; onPause stores it as lastKnownLat and lastKnownLng, which
     * onMapReady reads to place the camera next time, and detail and scan screens receive it as
     * their starting location.
     */
    private var currentLocation: Location? = null
    private lateinit var buyButton: Button
    private var listLayout: FrameLayout? = null
    private var isFullscreen = false
    var positionMarker: Marker? = null
    private lateinit var locationCallback: LocationCallback
    /**
     * True once the user turned down the location-settings dialog; createLocationRequest then
     * stops showing it, and onActivityResult also saves the refusal as locationRequest so
     * onViewCreated restores it in later sessions.
     */
    private var locationTurnOnRequest = false
    private lateinit var locationRequest: LocationRequest
    /**
     * True until the first location result after the map became ready; that result moves the
     * camera to the user unless a saved cameraPosition exists.
     */
    private var firstPosition = true
    /**
     * Set by showInactiveCategoryMessage when a null is hit in its checks or no dialog or screen
     * is chosen; cleared when the account upgrade screen is opened.
     */
    var inactiveDialogCrash: Boolean = false
    /**
     * Index of the map message on show; it starts at -1 so the first setMessage call increments it
     * to 0, and onCategoryChange sets it back to -1.
     */
    private var messagePosition: Int = -1

    /**
     * True only while the selected category matches the active ride's device type (set in
     * onCategoryChange); when false, the active ride observer removes the track markers and
     * polylines.
     */
    private var ifShowTrace: Boolean? = false
    /**
     * Main dispatcher, because getVisibleVehicle touches the map and the cluster managers, which
     * have to be used from the main thread.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main

    /**
     * Last loaded public transport vehicles and stops; onCameraIdle hands them with the new camera
     * target to the async tasks, and hidePublicTransportClusters empties them.
     */
    private  var publicTransportVehicles =  ArrayList<PublicTransportVehicle> ()
    private var publicTransportStops =  ArrayList<Stop> ()

    /**
     * Per category id, whether the info panel may show messages; getOrPut defaults a new category
     * to true, and the close button sets false, hiding that category's messages for the rest of
     * this fragment's life.
     */
    private val hashMapInfoClose: HashMap<String, Boolean> = hashMapOf()

    /**
     * Kept so onPause can cancel them; getStationAsyncTask also acts as a busy flag:
     * getVisibleVehicleStations starts a task only while it is null, and setVehicleStationsToMap
     * sets it back to null.
     */
    private var getBusAsyncTask: AsyncTask<Void, Void, ArrayList<PublicTransportVehicle>>?= null
    private var getStopAsyncTask: AsyncTask<Void, Void, ArrayList<Stop>>?= null
    private var getStationAsyncTask: AsyncTask<Void, Void, VisibleStations>?= null


    /**
     * Second vehicle cluster manager, filled from the second list VisibleVehicles returns; its
     * renderer always uses the scooter_cux category's battery threshold.
     */
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null


    private lateinit var infoTopTextView: TextView
    private lateinit var infoBottomTextView: TextView
    private lateinit var infoCloseImageButton: ImageButton

    /**
     * Camera saved in onPause and restored in onMapReady; while non-null it also keeps the first
     * location result from recentering the map.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * Last coordinate of the shown history ride track, where historyRideTrack moves the camera.
     */
    private var lastPosition: LatLng? = null
    private var categories: Categories? = null

    var selectCategoryId: String? = null
    private lateinit var selectCategoryImageView: ImageView
    private lateinit var categoryBackgroundView: View

    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var infoGuideLine: Guideline
    /**
     * Zone-type switches, true when unset; onResume and zonesFilter read them again from
     * preferences, so changes made in the zone filter dialog take effect on the next rebuild.
     */
    private var turnOnFreeReturn: Boolean = true
    private var turnOnPaidReturn: Boolean = true
    private var turnOnNoReturn: Boolean = true
    private var turnOnNoRide: Boolean = true

    /**
     * Active parking tickets from the last setPubParkingActiveTickets call, or null when that
     * response was null.
     */
    private var parkingActiveTickets: ArrayList<OrderTicket>? = null
    /**
     * Parking zones last drawn by setPubParkingZones; the legend dialog opens only while this is
     * non-empty, and removePubParkingZones removes their layers.
     */
    private var parkingZones: ArrayList<Zone>? = null

    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    /**
     * Cleared whenever the map content is reset: on category change, list toggling, zone rebuilds
     * and pause.
     */
    private var bicycleLists = VehicleListsMap()

    private var rideActive: RideActive?= null
    private var rideHistory: RideHistory?= null
    private var ride: Ride?= null
    private var loan: Loan?= null
    /**
     * Seconds fed to setTime: for tickets the remaining or validity time, for rides and loans the
     * elapsed duration already run.
     */
    private var startTime: Int? = null
    /**
     * Wall-clock anchor in milliseconds for setTime, set on its first run and reset in onPause so
     * the timer re-anchors after resume.
     */
    private var startTimeMillis: Long? = null
    private var historyTag: String?= null


    private var messages: Boolean? = null
    private var messagesIsOn: Boolean? = null
    /**
     * From the "tag" argument; "UNLOCK" or "HISTORY" opens the matching detail once in
     * onViewCreated, after which it is set to "" so a later view creation of the same instance
     * does not reopen it.
     */
    private var tagActiveDetail: String? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, the
     * main thread; every polling runnable is posted here, and removeCallbacks only cancels the
     * exact Runnable instances declared below.
     */
    private val handler: Handler = Handler()

    /**
     * Container for the bottom sheet child fragments; public so the observer classes in this
     * package can make it visible.
     */
    lateinit var bottom_sheet: FrameLayout
    private var menu: Menu? = null
    /**
     * View lifecycle owner for which onResume last registered its observers; repeated onResume
     * calls on the same view, including the explicit ones from the dialog buttons and the history
     * tag observer, skip registering them again.
     */
    private var resumeObserversOwner: LifecycleOwner? = null

    /**
     * Whether zonesFilter has already reset the map and rebuilt the zone lists; callers set it
     * false first to force a rebuild, and while it is true zonesFilter only empties the lists.
     */
    private var zoneWasClearedFlag = false

    /**
     * Held as fixed instances so handler.removeCallbacks can cancel exactly the posted work before
     * it is posted again.
     */
    private val getBicyclesBySquareRunnable = Runnable { getBicyclesBySquare() }
    private val getStaticStationBySquareRunnable = Runnable { getStaticStationBySquare() }
    private val getPowerBankStationsRunnable = Runnable { getPowerBankStations() }
    private val setStaticStationsRunnable = Runnable { getVisibleVehicleStations() }
    private val getPubTransVehiclesBySquareRunnable = Runnable { getPubTransVehiclesBySquare() }
    private val getPubTransStopsBySquareRunnable = Runnable { getPubTransStopsBySquare() }
    private val timeRunnable = Runnable { setTime() }
    // Rotates to the next map message of the selected category
    private val messageRunnable = Runnable { setMessage() }

    /**
     * Reads categories, the selected category, the optional vehicle, power bank station, ride,
     * loan and tag from the arguments, then loads the activity preferences; without a selected
     * category, categories must hold at least one category, because the default takes index 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null clears the sheet state left by an earlier instance; every sheet observer in this
        // class treats null like false and hides the sheet.
        viewModel.updateBottomSheetCreated(null)
        arguments?.let {
            categories = it.getParcelable("categories")
            vehicle = it.getParcelable("vehicle")
            powerBankStation = it.getParcelable("powerBankStation")
            categories = it.getParcelable("categories")
            selectCategoryId = it.getString("selectedCategory")
            tagActiveDetail = it.getString("tag")

            ride = it.getParcelable("ride")
            loan = it.getParcelable("loan")
        }

        // Publishing the tag lets the historyTag observer registered in onViewCreated pick it up,
        // store it and rerun onResume.
        viewModel.updateHistoryFragmentTag(tagActiveDetail)

        // Requires the host to be MainActivity; the cast throws otherwise, as do the many other
        // MainActivity casts in this class.
        sharedPreferences = (activity as MainActivity).getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        // Default to the first category when none was passed in
        if (selectCategoryId == null) selectCategoryId = categories!!.categories!![0].idString
    }


    /**
     * Sets the default action bar title and marks the sheet as not created before the layout is
     * inflated, so observers start from a hidden sheet.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title = this.getString(R.string.app_title_global)

        viewModel.updateBottomSheetCreated(false)
        return inflater.inflate(R.layout.fragment_map, container, false)
    }


    /**
     * Wires the views, starts the map, registers the view-scoped observers, reads login and
     * location preferences, sets up the category pager and, for logged-in users, the buy button,
     * the active ride screen and the one-shot UNLOCK or HISTORY detail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val vto: ViewTreeObserver = view.viewTreeObserver
        // The listener is never removed, so layoutHeight follows every later layout pass of the
        // root view.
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

        // Lets onResume skip its closing getZones until the first pause, since onMapReady draws
        // the first zones itself.
        isOnCreateCall = true

        // The MapView needs onCreate before getMapAsync; onResume, onPause, onLowMemory and
        // onDestroyView forward the other lifecycle calls to it.
        mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())
        mapView.getMapAsync(this)


        scanButton.setOnClickListener(this)
        scanButton.setOnLongClickListener(this)
        fullscreenImageButton.setOnClickListener(this)
        backgroundView.setOnClickListener(this)
        infoCloseImageButton.setOnClickListener(this)

        // MESSAGES_ON_MAP defaults to true; setMessage reads messagesIsOn with !!, so it relies on
        // the value being copied here before any message is shown.
        messages = requireActivity().getPreferences(Context.MODE_PRIVATE)?.getBoolean("MESSAGES_ON_MAP", true)

        if (messages != null)
            messagesIsOn = messages

        // Sheet visibility follows the shared state: true shows the sheet, false and null hide it
        // and reset the title.
        viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
            if (it == false)
                hideBottomSheet()
            else if (it == true)
                bottom_sheet.setVisibility(View.VISIBLE)
            else
                hideBottomSheet()
        })

        // Each new tag value reruns onResume so device loading follows it: while historyTag is
        // non-null, onResume does not call getDevicesAndStations.
        viewModel.historyFragmentTag.observe(
                viewLifecycleOwner,
                Observer { t ->
                    historyTag = t
                    onResume()
                }
        )

        if (!selectCategoryId.isNullOrEmpty()) {
            viewModel.updateLastSelectedCategoryId(selectCategoryId!!)
        }

        // White gets the black zone icon and black text for contrast, any other color the white
        // icon and white text; null or empty values change nothing. onCategoryChange resets the
        // color to white.
        viewModel.legendBtnColor.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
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
        // Any non-empty stored accessToken counts as logged in.
        if (!accessToken.isNullOrEmpty())
            isLogged = true

        // The options menu exists only for logged-in users, so menu stays null for guests; the
        // menu!! uses in toggleMap and onResume run only after a list was opened from that menu.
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
        // This local shadows the locationRequest field; the stored flag keeps a refused
        // location-settings dialog from being shown again in later sessions.
        var locationRequest = prefs?.getBoolean("locationRequest", false)
        if (locationRequest != null)
            locationTurnOnRequest = locationRequest

        // The pager's page margin is made negative so neighboring pages overlap: with a width of
        // 1080, a category size of 150 and a margin of 30, the margin is -900, each page advances
        // only 180 px, and several category icons fit in one row.
        var displaymetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        var width = displaymetrics.widthPixels
        var categorySize = resources.getDimensionPixelSize(R.dimen.category_size)
        var categoryMargin = resources.getDimensionPixelSize(R.dimen.category_margin)

        pager.pageMargin = - (width - categorySize - categoryMargin)
        // Keeps four pages on each side built, so the overlapping neighbor icons already exist
        // before they scroll into view.
        pager.offscreenPageLimit = 4
        pager.adapter = ViewPagerAdapter(this, categories!!)
        // Starts the pager on the selected category's position among the visible categories;
        // selectCategoryId was set in onCreate, so the !! holds.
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

            // The scooter categories remove their zones first, then onCategoryChange switches
            // everything else to the category at this position.
            override fun onPageSelected(position: Int) {
                if ((selectCategoryId != null && selectCategoryId.equals("scooter_cux")) || selectCategoryId.equals("scooter")) {
                    removeZonesFromMap(selectCategoryId!!)
                }
                onCategoryChange(categories!!.visibleCategories.get(position).idString)
            }
        })

        if (isLogged) {
            // A logged-in user whose selected category is not active gets the agreement dialog and
            // the category's map messages.
            if (!(activity as MainActivity).isCategoryActive(selectCategoryId!!)) {
                inactiveAgreementsDialog(selectCategoryId!!)
                setMessage()
            }

            if (categories != null) {
                // With one visible category the pager and its background are hidden; onMapReady
                // and setMapPadding use the smaller bottom padding for the same case.
                if (categories!!.getVisibleCount() == 1){
                    categoryBackgroundView.visibility = View.GONE
                    selectCategoryImageView.visibility = View.GONE
                    pager.visibility = View.GONE
                }
            }

            setBuyButtonVisibility()

            // Public transport opens its main screen with 1; every other category opens the
            // parking main screen with 1, passing the visible bounds and current position once the
            // map is ready, and nulls before that.
            buyButton.setOnClickListener {
                if (selectCategoryId == "public_transport") {
                    (activity as MainActivity).replaceFragment(
                            MainFragment.newInstance(
                                    1, null
                            ), "publicTransportMainFragment")
                } else {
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

            // Opens the running ride or loan screen of the selected category in the sheet, if
            // there is one.
            activeRideFragmentOpen()

            // One-shot: the tag is cleared after use so the same fragment instance does not reopen
            // the detail when its view is created again.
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


    /**
     * categories must be non-null; an empty category list and an unknown id both give null.
     */
    private fun getSelectedCategory(selectedCategoryIdString: String): Category? {
        if (categories?.categories?.isEmpty() == true) {
            return null
        }
        for (category in categories!!.categories) {
            if (category.idString == selectedCategoryIdString) {
                return category
            }
        }
        return null
    }


    /**
     * Shows a non-cancelable notice while TAG_ACTIVATION_CATEGORY is not set; OK marks the sheet
     * created, reruns onResume and starts the activation flow for the category, while the other
     * button marks the sheet not created and reruns onResume.
     */
    fun inactiveAgreementsDialog(categoryIdString: String) {
        // The notice is shown only until the category has been activated
        if (!requireActivity().getPreferences(0).getBoolean("TAG_ACTIVATION_CATEGORY", false)) {
            // Built only while an activity is attached; otherwise dialog is null and nothing is
            // shown.
            val dialog = activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setPositiveButton(R.string.dialog_ok_button_global) { dialogInterface, _ ->
                    viewModel.updateBottomSheetCreated(true)
                    onResume()
                    showInactiveCategoryMessage(categoryIdString)
                    dialogInterface.dismiss()
                }
                builder.setNegativeButton(R.string.dialog_vehicles_garage_cancel_button_public_parking) { dialogInterface, _ ->
                    viewModel.updateBottomSheetCreated(false)
                    onResume()
                    dialogInterface.dismiss()
                }
                val view = layoutInflater.inflate(R.layout.fragment_dialog_cux_notice, null)
                // Reuses the notice layout with its own continue button hidden, so only the
                // dialog's two buttons act.
                view.findViewById<TextView>(R.id.continueButton).visibility = View.GONE
                view.findViewById<TextView>(R.id.infoTextView)
                    .setText(R.string.dialog_notice_category_public_transport_global)
                builder.setView(view)
                builder.setCancelable(false)
                builder.create()
            }
            dialog?.show()
        }
    }


    /**
     * A power bank station from the arguments takes priority; otherwise the vehicle's device type
     * picks the unlock detail: types 1, 2, 3, 12 and 4 each open their fragment, and any other
     * type or a null vehicle opens nothing. Each branch also observes the sheet state.
     */
    private fun openUnlocksFragments() {
        if(powerBankStation != null) {
            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                PowerBankFragment2.newInstance(powerBankStation!!, true),"powerBankFragment"
            ).commit()

            viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                if (it == false) {
                    hideBottomSheet()
                } else if (it == true) {
                    bottom_sheet.visibility = View.VISIBLE
                } else {
                    hideBottomSheet()
                }
            }
        } else {

            // The ifs are separate rather than chained, but a vehicle has a single device type id,
            // so at most one branch runs.
            if(vehicle?.deviceType?.id == 1L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    DetailFragment2.newInstance(vehicle!!, currentLocation, true), "bicycleDetail"
                ).commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 2L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    EbikeDetailUnlockFragment.newInstance(vehicle!!, unlock = true, currentLocation), "eBikeDetail"
                ).commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 3L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    ScooterFragmentCompose.newInstance(vehicle!!, true, currentLocation), "scooterDetail"
                ).commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 12L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    EbikeDetailUnlockFragment.newInstance(vehicle!!, unlock = true, currentLocation), "mtbDetail"
                ).commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }

            if(vehicle?.deviceType?.id == 4L) {
                childFragmentManager.beginTransaction().replace(
                    R.id.bottom_sheet,
                    ScooterCuxFragment.newInstance(vehicle!!, true),
                ).commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                    if (it == false) {
                        hideBottomSheet()
                    } else if (it == true) {
                        bottom_sheet.visibility = View.VISIBLE
                    } else {
                        hideBottomSheet()
                    }
                }
            }
        }
    }


    /**
     * The ride argument takes priority over the loan; the loan must be a LoanHistory, since the
     * cast throws otherwise. With neither, nothing opens.
     */
    private fun openHistoryFragment() {
        if(ride != null) {
            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                RideDetailFragmentCompose.newInstance(ride!!.id,vehicle?.metaData?.battery),"ride"
            ).commit()

            viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                if (it == false) {
                    hideBottomSheet()
                } else if (it == true) {
                    bottom_sheet.visibility = View.VISIBLE
                } else {
                    hideBottomSheet()
                }
            }
        } else if (loan != null) {

            childFragmentManager.beginTransaction().replace(
                R.id.bottom_sheet,
                LoanFragmentHistory.newInstance(loan as LoanHistory),"loan"
            ).commit()

            viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                if (it == false) {
                    hideBottomSheet()
                } else if (it == true) {
                    bottom_sheet.visibility = View.VISIBLE
                } else {
                    hideBottomSheet()
                }
            }
        }
    }

    /**
     * Builds everything that needs the map: padding, camera, UI settings, the shared managers and
     * one cluster manager per item kind with its renderer and tap handling, then replays a
     * buffered vehicle response, loads zones and, for the canoe category, adds the canoe items.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Resetting this lets the first location result after a new map recenter the camera,
        // unless cameraPosition was saved.
        firstPosition = true
        if (categories?.getVisibleCount() == 1) {
            mMap?.setPadding(0,0,0,resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category))
        } else {
            mMap?.setPadding(0,0,0,resources.getDimensionPixelSize(R.dimen.map_bottom_padding))
        }

        val sharedPref = context?.getSharedPreferences("sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )

        val lat: Double? = sharedPref?.getString("lastKnownLat", "0.0")?.toDouble()
        val lng: Double? = sharedPref?.getString("lastKnownLng", "0.0")?.toDouble()

        // Without a stored last known position the map starts at a fixed default location
        val location: LatLng = if(lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            LatLng(lat, lng)
        } else {
            LatLng(48.7200888, 21.2579465)
        }

        // A camera saved in onPause wins over the stored location, which opens at zoom 16.
        val cameraPosition = this.cameraPosition
        if(cameraPosition == null) {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f))
        } else {
            mMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

        mMap?.uiSettings?.isZoomControlsEnabled = true

        mMap?.uiSettings?.isCompassEnabled = false

        mMap?.uiSettings?.isTiltGesturesEnabled = false

        mMap?.setOnCameraIdleListener(this)

        // The check may itself send the permission request; if it is granted later,
        // onRequestPermissionsResult enables the layer and the button.
        if (checkLocationPermission()) {
            mMap!!.isMyLocationEnabled = true
            mMap!!.uiSettings.isMyLocationButtonEnabled = true
        }

        // All cluster managers below share this MarkerManager, so their marker collections live
        // next to the zone, station and ride layers on one map.
        markerManager = MarkerManager(mMap)
        groundOverlayManager = GroundOverlayManager(mMap!!)
        polygonManager = PolygonManager(mMap)
        polylineManager = PolylineManager(mMap!!)
        clusterManager = ClusterManager<Vehicle>(context, mMap, markerManager)

        // The vehicle renderer gets the brands from MainActivity, and the line after it gives the
        // renderer the selected category's battery threshold; onCategoryChange updates that
        // threshold on every switch.
        VehicleClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManager!!,
            (activity as MainActivity).brands
        ).also {
            clusterManager?.renderer = it
        }
        (clusterManager?.renderer as? VehicleClusterRenderer)?.batteryCritical =
            categories!!.getCategoryByIdString(
                selectCategoryId!!
            ).batteryCritical

        // Tapping a vehicle cluster zooms to level 15 around it and consumes the event.
        clusterManager?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, 15f))
            true
        }

        // Opens the detail for the tapped vehicle's device type in the bottom sheet and registers
        // an observer that keeps the sheet in step; unknown types return false, so the map's
        // default marker handling applies instead.
        clusterManager?.setOnClusterItemClickListener {

            if (it.deviceType.id == 1L) {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.bottom_sheet, DetailFragment2.newInstance(it, currentLocation, unlock = false), "bicycleDetail")
                    .commit()
                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, BicycleDetailBottomSheetObserver(this@MapFragment))
            } else if (it.deviceType.id == 4L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, ScooterCuxFragment.newInstance(it, false), "scooterDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, ScooterCuxDetailBottomSheetObserver(this@MapFragment))
            } else if (it.deviceType.id == 3L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, ScooterFragmentCompose.newInstance(it, unlock = false, currentLocation), "scooterDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, ScooterDetailBottomSheetObserver(this@MapFragment))
            } else if (it.deviceType.id == 2L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, EbikeDetailUnlockFragment.newInstance(it, unlock = false, currentLocation), "eBikeDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, EbikeDetailBottomSheetObserver(this@MapFragment))
            } else if (it.deviceType.id == 12L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, EbikeDetailUnlockFragment.newInstance(it, unlock = false, currentLocation), "eBikeDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, MountainBikeDetailBottomSheetObserver(this@MapFragment))
            } else {
                return@setOnClusterItemClickListener false
            }
            return@setOnClusterItemClickListener true
        }

        // The second vehicle manager uses the same renderer class, but its battery threshold
        // always comes from the scooter_cux category, whatever category is selected.
        clusterManagerTS = ClusterManager<Vehicle>(context, mMap, markerManager)

        VehicleClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerTS!!,
            (activity as MainActivity).brands
        ).also {
            clusterManagerTS?.renderer = it
        }
        (clusterManagerTS?.renderer as? VehicleClusterRenderer)?.batteryCritical = categories!!.getCategoryByIdString("scooter_cux").batteryCritical

        // Cluster taps on this manager are consumed without zooming; only single items open a
        // detail.
        clusterManagerTS?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        clusterManagerTS?.setOnClusterItemClickListener {
            childFragmentManager.beginTransaction()
                .replace(R.id.bottom_sheet, ScooterCuxFragment.newInstance(it, false), "scooterDetail").commit()

            viewModel.bottomSheetCreated.observe(viewLifecycleOwner, TsScooterCuxDetailBottomSheetObserver(this@MapFragment))
            return@setOnClusterItemClickListener true
        }

        // Power bank stations use their own renderer; a cluster tap zooms to level 15, and a
        // station tap opens the station in the sheet and keeps the sheet in step through an
        // observer.
        clusterManagerPowerBank = ClusterManager(context, mMap, markerManager)
        PowerBankClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerPowerBank!!,
            (activity as MainActivity).brands
        ).also {
            clusterManagerPowerBank?.renderer = it
        }

        clusterManagerPowerBank?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, 15f))
            true
        }

        clusterManagerPowerBank?.setOnClusterItemClickListener { station ->
            childFragmentManager.beginTransaction()
                .replace(R.id.bottom_sheet, PowerBankFragment2.newInstance(station, false), "powerBankFragment")
                .commit()
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner, PowerBankDetailBottomSheetObserver(this@MapFragment))
            true
        }

        // Station clusters ignore taps; a station tap starts loading its details in the lifecycle
        // scope and returns false, so the map opens the marker's StationInfoWindow, and
        // setStationDetail writes the loaded details into that marker's snippet.
        clusterManagerStation = ClusterManager(context, mMap, markerManager)
        StationClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerStation!!
        ).also {
            clusterManagerStation?.renderer = it
        }

        clusterManagerStation?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        clusterManagerStation?.setOnClusterItemClickListener { station ->
            isMarkerClick = true
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            lifecycleScope.launch {
                loadStationDetails(this@MapFragment, station, category)
            }
            return@setOnClusterItemClickListener false
        }

        clusterManagerStation?.markerCollection?.setInfoWindowAdapter(StationInfoWindow(requireContext()))

        clusterManagerChargerStation = ClusterManager(context, mMap, markerManager)
        StationClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerChargerStation!!
        ).also {
            clusterManagerChargerStation?.renderer = it
        }

        clusterManagerChargerStation?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        // Same flow as the station manager, for the stations of the selected charger category.
        clusterManagerChargerStation?.setOnClusterItemClickListener { station ->
            isMarkerClick = true
            // The category is read at tap time, so the details request uses the params of whatever
            // category is selected then.
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            lifecycleScope.launch {
                loadChargerStationDetails(this@MapFragment, station, category)
            }
            return@setOnClusterItemClickListener false
        }

        clusterManagerChargerStation?.markerCollection?.setInfoWindowAdapter(StationInfoWindow(requireContext()))

        // Active parking tickets cluster only from two tickets up; a cluster tap zooms in one
        // level from the current zoom, and a ticket tap zooms to level 19 and opens its info
        // window.
        clusterManagerParkingActiveTickets =
            ClusterManager(context, mMap, markerManager)
        ParkingActiveTicketsRenderer(
            requireContext(),
            mMap!!,
            clusterManagerParkingActiveTickets!!
        ).also {
            clusterManagerParkingActiveTickets?.renderer = it
        }

        (clusterManagerParkingActiveTickets!!.renderer as ParkingActiveTicketsRenderer).setMinClusterSize(
            2
        )

        clusterManagerParkingActiveTickets?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    cluster.position,
                    mMap!!.cameraPosition.zoom + 1
                )
            )
            true
        }

        clusterManagerParkingActiveTickets?.setOnClusterItemClickListener { ticket ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(ticket.position, 19f))
            ((clusterManagerParkingActiveTickets?.renderer) as? ParkingActiveTicketsRenderer)
                ?.getMarker(ticket)?.showInfoWindow()
            true
        }

        // A vehicle response that came in before the cluster managers existed is drawn now.
        vehiclesResponse?.let { setBikes(it) }
        // onResume skips its own getZones until the first pause, so this call draws the first
        // zones on the new map.
        getZones()

        // Canoe items use their own info window; tapping the window opens the canoe detail screen
        // with empty arguments.
        clusterManagerCanoe =
            ClusterManager(context, mMap, markerManager)

        clusterManagerCanoe.markerCollection?.setInfoWindowAdapter(CanoeInfoWindow(requireContext()))
        clusterManagerCanoe.markerCollection?.setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener {
            val mainActivity = activity as MainActivity
            mainActivity.replaceFragment(DetailFragment.newInstance("",""), "canoeDetailFragment")
        })
        // Canoe items are added only here and from getDevicesAndStations, whose canoe branch waits
        // for the map.
        if (selectCategoryId == "canoe") getDevicesAndStations()
    }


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
    override fun onResume() {
        super.onResume()
        // The switches are read again on every resume, since the zone filter dialog may have
        // changed them while the fragment was paused.
        turnOnFreeReturn = sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true)
        turnOnPaidReturn = sharedPreferences.getBoolean("PAID_RETURN_SWITCH", true)
        turnOnNoReturn = sharedPreferences.getBoolean("NO_RETURN_SWITCH", true)
        turnOnNoRide = sharedPreferences.getBoolean("NO_RIDE_SWITCH", true)
        // Registers the ride and sheet observers once per view; without this check every explicit
        // onResume call would register another set.
        if (resumeObserversOwner !== viewLifecycleOwner) {
        resumeObserversOwner = viewLifecycleOwner
        // Draws the active ride track when its vehicle's device type idString equals the selected
        // category; otherwise removes the start and position markers and the polylines, but only
        // while ifShowTrace is false and the map is ready.
        viewModel.activeRide.observe(viewLifecycleOwner, Observer {
            if (it != null && selectCategoryId == it.vehicle.deviceType.idString) {
                activeRideTrack(it)
            } else {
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

        // The same for a finished ride: a matching history ride is drawn and the camera moved to
        // its end, anything else removes the track when the map is ready.
        viewModel.historyRide.observe(viewLifecycleOwner, Observer {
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

        viewModel.bottomSheetCreated
            .observe(viewLifecycleOwner, Observer<Boolean?> { result ->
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
        }
        mapView.onResume()
        // Drops the callback of the previous resume before replacing it, so only one callback
        // receives updates.
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Each result updates currentLocation; the first one also moves the camera unless a camera
        // was saved, and every result sets the fullscreen button layout's top margin to 165 px.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (locationResult == null) {
                    return
                }
                currentLocation = locationResult.lastLocation
                if (firstPosition) {
                    if (cameraPosition == null)
                        setCurrentLocationOnMap()
                    firstPosition = false
                }

                val params = fullScreenBtnLayout.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(params.leftMargin, 165, params.rightMargin, params.bottomMargin)
                fullScreenBtnLayout.layoutParams = params
            }
        }
        // Checks the location settings and on success starts updates with the callback above, so
        // fusedLocationClient and locationCallback must be set before this call.
        createLocationRequest()

        // A list left open is closed on resume and the map restored, following the same steps as
        // the list-to-map branch of toggleMap.
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        if (fragment is BicycleListFragment || fragment is PowerBankStationListFragment) {
            mapView.onResume()
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer<Boolean?> { result ->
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
            // fragment is non-null here because it passed the type check above.
            childFragmentManager.beginTransaction().remove(fragment!!).commit()
            isList = false
            // menu is set for logged-in users, the only ones who can open a list.
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
            clusterClusters()

            getDevicesAndStations()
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
            // While a history detail is tagged, devices are not reloaded.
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
            // Power bank polls loans with type 1, public transport and parking start their own
            // updaters, and every other category polls rides with type 0.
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
        // Shows the category's message dialog when its text changed since it was last shown.
        showCategoryMessage()
        // Skipped on the resume right after view creation, where onMapReady draws the zones, and
        // on the resume right after a permission result, where flag is true.
        if (!isOnCreateCall) {
            if (!flag) {
                zoneWasClearedFlag = false
                getZones()
            }
        }
    }

    /**
     * Saves the camera; clears zones, stations, clusters and public transport markers; stops
     * location updates, polling, timers and async tasks; stores the last location; and removes
     * public transport and active ride details from their containers.
     */
    override fun onPause() {
        super.onPause()
        flag = false
        mapView.onPause()
        // Saved before anything is cleared so onMapReady can restore the same view; null when the
        // map never became ready.
        cameraPosition = mMap?.cameraPosition
        bicycleLists.clear()
        // selectCategoryId was set in onCreate, so the !! holds here.
        removeZonesFromMap(selectCategoryId!!)
        removePubParkingZones(selectCategoryId!!)
        // Each station may own a GeoJSON layer, which has to be removed before the list is
        // dropped.
        stations?.stations?.forEach { it.removeLayer() }
        stations = null
        clearClusters()
        zoneWasClearedFlag = false
        // When GALLERY_REQUEST is set, the sheet keeps its state across the pause instead of being
        // marked closed.
        if (!sharedPreferences.getBoolean("GALLERY_REQUEST", false)) {
            viewModel.updateBottomSheetCreated(false)
        }
        publicTransportVehicleMarkerManager?.clear()
        publicTransportVehicleMarkerManager = null
        publicTransportStopMarkerManager?.clear()
        publicTransportStopMarkerManager = null

        //location stuff
        fusedLocationClient.removeLocationUpdates(locationCallback)
        // Pending polls are cancelled so nothing runs against the map while paused; onResume posts
        // them again through getDevicesAndStations.
        handler.removeCallbacks(getBicyclesBySquareRunnable)
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        handler.removeCallbacks(getPowerBankStationsRunnable)
        handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
        handler.removeCallbacks(getPubTransStopsBySquareRunnable)
        // Written only when a location exists, so a session without location keeps the previous
        // stored position; the values are Double strings that onMapReady parses back.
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

        // Stops the ride, loan, public transport and parking updaters that onResume or
        // onCategoryChange started.
        if (isLogged) {
            rideLoanActiveUpdating(false, 0)
            publicTransportActiveUpdating(false)
            publicParkingActiveUpdating(false)
        }

        handler.removeCallbacks(timeRunnable)
        handler.removeCallbacks(messageRunnable)
        // A running station filter task is cancelled; getStationAsyncTask itself stays set until
        // setVehicleStationsToMap resets it.
        if (getStationAsyncTask != null) {
            getStationAsyncTask!!.cancel(true)
        }

        // From the next resume on, onResume runs its closing getZones.
        isOnCreateCall = false
        // Null makes setTime take a new anchor when the timer starts again.
        startTimeMillis = null
        if (getBusAsyncTask != null) getBusAsyncTask!!.cancel(true)
        if (getStopAsyncTask != null) getStopAsyncTask!!.cancel(true)
        // An open stop or vehicle detail is removed and the map padding restored.
        val frag = childFragmentManager.findFragmentById(R.id.publicTransportContentLayout)
        if (frag is StopFragment || frag is VehicleFragment) {
            childFragmentManager.beginTransaction().remove(frag!!).commit()
            setMapPadding()
        }

        // An active ride screen is removed on pause; activeRideFragmentOpen or the scan button add
        // it again.
        val bottomSheetFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        if (bottomSheetFragment is ActiveRideFragment2) {
            childFragmentManager.beginTransaction().remove(bottomSheetFragment).commit()
            setMapPadding()
        }
    }


    // Opens the active ride or loan screen in the bottom sheet for the selected category,
    // or sends a user who is not logged in to the login screen.
    fun activeRideFragmentOpen() {
        // Nothing opens while an "issue" fragment is present. Each category opens its active
        // screen only when the active ride's device type belongs to it (3, 4, 1 or 2, 12) or, for
        // power banks, when a loan is active; otherwise the sheet is hidden.
        val issueFragment = childFragmentManager.findFragmentByTag("issue")
        // For logged-in users the CheckFragment must be registered in the activity as
        // "checkNotification"; casting a lookup that found nothing throws.
        val check: CheckFragment? = if (isLogged) {
            (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
        } else {
            null
        }

        if (issueFragment == null)
            if (this.selectCategoryId != null) {
                when (this.selectCategoryId) {
                    "scooter" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                if (check.getActiveRide().vehicle.deviceType.id == 3L) {
                                    // Uses add rather than replace, so the active screen is put on
                                    // top of whatever the sheet already holds.
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveScooterRideCompose.newInstance(check.getActiveRide().id, check.getActiveRide().vehicle.deviceType.id),
                                            "rideActiveScooter"
                                        )
                                        .commit()

                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }

                    "scooter_cux" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                if (check.getActiveRide().vehicle.deviceType.id == 4L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveMotorcycleRideFragment2.newInstance(check.getActiveRide().id),
                                            "rideActiveMotorcycle"
                                        )
                                        .commit()

                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }

                    "bicycle_electric", "bicycle" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                // Both bicycle categories accept rides with device types 1 and 2.
                                if (check.getActiveRide().vehicle.deviceType.id == 1L || check.getActiveRide().vehicle.deviceType.id == 2L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveRideFragment2.newInstance(check.getActiveRide().vehicle, check.getActiveRide().vehicle.deviceType.id),
                                            "rideActive"
                                        )
                                        .commit()


                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )
                        }
                    }

                    "powerbank" -> {

                        if (isLogged && check != null) {

                            // Power banks check for an active loan rather than a ride.
                            if (check.hasActiveLoan()) {
                                childFragmentManager.beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        LoanActiveFragment2.newInstance(check.getActiveLoan().id),
                                        "loan"
                                    )
                                    .commit()


                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                    when {
                                        it == false -> {
                                            hideBottomSheet()
                                        }

                                        it == true -> {
                                            bottom_sheet.visibility = View.VISIBLE
                                        }

                                        else -> {
                                            hideBottomSheet()
                                        }

                                    }

                                })
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )
                        }
                    }

                    "bicycle_mountain_electric" -> {

                        if (isLogged && check != null) {

                            if (check.hasActiveRide()) {
                                if (check.getActiveRide().vehicle.deviceType.id == 12L) {
                                    childFragmentManager.beginTransaction()
                                        .add(
                                            R.id.bottom_sheet,
                                            ActiveScooterRideCompose.newInstance(check.getActiveRide().id, check.getActiveRide().vehicle.deviceType.id),
                                            "rideActiveMtb"
                                        )
                                        .commit()

                                    viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
                                        when {
                                            it == false -> {
                                                hideBottomSheet()
                                            }

                                            it == true -> {
                                                bottom_sheet.visibility = View.VISIBLE
                                            }

                                            else -> {
                                                hideBottomSheet()
                                            }

                                        }

                                    })
                                } else {
                                    hideBottomSheet()
                                }
                            } else {
                                hideBottomSheet()
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                "TAG_LOGIN_FRAGMENT"
                            )

                        }
                    }


                }
            }

    }

    /**
     * Forwarded so the MapView can release memory as well.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }


    // Map screen: click handling for its buttons, the background view and the bottom sheet.
    override fun onClick(v: View?) {
        // The fullscreen button toggles fullscreen, the background view opens a legend or filter,
        // the scan button routes by category and login state, and the info close button collapses
        // the message panel.
        when (v?.id) {
            R.id.fullscreenImageButton -> {
                toggleFullscreen()
            }

            R.id.backgroundView -> {
                // Public parking shows its zone legend only when the category is active and zones
                // were loaded, and returns; otherwise the vehicle check below runs.
                if (selectCategoryId == "public_parking") {
                    val category =
                        (activity as MainActivity).isCategoryActive(selectCategoryId!!)
                    if (category && !parkingZones.isNullOrEmpty()) {
                        val dialogFragment =
                            ParkingZoneLegendDialogFragment.newInstance(parkingZones, null)
                        dialogFragment.show(childFragmentManager, TAG_PUBLIC_PARKING_FRAGMENT)
                        return
                    }
                }

                // Vehicle categories open the zone filter dialog when the category has zones;
                // clearing zoneWasClearedFlag lets the next zonesFilter rebuild with the changed
                // switches.
                if (selectCategoryId == "scooter" ||
                    selectCategoryId == "scooter_cux" ||
                    selectCategoryId == "bicycle" ||
                    selectCategoryId == "bicycle_electric" ||
                    selectCategoryId == "bicycle_mountain_electric"
                ) {
                    val categories = (requireActivity() as MainActivity).categories

                    val category = categories?.getCategoryByIdString(selectCategoryId!!)

                    if (!category?.zones.isNullOrEmpty()) {
                        zoneWasClearedFlag = false
                        val dialogFragment =
                            ZonesFilterDialogFragmnet.newInstance(selectCategoryId, null)
                        dialogFragment.show(childFragmentManager, TAG_PUBLIC_PARKING_FRAGMENT)
                    }
                }

            }

            R.id.scanButton -> {
                // Logged-in users look up the CheckFragment by tag, and the cast throws if it is
                // not registered; any open list is closed before routing by category.
                var checkFragment: CheckFragment? = null

                if (isLogged) {
                    val fragmentManager = (activity as MainActivity).supportFragmentManager
                    checkFragment =
                        fragmentManager.findFragmentByTag(TAG_CHECK_FRAGMENT) as CheckFragment
                }

                // remove the list fragment if it is shown and resume the map
                val simpleListFragment = childFragmentManager.findFragmentById(R.id.listLayout)
                // The list was added while the MapView was paused by toggleMap, so the map is
                // resumed here.
                if (simpleListFragment != null && simpleListFragment.isAdded) {
                    childFragmentManager
                        .beginTransaction()
                        .remove(simpleListFragment)
                        .commit()
                    mapView.onResume()
                }

                when (selectCategoryId) {
                    "public_parking" -> {
                        if (isLogged) {
                            val fragmentManager = (activity as MainActivity).supportFragmentManager
                            val fragment =
                                fragmentManager.findFragmentByTag(TAG_PARKING_FRAGMENT) as ParkingFragment

                            val activeLoans = fragment.activeTickets

                            // The parking screen opens with 2 when the parking fragment has an
                            // active ticket and with 0 otherwise, passing the visible bounds and
                            // position once the map is ready and nulls before that.
                            if (activeLoans.firstOrNull() != null) {
                                val center = mMap?.projection?.visibleRegion?.latLngBounds

                                if (center != null) {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            2,
                                            null,
                                            center,
                                            getCurrentPosition()
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                } else {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            2,
                                            null,
                                            null,
                                            null
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                }

                            } else {
                                val center = mMap?.projection?.visibleRegion?.latLngBounds
                                if (center != null) {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            0,
                                            null,
                                            center,
                                            getCurrentPosition()
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                } else {
                                    (activity as MainActivity).replaceFragment(
                                        ParkingMainFragment.newInstance(
                                            0,
                                            null,
                                            null,
                                            null
                                        ),
                                        TAG_PUBLIC_PARKING_FRAGMENT
                                    )
                                }
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "scooter" -> {
                        if (isLogged && checkFragment != null) {
                            // A running ride of device type 3 reopens its active screen; with no
                            // ride or a ride of another type, the scanner opens for the category
                            // with the current location.
                            if (checkFragment.hasActiveRide() && checkFragment.getActiveRide().vehicle.deviceType.id == 3L) {
                                childFragmentManager
                                    .beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        ActiveScooterRideCompose.newInstance(
                                            checkFragment.getActiveRide().id,
                                            checkFragment.getActiveRide().vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_MTB_RIDE_FRAGMENT
                                    )
                                    .commit()
                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "scooter_cux" -> {
                        if (isLogged && checkFragment != null) {
                            // Here replace swaps out whatever the sheet holds, while the scooter
                            // branch adds on top.
                            if (checkFragment.hasActiveRide() && checkFragment.getActiveRide().vehicle.deviceType.id == 4L) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        ActiveMotorcycleRideFragment2.newInstance(checkFragment.getActiveRide().id),
                                        TAG_ACTIVE_MOTORCYCLE_RIDE_FRAGMENT
                                    )
                                    .commit()
                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "bicycle_mountain_electric" -> {
                        if (isLogged && checkFragment != null) {
                            // Device type 12 reopens its active screen with the same fragment
                            // class as the scooter branch.
                            if (checkFragment.hasActiveRide() && checkFragment.getActiveRide().vehicle.deviceType.id == 12L) {
                                childFragmentManager
                                    .beginTransaction()
                                    .add(
                                        R.id.bottom_sheet,
                                        ActiveScooterRideCompose.newInstance(
                                            checkFragment.getActiveRide().id,
                                            checkFragment.getActiveRide().vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_MTB_RIDE_FRAGMENT
                                    )
                                    .commit()
                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "bicycle", "bicycle_electric" -> {
                        if (isLogged && checkFragment != null) {
                            // Both bicycle categories reopen the active screen for device types 1
                            // and 2.
                            if (checkFragment.hasActiveRide() && (checkFragment.getActiveRide().vehicle.deviceType.id == 1L || checkFragment.getActiveRide().vehicle.deviceType.id == 2L)) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        ActiveRideFragment2.newInstance(
                                            checkFragment.getActiveRide().vehicle,
                                            checkFragment.getActiveRide().vehicle.deviceType.id
                                        ),
                                        TAG_ACTIVE_RIDE_FRAGMENT
                                    )
                                    .commit()
                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "canoe" -> {
                        // Canoe has no active screen here; logged-in users always get the scanner.
                        if (isLogged) {
                            (activity as MainActivity).replaceFragment(
                                ScanFragment.newInstance(currentLocation, selectCategoryId),
                                TAG_SCAN_FRAGMENT
                            )
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "public_transport" -> {
                        if (isLogged) {
                            val fragmentManager = (activity as MainActivity).supportFragmentManager
                            val fragment =
                                fragmentManager.findFragmentByTag(TAG_PUBLIC_TRANSPORT_FRAGMENT) as PublicTransportFragment

                            val activeLoans = fragment.activeTickets

                            // Public transport opens its main screen with 2 when a ticket is
                            // active, otherwise with 0.
                            if (activeLoans.firstOrNull() != null) {
                                (activity as MainActivity).replaceFragment(
                                    MainFragment.newInstance(
                                        2,
                                        null
                                    ),
                                    TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT
                                )
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    MainFragment.newInstance(
                                        0,
                                        null
                                    ),
                                    TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }

                    "powerbank" -> {
                        if (isLogged && checkFragment != null) {
                            // An active loan reopens its screen; without one the scanner opens.
                            if (checkFragment.hasActiveLoan()) {
                                childFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        R.id.bottom_sheet,
                                        LoanActiveFragment2.newInstance(checkFragment.getActiveLoan().id),
                                        TAG_LOAN_ACTIVE_FRAGMENT
                                    )
                                    .commit()
                                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) {
                                    if (it == false) {
                                        hideBottomSheet()
                                    } else if (it == true) {
                                        bottom_sheet.visibility = View.VISIBLE
                                    } else {
                                        hideBottomSheet()
                                    }
                                }
                            } else {
                                (activity as MainActivity).replaceFragment(
                                    ScanFragment.newInstance(currentLocation, selectCategoryId),
                                    TAG_SCAN_FRAGMENT
                                )
                            }
                        } else {
                            (activity as MainActivity).replaceFragment(
                                LoginFragment2.newInstance(),
                                TAG_LOGIN_FRAGMENT
                            )
                        }
                    }
                }

            }

            R.id.infoCloseImageButton -> {
                val params: ConstraintLayout.LayoutParams =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // move the guideline to the top to close the info panel
                params.guidePercent = 0 / 100f
                // A guide percent of 0 collapses the panel to nothing.
                infoGuideLine.layoutParams = params
                // Marks the info panel closed for the selected category, so setMessage keeps it
                // hidden from now on.
                setCloseInfoPanel(categories!!.getCategoryByIdString(selectCategoryId!!).idString)
            }
        }
    }


    /**
     * Draws an active ride: device type 12 takes its battery threshold from
     * bicycle_mountain_electric, every other type from scooter, with 0 when the category is
     * missing. A ride that is not a RideActive clears the shown ride instead.
     */
    private fun activeRideTrack(ride: Ride) {
        val ridesCategory =
            if(ride.vehicle.deviceType.id == 12L) (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric")
            else (activity as MainActivity).categories?.getCategoryByIdString("scooter")
        if (ride is RideActive) {
            rideActive = ride
            val batteryCritical = ridesCategory?.batteryCritical ?: 0
            if (rideActive!!.track != null) {
                // The start marker is added once and kept; each update replaces the position
                // marker and adds a new polyline to listOfPolyline.
                if (startMarker == null) {
                    startMarker = rideActive!!.startMarker()
                    startMarker = mMap?.addMarker( rideActive!!.createMarkerOptions(requireContext(), RideActive.MARKER_START, batteryCritical)?.anchor(0.5f,0.5f))
                    rideActive!!.setStartMarker(startMarker)
                }
                positionMarker?.remove()
                positionMarker = mMap?.addMarker( rideActive!!.createMarkerOptions(requireContext(), RideActive.MARKER_END_CUX, batteryCritical)
                    ?.anchor(0.5f,0.5f))
                rideActive!!.setPositionMarker(positionMarker)
                polyline = mMap?.addPolyline( rideActive!!.createPolylineOptions(requireContext()))
                if (polyline != null && listOfPolyline != null) {
                    listOfPolyline!!.add(polyline!!)
                }
            }
        }else {
            // A ride that is not active ends the trace and publishes null as the ride on the map.
            ifShowTrace = false
            viewModel.updateActiveRideOnMap(null)
        }
    }

    /**
     * Like activeRideTrack for a finished ride, then moves the camera to the last track coordinate
     * at zoom 11.5; a track with no coordinates throws at lastIndex.
     */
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
                        startMarker = mMap?.addMarker( rideHistory!!.createMarkerOptions(requireContext(), RideHistory.MARKER_START, batteryCritical)
                            ?.anchor(0.5f,0.5f))
                    }
                    rideHistory!!.setStartMarker(startMarker)
                }
                positionMarker?.remove()
                positionMarker = mMap?.addMarker( rideHistory!!.createMarkerOptions(requireContext(), RideHistory.MARKER_END_CUX, batteryCritical)
                    ?.anchor(0.5f,0.5f))
                rideHistory!!.setPositionMarker(positionMarker)
                polyline = mMap?.addPolyline( rideHistory!!.createPolylineOptions(requireContext()))
                if (polyline != null && listOfPolyline != null) {
                    listOfPolyline!!.add(polyline!!)
                }
                val lastTrackPosition = ride.track!!.coordinates[ride.track!!.coordinates.lastIndex]
                lastPosition = lastTrackPosition
                if(lastPosition != null && mMap != null)
                    mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition!!, 11.5F))
            }
        }
    }

    /**
     * Lets the cluster managers recluster for the new camera, refilters stations and vehicles to
     * the viewport outside public transport and power bank, and for public transport reloads buses
     * and stops unless the move came from following a vehicle.
     */
    override fun onCameraIdle() {
        clusterManager?.onCameraIdle()
        clusterManagerTS?.onCameraIdle()
        clusterManagerPowerBank?.onCameraIdle()
        clusterManagerParkingActiveTickets?.onCameraIdle()
        // Needs loaded stations or vehicles; power bank items are only reclustered, and public
        // transport uses its own tasks below.
        if ((stations != null || vehicles != null) && selectCategoryId != "public_transport" && selectCategoryId != "powerbank") {
            getVisibleVehicleStations()
            getVisibleVehicle()
        }
        val lat = mMap?.cameraPosition?.target
        if(lat != null) {
            if (selectCategoryId == "public_transport" && !isCameraMove) {
                // Both tasks get the last loaded lists and the new camera target.
                getBusAsyncTask = GetBusAsyncTask( this, publicTransportVehicles, lat).execute()
                getStopAsyncTask = GetStopsAsyncTask( this, publicTransportStops, lat).execute()
            }
        }
        // Reset after the check, so only the single idle that followed the animated follow is
        // skipped.
        if(isCameraMove){
            isCameraMove = false
        }
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.map_menu, menu)
        // Kept so toggleMap, onResume and onCategoryChange can change the toggle's icon and
        // visibility later.
        this.menu = menu

        if(isList) {
            menu.findItem(R.id.action_toggle).setIcon(R.drawable.ic_map)
        } else {
            menu.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
        }

        // Parking has no list mode, so the toggle is hidden.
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
        // Runs in the lifecycle scope and reschedules itself every 30 s before requesting, so
        // polling continues after a failed request. A NullPointerException, such as from mMap or
        // from missing params, reschedules after 1 s instead. Type "bicycles" loads vehicles,
        // "bicycle_stations" loads stations, and other types load nothing.
        lifecycleScope.launch{
            handler.removeCallbacks(getBicyclesBySquareRunnable)
            handler.postDelayed(getBicyclesBySquareRunnable, 30000)
            try {
                // The request covers only the visible bounds, so panning relies on the next poll
                // or camera idle to fill new areas.
                val latLngBounds = mMap!!.projection.visibleRegion.latLngBounds
                val categoryId = selectCategoryId!!

                val categoryVehicle = categories!!.getCategoryByIdString(categoryId)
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
                handler.removeCallbacks(getBicyclesBySquareRunnable)
                handler.postDelayed(getBicyclesBySquareRunnable, 1000)
            }
        }
    }

    /**
     * Removes every station layer and drops the list, then for enabled categories schedules itself
     * again in 10 minutes (10 * 60 * 1000 = 600000 ms) and requests the category's static stations
     * in the visible box.
     */
    private fun getStaticStationBySquare() {
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        if(stations?.stations != null) {
            stations?.stations?.forEach{
                it.removeLayer()
            }
        }
        stations = null
        if (categories!!.getCategoryByIdString(selectCategoryId!!).disable == 0) {
            handler.postDelayed(getStaticStationBySquareRunnable, 10 * 60 * 1000)
            try {
                val polygon = mMap?.projection?.visibleRegion
                // box is null while the map is not ready, and the request is sent with that null
                // box.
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


    // Schedules the next refresh, then loads power bank stations for the visible map region;
    // retries sooner while the map is not ready yet.
    private fun getPowerBankStations() {
        handler.removeCallbacks(getPowerBankStationsRunnable)
        // The next refresh is scheduled before the request, 300000 ms (five minutes) ahead.
        handler.postDelayed(getPowerBankStationsRunnable, 300000L)

        try {
            val visibleRegion = mMap!!.projection.visibleRegion
            val rectangle = visibleRegion.latLngBounds

            lifecycleScope.launch {
                Networking.getPowerBankStations(this@MapFragment, rectangle, null, 100, 0)
            }

        } catch (e: NullPointerException) {
            // A map that is not ready yet replaces the five-minute refresh with a retry after 1 s.
            handler.removeCallbacks(getPowerBankStationsRunnable)
            handler.postDelayed(getPowerBankStationsRunnable, 1000L)
        }
    }

    private fun getPubTransVehiclesBySquare() {
        // Buses refresh every 5 s; a map that is not ready retries after 1 s.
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
        // Stops refresh every 300000 ms, five minutes; a map that is not ready retries after 1 s.
        lifecycleScope.launch {
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)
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

    /**
     * Draws a vehicle response when both vehicle cluster managers exist and it belongs to the
     * selected category, then clears the buffer; before the map is ready the response is buffered
     * for onMapReady. A response for a category the user already left is dropped.
     */
    fun setBikes(vehiclesResponse: VehiclesResponse?) {
        if (clusterManager != null && clusterManagerTS != null) {
            if (vehiclesResponse != null && selectCategoryId == vehiclesResponse.categoryIdString) {
                vehicles = VisibleVehicles(vehiclesResponse.vehicles, vehiclesResponse.vehiclesOtherType)
                getVisibleVehicle()
            }
            this.vehiclesResponse = null
        } else {
            this.vehiclesResponse = vehiclesResponse
        }
    }

    /**
     * Responses for a category the user has since left are ignored; a matching one replaces the
     * stations and refilters them to the viewport.
     */
    fun setBikeStations(response: StationsResponse) {
        if (response.categoryIdString == selectCategoryId) {
            stations = Stations(response.stations.stations)
            getVisibleVehicleStations()
        }
    }

    /**
     * Only for the public transport category: keeps the vehicles for onCameraIdle and starts
     * GetBusAsyncTask with the camera target; nothing starts before the map has a camera.
     */
    fun setPubTransVehicles(response: quavebex.sk.smartcity.module.publictransport.model.VehiclesResponse) {
        if (selectCategoryId == "public_transport") {
            publicTransportVehicles = response.vehicles
            val target = mMap?.cameraPosition?.target
            if (target != null) {
                getBusAsyncTask = GetBusAsyncTask(this, response.vehicles, target).execute()
            }
        }
    }

    /**
     * Redraws bus markers: clears the collection, creates it and its tap handler on first use,
     * then adds one marker per vehicle and keeps the camera on the vehicle whose detail is open.
     */
    fun setPubTransVehicles(vehicles: ArrayList<quavebex.sk.smartcity.module.publictransport.model.Vehicle>) {
        getBusAsyncTask = null
        publicTransportVehicleMarkerManager?.clear()
        // Captured when the tap handler is created, so later taps zoom to the level of that first
        // call, or 16 when the map was not ready.
        val cameraZoom = mMap?.cameraPosition?.zoom ?: 16.0f
        if (publicTransportVehicleMarkerManager == null) {
            publicTransportVehicleMarkerManager = markerManager?.newCollection()
            // A tap opens the vehicle detail with the marker's snippet, raises the map's bottom
            // padding to 70% of layoutHeight and centers the camera on the vehicle.
            publicTransportVehicleMarkerManager?.setOnMarkerClickListener {
                val vehicleFragment = VehicleFragment.newInstance(it.snippet)
                childFragmentManager.beginTransaction()
                    .replace(R.id.publicTransportContentLayout, vehicleFragment)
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

        // The open vehicle detail, if any; the camera follows its vehicle, and isCameraMove keeps
        // that move from reloading buses and stops.
        var vF: VehicleFragment? = null
        (childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) as? VehicleFragment)?.run {
            vF = this
        }
        vehicles.forEach {
            publicTransportVehicleMarkerManager?.addMarker(it.createMarkerOptions(requireContext()))
            // Keeps the camera on the vehicle whose detail is open
            if (vF?.vehicle?.id == it.id) {
                // Runs for every matching vehicle in the response, so each refresh animates the
                // camera to the followed vehicle's new position.
                val cameraPosition = CameraPosition.Builder()
                    .target(it.position)
                    .zoom(cameraZoom)
                    .build()
                isCameraMove = true
                mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    /**
     * Stops go to GetStopsAsyncTask in map mode and to the open stop list in list mode; other
     * categories ignore them.
     */
    fun setPubTransStops(response: StopsResponse) {
        if (selectCategoryId == "public_transport") {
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

    /**
     * Shows active parking tickets at positions stored in OrderLocation under each ticket id;
     * tickets without a stored position are not drawn. Afterwards the store keeps only positions
     * of tickets still active, or is cleared when none are.
     */
    fun setPubParkingActiveTickets(activeTicketsResponse: OrderTicketsResponse?) {
        clusterManagerParkingActiveTickets?.clearItems()
        if (selectCategoryId == "public_parking") {
            parkingActiveTickets = activeTicketsResponse?.orderTickets
            val orderLocation = OrderLocation(context, null, null)
            val orderLocationMap = orderLocation.readFromMemory()
            if (!orderLocationMap.isNullOrEmpty()) {
                parkingActiveTickets?.forEach {
                    try {
                        if (orderLocationMap.containsKey(it.id)) {
                            // Each stored array holds latitude first, then longitude; a missing
                            // entry throws at !!, and the catch skips just that ticket.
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
                // Only ids present in both the store and the active tickets are kept;
                // restoreInMemory gets the growing map after each ticket, so the last call writes
                // the full set.
                val map = HashMap<Long, Array<Double>>()
                parkingActiveTickets?.forEach {
                    if (!orderLocationMap.isNullOrEmpty() && orderLocationMap.containsKey(it.id)) {
                        map[it.id] = arrayOf(orderLocationMap[it.id]!![0],
                            orderLocationMap[it.id]!![1])
                    }
                    orderLocation.restoreInMemory(map)
                }
            } else {
                // With no active tickets the stored positions are cleared.
                orderLocation.restoreInMemory(null)
            }
            clusterManagerParkingActiveTickets?.cluster()
        }
    }

    /**
     * Redraws stop markers the same way as vehicles: clear, create the collection and tap handler
     * once, then add one marker per stop.
     */
    fun setPubTransStops(stops: ArrayList<Stop>) {
        getStopAsyncTask = null
        publicTransportStopMarkerManager?.clear()
        val cameraZoom = mMap?.cameraPosition?.zoom ?: 16.0f
        if (publicTransportStopMarkerManager == null) {
            publicTransportStopMarkerManager = markerManager?.newCollection()
            publicTransportStopMarkerManager?.setOnMarkerClickListener {
                val stopFragment = StopFragment.newInstance(it.snippet)
                childFragmentManager.beginTransaction()
                    .replace(R.id.publicTransportContentLayout, stopFragment)
                    .commit()
                // The stop detail covers the lower part of the screen, so the map's bottom padding
                // becomes 70% of layoutHeight, e.g. 700 px for 1000.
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


    /**
     * Starts GetStationAsyncTask for the viewport when none is running; before the map is ready it
     * retries in 500 ms.
     */
    private fun getVisibleVehicleStations() {
        handler.removeCallbacks(setStaticStationsRunnable)
        val visibleRegion: VisibleRegion? = mMap?.projection?.visibleRegion
        val zoom = mMap?.cameraPosition?.zoom
        if (visibleRegion != null && zoom != null) {
            // A task still running means this camera move is not filtered; the next idle after
            // setVehicleStationsToMap starts a fresh one.
            if (getStationAsyncTask == null) {
                getStationAsyncTask = GetStationAsyncTask(this, stations, visibleRegion, zoom).execute()
            }
        } else {
            // map not ready yet, retry later
            handler.postDelayed(setStaticStationsRunnable, 500L)
        }
    }

    /**
     * Refills both vehicle cluster managers with what VisibleVehicles reports for the viewport and
     * zoom: the first list goes to clusterManager, the second to clusterManagerTS. Exceptions
     * while adding are ignored.
     */
    private fun getVisibleVehicle() {
        CoroutineScope(defaultDispatcher).launch {
            clusterManager?.clearItems()
            clusterManagerTS?.clearItems()
            val visibleRegion: VisibleRegion? = mMap?.projection?.visibleRegion
            val zoom = mMap?.cameraPosition?.zoom
            var visibleBicycles: ArrayList<Vehicle>? = null
            var visiblePublicTransport: ArrayList<Vehicle>? = null
            visibleBicycles = vehicles?.getVisibleVehicle(visibleRegion, zoom)?.get(0)
            visiblePublicTransport = vehicles?.getVisibleVehicle(visibleRegion, zoom)?.get(1)
            try {
                clusterManager?.addItems(visibleBicycles);
                clusterManagerTS?.addItems(visiblePublicTransport);
                clusterManager?.cluster()
                clusterManagerTS?.cluster()
            }catch (e: Exception){
            }

        }
    }

     /**
      * Replaces station and charger clusters; above zoom 14 every visible station with GeoJSON and
      * no layer gets one drawn, and stations in withPolygon lose theirs. getStationAsyncTask is
      * reset even after a NullPointerException, so the next camera idle can start a task.
      */
     fun setVehicleStationsToMap(visibleStations: ArrayList<Station>, visibleChargingStations: ArrayList<Station>, withPolygon: ArrayList<Station>) {
        try {
            clusterManagerStation?.clearItems()
            clusterManagerChargerStation?.clearItems()
            clusterManagerStation?.addItems(visibleStations)
            clusterManagerChargerStation?.addItems(visibleChargingStations)
            clusterManagerStation?.cluster()
            clusterManagerChargerStation?.cluster()
            // Zoom must exceed 14, so at exactly 14 no layers are drawn.
            if (mMap!!.cameraPosition.zoom > 14) {
                for (i in visibleStations) {
                    if (i.geoJson != null && !i.hasLayer()) {
                        i.createLayer(mMap, requireContext(), markerManager!!, polygonManager!!, polylineManager!!, groundOverlayManager!!)
                    }
                }
                for (i in visibleChargingStations) {
                    if (i.geoJson != null && !i.hasLayer()) {
                        i.createLayer(mMap, requireContext(), markerManager!!, polygonManager!!, polylineManager!!, groundOverlayManager!!)
                    }
                }

            }
            for (j in withPolygon) {
                j.removeLayer()
            }
        } catch (e: NullPointerException) {
        }
        getStationAsyncTask = null

    }

    /**
     * Map mode replaces the power bank clusters, list mode hands the response to the open station
     * list; responses for another category are ignored.
     */
    fun setPowerBankStations(powerBankStationsResponse: PowerBankStationsResponse,
            categoryId: String){
        if(selectCategoryId == categoryId){
            if(!isList){
                clusterManagerPowerBank?.clearItems()
                clusterManagerPowerBank?.addItems(powerBankStationsResponse.stations)
                clusterManagerPowerBank?.cluster()
            }else{
                val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
                if(fragment is PowerBankStationListFragment){
                    fragment.setPowerBankStations(powerBankStationsResponse)
                }
            }
        }
    }


    /**
     * Switches between map and list. Polling stops first; an active ride or loan screen in the
     * sheet is removed, otherwise activeRideFragmentOpen runs. An open list is removed and the map
     * reloaded like after a category change; otherwise the map is paused and cleared and the
     * category's list added.
     */
    private fun toggleMap() {
        handler.removeCallbacks(getBicyclesBySquareRunnable)
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        handler.removeCallbacks(getPowerBankStationsRunnable)
        handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
        handler.removeCallbacks(getPubTransStopsBySquareRunnable)
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        val bottomFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        if(bottomFragment is ActiveRideFragment2){
            hideBottomSheet()
            childFragmentManager.beginTransaction().remove(bottomFragment).commit()
            setMapPadding()
        }else if(bottomFragment is LoanActiveFragment2){
            hideBottomSheet()
            childFragmentManager.beginTransaction().remove(bottomFragment).commit()
            setMapPadding()
        }else{
            activeRideFragmentOpen()
        }
        // Leaving list mode resumes the map and reloads devices, stations and zones for the
        // category.
        if (fragment is BicycleListFragment || fragment is PowerBankStationListFragment ||
            fragment is PublicStationListFragment) {
            mapView.onResume()
            childFragmentManager.beginTransaction().remove(fragment!!).commit()
            isList = false
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
            clusterClusters()
            getDevicesAndStations() //zavolaj vozidlá
            if(selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" ||
                    selectCategoryId == "bicycle_electric" || selectCategoryId == "scooter" ||
                    selectCategoryId == "bicycle_mountain_electric") {
                removeZonesFromMap(selectCategoryId!!)
                getStaticStationBySquare()

                hidePublicTransportClusters()
            }
            else if(selectCategoryId == "powerbank"){
                hidePublicTransportClusters()
                clearClusters()
                clusterClusters()
            }else{
                clearClusters()
                clusterClusters()
            }
            // Forces zonesFilter to rebuild on this getZones call.
            zoneWasClearedFlag = false
            getZones()
        } else {
            // Entering list mode leaves fullscreen first, then pauses the map and clears
            // everything drawn for the category.
            isList = true
            if (isFullscreen) {
                toggleFullscreen()
            }
            mapView.onPause()
            bicycleLists.clear()
            removeZonesFromMap(selectCategoryId!!)
            removePubParkingZones(selectCategoryId!!)
            clearClusters()
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_map)
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            val bounds: VisibleRegion? = mMap?.projection?.visibleRegion
            // Power bank gets its station list, public transport the stop list for the visible
            // region, which needs the map ready, and every other category the vehicle list.
            val newFragment: Fragment = if(category.idString == "powerbank"){
                PowerBankStationListFragment.newInstance(categories?.getVisibleCount())
            }else if (category.idString == "public_transport"){
                PublicStationListFragment.newInstance(categories?.getVisibleCount(), bounds!!)
            }else{
                BicycleListFragment.newInstance(category, categories?.getVisibleCount())
            }
            childFragmentManager.beginTransaction().add(R.id.listLayout, newFragment).commit()
        }

    }


    /**
     * Fullscreen hides the bottom layout and the category pager and sets map padding to 0; leaving
     * restores them, showing the pager only for more than one visible category. Devices reload
     * either way for the new visible area.
     */
    private fun toggleFullscreen() {
        if (this.isFullscreen) {
            this.isFullscreen = !this.isFullscreen
            fullscreenImageButton.setImageResource(R.drawable.ic_fullscreen)
            bottomLayout.visibility = View.VISIBLE
            if (categories!!.getVisibleCount() > 1) {
                pager.visibility = View.VISIBLE
                selectCategoryImageView.visibility = View.VISIBLE
                categoryBackgroundView.visibility = View.VISIBLE
            }
            if (categories != null && categories!!.getVisibleCount() == 1) {
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category)
                )
            } else {
                mMap?.setPadding(
                    0, 0, 0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
                )
            }
        } else {
            this.isFullscreen = !this.isFullscreen
            fullscreenImageButton?.setImageResource(R.drawable.ic_fullscreen)
            bottomLayout?.visibility = View.GONE
            hideCategories()
            mMap?.setPadding(0, 0, 0, 0)
        }
        getDevicesAndStations()
    }

    /**
     * Returns true only when fine location is already granted.
     */
    fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // After an earlier denial, when the system asks for a rationale, no request is sent
            // and nothing is shown to the user.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // No explanation needed; request the permission
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                )
            }
            // Returns false whenever the permission is missing, even after a request is sent. The
            // grant arrives later in onRequestPermissionsResult under the same request code.
            return false
        } else {
            return true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the fine-location code is handled; a grant turns on the my-location layer and
        // button.
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {

                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    mMap?.setMyLocationEnabled(true)
                    mMap?.uiSettings?.setMyLocationButtonEnabled(true)
                }
                // Set whether or not the permission was granted, so the following resume skips its
                // getZones either way.
                flag = true
            }
            else -> {
            }
        }
    }

    /**
     * Same rule as onPause: without GALLERY_REQUEST the sheet is marked closed.
     */
    override fun onStop() {
        super.onStop()
        if (!sharedPreferences.getBoolean("GALLERY_REQUEST", false)) {
            viewModel.updateBottomSheetCreated(false)
        }
    }

    override fun onDestroyView() {
        // The MapView is destroyed before the fragment's view goes away.
        mapView.onDestroy()
        super.onDestroyView()
    }


    /**
     * Checks the device's location settings against the request; success starts updates, and a
     * resolvable failure shows the system dialog unless the user already refused it.
     */
    private fun createLocationRequest() {
        // set of parameters favourable to user's requests
        locationRequest = LocationRequest()
        locationRequest.interval = 10000 // desired interval for location updates
        locationRequest.fastestInterval = 5000 // fastest interval for location updates

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // client to check status of location settings and requesting enabling of location services
        val client: SettingsClient = LocationServices.getSettingsClient(requireActivity())
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // all location settings are satisfied
            startLocationUpdates()
        }
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed by showing a dialog
                try {
                    // The dialog's result lands in onActivityResult under
                    // MY_REQUEST_CODE_LOCATION.
                    if (!locationTurnOnRequest) {
                        // Show the dialog and check the result in onActivityResult()
                        exception.startResolutionForResult(activity as MainActivity, MY_REQUEST_CODE_LOCATION)
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    // ignore error
                }
            }
        }
    }

    /**
     * Any result other than OK records the refusal in memory and in preferences, so later sessions
     * stop asking; OK only clears the in-memory flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MY_REQUEST_CODE_LOCATION) {
            this.locationTurnOnRequest = resultCode != Activity.RESULT_OK
            if (resultCode != Activity.RESULT_OK) {
                val preferences = context?.getSharedPreferences(
                    "sk.quavebex.smartcity.preferences",
                    Context.MODE_PRIVATE
                )
                preferences?.edit()?.apply {
                    putBoolean("locationRequest", true)
                }?.apply()
            }
        }
    }

    private fun startLocationUpdates() {
        if (checkLocationPermission()) {
            // A null looper delivers callbacks on the calling thread, here the main thread that
            // runs the settings task's success listener.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    /**
     * Null until the first location result arrives.
     */
    fun getCurrentPosition(): LatLng? {
        return if (currentLocation != null)
            LatLng(
                currentLocation!!.latitude,
                currentLocation!!.longitude
            )
        else
            null
    }

    fun getCurrentLocation(): Location? = currentLocation

    /**
     * Called only on the first location result, when currentLocation is set, so the position is
     * non-null there.
     */
    private fun setCurrentLocationOnMap() =
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(getCurrentPosition(), 16f))


    /**
     * Switches the selected category: closes any detail, resets the activation flag, the ride
     * trace and the messages, then either swaps the list fragment or resets the map and reloads
     * devices, stations and zones; logged-in users also get the inactive-category flow, button
     * states, updaters and toggle visibility.
     */
    fun onCategoryChange(categoryIdString: String) {
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        val bottomSheetFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        // Close whatever detail is currently open in the bottom sheet
        if (bottomSheetFragment != null && !bottomSheetFragment.childFragmentManager.isStateSaved) {
            // Skipped once state is saved, since popping the back stack after that throws.
            bottomSheetFragment.childFragmentManager.popBackStack()
        }

        // Clearing TAG_ACTIVATION_CATEGORY lets inactiveAgreementsDialog show again for the new
        // category; commit writes the value synchronously before the dialog check runs.
        requireActivity().getPreferences(Context.MODE_PRIVATE).edit()
            .putBoolean("TAG_ACTIVATION_CATEGORY", false).commit()

        val isBicycleList = fragment is BicycleListFragment

        // The previous category is kept so its zones can be removed after the switch.
        val oldCategoryIdString = selectCategoryId
        selectCategoryId = categoryIdString

        viewModel.updateLegendBtnColor("#FFFFFF")

        // A running ride stays on the map only for its own category; leaving it publishes null,
        // returning to it publishes the ride again.
        if (rideActive != null) {
            if (selectCategoryId != rideActive!!.vehicle.deviceType.idString) {
                rideActive = null
                ifShowTrace = false
                viewModel.updateActiveRideOnMap(null)
            } else {
                ifShowTrace = true
                viewModel.updateActiveRideOnMap(rideActive as Ride)
            }
        }

        // Restarts the messages at the new category's first one.
        messagePosition = -1
        setMessage()

        // In list mode vehicle lists change category in place, and the other kinds of list are
        // replaced by the list that fits the new category.
        if (isBicycleList || fragment is PowerBankStationListFragment || fragment is PublicStationListFragment) {
            if (isBicycleList)
                when (categoryIdString) {
                    "bicycle", "scooter_cux", "bicycle_electric", "scooter", "bicycle_mountain_electric" -> {
                        fragment.changeCategory(
                            categories!!.getCategoryByIdString(categoryIdString)
                        )
                    }
                    "powerbank" -> {
                        childFragmentManager.beginTransaction().replace(
                            R.id.listLayout,
                            PowerBankStationListFragment.newInstance(categories?.getVisibleCount())
                        ).commit()
                    }
                    else -> {
                        childFragmentManager.beginTransaction().replace(
                            R.id.listLayout,
                            PublicStationListFragment.newInstance(categories?.getVisibleCount())
                        ).commit()
                    }
                }
            else {
                childFragmentManager.beginTransaction().replace(
                    R.id.listLayout,
                    BicycleListFragment.newInstance(
                        categories!!.getCategoryByIdString(categoryIdString),
                        categories?.getVisibleCount()
                    )
                ).commit()
            }
        } else {
            bicycleLists.clear()

            // In map mode the previous category's zones, parking zones and public transport
            // markers are removed, and public transport polling stops.
            removeZonesFromMap(oldCategoryIdString!!)
            removePubParkingZones(oldCategoryIdString)
            publicTransportStopMarkerManager?.clear()
            publicTransportVehicleMarkerManager?.clear()

            handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)

            // The vehicle renderer takes the new category's battery threshold before the items are
            // redrawn.
            if (clusterManager?.renderer is VehicleClusterRenderer)
                (clusterManager?.renderer as VehicleClusterRenderer).batteryCritical =
                    categories!!.getCategoryByIdString(selectCategoryId!!).batteryCritical

            clearClusters()
            // GoogleMap.clear removes every marker, shape and overlay, ride tracks included,
            // before the clusters redraw.
            mMap?.clear()

            clusterClusters()
            getDevicesAndStations()

            if (selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "scooter" || selectCategoryId == "bicycle_mountain_electric"
            )
                getStaticStationBySquare()
            else {
                stations?.stations?.forEach { it.removeLayer() }
                stations = null
            }

            // Forces zonesFilter to rebuild for the new category.
            zoneWasClearedFlag = false
            getZones()
        }

        if (isLogged) {
            // An inactive category gets the agreement dialog, its messages and the matching scan
            // button state.
            if (!(activity as MainActivity).isCategoryActive(selectCategoryId!!)) {
                inactiveAgreementsDialog(selectCategoryId!!)
                showCategoryMessage()
                setActiveState()
            }

            setBuyButtonVisibility()

            // Starts the updater for the new category and stops the others; parking hides the list
            // toggle, since it has no list.
            when (selectCategoryId) {
                "powerbank" -> {
                    rideLoanActiveUpdating(true, 1)
                    publicParkingActiveUpdating(false)
                    publicTransportActiveUpdating(false)

                    menu?.findItem(R.id.action_toggle)?.isVisible = true
                }
                "public_parking" -> {
                    publicTransportActiveUpdating(false)
                    publicParkingActiveUpdating(true)

                    menu?.findItem(R.id.action_toggle)?.isVisible = false
                }
                "public_transport" -> {
                    publicTransportActiveUpdating(true)
                    publicParkingActiveUpdating(false)
                    rideLoanActiveUpdating(false, 0)

                    menu?.findItem(R.id.action_toggle)?.isVisible = true
                }
                else -> {
                    publicParkingActiveUpdating(false)
                    rideLoanActiveUpdating(true, 0)
                    publicTransportActiveUpdating(false)

                    menu?.findItem(R.id.action_toggle)?.isVisible = true
                }
            }
        }
    }

    /**
     * Fills a station marker's info window. Charger stations show "count;used", so 4 chargers with
     * 1 used give "4;1", or their description when the count is 0; other stations show a non-empty
     * description. Stations no longer loaded are ignored.
     */
    fun setStationDetail(stationDetail: StationDetail) {
        stations?.findStationById(stationDetail.id)?.let { station ->
            if (station.hasChargers) {
                val marker = (clusterManagerChargerStation?.renderer as StationClusterRenderer).getMarker(station)
                if (stationDetail.chargersCount != 0 && marker != null) {
                    marker.snippet = "${stationDetail.chargersCount};${stationDetail.used}"
                    marker.showInfoWindow()
                } else
                    if (!station.description.isNullOrEmpty() && marker != null) {
                        marker.snippet = station.description
                        marker.showInfoWindow()
                    }
            } else if (!station.description.isNullOrEmpty()) {
                val marker = (clusterManagerStation?.renderer as StationClusterRenderer).getMarker(station)
                val description = station.description
                if (marker != null) {
                    marker.snippet = description
                    marker.showInfoWindow()
                }
            }
        }
    }

    /**
     * Finds the zone in finalZones with the detail's id (a null detail finds none) and writes
     * key=value pairs joined by ";" into its marker snippet, checked in order no-ride, free
     * return, paid return, else no return. A paid zone gets "zone=<title>;price=<label>
     * <values>;".
     */
    fun setZoneDetail(zoneDetail: ZoneDetail?) {
        val zones =
            (requireActivity() as MainActivity).categories?.getCategoryByIdString(selectCategoryId!!)?.zones
        var finalZone: TariffZone? = null
        finalZones?.forEach {

            if (zoneDetail != null) {
                if (it.id == zoneDetail.id)
                    finalZone = it
            }
        }

        if (finalZone != null) {
            val marker = finalZone!!.marker

            var description = ""

            if (finalZone!!.isNoRideZone()) {
                description += "zone=" + getString(R.string.no_ride_zone_title) + ";"
                description += "description=" + getString(R.string.no_ride_zone_marker_description) + ";"
            } else if (finalZone!!.isFreeReturnZone()) {
                description += "zone=" + getString(R.string.free_return_zone_title) + ";"
                description += "description=" + getString(R.string.free_return_zone_marker_description) + ";"
            } else if (finalZone!!.isPaidReturnZone()) {
                description += "zone=" + getString(R.string.paid_return_zone_title) + ";"
                description += "price=" + getString(R.string.price_in_zone_marker_description) + " " + zoneDetail?.getStringFromValues() + ";"
            } else {
                description += "zone=" + getString(R.string.no_return_zone_title) + ";"
                description += "description=" + getString(R.string.no_return_zone_description) + ";"
            }

            marker?.snippet = description
            marker?.showInfoWindow()
        }
    }

    /**
     * The same for speed zones: one zone line, then "speedLimit=<label> <speed>" without a
     * trailing semicolon, e.g. "zone=<title>;speedLimit=<label> <speed>".
     */
    fun setSpeedZoneDetail(zoneDetail: ZoneDetail?) {
        val zones =
            (requireActivity() as MainActivity).categories?.getCategoryByIdString(selectCategoryId!!)?.zones
        var finalZone: TariffZone? = null
        speedZones?.forEach {
            if (zoneDetail != null) {
                if (it.id == zoneDetail.id)
                    finalZone = it
            }
        }

        if (finalZone != null) {
            val mark = finalZone!!.speedZoneMarker

            var description = ""

            if (finalZone!!.isNoRideZone())
                description += "zone=" + getString(R.string.no_ride_zone_title) + ";"
            else if (finalZone!!.isFreeReturnZone())
                description += "zone=" + getString(R.string.free_return_zone_title) + ";"
            else if (finalZone!!.isPaidReturnZone())
                description += "zone=" + getString(R.string.paid_return_zone_title) + ";"
            else
                description += "zone=" + getString(R.string.no_return_zone_title) + ";"

            description += "speedLimit=" + getString(R.string.max_speed_marker_description) + " " + zoneDetail?.getStringSpeedFromValues()

            mark?.snippet = description
            mark?.showInfoWindow()
        }
    }

    /**
     * Starts loading for the selected category in map mode only. Enabled categories poll vehicles,
     * public transport buses and stops, or power bank stations, or add the canoe items; for a
     * disabled category only the bicycle poll is cancelled.
     */
    private fun getDevicesAndStations() {
        if (!isList)
            if (categories!!.getCategoryByIdString(selectCategoryId!!).disable == 0)
                when (selectCategoryId) {
                    "bicycle", "scooter_cux", "bicycle_electric", "scooter", "bicycle_mountain_electric", "electro_bike" -> {
                        getBicyclesBySquare()
                    }
                    "public_transport" -> {
                        lifecycleScope.launch {
                            // Each call launches its own coroutine and returns at once, so buses
                            // and stops load side by side.
                            getPubTransVehiclesBySquare()
                            getPubTransStopsBySquare()
                        }
                    }
                    "powerbank" -> {
                        getPowerBankStations()
                    }
                    // The canoe boxes go on the map once it is ready (onMapReady calls this again).
                    "canoe" -> if (mMap != null) {
                        // The canoe items are cleared and added again, then reclustered, so
                        // repeated calls do not duplicate them.
                        clusterManagerCanoe.clearItems()
                        addItems()
                        clusterManagerCanoe.cluster()
                    }
                }
            else {
                handler.removeCallbacks(getBicyclesBySquareRunnable)
            }
    }


    /**
     * Keeps the scan button's background, drawable and text in step with the selected category,
     * and shows the elapsed time of an active ride or loan, or the remaining time of an active ticket.
     */
    fun setActiveState() {
        // Any running timer stops and the default background is restored before the category
        // decides. Each case that finds an active ticket, ride or loan sets startTime, starts the
        // timer and returns; the rest fall through to the QR icon and scan text.
        handler.removeCallbacks(timeRunnable)
        scanButton.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.button_scan_qr_bg_selector)
        when (selectCategoryId) {
            "public_transport" -> {
                // Requires the public transport fragment under "publicTransportFragment"; the cast
                // throws when it is not registered.
                val activeTicketFragment: PublicTransportFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("publicTransportFragment") as PublicTransportFragment
                if (activeTicketFragment.activeTickets.firstOrNull() != null) {
                    scanButton.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_rectangle_blue_corner_8_selector
                        )
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // When delay is not -1 the time is delay plus validity, so 60 and 3600 give
                    // 3660 s; otherwise the ticket's remaining seconds.
                    if (activeTicketFragment.activeTickets[0].delay != -1L) {
                        startTime =
                            (activeTicketFragment.activeTickets[0].delay + activeTicketFragment.activeTickets[0].ticket.validity).toInt()
                    } else {
                        startTime =
                            activeTicketFragment.activeTickets[0].remainSeconds.toInt()
                    }
                    handler.post(timeRunnable)
                    return
                }
            }
            "public_parking" -> {
                val parkingFragment: ParkingFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("parkingFragment") as ParkingFragment
                if (parkingFragment.activeTickets.firstOrNull() != null) {
                    scanButton.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_rectangle_blue_corner_8_selector
                        )
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // Parking adds delay and the ticket interval in the same way.
                    if (parkingFragment.activeTickets[0].delay != -1L) {
                        startTime =
                            (parkingFragment.activeTickets[0].delay + parkingFragment.activeTickets[0].ticket.interval).toInt()
                    } else {
                        startTime =
                            parkingFragment.activeTickets[0].remainSeconds.toInt()
                    }
                    handler.post(timeRunnable)
                    return
                }
            }
            "scooter" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                // The ride must be of the device type that belongs to this category; otherwise the
                // button falls back to scanning.
                if (fragment.hasActiveRide() && fragment.getActiveRide().vehicle.deviceType.id == 3L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveRide().duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "scooter_cux" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.getActiveRide().vehicle.deviceType.id == 4L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveRide().duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.getActiveRide().vehicle.deviceType.id == 1L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveRide().duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "powerbank" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                // Power bank shows the loan duration instead of a ride's.
                if (fragment.hasActiveLoan()) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveLoan().duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle_electric" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.getActiveRide().vehicle.deviceType.id == 2L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveRide().duration
                    handler.post(timeRunnable)
                    return
                }
            }
            "bicycle_mountain_electric" -> {
                val fragment: CheckFragment =
                    (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
                if (fragment.hasActiveRide() && fragment.getActiveRide().vehicle.deviceType.id == 12L) {
                    scanButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    startTime = fragment.getActiveRide().duration
                    handler.post(timeRunnable)
                    return
                }
            }
        }
        scanButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qr_scan, 0, 0, 0)
        scanButton.setText(R.string.map_scan_qr_button_global)
    }

    /**
     * Updates the scan button every 500 ms while startTime is set. Tickets count down: with
     * startTime 1800 and 600 s since the anchor it shows 1200 s, and past zero it shows "00:00".
     * Rides and loans count up from their duration.
     */
    private fun setTime() {
        startTime?.let {
            if (selectCategoryId == "public_transport" || selectCategoryId == "public_parking") {
                if (startTimeMillis == null) {
                    startTimeMillis = System.currentTimeMillis()
                }
                var timeString: String = "00:00"
                val buttonText =
                    if (startTime!! <= 86400) {
                        val currentTime: Long = Date().time
                        val workingTime = currentTime - startTimeMillis!!
                        if (startTime!! * 1000 - workingTime > 0) {
                            timeString =
                                TimeUtils.getTimeString(((startTime!! * 1000 - workingTime) / 1000).toInt())
                        }
                        getString(R.string.map_scan_time_ticket_button_global, timeString)
                    } else {
                        // Tickets valid for more than a day show their full validity instead of a countdown
                        timeString = TimeUtils.getTimeString(startTime!!)
                        getString(
                            R.string.map_scan_time_ticket_button_global,
                            timeString
                        ) + " " + getString(R.string.time_day_2_4_voucher)
                    }
                scanButton.text = buttonText
            } else {
                if (startTimeMillis == null) {
                    // Anchored so elapsed time starts at the duration: with a duration of 90 the
                    // button first shows 90 s and counts up.
                    startTimeMillis =
                        System.currentTimeMillis() - startTime!! * 1000
                }
                var timeString: String = "00:00"
                val time = Date()
                if (time.time - startTimeMillis!! > 0) {
                    timeString =
                        TimeUtils.getTimeString((((time.time - startTimeMillis!!) / 1000).toInt()))
                }
                scanButton.text = getString(R.string.map_scan_time_button_global, timeString)
            }
            handler.postDelayed(timeRunnable, 500)
        }
    }

    /**
     * Called by the pager adapter when a category is tapped; the smooth scroll fires
     * onPageSelected, which switches the category.
     */
    override fun onClick(position: Int) {
        pager.setCurrentItem(position, true)
    }


    /**
     * Empties every cluster manager except the canoe one; clusterClusters has to follow for the
     * map to redraw.
     */
    private fun clearClusters() {
        clusterManager?.clearItems()
        clusterManagerTS?.clearItems()
        clusterManagerPowerBank?.clearItems()
        clusterManagerStation?.clearItems()
        clusterManagerChargerStation?.clearItems()
        clusterManagerParkingActiveTickets?.clearItems()
    }

    private fun clusterClusters() {
        clusterManager?.cluster()
        clusterManagerTS?.cluster()
        clusterManagerPowerBank?.cluster()
        clusterManagerStation?.cluster()
        clusterManagerChargerStation?.cluster()
        clusterManagerParkingActiveTickets?.cluster()
    }

    /**
     * Forgets the loaded buses and stops and hides their markers, keeping the collections for
     * reuse.
     */
    private fun hidePublicTransportClusters() {
        publicTransportVehicles.clear()
        publicTransportStops.clear()
        publicTransportVehicleMarkerManager?.hideAll()
        publicTransportStopMarkerManager?.hideAll()
    }

    /**
     * Replaces the category list and shows the selected category's message if its text changed.
     */
    fun setCategories(categories: Categories?) {
        this.categories = categories
        showCategoryMessage()
    }

    /**
     * Each message shows once per text: a SHA-256 hash of title plus body is stored per category,
     * and the dialog opens only when no hash is stored yet or the stored one differs.
     */
    private fun showCategoryMessage() {
        val category = categories!!.getCategoryByIdString(selectCategoryId!!)
        if (category.message != null) {
            val sharedPreferences = context?.getSharedPreferences(
                "sk.quavebex.smartcity.preferences",
                Context.MODE_PRIVATE
            ) ?: return
            val hashPreferences = sharedPreferences.getString("hashMessage$selectCategoryId", "")
            val hash = SHA_256.getHashString(category.message!!.title + category.message!!.body)
            if (hashPreferences == "" || hash != hashPreferences) {
                sharedPreferences.edit().putString("hashMessage$selectCategoryId", hash).apply()
                val infoDialogFragment = InfoDialogFragment.newInstance(
                    category.message!!.title,
                    category.message!!.body,
                    null
                )
                infoDialogFragment.show(childFragmentManager, "infoDialogFragment")
            }
        }

    }

    /**
     * Runs only for enabled categories. Categories other than scooter_cux, canoe and
     * bicycle_mountain_electric open the account upgrade screen when inactive. scooter_cux always,
     * and bicycle_mountain_electric when inactive, compare the user's documents with those the
     * category requires and pick a dialog or screen.
     */
    fun showInactiveCategoryMessage(categoryIdString: String) {
        val sharedPreferences = context?.getSharedPreferences(
            "sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )
        val category = categories?.getCategoryByIdString(categoryIdString)

        val hash = category != null && category.disable == 0
        if (hash) {
            try {
                if (categoryIdString != "scooter_cux" && categoryIdString != "canoe" && categoryIdString != "bicycle_mountain_electric") {
                    // A null anywhere in this chain throws, and the catches below set
                    // inactiveDialogCrash.
                    if ((!((activity as? MainActivity)?.isCategoryActive(categoryIdString))!!)) {
                        val depositPreference = sharedPreferences!!.getInt("deposit", 0)
                        val deposit = when (categoryIdString) {
                            "bicycle" -> (activity as? MainActivity)?.creditRequirements?.getBicycleDeposit()
                            "powerbank" -> (activity as? MainActivity)?.creditRequirements?.getPowerBankDeposit()
                            else -> 0.0
                        }
                        // commitAllowingStateLoss lets the upgrade screen open even after state
                        // was saved; it goes onto the back stack as "MAIN".
                        childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        inactiveDialogCrash = false
                    }
                }
            } catch (ex: KotlinNullPointerException) {
                inactiveDialogCrash = true
            } catch (ex: java.lang.NullPointerException) {
                inactiveDialogCrash = true
            }
            if (categoryIdString == "scooter_cux" || (categoryIdString == "bicycle_mountain_electric" && !((activity as MainActivity).isCategoryActive(categoryIdString)))) {
                val userDocuments = (activity as? MainActivity)?.documents
                val requiredDocuments = when (categoryIdString) {
                    "scooter_cux" -> categories?.getCategoryByIdString("scooter_cux")?.requiredCustomerDocuments
                    else -> categories?.getCategoryByIdString("bicycle_mountain_electric")?.requiredCustomerDocuments
                }
                var rejectCount = ""
                var expired = false
                var verifying = false
                var rejected = false
                var active = false
                var reRegistration = false

                if (userDocuments != null && requiredDocuments != null) {
                    // Collect the states of the user's documents that the category requires
                    for (intUserDoc in userDocuments.indices) {
                        for (intRequiredDoc in requiredDocuments.indices) {
                            if (userDocuments[intUserDoc].type == requiredDocuments[intRequiredDoc]) {
                                when (userDocuments[intUserDoc].state) {
                                    "pending" -> verifying = true
                                    "approved" -> active = true
                                    "expired" -> expired = true
                                    "rejected" -> {
                                        rejected = true
                                        rejectCount += when (userDocuments[intUserDoc].type) {
                                            "identity_card_a" -> getString(R.string.account_upgrade_reject_id_card_front_my_account)
                                            "identity_card_b" -> getString(R.string.account_upgrade_reject_id_card_back_my_account)
                                            "photo_with_id" -> getString(R.string.account_upgrade_reject_photo_my_account)
                                            "driving_license_a" -> getString(R.string.account_upgrade_reject_driving_license_front_my_account)
                                            "driving_license_b" -> getString(R.string.account_upgrade_reject_driving_license_back_my_account)
                                            "identity_card" -> getString(R.string.account_reject_id_without_photo_my_account)
                                            else -> ""
                                        } + " - "
                                        rejectCount += when (userDocuments[intUserDoc].message) {
                                            "invalid_photo_with_id" -> getString(R.string.account_upgrade_reject_invalid_photo_with_id_my_account)
                                            "unauthorized" -> getString(R.string.account_upgrade_reject_unauthorized_my_account)
                                            "registration_different_person" -> getString(R.string.account_upgrade_reject_different_person_my_account)
                                            else -> ""
                                        } + "\n"
                                    }
                                    else -> reRegistration = true
                                }
                            }
                        }
                    }
                    val depositPreference = sharedPreferences!!.getInt("deposit", 0)
                    val deposit = when (categoryIdString) {
                        "scooter_cux" -> (activity as? MainActivity)?.creditRequirements?.getCUXDeposit()
                        else -> (activity as? MainActivity)?.creditRequirements?.getMtbDeposit()
                    }
                    // Checked only when MainActivity has no photoPath, in order: expired,
                    // rejected, re-registration with nothing approved or pending (upgrade screen),
                    // re-registration next to approved or pending (incomplete notice), pending
                    // (verifying notice), still inactive (upgrade screen); otherwise
                    // inactiveDialogCrash is set.
                    if ((activity as MainActivity).photoPath == null) {
                        if (expired) {
                            ExpiredDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString)).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (rejected) {
                            RejectedNoticeDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString), rejectCount).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (reRegistration && !active && !verifying) {
                            childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        } else if (reRegistration && (active || verifying)) {
                            IncompleteUpgradeNoticeDialogFragment.newInstance(categories!!.getCategoryByIdString(categoryIdString), categories!!).show(childFragmentManager, "cuxNoticeDialogFragment")
                            hideBottomSheet()
                        } else if (verifying) {
                            CUXNoticeVerifyingDialogFragment.newInstance().show(childFragmentManager, "cuxNoticeVerifyingDialogFragment")
                            hideBottomSheet()
                        } else if (!(activity as MainActivity).isCategoryActive(categoryIdString)) {
                            childFragmentManager.beginTransaction().replace(R.id.mainForUserData, MainFragment2.newInstance(0, categories!!.getCategoryByIdString(categoryIdString))).addToBackStack("MAIN").commitAllowingStateLoss()
                        } else {
                            inactiveDialogCrash = true
                        }
                    }
                }
            }
        }
    }

    private fun hideCategories() {
        categoryBackgroundView.visibility = View.GONE
        selectCategoryImageView.visibility = View.GONE
        pager.visibility = View.GONE
    }


    /**
     * Vehicle categories use the zones cached on MainActivity's categories and request them from
     * Networking when there are none; public parking requests zones for the visible bounds, or
     * with nulls before the map is ready.
     */
    fun getZones() {

        if (selectCategoryId == "scooter" ||
            selectCategoryId == "scooter_cux" ||
            selectCategoryId == "bicycle" ||
            selectCategoryId == "bicycle_electric" ||
            selectCategoryId == "bicycle_mountain_electric"
        ) {
            val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(
                selectCategoryId!!
            )?.zones

            // Cached zones skip the request and are drawn right away.
            if (zones.isNullOrEmpty()) {
                Networking.getZones(this, selectCategoryId!!)
            } else {
                setZonesToMap()
            }
        }

        if (selectCategoryId == "public_parking") {
            val map = mMap
            if (map != null) {
                val projection: Projection = map.projection
                val latLngBounds = projection.visibleRegion.latLngBounds
                Networking.publicParkingZones(this, latLngBounds, null, null, null)
            } else {
                Networking.publicParkingZones(this, null, null, null, null)
            }
        }

    }

    fun setZonesToMap() {
        // Zones that arrive before the map wait on the category; onMapReady draws them (getZones).
        if (mMap == null) return
        // Rebuilds finalZones and speedZones only while zoneWasClearedFlag is false; with it true
        // both lists end up empty and nothing below is drawn.
        zonesFilter()

        if (finalZones.isNotEmpty()) {
            markerCollection = markerManager?.newCollection()

            // A zone marker tap finds its index in finalZones and loads that zone's details;
            // returning false lets the map open the ZoneInfoWindow, whose marker snippet
            // setZoneDetail fills.
            markerCollection?.setOnMarkerClickListener { marker ->
                isMarkerClick = true
                for (i in finalZones.indices) {
                    val zone = finalZones[i]

                    if (zone.equalMarker(marker)) {
                        val category = categories!!.getCategoryByIdString(selectCategoryId!!)
                        lifecycleScope.launch {
                            loadFinalZone(this@MapFragment, i, category!!)
                        }
                        break
                    }
                }
                false
            }

            markerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))

            for (i in finalZones.indices) {
                if (finalZones[i].geometry != null) {
                    finalZones[i].createLayer(
                        mMap,
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )

                    if (finalZones[i].position == null) {
                        // Place the marker at the center of the zone's bounding box
                        var polyBorderLat = 90.0
                        var polyBorderLngLeft = 180.0
                        var polyBorderLatBottom = -90.0
                        var polyBorderLngRight = -180.0

                        // polyBorderLat ends as the smallest latitude and polyBorderLatBottom as
                        // the largest; the marker sits at the middle, so corners (48.0, 21.0) and
                        // (48.2, 21.4) give (48.1, 21.2).
                        for (k in finalZones[i].geometry!!.coordinates.indices) {
                            val center: LatLng = finalZones[i].geometry!!.coordinates[k]

                            if (polyBorderLat > center.latitude)
                                polyBorderLat = center.latitude

                            if (polyBorderLatBottom < center.latitude)
                                polyBorderLatBottom = center.latitude

                            if (polyBorderLngLeft > center.longitude)
                                polyBorderLngLeft = center.longitude

                            if (polyBorderLngRight < center.longitude)
                                polyBorderLngRight = center.longitude
                        }

                        finalZones[i].position = LatLng(
                            ((polyBorderLat + polyBorderLatBottom) / 2),
                            ((polyBorderLngLeft + polyBorderLngRight) / 2)
                        )
                    }

                    // Marker kinds are passed in priority order: no-ride 1, no-return 2, free
                    // return 4, anything else 3.
                    if (finalZones[i].isNoRideZone()) {
                        finalZones[i].marker = (
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    1,
                                    null
                                )
                            )
                        )
                    } else if (finalZones[i].isNoReturnZone() && !finalZones[i].isNoRideZone()) {
                        finalZones[i].marker = (
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    2,
                                    null
                                )
                            )
                        )
                    } else if (finalZones[i].isFreeReturnZone()) {
                        finalZones[i].marker = (
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    4,
                                    null
                                )
                            )
                        )
                    } else {
                        finalZones[i].marker = (
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    3,
                                    null
                                )
                            )
                        )
                    }
                }
            }

        }

        // Each speed-limit zone draws its layer when it has geometry, gets a new marker
        // collection, and gets a marker when its speedLimit is non-zero.
        if (speedZones.isNotEmpty()) {
            for (i in speedZones.indices) {
                if (speedZones[i].isSpeedLimitZone()) {

                    if (speedZones[i].geometry != null) {
                        speedZones[i].createLayer(
                            mMap,
                            markerManager!!,
                            polygonManager!!,
                            polylineManager!!,
                            groundOverlayManager!!
                        )
                    }
                    speedMarkerCollection = markerManager?.newCollection()

                    // A tap finds the speed zone by its marker and loads its details; false lets
                    // the default info window open.
                    speedMarkerCollection?.setOnMarkerClickListener { marker ->
                        isMarkerClick = true
                        for (i in speedZones.indices) {
                            val zone = speedZones[i]

                            if (zone.equalSpeedZoneMarker(marker)) {
                                val category =
                                    categories!!.getCategoryByIdString(selectCategoryId!!)
                                lifecycleScope.launch {
                                    loadSpeedZone(this@MapFragment, i, category!!)
                                }
                                break
                            }
                        }
                        false
                    }

                    speedMarkerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))

                    // Same bounding box as the zone markers, but without a stored position
                    // fallback, and the geometry must be present.
                    var polyBorderLat = 90.0
                    var polyBorderLngLeft = 180.0
                    var polyBorderLatBottom = -90.0
                    var polyBorderLngRight = -180.0

                    for (k in speedZones[i].geometry!!.coordinates.indices) {
                        val center: LatLng = speedZones[i].geometry!!.coordinates[k]

                        if (polyBorderLat > center.latitude)
                            polyBorderLat = center.latitude

                        if (polyBorderLatBottom < center.latitude)
                            polyBorderLatBottom = center.latitude

                        if (polyBorderLngLeft > center.longitude)
                            polyBorderLngLeft = center.longitude

                        if (polyBorderLngRight < center.longitude)
                            polyBorderLngRight = center.longitude
                    }

                    // Slightly north of the center of the zone's bounding box
                    val position = LatLng(
                        ((polyBorderLat + polyBorderLatBottom) / 2) + 0.0001,
                        ((polyBorderLngLeft + polyBorderLngRight) / 2)
                    )

                    // Zones whose speed limit is 0 get no marker.
                    if (speedZones[i].speedLimit != 0) {
                        speedZones[i].speedZoneMarker = (
                            speedMarkerCollection?.addMarker(
                                speedZones[i].createMarkerOptions(
                                    requireContext(),
                                    5,
                                    position
                                )
                            )
                        )
                    }
                }
            }

        }
    }


    /**
     * Rebuilds the zone lists from the category's zones and the switches. With zoneWasClearedFlag
     * false it first resets the whole map and reloads devices, stations and zones; the nested
     * getZones call re-enters setZonesToMap and this method with the flag already true, which only
     * empties the lists, and the outer pass fills them afterwards.
     */
    private fun zonesFilter() {
        val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(selectCategoryId!!)?.zones


        turnOnFreeReturn = sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true)
        turnOnPaidReturn = sharedPreferences.getBoolean("PAID_RETURN_SWITCH", true)
        turnOnNoReturn = sharedPreferences.getBoolean("NO_RETURN_SWITCH", true)
        turnOnNoRide = sharedPreferences.getBoolean("NO_RIDE_SWITCH", true)

        // Emptied on every call, the nested one included.
        finalZones?.clear()
        speedZones?.clear()
        if (!zoneWasClearedFlag) {
            zoneWasClearedFlag = true
            bicycleLists.clear()

            removeZonesFromMap(selectCategoryId!!)
            removePubParkingZones(selectCategoryId!!)

            publicTransportStopMarkerManager?.clear()
            publicTransportVehicleMarkerManager?.clear()

            handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)

            // Everything on the map goes, so devices, stations and zones are requested again right
            // after.
            mMap?.clear()
            clearClusters()
            clusterClusters()

            getDevicesAndStations()

            if (selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "scooter" || selectCategoryId == "bicycle_mountain_electric"
            ) {
                getStaticStationBySquare()
            } else {
                stations?.stations?.forEach {
                    it.removeLayer()
                }
                stations = null
            }

            getZones()

            // No-ride zones pass on their switch alone; free and paid return zones must be neither
            // no-ride nor no-return, and no-return zones must not be no-ride.
            if (turnOnNoRide) {
                val filteredNoRideZones = zones?.filterTo(ArrayList()) { it.isNoRideZone() }
                if (!filteredNoRideZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredNoRideZones)
                }
            }
            if (turnOnFreeReturn) {
                val filteredFreeReturnZones = zones?.filterTo(ArrayList()) { it.isFreeReturnZone() && !it.isNoRideZone() && !it.isNoReturnZone() }
                if (!filteredFreeReturnZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredFreeReturnZones)
                }
            }
            if (turnOnPaidReturn) {
                val filteredPaidReturnZones = zones?.filterTo(ArrayList()) { it.isPaidReturnZone() && !it.isNoRideZone() && !it.isNoReturnZone() }
                if (!filteredPaidReturnZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredPaidReturnZones)
                }
            }
            if (turnOnNoReturn) {
                val filteredNoReturnZones = zones?.filterTo(ArrayList()) { it.isNoReturnZone() && !it.isNoRideZone() }
                if (!filteredNoReturnZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredNoReturnZones)
                }
            }
            // speedZones was emptied at the top, so only the final addAll here takes effect.
            val filteredSpeedLimitZones = zones?.filterTo(ArrayList()) { it.isSpeedLimitZone() }
            if (!filteredSpeedLimitZones.isNullOrEmpty()) {
                if (!speedZones.isNullOrEmpty()) {
                    if (speedZones!!.containsAll(filteredSpeedLimitZones)) {
                        return
                    } else {
                        val intersect = speedZones!!.intersect(filteredSpeedLimitZones)
                        if (intersect.isNotEmpty()) {
                            filteredSpeedLimitZones.removeAll(intersect)
                            speedZones?.addAll(filteredSpeedLimitZones)
                        } else {
                            speedZones?.addAll(filteredSpeedLimitZones)
                        }
                    }
                }
                speedZones?.addAll(filteredSpeedLimitZones)
            }
        }
    }

    /**
     * Forces a full rebuild and redraw of the zones.
     */
    fun updateZone() {
        zoneWasClearedFlag = false
        setZonesToMap()
    }

    /**
     * Ignored unless public parking is selected; draws a layer for each zone with geometry and
     * keeps the list for the legend.
     */
    fun setPubParkingZones(zones: ArrayList<Zone>) {
        if (selectCategoryId != "public_parking") return
        isParkingParentFragment = true
        parkingZones = zones
        zones.forEachIndexed { i, _ ->
            if (parkingZones!![i].geometry != null) {
                parkingZones!![i].createLayer(mMap, markerManager!!, polygonManager!!, polylineManager!!, groundOverlayManager!!)
                var minLat = 90.0
                var maxLat = -90.0
                var minLng = 180.0
                var maxLng = -180.0
                parkingZones!![i].geometry!!.coordinates.forEach { latlng ->
                    if (minLat > latlng.latitude) minLat = latlng.latitude
                    if (maxLat < latlng.latitude) maxLat = latlng.latitude
                    if (minLng > latlng.longitude) minLng = latlng.longitude
                    if (maxLng < latlng.longitude) maxLng = latlng.longitude
                }
            }
        }
    }

    /**
     * Removes the layers of the category's zones and of both zone lists; the marker collections
     * are cleared only when the category has zones.
     */
    private fun removeZonesFromMap(categoryIdString: String) {
        val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(categoryIdString)?.zones
        if (zones != null) {
            markerCollection?.clear()
            speedMarkerCollection?.clear()
            for (zone in zones) {
                zone.removeLayer()
            }
        }
        if (!speedZones.isNullOrEmpty()) {
            for (zone in speedZones!!) {
                zone.removeLayer()
            }
        }
        if (!finalZones.isNullOrEmpty()) {
            for (zone in finalZones!!) {
                zone.removeLayer()
            }
        }
    }

    /**
     * Clears both zone marker collections and removes every parking zone layer when parking zones
     * are loaded.
     */
    private fun removePubParkingZones(categoryIdString: String) {

        if (parkingZones != null) {
            markerCollection?.clear()
            speedMarkerCollection?.clear()
            for (zone in parkingZones!!) {
                zone.removeLayer()
            }
        }
    }


    /**
     * The buy button shows only for public transport and public parking; the legend and its
     * background hide for public transport and power bank.
     */
    private fun setBuyButtonVisibility() {
        if (selectCategoryId != "public_transport" && selectCategoryId != "public_parking") {
            buyButton.visibility = View.GONE
        } else {
            buyButton.visibility = View.VISIBLE
        }
        if (selectCategoryId == "public_transport" || selectCategoryId == "powerbank") {
            legendButton.visibility = View.GONE
            backgroundView.visibility = View.GONE

        } else {
            legendButton.visibility = View.VISIBLE
            backgroundView.visibility = View.VISIBLE
        }
    }


    // Adds sample canoe stations, each shifted further from a fixed starting point
    private fun addItems() {

        // Offsets add up: item i moves i/60 degrees further than the one before, so after items 0,
        // 1 and 2 both coordinates have grown by 0, 1/60 and 3/60, and the tenth item sits 45/60 =
        // 0.75 degrees from the start on both axes.
        var lat = 48.71395
        var lng = 21.25808
        for (i in 0..9) {

            lat += i.toDouble() / 60
            lng += i.toDouble() / 60

            val offsetItem = CanoeStation(lat, lng, "Title ", "Snippet ")
            clusterManagerCanoe.addItem(offsetItem)
        }
    }


    // Shows the next message of the selected category in the info panel and schedules the
    // following one; hides the panel when there are no messages or the panel was closed.
    private fun setMessage() {
        handler.removeCallbacks(messageRunnable)
        // messagesIsOn has to be set by onViewCreated before this runs.
        if (messagesIsOn!!)
            // Shows messages only when the category has some and its panel was not closed;
            // getOrPut records true for a category seen for the first time.
            if (categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size > 0 && hashMapInfoClose.getOrPut(
                    categories!!.getCategoryByIdString(selectCategoryId!!).idString
                ) { true }
            ) {
                // Wraps around: with 3 messages the index runs 0, 1, 2, 0.
                messagePosition++
                if (messagePosition >= categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size) {
                    messagePosition = 0
                }
                val params =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // The panel takes 10% or 8% of the height, depending on the resource flag.
                if (resources.getBoolean(R.bool.map_info_message_height)) {
                    params.guidePercent = 0.10f
                } else {
                    params.guidePercent = 0.08f
                }
                infoGuideLine.layoutParams = params

                val messages = categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages
                val mapMessage: MapMessage = messages[messagePosition]

                infoTopTextView.text = mapMessage.title
                infoBottomTextView.text = mapMessage.bodyMessage
                // With one message nothing is scheduled; with more, the next one shows after this
                // message's duration in seconds.
                if (categories!!.getCategoryByIdString(selectCategoryId!!).mapMessages.size > 1) {
                    handler.postDelayed(
                        messageRunnable,
                        mapMessage.duration.toLong() * 1000
                    )
                }
            } else {
                val params =
                    infoGuideLine.layoutParams as ConstraintLayout.LayoutParams
                // Collapses the panel to nothing.
                params.guidePercent = 0.0f
                infoGuideLine.layoutParams = params
            }
    }

    /**
     * Requires the public transport fragment under its tag; the cast throws when it is not
     * registered.
     */
    private fun publicTransportActiveUpdating(isActive: Boolean) {
        val publicFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("publicTransportFragment")
        (publicFragment as PublicTransportFragment).updating(isActive)
    }

    /**
     * Same rule for the parking fragment under "parkingFragment".
     */
    private fun publicParkingActiveUpdating(isActive: Boolean) {
        val parkingFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("parkingFragment")
        (parkingFragment as ParkingFragment).updating(isActive)
    }

    /**
     * Callers pass 1 for the power bank category and 0 for the rest; this fragment is handed to
     * startLoading along with the type.
     */
    private fun rideLoanActiveUpdating(isActive: Boolean, type: Int) {
        val checkFragment =
            (activity as MainActivity)
                .supportFragmentManager
                .findFragmentByTag("checkNotification") as CheckFragment
        if (isActive) {
            checkFragment.startLoading(this, type)
        } else {
            checkFragment.stopLoading()
        }
    }

    /**
     * No padding in fullscreen; otherwise the same two paddings as onMapReady.
     */
    fun setMapPadding() {
        if (isFullscreen) {
            mMap?.setPadding(0, 0, 0, 0)
        } else {
            if (categories?.getVisibleCount() == 1) {
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category)
                )
            } else {
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
                )
            }
        }
    }

    /**
     * setMessage reads this through getOrPut, so the panel stays closed for this category.
     */
    private fun setCloseInfoPanel(idString: String) {
        hashMapInfoClose[idString] = false
    }

    /**
     * Acts only while the stop list is open: removes it, switches back to map mode and centers on
     * the location at the current zoom, or 10 before the map is ready, with 70% bottom padding for
     * the stop detail.
     */
    fun closePublicStationList(location: LatLng) {
        val mapFragment = childFragmentManager.findFragmentById(R.id.listLayout)
        if (mapFragment is PublicStationListFragment) {
            childFragmentManager.beginTransaction().remove(mapFragment).commit()
            toggleMap()
            mMap?.setPadding(0, 0, 0, (layoutHeight * 0.7).toInt())
            val zoom: Float = mMap?.cameraPosition?.zoom ?: 10f
            val updatedCameraPosition =
                CameraPosition.Builder().target(location).zoom(zoom).build()
            mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(updatedCameraPosition))
        }
    }

    fun showBottomSheet() {
        this.bottom_sheet.visibility = View.VISIBLE
    }

    /**
     * Hides the sheet and restores the default action bar title.
     */
    fun hideBottomSheet() {
        parentFragmentManager.findFragmentById(R.id.bottom_sheet)
        bottom_sheet.visibility = View.GONE
        (activity as MainActivity).supportActionBar?.title =
            getString(R.string.app_title_global)
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onLongClick(view: View?): Boolean {
        return false
    }


    /**
     * TAG_PARKING_FRAGMENT, TAG_PUBLIC_TRANSPORT_FRAGMENT and TAG_CHECK_FRAGMENT are looked up in
     * the activity's fragment manager; the others name the screens this fragment opens.
     */
    companion object {
        const val TAG_PARKING_FRAGMENT = "parkingFragment"
        const val TAG_PUBLIC_TRANSPORT_FRAGMENT = "publicTransportFragment"
        const val TAG_PUBLIC_PARKING_FRAGMENT = "parkingMainFragment"
        const val TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT = "publicTransportMainFragment"
        private const val TAG_LOGIN_FRAGMENT = "TAG_LOGIN_FRAGMENT"
        private const val TAG_CHECK_FRAGMENT = "checkNotification"
        private const val TAG_LOAN_ACTIVE_FRAGMENT = "loanActive"
        private const val TAG_SCAN_FRAGMENT = "scan"
        private const val TAG_ACTIVE_RIDE_FRAGMENT = "rideActive"
        private const val TAG_ACTIVE_MTB_RIDE_FRAGMENT = "rideActiveMtb"
        private const val TAG_ACTIVE_MOTORCYCLE_RIDE_FRAGMENT = "rideActiveMotorcycle"

        fun newInstance(): MapFragment {
            return MapFragment()
        }

        /**
         * Each overload writes the keys onCreate reads; selectedCategory should name a category in
         * categories, since many paths look it up with !!.
         */
        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putParcelable("vehicle", vehicle)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(categories: Categories?, selectedCategoryIdString: String): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            fragment.arguments = args
            return fragment
        }

        /**
         * With tag "HISTORY", onViewCreated opens this ride's detail in the sheet.
         */
        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?,
            tag: String,
            ride: Ride
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putParcelable("vehicle", vehicle)
            args.putString("tag", tag)
            args.putParcelable("ride", ride)

            fragment.arguments = args
            return fragment
        }

        /**
         * With tag "UNLOCK", onViewCreated opens the power bank station, or when that is null the
         * vehicle's unlock detail.
         */
        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            vehicle: Vehicle?,
            powerBankStation: PowerBankStation?,
            tag: String
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putParcelable("vehicle", vehicle)
            args.putParcelable("powerBankStation", powerBankStation)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putString("tag", tag)
            fragment.arguments = args
            return fragment
        }

        /**
         * With tag "HISTORY", the loan opens in the sheet and must be a LoanHistory.
         */
        fun newInstance(
            categories: Categories?,
            selectedCategoryIdString: String,
            loan: Loan?,
            tag: String
        ): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putParcelable("categories", categories)
            args.putParcelable("loan", loan)
            args.putString("selectedCategory", selectedCategoryIdString)
            args.putString("tag", tag)
            fragment.arguments = args
            return fragment
        }
    }
}
