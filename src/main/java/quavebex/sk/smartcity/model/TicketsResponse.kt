/*
 * Response that carries a status code, a total ticket count and a list of order tickets.
 */
package quavebex.sk.smartcity.model

class TicketsResponse(code: Int, val totalCount: Int, val tickets: ArrayList<OrderTickets>) : Response(code)
