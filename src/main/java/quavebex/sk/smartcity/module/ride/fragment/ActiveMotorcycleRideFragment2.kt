package quavebex.sk.smartcity.module.ride.fragment

// the fragment initialization parameters
private const val ARG_RIDE_ID = "rideId"
