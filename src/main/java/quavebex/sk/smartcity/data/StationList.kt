/*
 * Keeps the stations of one category in order and brings them in line with each freshly loaded
 * list. It also keeps their map markers or polygons and two cluster managers in step.
 * mergeStations decides each station's fate by matching ids. Stations with chargers live in the
 * charger cluster manager and all others in the plain one. The lookups scan the list in order and
 * return the first hit.
 */
package quavebex.sk.smartcity.data

import quavebex.sk.smartcity.model.Station
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager

class StationList : ListOfBicycles {
    private var stationList: ArrayList<Station>

    /**
     * initSize only sets the starting capacity; the list starts empty.
     */
    constructor(initSize: Int) : super() {
        stationList = ArrayList<Station>(initSize)
    }

    fun add(station: Station) {
        stationList.add(station)
    }

    fun size(): Int {
        return stationList.size
    }

    operator fun get(position: Int): Station {
        return stationList[position]
    }

    private fun remove(position: Int) {
        stationList.removeAt(position)
    }

    val stations: ArrayList<Station>
        get() = stationList

    private fun addAll(stationList: StationList) {
        this.stationList.addAll(stationList.stationList)
    }

    // Updates known stations from the new list, drops those missing from it and adds the remaining new ones.
    fun mergeStations(stationList: StationList, clusterManager: ClusterManager<Station>, clusterManagerCharger: ClusterManager<Station>) {
        // Stale stations are collected here and removed after the loop, because removing from
        // stationList while the for-each runs over it would throw ConcurrentModificationException.
        val listToRemove = ArrayList<Station>()
        for (station in this.stationList) {
            var firstFound = false
            // This is a linear search per held station, so a merge costs held size times incoming
            // size.
            for (i in 0 until stationList.size()) {
                val newStation = stationList[i]
                if (station.id == newStation.id) {
                    firstFound = true
                    station.mPosition = newStation.mPosition
                    station.geometry = newStation.geometry
                    station.updateMarkerOrPolygon()
                    // The argument list is changed in place: each matched entry is taken out of
                    // it, and the break right after keeps the index valid. Example: held ids 1, 2
                    // and incoming ids 2, 3 leave only 3 in the argument; 2 is updated and 1 is
                    // dropped.
                    stationList.remove(i)
                    break
                }
            }
            if (!firstFound) {
                station.removeMarkerOrPolygon()
                listToRemove.add(station)
                // The manager is picked by the station's current hasChargers value.
                if (station.hasChargers) {
                    clusterManagerCharger.removeItem(station)
                } else {
                    clusterManager.removeItem(station)
                }
            }
        }
        this.stationList.removeAll(listToRemove)
        if (!stationList.stations.isEmpty()) {
            // Whatever is left in the argument is new and is appended. If the incoming list holds
            // an id twice, only the first copy is matched and the second is added as a new
            // station.
            addAll(stationList)
            for (i in stationList.stations.indices) {
                if (stationList.stations[i].hasChargers) {
                    clusterManagerCharger.addItem(stationList.stations[i])
                } else {
                    clusterManager.addItem(stationList.stations[i])
                }
            }
        }
        // Both managers recluster on every merge, even when nothing changed.
        clusterManager.cluster()
        clusterManagerCharger.cluster()
    }

    fun removeStations() {
        for (i in 0 until size()) {
            val station = get(i)
            station.removeMarkerOrPolygon()
        }
        stationList.clear()
    }

    /**
     * Returns the first station whose equalMarker accepts the marker, or null.
     */
    fun findMarker(marker: Marker): Station? {
        for (i in 0 until size()) {
            val station = get(i)
            if (station.equalMarker(marker)) {
                return station
            }
        }
        return null
    }

    /**
     * Returns the first station with this id, or null if there is none.
     */
    fun getById(id: Long): Station? {
        for (i in 0 until size()) {
            if (stationList[i].id == id) {
                return stationList[i]
            }
        }
        return null
    }
}
