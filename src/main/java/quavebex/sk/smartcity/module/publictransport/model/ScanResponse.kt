/*
 * Pairs one parsed Scan with the response code passed to Response.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class ScanResponse(code: Int, val scan: Scan) : Response(code) {
}
