package quavebex.sk.smartcity.module.dashboard.model

/**
 * An entry of the active rides and rentals list: a Ride or a Loan.
 */
abstract class RideLoan
