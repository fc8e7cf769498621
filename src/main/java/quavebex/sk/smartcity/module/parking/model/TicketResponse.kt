/*
 * Pairs a response code with the single Ticket parsed from the reply.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class TicketResponse(code:Int, val ticket: Ticket) : Response(code)
