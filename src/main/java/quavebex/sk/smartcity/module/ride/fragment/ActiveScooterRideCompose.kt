package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
/**
 * Both keys must stay distinct so their argument entries don't overwrite each other.
 */
private const val ARG_DEVICE_ID = "deviceId"
