package quavebex.sk.smartcity.module.map.fragment

import android.content.SharedPreferences
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.model.CanoeStation
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.parking.model.Zone
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private var isParkingParentFragment: Boolean = false

    private var parkingZones: ArrayList<Zone>? = null

    private var stations: Stations? = null
    private var mMap: GoogleMap? = null
    private var zoneWasClearedFlag: Boolean = false

    private lateinit var legendButton: ImageButton
    private lateinit var buyButton: Button

    private var selectCategoryId: String? = null
    private lateinit var sharedPreferences: SharedPreferences


    private lateinit var clusterManagerCanoe: ClusterManager<CanoeStation>

    private var polylineManager: PolylineManager? = null
    private var markerManager: MarkerManager? = null

    private var speedMarkerCollection: MarkerManager.Collection? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var polygonManager: PolygonManager? = null
    private lateinit var backgroundView: LinearLayout

    private var groundOverlayManager: GroundOverlayManager? = null
    internal var finalZones: ArrayList<TariffZone>? = ArrayList()
    internal var speedZones: ArrayList<TariffZone>? = ArrayList()
    private var bicycleLists: VehicleListsMap = VehicleListsMap()

    private val handler = Handler()

    private var turnOnFreeReturn: Boolean = true
    private var turnOnPaidReturn: Boolean = true
    private var turnOnNoReturn: Boolean = true
    private var turnOnNoRide: Boolean = true

    /**
     * Reposts itself every 1000 ms, so vehicle positions keep refreshing until the callback is
     * removed from the handler.
     */
    private val getPubTransVehiclesBySquareRunnable = object : Runnable {
        override fun run() {
            getPubTransVehiclesBySquare()
            handler.postDelayed(this, 1000)
        }
    }
    /**
     * Reposts itself every 1000 * 60 * 60 = 3,600,000 ms (one hour), because stops change far less
     * often than vehicle positions.
     */
    private val getPubTransStopsBySquareRunnable = object : Runnable {
        override fun run() {
            getPubTransStopsBySquare(this@MapFragment)
            handler.postDelayed(this, 1000 * 60 * 60)
        }
    }


    /**
     * Throws if selectCategoryId is null. The whole rebuild runs only once per reset of
     * zoneWasClearedFlag, and updateZone resets it.
     */
    private fun zonesFilter() {
        val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(selectCategoryId!!)?.zones


        // Each switch defaults to true, so a missing preference shows that zone type.
        turnOnFreeReturn = sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true)
        turnOnPaidReturn = sharedPreferences.getBoolean("PAID_RETURN_SWITCH", true)
        turnOnNoReturn = sharedPreferences.getBoolean("NO_RETURN_SWITCH", true)
        turnOnNoRide = sharedPreferences.getBoolean("NO_RIDE_SWITCH", true)

        finalZones?.clear()
        speedZones?.clear()
        if (!zoneWasClearedFlag) {
            zoneWasClearedFlag = true
            bicycleLists.clear()

            removeZonesFromMap(selectCategoryId!!)
            removePubParkingZones(selectCategoryId!!)

            publicTransportStopMarkerManager?.clear()
            publicTransportVehicleMarkerManager?.clear()

            // Both polling loops are stopped before the map is cleared, so a pending refresh
            // cannot put old-category markers back afterwards.
            handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)

            // Runs after each layer's removeLayer so zone objects drop their own references first.
            // Everything below then redraws onto an empty map.
            mMap?.clear()
            clearClusters()
            clusterClusters()

            getDevicesAndStations()

            if (selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "scooter" || selectCategoryId == "bicycle_mountain_electric"
            ) {
                getStaticStationBySquare()
            } else {
                // Categories without static stations drop their station layers and release the
                // list, so no old stations stay drawn.
                stations?.stations?.forEach {
                    it.removeLayer()
                }
                stations = null
            }

            getZones()

            // No-ride zones are added whenever their switch is on, whatever other flags the zone
            // carries.
            if (turnOnNoRide) {
                val filteredNoRideZones = zones?.filterTo(ArrayList()) { it.isNoRideZone() }
                if (!filteredNoRideZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredNoRideZones)
                }
            }
            if (turnOnFreeReturn) {
                // Zones also marked no-ride or no-return are left out here, so they show only
                // under that stricter type and only when its switch is on.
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
                // A zone that is both no-return and no-ride goes only under no-ride.
                val filteredNoReturnZones = zones?.filterTo(ArrayList()) { it.isNoReturnZone() && !it.isNoRideZone() }
                if (!filteredNoReturnZones.isNullOrEmpty()) {
                    finalZones?.addAll(filteredNoReturnZones)
                }
            }
            // Speed-limit zones are gathered whatever the four switches say.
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

    fun updateZone() {
        zoneWasClearedFlag = false
        setZonesToMap()
    }

    /**
     * Ignored unless the selected category is public_parking. Throws if any map manager is still
     * null when a zone has geometry.
     */
    fun setPubParkingZones(zones: ArrayList<Zone>) {
        if (selectCategoryId != "public_parking") return
        isParkingParentFragment = true
        parkingZones = zones
        zones.forEachIndexed { i, _ ->
            if (parkingZones!![i].geometry != null) {
                parkingZones!![i].createLayer(mMap, markerManager!!, polygonManager!!, polylineManager!!, groundOverlayManager!!)
                // Each bound starts at the opposite extreme, so the first coordinate sets all
                // four. For (48.1, 17.0) and (48.2, 17.2), latitude runs 48.1 to 48.2 and
                // longitude 17.0 to 17.2.
                var minLat = 90.0
                var maxLat = -90.0
                var minLng = 180.0
                var maxLng = -180.0
                parkingZones!![i].geometry!!.coordinates.forEach { latlng ->
                    if (minLat > (latlng as LatLng).latitude) minLat = latlng.latitude
                    if (maxLat < latlng.latitude) maxLat = latlng.latitude
                    if (minLng > latlng.longitude) minLng = latlng.longitude
                    if (maxLng < latlng.longitude) maxLng = latlng.longitude
                }
            }
        }
    }

    private fun removeZonesFromMap(categoryIdString: String) {
        val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(categoryIdString)?.zones
        // Marker collections are cleared only when the category has zones. The kept speed and
        // final lists are stripped either way.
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

    private fun removePubParkingZones(categoryIdString: String) {

        if (parkingZones != null) {
            markerCollection?.clear()
            speedMarkerCollection?.clear()
            for (zone in parkingZones!!) {
                zone.removeLayer()
            }
        }
    }


    private fun setBuyButtonVisibility() {
        // The buy button shows only for public_transport and public_parking.
        if (selectCategoryId != "public_transport" && selectCategoryId != "public_parking") {
            buyButton.visibility = View.GONE
        } else {
            buyButton.visibility = View.VISIBLE
        }
        // Legend and its background are hidden only for public_transport and powerbank.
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

        var lat = 48.71395
        var lng = 21.25808
        for (i in 0..9) {

            // The step adds up over the loop. Offsets after i = 0, 1, 2, 3 are 0, 1/60, 3/60 and
            // 6/60 degrees, and the last item sits 45/60 = 0.75 degrees from the start on each
            // axis.
            lat += i.toDouble() / 60
            lng += i.toDouble() / 60

            val offsetItem = CanoeStation(lat, lng, "Title ", "Snippet ")
            clusterManagerCanoe.addItem(offsetItem)
        }
    }
}
