package quavebex.sk.smartcity.module.map.fragment

import android.os.AsyncTask
import android.os.Handler
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.map.model.VisibleVehicles
import quavebex.sk.smartcity.module.map.task.GetStationAsyncTask
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankStationListFragment
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationsResponse
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnCameraIdleListener, View.OnLongClickListener,
        ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var mapView: MapView
    private var mMap: GoogleMap? = null
    private var categories: Categories? = null
    private var vehicles: VisibleVehicles? = null
    private var stations: Stations? = null
    private var isFullscreen: Boolean = false
    private var isList: Boolean = false
    private var groundOverlayManager: GroundOverlayManager? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var markerManager: MarkerManager? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null
    private var zoneWasClearedFlag: Boolean = false

    private var bicycleLists: VehicleListsMap = VehicleListsMap()
    private var selectCategoryId: String? = null
    private var menu: Menu? = null
    private val handler = Handler()
    private var getStationAsyncTask: AsyncTask<Void, Void, VisibleStations>? = null
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Main

    private var cameraPosition: CameraPosition? = null

    // Deferred loaders posted through the handler
    private val getBicyclesBySquareRunnable = Runnable {
        getDevicesAndStations()
    }

    private val getStaticStationBySquareRunnable = Runnable {
        getStaticStationBySquare()
    }

    private val getPowerBankStationsRunnable = Runnable {
        getPowerBankStationBySquare()
    }

    private val setStaticStationsRunnable = Runnable {
        getVisibleVehicleStations()
    }

    private val getPubTransVehiclesBySquareRunnable = Runnable {
        getPubTransVehiclesBySquare()
    }

    private val getPubTransStopsBySquareRunnable = Runnable {
        getPubTransStopsBySquare()
    }

    private fun getVisibleVehicleStations() {
        // Drop any pending retry first so repeated calls leave at most one queued retry.
        handler.removeCallbacks(setStaticStationsRunnable)
        val visibleRegion: VisibleRegion? = mMap?.projection?.visibleRegion
        val zoom = mMap?.cameraPosition?.zoom
        if (visibleRegion != null && zoom != null) {
            // Only one station task runs at a time. The field is cleared in
            // setVehicleStationsToMap once results are applied, so calls made while a task is
            // running are dropped rather than queued.
            if (getStationAsyncTask == null) {
                getStationAsyncTask = GetStationAsyncTask(this, stations, visibleRegion, zoom).execute()
            }
        } else {
            // map not ready yet, retry later
            handler.postDelayed(setStaticStationsRunnable, 500L)
        }
    }

    private fun getVisibleVehicle() {
        // Runs on the Main dispatcher because the cluster managers change map markers.
        CoroutineScope(defaultDispatcher).launch {
            clusterManager?.clearItems()
            clusterManagerTS?.clearItems()
            val visibleRegion: VisibleRegion? = mMap?.projection?.visibleRegion
            val zoom = mMap?.cameraPosition?.zoom
            var visibleBicycles: ArrayList<Vehicle>? = null
            var visiblePublicTransport: ArrayList<Vehicle>? = null
            // The result holds bicycles at index 0 and public transport at index 1. It is computed
            // twice here, once for each index.
            visibleBicycles = vehicles?.getVisibleVehicle(visibleRegion, zoom)?.get(0)
            visiblePublicTransport = vehicles?.getVisibleVehicle(visibleRegion, zoom)?.get(1)
            // Any exception while adding or clustering is swallowed, which can leave the clusters
            // empty after the clear above.
            try {
                clusterManager?.addItems(visibleBicycles);
                clusterManagerTS?.addItems(visiblePublicTransport);
                clusterManager?.cluster()
                clusterManagerTS?.cluster()
            }catch (e: Exception){
            }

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
            // Station geometry layers are only built above zoom 14. A layer already present is not
            // created again.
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
            // Stations in withPolygon always lose their layer, whatever the zoom.
            for (j in withPolygon) {
                j.removeLayer()
            }
        } catch (e: NullPointerException) {
        }
        // Cleared even after a caught NullPointerException, such as a null map or null manager, so
        // the next station request is not blocked.
        getStationAsyncTask = null

    }

    fun setPowerBankStations(powerBankStationsResponse: PowerBankStationsResponse,
            categoryId: String){
        // Drops responses for a category the user has already left.
        if(selectCategoryId == categoryId){
            // In map mode the markers are replaced. In list mode the data goes to the list
            // fragment if one is shown.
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


    private fun toggleMap() {
        // Cancel queued loaders before switching modes so none of them runs against the wrong
        // view.
        handler.removeCallbacks(getBicyclesBySquareRunnable)
        handler.removeCallbacks(getStaticStationBySquareRunnable)
        handler.removeCallbacks(getPowerBankStationsRunnable)
        handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
        handler.removeCallbacks(getPubTransStopsBySquareRunnable)
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        val bottomFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        // An open ride or loan sheet is closed and the map padding recomputed. With neither open,
        // the active-ride fragment is opened.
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
        // A list fragment is showing, so switch back to the map.
        if (fragment is BicycleListFragment || fragment is PowerBankStationListFragment ||
            fragment is PublicStationListFragment) {
            // Resumed here because the map view is paused while a list is shown.
            mapView.onResume()
            childFragmentManager.beginTransaction().remove(fragment!!).commit()
            isList = false
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_list)
            clusterClusters()
            getDevicesAndStations() //zavolaj vozidlá
            if(selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" ||
                    selectCategoryId == "bicycle_electric" || selectCategoryId == "scooter" ||
                    selectCategoryId == "bicycle_mountain_electric") {
                // For vehicle categories, the zones are cleared before static stations reload.
                // They are redrawn by getZones below.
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
            // Reset before getZones so the zones are drawn again.
            zoneWasClearedFlag = false
            getZones()
        } else {
            isList = true
            // Fullscreen is left before the list is shown.
            if (isFullscreen) {
                toggleFullscreen()
            }
            mapView.onPause()
            bicycleLists.clear()
            // Requires a selected category. menu and categories must also be set, or the !! calls
            // throw.
            removeZonesFromMap(selectCategoryId!!)
            removePubParkingZones(selectCategoryId!!)
            clearClusters()
            menu!!.findItem(R.id.action_toggle).setIcon(R.drawable.ic_map)
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            val bounds: VisibleRegion? = mMap?.projection?.visibleRegion
            val newFragment: Fragment = if(category.idString == "powerbank"){
                PowerBankStationListFragment.newInstance(categories?.visibleCount)
            }else if (category.idString == "public_transport"){
                // Requires the map to be ready, because the list takes the current visible bounds.
                PublicStationListFragment.newInstance(categories?.visibleCount, bounds!!)
            }else{
                BicycleListFragment.newInstance(category, categories?.visibleCount)
            }
            childFragmentManager.beginTransaction().add(R.id.listLayout, newFragment).commit()
        }

    }

}
