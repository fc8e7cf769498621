/*
 * Keeps the vehicles of one category and brings them in line with each freshly loaded list, as
 * StationList does for stations. Only positions are copied onto known vehicles, and each marker is
 * moved to match. The modelIdString check picks a vehicle's cluster manager both when it is
 * removed and when it is added.
 */
package quavebex.sk.smartcity.data

import quavebex.sk.smartcity.model.Vehicle
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager

class VehicleList : ListOfBicycles {
    /**
     * This is public and mutable, and mergeBicycles reads the argument's backing list through it.
     */
    var vehicleList: ArrayList<Vehicle>

    constructor(initSize: Int) : super() {
        vehicleList = ArrayList<Vehicle>(initSize)
    }

    fun add(vehicle: Vehicle) {
        vehicleList.add(vehicle)
    }

    fun size(): Int {
        return vehicleList.size
    }

    operator fun get(position: Int): Vehicle {
        return vehicleList[position]
    }

    fun remove(position: Int) {
        vehicleList.removeAt(position)
    }

    fun addAll(vehicleList: VehicleList) {
        this.vehicleList.addAll(vehicleList.vehicleList)
    }

    // Updates known vehicles from the new list, drops those missing from it and adds the remaining new ones.
    // "super_soco_ts" vehicles are kept in their own cluster manager.
    fun mergeBicycles(vehicleList: VehicleList, clusterManager: ClusterManager<Vehicle>, clusterManagerTS: ClusterManager<Vehicle>) {
        // Stale vehicles are removed after the loop to avoid changing vehicleList while iterating
        // over it.
        val listToRemove = ArrayList<Vehicle>()
        for (vehicle in this.vehicleList) {
            var firstFound = false
            for (i in 0 until vehicleList.size()) {
                val newVehicle = vehicleList[i]
                if (vehicle.id == newVehicle.id) {
                    firstFound = true
                    vehicle.mPosition = newVehicle.mPosition
                    vehicle.updateMarkerPosition()
                    // Matched vehicles are removed from the argument, so after the loop it holds
                    // only ids not yet known. The caller's list is changed in place.
                    vehicleList.remove(i)
                    break
                }
            }
            if (!firstFound) {
                vehicle.removeMarker()
                listToRemove.add(vehicle)
                if (vehicle.modelIdString == "super_soco_ts") clusterManagerTS.removeItem(vehicle) else clusterManager.removeItem(vehicle)
            }
        }
        this.vehicleList.removeAll(listToRemove)
        // If the argument is empty at this point, no vehicles are added, but both managers still
        // recluster.
        if (!vehicleList.vehicleList.isEmpty()) {
            addAll(vehicleList)
            for (i in 0 until vehicleList.size()) {
                if (vehicleList[i].modelIdString == "super_soco_ts") clusterManagerTS.addItem(vehicleList[i]) else clusterManager.addItem(vehicleList[i])
            }
        }
        clusterManager.cluster()
        clusterManagerTS.cluster()
    }

    /**
     * Removes every vehicle's marker and then empties the list.
     */
    fun removeBicycles() {
        for (i in 0 until size()) {
            val vehicle = get(i)
            vehicle.removeMarker()
        }
        vehicleList.clear()
    }

    /**
     * Scans in order and returns the first vehicle whose equalMarker matches, or null.
     */
    fun findMarker(marker: Marker): Vehicle? {
        for (i in 0 until size()) {
            val vehicle = get(i)
            if (vehicle.equalMarker(marker)) {
                return vehicle
            }
        }
        return null
    }
}
