package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
private const val ARG_DEVICE_ID = "deviceId"
/**
 * Results are told apart by request code, so this must differ from other codes used here.
 */
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
