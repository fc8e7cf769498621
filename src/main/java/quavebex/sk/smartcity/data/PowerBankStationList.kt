/*
 * Wraps a list of power bank stations and keeps it in step with their map markers and a
 * ClusterManager. mergePowerBankStations reconciles the held stations with a freshly fetched list.
 * Matching stations take the new position and slot count, stations with no match lose their marker
 * and cluster item, and the stations left in the fetched list are appended and clustered. The
 * fetched list is emptied of matched entries along the way. findMarker maps a marker back to its
 * station.
 */
package quavebex.sk.smartcity.data

import quavebex.sk.smartcity.model.PowerBankStation
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager

class PowerBankStationList constructor(initSize: Int): ListOfBicycles() {

    /**
     * initSize only sets the starting capacity; the list begins empty.
     */
    private var powerBankStationList = ArrayList<PowerBankStation>(initSize)

    fun add(powerBankStation: PowerBankStation) {
        powerBankStationList.add(powerBankStation)
    }

    fun size(): Int {
        return powerBankStationList.size
    }

    operator fun get(position: Int): PowerBankStation {
        return powerBankStationList[position]
    }

    fun remove(position: Int) {
        powerBankStationList.removeAt(position)
    }

    fun addAll(powerBankStationList: PowerBankStationList) {
        this.powerBankStationList.addAll(powerBankStationList.powerBankStationList)
    }

    fun clear() {
        powerBankStationList.clear()
    }

    // Updates known stations from the new list, drops stations missing from it and adds the remaining new ones.
    fun mergePowerBankStations(powerBankStationList: PowerBankStationList, clusterManager: ClusterManager<PowerBankStation>) {
        var powerBankStationFind = false
        val powerBankStationRemove = ArrayList<PowerBankStation>()
        var powerBankStation: PowerBankStation
        var powerBankStationNew: PowerBankStation
        // The held list is not changed inside this loop, because removals wait until after it, so
        // indices stay valid.
        for (i in 0..<this.size()) {
            powerBankStation = this[i]
            powerBankStationFind = false
            val iMax = powerBankStationList.size()
            for (j in 0..<iMax) {
                powerBankStationNew = powerBankStationList[j]
                // Stations are matched by id only. If the fetched list holds the same id twice,
                // only the first entry is consumed; the second stays and is appended as a new
                // station.
                if (powerBankStation.id == powerBankStationNew.id) {
                    powerBankStationFind = true
                    powerBankStation.mPosition = powerBankStationNew.mPosition
                    powerBankStation.slotsUsed = powerBankStationNew.slotsUsed
                    powerBankStation.updateMarkerPosition()
                    // Removing the matched entry is safe because the loop breaks at once. It
                    // leaves the fetched list holding only stations not yet held.
                    powerBankStationList.remove(j)
                    break
                }
            }
            if (!powerBankStationFind) {
                powerBankStation.removeMarker()
                powerBankStationRemove.add(powerBankStation)
                clusterManager.removeItem(powerBankStation)
            }
        }
        this.powerBankStationList.removeAll(powerBankStationRemove)
        // For example, held [A, B] and fetched [B, C]: A has no match and is dropped, B is updated
        // and removed from the fetched list, and the remaining C is appended, giving [B, C].
        if (powerBankStationList.powerBankStationList.isNotEmpty()) {
            this.addAll(powerBankStationList)
            clusterManager.addItems(powerBankStationList.powerBankStationList)
        }
        // Reclustering runs even when nothing was added or removed.
        clusterManager.cluster()
    }

    fun removePowerBankStations() {
        for (i in 0..<this.size()) {
            this[i].removeMarker()
        }
        powerBankStationList.clear()
    }

    fun findMarker(marker: Marker): PowerBankStation? {
        for (i in 0..<this.size()) {
            val powerBankStation = this[i]
            // The first station whose marker equals the given one is returned; null means no held
            // station owns it.
            if (powerBankStation.equalMarker(marker)) {
                return powerBankStation
            }
        }
        return null
    }
}
