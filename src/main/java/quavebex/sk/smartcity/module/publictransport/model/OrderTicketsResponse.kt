/*
 * Carries a list of ordered tickets, their total count and a response code.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class OrderTicketsResponse(code: Int, val totalCount: Int, val orderTickets: ArrayList<OrderTicket>) : Response(code) {
}
