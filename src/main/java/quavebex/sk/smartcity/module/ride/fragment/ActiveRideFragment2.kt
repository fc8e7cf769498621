package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
private const val ARG_TYPE_ID = "typeId"
/**
 * The vehicle argument is stored under the key "vehicle", not "bicycle".
 */
private const val ARG_BICYCLE = "vehicle"
