package quavebex.sk.smartcity.module.map.fragment

import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject

/**
 * Throws if speedZones is null, i is out of range, or params is null.
 */
internal fun loadSpeedZone(fragment: MapFragment, i: Int, category: Category) {
    Networking.getZoneById(fragment, fragment.speedZones!![i].id, JSONObject(category.params!!), true)
}
