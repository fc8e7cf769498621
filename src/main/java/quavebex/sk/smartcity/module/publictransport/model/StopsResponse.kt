/*
 * Holds a list of Stop items, a total count and a response code.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class StopsResponse(code: Int, val totalCount: Int, val stops: ArrayList<Stop>) : Response(code) {
}
