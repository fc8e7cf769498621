package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.os.Handler
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.data.VehicleListsMap
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.cluster.StationClusterRenderer
import quavebex.sk.smartcity.module.map.cluster.VehicleClusterRenderer
import quavebex.sk.smartcity.module.map.model.StationDetail
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.ZoneDetail
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankStationListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import kotlinx.coroutines.launch

class MapFragment : Fragment(),
    OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener, View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    private var categories: Categories? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var isList: Boolean = false
    private var isLogged: Boolean = false
    private var mMap: GoogleMap? = null
    private var menu: Menu? = null
    private var publicTransportStopMarkerManager: MarkerManager.Collection? = null
    private var publicTransportVehicleMarkerManager: MarkerManager.Collection? = null
    private var rideActive: RideActive? = null
    private var selectCategoryId: String? = null
    private var stations: Stations? = null
    private var zoneWasClearedFlag: Boolean = false
    internal var finalZones: ArrayList<TariffZone>? = ArrayList()
    internal var speedZones: ArrayList<TariffZone>? = ArrayList()
    private var bicycleLists = VehicleListsMap()
    private val handler = Handler()
    private var messagePosition = -1
    private var ifShowTrace: Boolean? = false
    /**
     * Kept as fields so handler.removeCallbacks gets the same instance that was posted; a new
     * lambda would never match.
     */
    private val getBicyclesBySquareRunnable = Runnable { getBicyclesBySquare() }
    private val getPubTransVehiclesBySquareRunnable = Runnable { getPubTransVehiclesBySquare() }
    private val getPubTransStopsBySquareRunnable = Runnable { getPubTransStopsBySquare() }

    fun onCategoryChange(categoryIdString: String) {
        val fragment = childFragmentManager.findFragmentById(R.id.listLayout)
        val bottomSheetFragment = childFragmentManager.findFragmentById(R.id.bottom_sheet)
        // Close whatever detail is currently open in the bottom sheet
        if (bottomSheetFragment != null && !bottomSheetFragment.childFragmentManager.isStateSaved) {
            // popBackStack throws IllegalStateException once state is saved, so in that case the
            // open detail is left as is.
            bottomSheetFragment.childFragmentManager.popBackStack()
        }

        // commit() writes synchronously, so the flag is false before the code below runs.
        requireActivity().getPreferences(Context.MODE_PRIVATE).edit()
            .putBoolean("TAG_ACTIVATION_CATEGORY", false).commit()

        val isBicycleList = fragment is BicycleListFragment

        // Captured before the overwrite so the old category's map content can still be removed
        // below.
        val oldCategoryIdString = selectCategoryId
        selectCategoryId = categoryIdString

        getViewModel().updateLegendBtnColor("#FFFFFF")

        if (rideActive != null) {
            // The active ride stays on the map only while the selected category matches the ride's
            // vehicle device type; otherwise it is dropped and its trace hidden.
            if (selectCategoryId != rideActive!!.vehicle.deviceType.idString) {
                rideActive = null
                ifShowTrace = false
                getViewModel().updateActiveRideOnMap(null)
            } else {
                ifShowTrace = true
                getViewModel().updateActiveRideOnMap(rideActive as Ride)
            }
        }

        messagePosition = -1
        setMessage()

        if (isBicycleList || fragment is PowerBankStationListFragment || fragment is PublicStationListFragment) {
            if (isBicycleList)
                when (categoryIdString) {
                    "bicycle", "scooter_cux", "bicycle_electric", "scooter", "bicycle_mountain_electric" -> {
                        (fragment as BicycleListFragment).changeCategory(
                            categories!!.getCategoryByIdString(categoryIdString)
                        )
                    }
                    "powerbank" -> {
                        childFragmentManager.beginTransaction().replace(
                            R.id.listLayout,
                            PowerBankStationListFragment.newInstance(categories?.visibleCount)
                        ).commit()
                    }
                    else -> {
                        childFragmentManager.beginTransaction().replace(
                            R.id.listLayout,
                            PublicStationListFragment.newInstance(categories?.visibleCount)
                        ).commit()
                    }
                }
            else {
                childFragmentManager.beginTransaction().replace(
                    R.id.listLayout,
                    BicycleListFragment.newInstance(
                        categories!!.getCategoryByIdString(categoryIdString),
                        categories?.visibleCount
                    )
                ).commit()
            }
        } else {
            bicycleLists.clear()

            // The previous category id must be set here, or the !! throws; zones and parking zones
            // are removed by the old id because selectCategoryId already holds the new one.
            removeZonesFromMap(oldCategoryIdString!!)
            removePubParkingZones(oldCategoryIdString)
            publicTransportStopMarkerManager?.clear()
            publicTransportVehicleMarkerManager?.clear()

            // Drops pending public transport polls so they cannot redraw the previous category
            // after the map is cleared.
            handler.removeCallbacks(getPubTransVehiclesBySquareRunnable)
            handler.removeCallbacks(getPubTransStopsBySquareRunnable)

            // The battery threshold is set before clusterClusters so the rebuilt markers use the
            // new category's value.
            if (clusterManager?.renderer is VehicleClusterRenderer)
                (clusterManager?.renderer as VehicleClusterRenderer).setBatteryCritical(
                    categories!!.getCategoryByIdString(selectCategoryId!!).batteryCritical
                )

            // Clusters are cleared before mMap.clear() and rebuilt after it.
            clearClusters()
            mMap?.clear()

            clusterClusters()
            getDevicesAndStations()

            // Only these five vehicle categories load static stations; any other category drops
            // them.
            if (selectCategoryId == "bicycle" || selectCategoryId == "scooter_cux" || selectCategoryId == "bicycle_electric"
                || selectCategoryId == "scooter" || selectCategoryId == "bicycle_mountain_electric"
            )
                getStaticStationBySquare()
            else {
                // Layers are removed while the list is still held; once stations is null nothing
                // references them.
                stations?.stations?.forEach { it.removeLayer() }
                stations = null
            }

            zoneWasClearedFlag = false
            getZones()
        }

        if (isLogged) {
            if (!(activity as MainActivity).isCategoryActive(selectCategoryId!!)) {
                inactiveAgreementsDialog(selectCategoryId!!)
                showCategoryMessage()
                setActiveState()
            }

            setBuyButtonVisibility()

            // public_parking leaves rideLoanActiveUpdating unchanged; the other branches set it.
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

    fun setStationDetail(stationDetail: StationDetail) {
        stations?.findStationById(stationDetail.id)?.let { station ->
            if (station.hasChargers) {
                // Assumes the charger cluster manager exists with a StationClusterRenderer; a null
                // renderer makes this cast throw.
                val m = (clusterManagerChargerStation?.renderer as StationClusterRenderer).getMarker(station)
                if (stationDetail.chargersCount != 0 && m != null) {
                    // Count and used joined by ';', so 4 chargers with 1 in use give "4;1". With
                    // no count, the station description is shown instead; with no marker, nothing
                    // is shown.
                    m.snippet = "${stationDetail.chargersCount};${stationDetail.used}"
                    m.showInfoWindow()
                } else
                    if (!station.description.isNullOrEmpty() && m != null) {
                        m.snippet = station.description
                        m.showInfoWindow()
                    }
            } else if (!station.description.isNullOrEmpty()) {
                val m = (clusterManagerStation?.renderer as StationClusterRenderer).getMarker(station)
                val description = station.description
                if (m != null) {
                    m.snippet = description
                    m.showInfoWindow()
                }
            }
        }
    }

    fun setZoneDetail(zoneDetail: ZoneDetail?) {
        val zones =
            (requireActivity() as MainActivity).categories?.getCategoryByIdString(selectCategoryId!!)?.zones
        var finalZone: TariffZone? = null
        // A null zoneDetail matches nothing and shows no info window; with duplicate ids the last
        // match wins.
        finalZones?.forEach {

            if (zoneDetail != null) {
                if (it.id == zoneDetail.id)
                    finalZone = it
            }
        }

        if (finalZone != null) {
            val marker = finalZone!!.marker

            // Built as key=value pairs ending in ';', e.g. "zone=<title>;description=<text>;";
            // paid zones put a price pair in place of the description.
            var description = ""

            if (finalZone!!.isNoRideZone) {
                description += "zone=" + getString(R.string.no_ride_zone_title) + ";"
                description += "description=" + getString(R.string.no_ride_zone_marker_description) + ";"
            } else if (finalZone!!.isFreeReturnZone) {
                description += "zone=" + getString(R.string.free_return_zone_title) + ";"
                description += "description=" + getString(R.string.free_return_zone_marker_description) + ";"
            } else if (finalZone!!.isPaidReturnZone) {
                description += "zone=" + getString(R.string.paid_return_zone_title) + ";"
                description += "price=" + getString(R.string.price_in_zone_marker_description) + " " + zoneDetail?.stringFromValues + ";"
            } else {
                description += "zone=" + getString(R.string.no_return_zone_title) + ";"
                description += "description=" + getString(R.string.no_return_zone_description) + ";"
            }

            marker?.snippet = description
            marker?.showInfoWindow()
        }
    }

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

            if (finalZone!!.isNoRideZone)
                description += "zone=" + getString(R.string.no_ride_zone_title) + ";"
            else if (finalZone!!.isFreeReturnZone)
                description += "zone=" + getString(R.string.free_return_zone_title) + ";"
            else if (finalZone!!.isPaidReturnZone)
                description += "zone=" + getString(R.string.paid_return_zone_title) + ";"
            else
                description += "zone=" + getString(R.string.no_return_zone_title) + ";"

            // The speedLimit pair comes last and has no trailing ';'.
            description += "speedLimit=" + getString(R.string.max_speed_marker_description) + " " + zoneDetail?.stringSpeedFromValues

            mark?.snippet = description
            mark?.showInfoWindow()
        }
    }

    private fun getDevicesAndStations() {
        if (!isList)
            // This else binds to the disable check, not to !isList: a disabled category cancels
            // pending bicycle polling, while list mode skips both branches.
            if (categories!!.getCategoryByIdString(selectCategoryId!!).disable == 0)
                when (selectCategoryId) {
                    "bicycle", "scooter_cux", "bicycle_electric", "scooter", "bicycle_mountain_electric" -> {
                        getBicyclesBySquare()
                    }
                    "public_transport" -> {
                        // Runs in the fragment's lifecycleScope, so it is cancelled when the
                        // fragment is destroyed; vehicles are requested before stops.
                        lifecycleScope.launch {
                            getPubTransVehiclesBySquare()
                            getPubTransStopsBySquare()
                        }
                    }
                    "powerbank" -> {
                        getPowerBankStations()
                    }
                }
            else {
                handler.removeCallbacks(getBicyclesBySquareRunnable)
            }
    }


}
