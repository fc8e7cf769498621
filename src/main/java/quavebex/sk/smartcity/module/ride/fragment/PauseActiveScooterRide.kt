package quavebex.sk.smartcity.module.ride.fragment

import quavebex.sk.smartcity.networking.Networking

/**
 * A null rideId throws here before any pause request is made.
 */
internal suspend fun ActiveScooterRideFragment.pauseActiveScooterRide() =
    Networking.pauseRide(this, rideId!!)
