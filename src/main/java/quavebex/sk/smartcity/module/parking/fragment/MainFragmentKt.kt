/*
 * Page indices shared by MainFragment's arguments and its menu item ids.
 */
package quavebex.sk.smartcity.module.parking.fragment

const val PAGE_SCANNER_PARKING = 0
const val PAGE_TICKETS_PARKING = 1
const val PAGE_ACTIVE_TICKETS_PARKING = 2
const val PAGE_PROFILE = 3
