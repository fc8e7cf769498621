/*
 * Pairs a numeric code with an optional JSON body, and toString prints both.
 */
package quavebex.sk.smartcity.model

import org.json.JSONObject

class RequestResponse(val code: Int, val json: JSONObject?) {
    override fun toString(): String  = "Code: $code, Json: $json"
}
