/*
 * Holds the riding and parking rules of one map zone, built either from a server JSON object
 * through createFromJson or rebuilt from a Parcel through CREATOR. The JSON factory reads the id,
 * an optional style object copied into a ZoneStyle, and the two flags. The boolean query methods
 * then classify the zone from those two flags.
 */
package quavebex.sk.smartcity.module.map.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class RideRestrictionZone constructor(val id: String,
                                      val style: ZoneStyle?,
                                      val isParkingAllowed: Boolean?,
                                      val isCrossingAllowed: Boolean?) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RideRestrictionZone> {
        override fun createFromParcel(parcel: Parcel): RideRestrictionZone {
            return RideRestrictionZone(parcel)
        }

        override fun newArray(size: Int): Array<RideRestrictionZone?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null input or when "id" is absent, which throws the JSONException
         * caught below; every other key is optional.
         */
        fun createFromJson(json: JSONObject?): RideRestrictionZone? {
            if (json == null) {
                return null
            }
            try {
                val id = json.getString("id")
                val jsonStyle = json.optJSONObject("style")
                // An absent key gives false rather than null, so zones built from JSON always
                // carry non-null flags; optBoolean also gives false when the value cannot be read
                // as a boolean.
                val isParkingAllowed = if (json.has("parkingAllowed")) json.optBoolean("parkingAllowed") else false
                val isCrossingAllowed = if (json.has("crossingAllowed")) json.optBoolean("crossingAllowed") else false

                var style: ZoneStyle? = null

                if (jsonStyle != null) {
                    // Missing style keys fall back to the opt defaults, NaN for the doubles and 0
                    // for weight, instead of failing the parse.
                    val opacity = jsonStyle.optDouble("opacity")
                    val color = jsonStyle.optString("color")
                    val weight = jsonStyle.optInt("weight")
                    val fillColor = jsonStyle.optString("fillColor")
                    val fillOpacity = jsonStyle.optDouble("fillOpacity")

                    style = ZoneStyle(opacity, color, weight, fillColor, fillOpacity)
                }

                return RideRestrictionZone(id, style, isParkingAllowed, isCrossingAllowed)
            } catch (e: JSONException) {
                return null
            }
        }
    }

    /**
     * Reads in the order id, style, parking flag, crossing flag; the !! throws if the id slot
     * holds null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable<ZoneStyle>(ZoneStyle::class.java.classLoader),
            parcel.readBoolean(),
            parcel.readBoolean()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(style, flags)
        if (isParkingAllowed != null)
            parcel.writeBoolean(isParkingAllowed)
        if (isCrossingAllowed != null)
            parcel.writeBoolean(isCrossingAllowed)
    }

    /**
     * A null flag counts as allowed, so both flags null, both true, or one of each returns true.
     */
    fun isFreeReturnZone(): Boolean {
        return (isCrossingAllowed == true || isCrossingAllowed == null) && (isParkingAllowed == true || isParkingAllowed == null);
    }

    fun isPaidReturnZone(): Boolean {
        return (isCrossingAllowed == true || isCrossingAllowed == null) && (isParkingAllowed == true || isParkingAllowed == null);
    }

    /**
     * True only when parking is explicitly false and crossing is not forbidden; for example,
     * parking false with crossing null gives true.
     */
    fun isNoReturnZone(): Boolean {
        return (isCrossingAllowed == true || isCrossingAllowed == null) && isParkingAllowed == false;
    }

    /**
     * Only an explicit false counts here, and the return checks above all need crossing true or
     * null, so a no-ride zone matches none of them.
     */
    fun isNoRideZone(): Boolean {
        return isCrossingAllowed == false;
    }

    override fun describeContents(): Int {
        return 0
    }
}
