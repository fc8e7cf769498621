/*
 * Pairs the response code passed to Response with a zone detail that may be null.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.Response

class ZoneDetailResponse constructor(code: Int, val zoneDetail: ZoneDetail?) : Response(code)
