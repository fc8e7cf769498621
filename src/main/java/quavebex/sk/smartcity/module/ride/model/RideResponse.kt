/*
 * Carries one ride together with the status code held by Response.
 */
package quavebex.sk.smartcity.module.ride.model

import quavebex.sk.smartcity.model.Response

class RideResponse(
    code: Int, val ride: Ride,
) : Response(code) {
}
