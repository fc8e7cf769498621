/*
 * Wraps one ordered OrderTicket with the response code passed to Response.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class OrderTicketResponse(code: Int, val activeTicket: OrderTicket) : Response(code) {
}
