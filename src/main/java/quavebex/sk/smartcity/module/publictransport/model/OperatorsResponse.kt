/*
 * Carries a response code, a total count and a list of Vendor entries.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class OperatorsResponse(code:Int, val totalCount:Int, val vendors: ArrayList<Vendor>) : Response(code)
