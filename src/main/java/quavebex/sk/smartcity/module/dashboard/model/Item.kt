package quavebex.sk.smartcity.module.dashboard.model

/**
 * One row of the dashboard list. type picks how the row is bound: 0 the service categories
 * (ItemCategories), 1 the active rides and rentals (ItemRidesAndLoans).
 */
abstract class Item(val type: Int)
