/*
 * Response carrying a status code, a total count and one list of OrderTickets.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class OrderTicketsResponse(code: Int, val totalCount: Int, val orderTickets: ArrayList<OrderTicket>) : Response(code)
