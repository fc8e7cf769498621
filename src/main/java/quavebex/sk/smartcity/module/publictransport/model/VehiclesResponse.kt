/*
 * Pairs a vehicle list and its totalCount with the base Response code.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class VehiclesResponse(
    code: Int,
    val totalCount: Int,
    val vehicles: ArrayList<Vehicle>
) : Response(code) {
}
