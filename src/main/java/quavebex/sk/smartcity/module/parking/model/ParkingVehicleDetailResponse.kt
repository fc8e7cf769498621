/*
 * Response carrying a status code and a Vehicle that may be null.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ParkingVehicleDetailResponse(code: Int, val vehicle: Vehicle?) : Response(code)
