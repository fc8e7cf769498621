/*
 * Response that wraps a status code and a single non-null vehicle.
 */
package quavebex.sk.smartcity.model

class VehicleResponse(code: Int, val vehicle: Vehicle) : Response(code)
