/*
 * Response that carries a status code and a ride id, which may be null.
 */
package quavebex.sk.smartcity.model

class UnlockResponse(code : Int, val rideId: Long?) : Response(code)
