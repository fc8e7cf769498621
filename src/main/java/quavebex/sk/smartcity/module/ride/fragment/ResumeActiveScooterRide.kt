package quavebex.sk.smartcity.module.ride.fragment

import quavebex.sk.smartcity.networking.Networking

/**
 * This throws NullPointerException if rideId is still null, so call it only after it is set.
 */
internal suspend fun ActiveScooterRideFragment.resumeActiveScooterRide() =
    Networking.resumeRide(this, rideId!!)
