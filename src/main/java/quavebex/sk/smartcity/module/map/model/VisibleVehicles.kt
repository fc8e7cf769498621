/*
 * Filters two vehicle lists down to those inside the inner part of a map's visible region,
 * skipping a 5 % margin at each edge. getVisibleVehicle runs the filtering on the Default
 * dispatcher and waits for it through coroutineScope. It then returns the two filtered lists as a
 * two-element list. The results live in the mutable filteredVehicle and filteredVehicleOtherType
 * fields, which each call clears and refills, so callers share the same list objects across calls.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.Vehicle
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VisibleVehicles constructor(val vehicles: ArrayList<Vehicle>, val vehiclesOtherType: ArrayList<Vehicle>) {
    var filteredVehicle = ArrayList<Vehicle>()
    var filteredVehicleOtherType = ArrayList<Vehicle>()
    private val defaultDispatcher = Dispatchers.Default

    /**
     * When the region or zoom is null, the launched job exits before clearing, so the lists from
     * the previous call are returned unchanged.
     */
    suspend fun getVisibleVehicle(visibleRegion: VisibleRegion?, zoom: Float?) = coroutineScope {
        launch(defaultDispatcher) {
            if (visibleRegion == null || zoom == null) return@launch

            var lat_min = visibleRegion!!.latLngBounds.southwest.latitude
            var lat_max = visibleRegion!!.latLngBounds.northeast.latitude

            var lng_min = visibleRegion!!.latLngBounds.southwest.longitude
            var lng_max = visibleRegion!!.latLngBounds.northeast.longitude

            // Vehicles within 5 % of the visible region's edges are left out
            var lat_delta = (lat_max - lat_min) * 0.05
            // Example: latitudes from 48.10 to 48.20 give a delta of 0.005, so only latitudes from
            // 48.105 to 48.195 pass.
            var lng_delta = (lng_max - lng_min) * 0.05

            if (visibleRegion != null && zoom != null) {
                filteredVehicle?.clear()
                filteredVehicleOtherType?.clear()

                vehicles.forEach {
                    var lat: Double = it.mPosition.latitude
                    var lng: Double = it.mPosition.longitude
                    var isInRangeLat = (lat_min + lat_delta) <= lat && lat <= (lat_max - lat_delta)
                    var isInRangeLng = (lng_min + lng_delta) <= lng && lng <= (lng_max - lng_delta)

                    if (isInRangeLat && isInRangeLng) {
                        try {
                            filteredVehicle?.add(it)
                        } catch (e: Exception) {
                        }
                    }
                }

                vehiclesOtherType?.forEach {
                    var lat: Double = it.mPosition.latitude
                    var lng: Double = it.mPosition.longitude
                    var isInRangeLat = (lat_min + lat_delta) <= lat && lat <= (lat_max - lat_delta)
                    var isInRangeLng = (lng_min + lng_delta) <= lng && lng <= (lng_max - lng_delta)

                    if (isInRangeLat && isInRangeLng) {
                        filteredVehicleOtherType?.add(it)
                    }
                }
            }
        }
    }.run{ listOf(filteredVehicle,filteredVehicleOtherType) }
}
