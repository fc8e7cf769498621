/*
 * Response carrying a status code and a Zone detail that may be null.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ParkingZoneDetailResponse(code: Int, val zoneDetail: Zone?) : Response(code)
