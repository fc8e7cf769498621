/*
 * Holds a list of Ticket items, a total count and a response code.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class TicketsResponse(code: Int, val totalCount: Int, val tickets: ArrayList<Ticket>) : Response(code) {
}
