package quavebex.sk.smartcity.module.dashboard.model

import quavebex.sk.smartcity.module.powerbank.model.LoanActive

/**
 * An active power bank loan in the dashboard's rides and rentals list. The loan object is kept
 * and updated in place when the active loans are reloaded.
 */
class Loan(val loan: LoanActive) : RideLoan()
