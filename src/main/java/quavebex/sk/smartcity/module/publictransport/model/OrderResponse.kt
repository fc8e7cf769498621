/*
 * Carries a response code together with an array of long ids.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class OrderResponse(code:Int, val ids:LongArray) : Response(code)
