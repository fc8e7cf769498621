package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.model.CanoeStation
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.map.model.VisibleVehicles
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.Vehicle as PublicTransportVehicle
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Map screen fragment. It receives its map, camera, location, click and pager-adapter callbacks
 * directly, so one instance serves all of them.
 */
class MapFragment: Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    /**
     * Scoped to the host activity, so other fragments of the same activity share this state and it
     * outlives this fragment's view.
     */
    private val viewModel: MapViewModel by activityViewModels()

    private var fullScreenBtnLayout: LinearLayout? = null
    private var legendButton: ImageButton?= null
    private var legendButtonText: TextView?= null
    private var scanButton: Button?= null
    private var mMap: GoogleMap? = null
    private var mapView: MapView? = null
    private var pager: ViewPager? = null
    private var isList = false
    private var layoutHeight: Int = 0
    private var infoLayout: View? = null
    private var markerManager: MarkerManager? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    private var clusterManagerCanoe: ClusterManager<CanoeStation>? = null
    var listOfPolyline = ArrayList<Polyline>()
    var finalZones = ArrayList<TariffZone>()
    var speedZones = ArrayList<TariffZone>()
    private var fullscreenImageButton: ImageButton? = null
    private var isCameraMove = false
    private var isMarkerClick = false
    private var isOnCreateCall: Boolean = false
    private var isLogged: Boolean = false
    private var isParkingParentFragment: Boolean = false
    private var flag: Boolean = false
    private var vehicle: Vehicle? = null
    private var vehiclesResponse: VehiclesResponse? = null
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private var markerCollection: MarkerManager.Collection? = null
    private var speedMarkerCollection: MarkerManager.Collection? = null
    private var powerBankStation: PowerBankStation? = null
    private var polyline: Polyline? = null
    var startMarker: Marker? = null
    private var stations: Stations? = null
    private var vehicles: VisibleVehicles? = null
    private var backgroundView: LinearLayout?= null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var currentLocation: Location? = null
    private var buyButton: Button? = null
    private var listLayout: FrameLayout? = null
    private var isFullscreen = false
    private var positionMarker: Marker? = null
    private var locationCallback: LocationCallback? = null
    private var locationTurnOnRequest = false
    private var locationRequest: LocationRequest? = null
    private var firstPosition = true
    var inactiveDialogCrash: Boolean = false
    private var messagePosition: Int = -1

    private var ifShowTrace: Boolean? = false
    /**
     * Main dispatcher, so coroutines started with it may touch the map and views directly.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main

    private  var publicTransportVehicles =  ArrayList<PublicTransportVehicle> ()
    private var publicTransportStops =  ArrayList<Stop> ()

    private val hashMapInfoClose: HashMap<String, Boolean> = hashMapOf()

    private var getBusAsyncTask: AsyncTask<Void, Void, ArrayList<PublicTransportVehicle>>?= null
    private var getStopAsyncTask: AsyncTask<Void, Void, ArrayList<Stop>>?= null
    private var getStationAsyncTask: AsyncTask<Void, Void, VisibleStations>?= null


    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null


    private var infoTopTextView: TextView? = null
    private var infoBottomTextView: TextView? = null
    private var infoCloseImageButton: ImageButton? = null

    private var cameraPosition: CameraPosition? = null
    private var lastPosition: LatLng? = null
    private var categories: Categories? = null

    var selectCategoryId: String? = null
    private var selectCategoryImageView: ImageView? = null
    private var categoryBackgroundView: View? = null

    private var bottomLayout: ConstraintLayout?= null
    private var infoGuideLine: Guideline?= null
    /**
     * All return-type filters start enabled, so every station kind is shown until one is switched
     * off.
     */
    private var turnOnFreeReturn: Boolean = true
    private var turnOnPaidReturn: Boolean = true
    private var turnOnNoReturn: Boolean = true
    private var turnOnNoRide: Boolean = true

    private var parkingActiveTickets: ArrayList<OrderTicket>? = null
    private var parkingZones: ArrayList<Zone>? = null

    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var bicycleLists = VehicleListsMap()

    private var rideActive: RideActive?= null
    private var rideHistory: RideHistory?= null
    private var ride: Ride?= null
    private var loan: Loan?= null
    private var startTime: Int? = null
    private var startTimeMillis: Long? = null
    private var historyTag: String?= null


    private var messages: Boolean? = null
    private var messagesIsOn: Boolean? = null
    private var tagActiveDetail: String? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Fragments are built on the main thread, so posted runnables run there.
     */
    private val handler: Handler = Handler()

    private var bottom_sheet: FrameLayout? = null
    private var menu: Menu? = null

    private var zoneWasClearedFlag: Boolean = false

    /**
     * Each runnable is kept as a single field instance because Handler.removeCallbacks matches by
     * identity. A fresh lambda passed to removeCallbacks would not cancel one already posted.
     */
    private val getBicyclesBySquareRunnable = Runnable { getBicyclesBySquare() }
    private val getStaticStationBySquareRunnable = Runnable { getStaticStationBySquare() }
    private val getPowerBankStationsRunnable = Runnable { getPowerBankStations() }
    private val setStaticStationsRunnable = Runnable { getVisibleVehicleStations() }
    private val getPubTransVehiclesBySquareRunnable = Runnable { getPubTransVehiclesBySquare() }
    private val getPubTransStopsBySquareRunnable = Runnable { getPubTransStopsBySquare() }
    private val timeRunnable = Runnable { setTime() }
    private val messageRunnable = Runnable { setMessage() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set to null in onCreate and to false in onCreateView. Each new instance therefore
        // publishes null before its view exists, and only then false.
        viewModel.updateBottomSheetCreated(null)
        // With no arguments bundle, every field below stays null. The default-category step after
        // it then throws, because categories is dereferenced with !!. It also throws when the
        // category list is empty.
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

        // Called even when no tag was passed. A null here overwrites any tag an earlier instance
        // left in the activity-scoped view model.
        viewModel.updateHistoryFragmentTag(tagActiveDetail)

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity. getPreferences returns a file private to that activity class, not the
        // app-wide default preferences.
        sharedPreferences = (activity as MainActivity).getPreferences(Context.MODE_PRIVATE)
        // One editor is created here and reused. Edits through it take effect only when apply or
        // commit is called on it.
        editor = sharedPreferences.edit()

        // Default to the first category when none was passed in
        if (selectCategoryId == null) selectCategoryId = categories!!.categories!![0].idString
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title = this.getString(R.string.app_title_global)

        viewModel.updateBottomSheetCreated(false)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

}
