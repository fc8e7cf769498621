/*
 * Requests a station's details by id, with the category's params parsed into a JSONObject; a
 * category without params throws at the !! before the call.
 */
package quavebex.sk.smartcity.module.map.fragment

import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject

internal fun loadStationDetails(fragment: MapFragment, station: Station, category: Category) {
    Networking.getStationById(fragment, station.id, JSONObject(category.params!!))
}
