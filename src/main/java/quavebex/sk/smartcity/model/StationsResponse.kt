package quavebex.sk.smartcity.model

import quavebex.sk.smartcity.data.StationList

/**
 * Stations loaded for one category; categoryIdString lets the map drop a reply that arrives after
 * the user switched category.
 */
class StationsResponse(code: Int, val categoryIdString: String, val stations: StationList) : Response(code)
