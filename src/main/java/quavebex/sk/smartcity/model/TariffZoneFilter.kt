package quavebex.sk.smartcity.model

import org.json.JSONObject

/**
 * One zone type of the zones' "metaData.filters": its idString ("parking_forbidden",
 * "return_fee", "no_return_fee", "crossing_forbidden") and the "#RRGGBB" color its zones are
 * drawn in.
 */
class TariffZoneFilter(val idString: String, val color: String) {

    companion object {
        /**
         * Null for null input or when "idString" or "color" is missing.
         */
        fun createFromJson(json: JSONObject?): TariffZoneFilter? {
            if (json == null || !json.has("idString") || !json.has("color")) return null
            return TariffZoneFilter(json.optString("idString"), json.optString("color"))
        }
    }
}
