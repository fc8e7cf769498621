/*
 * Keeps one list per category id string, so that each category's vehicles, stations or power bank
 * stations are merged separately. Each merge method gets the stored list for a key, or creates and
 * stores an empty one sized from the incoming list. It then casts it to the expected type and
 * delegates the merge. A key must therefore always be used with the same merge method, or the cast
 * throws ClassCastException.
 */
package quavebex.sk.smartcity.data

import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.Vehicle
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager

class VehicleListsMap {
    /**
     * Values are VehicleList, StationList or PowerBankStationList instances held under their
     * shared ListOfBicycles type.
     */
    private val bicycleListsMap: HashMap<String, ListOfBicycles> = HashMap()

    fun mergeBicycles(newVehicleList: VehicleList, categoryIdString: String, clusterManager: ClusterManager<Vehicle>, clusterManagerTS: ClusterManager<Vehicle>): VehicleList {
        var bicycles = bicycleListsMap[categoryIdString]
        if (bicycles == null) {
            bicycles = VehicleList(newVehicleList.size())
            bicycleListsMap[categoryIdString] = bicycles
        }
        val vehicleList = bicycles as VehicleList
        // The returned list is the stored one, not newVehicleList, which the merge empties of
        // matched entries.
        vehicleList.mergeBicycles(newVehicleList, clusterManager, clusterManagerTS)
        return vehicleList
    }

    fun mergeBicycleStations(newStationList: StationList, categoryIdString: String, clusterManager: ClusterManager<Station>, clusterManagerCharger: ClusterManager<Station>): StationList {
        var bicycles = bicycleListsMap[categoryIdString]
        if (bicycles == null) {
            bicycles = StationList(newStationList.size())
            bicycleListsMap[categoryIdString] = bicycles
        }
        val stationList = bicycles as StationList
        // On the first merge for a category, the stored list is empty, so every incoming station
        // is added.
        stationList.mergeStations(newStationList, clusterManager, clusterManagerCharger)
        return stationList
    }

    fun mergePowerBankStations(newPowerBankStationList: PowerBankStationList, categoryIdString: String, clusterManager: ClusterManager<PowerBankStation>): PowerBankStationList {
        var bicycles = bicycleListsMap[categoryIdString]
        if (bicycles == null) {
            bicycles = PowerBankStationList(newPowerBankStationList.size())
            bicycleListsMap[categoryIdString] = bicycles
        }
        val powerBankStationList = bicycles as PowerBankStationList
        powerBankStationList.mergePowerBankStations(newPowerBankStationList, clusterManager)
        return powerBankStationList
    }

    /**
     * Removes markers and empties each list but keeps the map entries, so later merges reuse the
     * same list objects and types.
     */
    fun clear() {
        for ((_, value) in bicycleListsMap) {
            if (value is VehicleList) value.removeBicycles()
            if (value is StationList) value.removeStations()
            if (value is PowerBankStationList) value.removePowerBankStations()
        }
    }

    /**
     * Returns the first Vehicle, Station or PowerBankStation whose marker matches, searched in
     * HashMap key order, or null.
     */
    fun findMarker(marker: Marker): Any? {
        for (s in bicycleListsMap.keys) {
            val listOfBicycles = bicycleListsMap[s]
            if (listOfBicycles is VehicleList) listOfBicycles.findMarker(marker)?.let { return it }
            if (listOfBicycles is StationList) listOfBicycles.findMarker(marker)?.let { return it }
            if (listOfBicycles is PowerBankStationList) listOfBicycles.findMarker(marker)?.let { return it }
        }
        return null
    }

    /**
     * Only station categories are searched, so vehicles and power bank stations are never returned
     * here.
     */
    fun findDeviceById(id: Long): Any? {
        for (s in bicycleListsMap.keys) {
            val listOfBicycles = bicycleListsMap[s] ?: continue
            if (listOfBicycles is StationList) listOfBicycles.getById(id)?.let { return it }
        }
        return null
    }
}
