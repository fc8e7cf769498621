package quavebex.sk.smartcity.model

import org.json.JSONException
import org.json.JSONObject

/**
 * A development server offered on the IP setup screen: its label and its address.
 */
class Server(val name: String, val url: String) {

    companion object {
        /**
         * Returns null when "name" or "url" is missing.
         */
        fun createFromJson(json: JSONObject): Server? {
            return try {
                Server(json.getString("name"), json.getString("url"))
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
