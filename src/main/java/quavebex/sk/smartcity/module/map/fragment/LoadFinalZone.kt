package quavebex.sk.smartcity.module.map.fragment

import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject

/**
 * Throws if finalZones is null, zoneIndex is out of range, or params is null.
 */
internal fun loadFinalZone(fragment: MapFragment, zoneIndex: Int, category: Category) {
    Networking.getZoneById(fragment, fragment.finalZones!![zoneIndex].id, JSONObject(category.params!!), false)
}
