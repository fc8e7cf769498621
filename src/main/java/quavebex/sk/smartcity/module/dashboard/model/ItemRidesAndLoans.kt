package quavebex.sk.smartcity.module.dashboard.model

/**
 * The dashboard row with the active rides and power bank loans. The list is the fragment's own,
 * so updates to it show on the next refresh of the row.
 */
class ItemRidesAndLoans(type: Int, val ridesLoans: ArrayList<RideLoan>) : Item(type)
