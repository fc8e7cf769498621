/*
 * Builds the phone-step body for a password reset: action "verification" plus the phone.
 */
@file:JvmName("PostPasswordResetVereficationKt")

package quavebex.sk.smartcity.networking.task.post.password

import org.json.JSONObject

internal fun createRequestJson(phone: String): JSONObject {
    val mainObject = JSONObject()
    mainObject.put("action", "verification")
    mainObject.put("phone", phone)
    return mainObject
}
