package quavebex.sk.smartcity.module.map.fragment

import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject

/**
 * Throws if speedZones is null, zoneIndex is out of range, or params is null.
 */
internal fun loadSpeedZone(fragment: MapFragment, zoneIndex: Int, category: Category) {
    Networking.getZoneById(fragment, fragment.speedZones!![zoneIndex].id, JSONObject(category.params!!), true)
}
