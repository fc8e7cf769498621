/*
 * Sends an unlock request for the fragment's vehicle with its id and device type; needs a
 * MainActivity host and a set vehicle.
 */
package quavebex.sk.smartcity.module.scootercux

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.networking.Networking

internal suspend fun UnlockFragment.unlockScooter() {
    Networking.unlockVehicle(activity as MainActivity, scooterCUX!!.id, scooterCUX!!.deviceType.id, scooterCUX!!.deviceType.idString)
}
