/*
 * Response carrying a status code and one active OrderTicket.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class OrderTicketResponse(code: Int, val activeTicket: OrderTicket) : Response(code)
