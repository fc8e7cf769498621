/*
 * Wraps a non-null StationDetail together with the response code passed to Response.
 */
package quavebex.sk.smartcity.module.map.model

import quavebex.sk.smartcity.model.Response

class StationDetailResponse constructor(code: Int, val station: StationDetail) : Response(code)
