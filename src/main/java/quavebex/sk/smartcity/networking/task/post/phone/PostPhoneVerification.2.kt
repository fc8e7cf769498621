package quavebex.sk.smartcity.networking.task.post.phone

import org.json.JSONObject

/**
 * Builds {"action":"phoneVerification","phone":phone}, without a verification code.
 */
internal fun createRequestJson(phone: String): JSONObject {
    val requestJson = JSONObject()
    requestJson.put("action", "phoneVerification")
    requestJson.put("phone", phone)
    return requestJson
}
