/*
 * A Response that also holds a total count, a category id string and two vehicle lists.
 */
package quavebex.sk.smartcity.model

class VehiclesResponse(code: Int, val totalCount: Int, val categoryIdString: String, val vehicles: ArrayList<Vehicle>,
                       val vehiclesOtherType: ArrayList<Vehicle>): Response(code)
