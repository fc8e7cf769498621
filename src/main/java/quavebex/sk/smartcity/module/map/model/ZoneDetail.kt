/*
 * Parses a zone's detail JSON into id, name, the first return fee's price and battery percentage,
 * the first speed limit and an optional nested ride restriction. It also formats the price and
 * speed as short text snippets.
 */
package quavebex.sk.smartcity.module.map.model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class ZoneDetail(val id: Long, val name: String, val price: Double?, val battery: Int?, val speedLimit: Double?,
                 var rideRestrictionZone: RideRestrictionZone?) {

    companion object {
        /**
         * Returns null for null input or on any JSONException. Examples are a missing id or name,
         * an empty returnFees or speedLimits array where getJSONObject(0) throws, or a fee without
         * a price.
         */
        fun createFromJson(json: JSONObject?): ZoneDetail? {
            if (json == null) {
                return null;
            }

            try {
                val id = json.getLong("id");
                val name = json.getString("name");
                val returnFees = json.optJSONArray("returnFees");
                val speedLimits = json.optJSONArray("speedLimits");

                val jsonFee = returnFees?.getJSONObject(0);
                val jsonSpeedLimit = speedLimits?.getJSONObject(0);

                val price = jsonFee?.getDouble("price");
                // A fee without batteryPercentage gives 0, not null; battery is null only when
                // there is no returnFees array.
                val batteryChange = jsonFee?.optInt("batteryPercentage");
                val speedLimit = jsonSpeedLimit?.getDouble("speed");
                var rideRestrictionZone: RideRestrictionZone? = null;

                val jsonRideRestrictionZone = json?.optJSONObject("rideRestrictions");
                if (jsonRideRestrictionZone != null) {
                    // A ride restriction that fails to parse leaves this field null without
                    // failing the whole zone.
                    rideRestrictionZone = RideRestrictionZone.createFromJson(jsonRideRestrictionZone);
                    Log.d("RIDE", rideRestrictionZone.toString());
                }

                return ZoneDetail(id, name, price, batteryChange, speedLimit, rideRestrictionZone)
            } catch (e: JSONException) {
            }

            return null
        }
    }

    fun getStringFromValues(): String {
        var s = ""

        // Example: price 1.5 yields "1.5€."; for a null, zero or negative price nothing is
        // appended.
        if (price != null && price!! > 0) {
            s += price.toString() + "\u20AC.";
        }
        Log.d("SNIPPET", price.toString())

        return s
    }

    fun getStringSpeedFromValues(): String {
        var s = ""

        if (speedLimit != null && speedLimit!! > 0) {
            // The speed is truncated toward zero, so 25.9 becomes "25 km/h.;".
            s += speedLimit!!.toInt().toString() + " km/h.;";
        }

        return s
    }
}
