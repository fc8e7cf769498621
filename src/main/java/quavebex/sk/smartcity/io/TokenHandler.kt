package quavebex.sk.smartcity.io

import android.util.Base64

import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

class TokenHandler {

    companion object {

        // Dekodiert einen URL-sicheren Base64 String zu einem (JSON-)String.
        fun getJson(string: String): String {
            // Throws IllegalArgumentException if the input is not valid Base64.
            val decodeBase64 = Base64.decode(string, Base64.URL_SAFE)
            return String(decodeBase64, Charset.defaultCharset())
        }

        // Liefert der Expiration Payload als Long. 0, falls "exp" fehlt.
        @Throws(JSONException::class)
        fun getTokenExpiration(json: String): Long {
            val jsonObj = JSONObject(json)

            // Also 0 when "exp" is present but not numeric.
            return jsonObj.optLong("exp")
        }
    }
}
