/*
 * Declares file-private key strings equal to TicketListFragment's argument keys.
 */
package quavebex.sk.smartcity.module.parking.fragment

private const val ARG_CITY_ID = "cityId"
private const val ARG_TICKET_ID = "ticketId"
private const val ARG_ECV = "ecv"
private const val ARG_OPERATOR_ID = "operatorId"
private const val ARG_ZONE_ID = "zoneId"
