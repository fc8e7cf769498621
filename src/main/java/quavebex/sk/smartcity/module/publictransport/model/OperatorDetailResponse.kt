/*
 * Pairs a response code with a list of Vendor entries named operator.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class OperatorDetailResponse(code:Int, val operator: ArrayList<Vendor>) : Response(code)
