/*
 * Declares file-private key strings equal to TicketPageFragment's argument keys.
 */
package quavebex.sk.smartcity.module.parking.fragment

private const val ARG_TICKET = "ticket"
private const val ARG_VENDOR = "vendor"
private const val ARG_CITY = "city"
private const val ARG_ECV = "ecv"
private const val ARG_ZONE = "zone"
