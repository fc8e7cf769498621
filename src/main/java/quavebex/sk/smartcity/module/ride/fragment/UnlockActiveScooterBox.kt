package quavebex.sk.smartcity.module.ride.fragment

import quavebex.sk.smartcity.networking.Networking

/**
 * This unlocks by vehicle id, not ride id. ride must already be loaded, or it throws.
 */
internal suspend fun ActiveScooterRideFragment.unlockActiveScooterBox() =
    Networking.unlockBox(this, ride!!.vehicle.id)
