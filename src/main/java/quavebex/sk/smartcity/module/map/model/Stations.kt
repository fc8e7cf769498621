/*
 * Keeps its own copy of the given station list and looks up stations by id.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.Station

class Stations constructor(stations: ArrayList<Station>) {
    val stations = ArrayList<Station>()

    init {
        this.stations.addAll(stations)
    }

    /**
     * Scans linearly and returns the first station whose id matches, or null.
     */
    fun findStationById(id: Long): Station? {
        for (s in stations) {
            if (id == s.id) {
                return s;
            }
        }

        return null
    }
}
