/*
 * Holds a response code, a reported total count and a ticket list.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class TicketsResponse(code:Int, val totalCount: Int, val tickets: ArrayList<Ticket>) : Response(code)
