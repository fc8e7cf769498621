/*
 * Response carrying a status code, a total count and a list of zones.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ParkingZoneResponse(code: Int, val totalCount: Int, val zones: ArrayList<Zone>): Response(code)
