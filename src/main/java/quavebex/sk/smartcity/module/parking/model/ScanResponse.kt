/*
 * Pairs a response code with the Scan parsed from the reply.
 */
package quavebex.sk.smartcity.module.parking.model

import quavebex.sk.smartcity.model.Response

class ScanResponse(code:Int, val scan: Scan) : Response(code)
