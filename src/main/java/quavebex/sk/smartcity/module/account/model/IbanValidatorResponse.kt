/*
 * Holds the outcome of an IBAN check: whether the IBAN and the SWIFT code were valid, an optional
 * SWIFT hint and a response code. createFromJson maps a null JSON object to code 500 with both
 * flags false, and a parsed object to code 200.
 */
package quavebex.sk.smartcity.module.account.model

import quavebex.sk.smartcity.model.Response

import org.json.JSONObject

class IbanValidatorResponse(code: Int,
                            val ibanValid: Boolean,
                            val swiftValid: Boolean,
                            val swift: String?) : Response(code) {

    companion object {
        fun createFromJson(json: JSONObject?): IbanValidatorResponse {
            if (json == null) {
                return IbanValidatorResponse(500, false, false, null)
            }

            // getBoolean requires the iban and swift keys; a missing or non-boolean value throws
            // JSONException, which this method does not catch.
            val ibanValid = json!!.getBoolean("iban")
            val swiftValid = json!!.getBoolean("swift")
            var swift: String? = null

            // swift stays null unless the swiftHint key is present.
            if (json!!.has("swiftHint")) {
                swift = json.optString("swiftHint")
            }

            return IbanValidatorResponse(200, ibanValid, swiftValid, swift)
        }
    }
}
