/*
 * Carries a list of rides, a total count and the response code.
 */
package quavebex.sk.smartcity.module.ride.model

import quavebex.sk.smartcity.model.Response

class RidesResponse(
    code: Int, val totalCount: Int, val rides: ArrayList<Ride>
) : Response(code) {
}
