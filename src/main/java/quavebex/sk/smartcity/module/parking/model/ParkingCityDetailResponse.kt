/*
 * Response carrying a status code and a City that may be null.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ParkingCityDetailResponse(code: Int, val city: City?) : Response(code)
