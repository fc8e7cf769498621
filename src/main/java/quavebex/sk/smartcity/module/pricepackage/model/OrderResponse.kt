/*
 * Pairs a response code, passed on to Response, with an optional JSON body.
 */
package quavebex.sk.smartcity.module.pricepackage.model

import quavebex.sk.smartcity.model.Response

import org.json.JSONObject

class OrderResponse(code: Int, val json: JSONObject?) : Response(code)
