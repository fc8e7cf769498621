/*
 * Response carrying a status code, a total count and a list of cities.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ParkingCityResponse(code: Int, val totalCount: Int, val cities: ArrayList<City>): Response(code)
