package quavebex.sk.smartcity.module.dashboard.model

import quavebex.sk.smartcity.module.ride.model.RideActive

/**
 * An active ride in the dashboard's rides and rentals list. The ride object is kept and updated in
 * place when the active rides are reloaded.
 */
class Ride(val ride: RideActive) : RideLoan()
