/*
 * Pairs a single Stop with the response code passed to Response.
 */
package quavebex.sk.smartcity.module.publictransport.model

import quavebex.sk.smartcity.model.Response

class StopDetailResponse( code: Int, val stop: Stop) : Response(code) {
}
