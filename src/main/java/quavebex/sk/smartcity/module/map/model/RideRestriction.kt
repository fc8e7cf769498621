/*
 * Holds two optional permissions for a ride, parking and crossing, built either from a JSON object
 * or from a Parcel. createFromJson returns null for a null object and turns each missing key into
 * false. The Parcel constructor reads two booleans in the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.map.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class RideRestriction(
        val isParkingAllowed: Boolean?,
        val isCrossingAllowed: Boolean?
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readBoolean(),
            parcel.readBoolean()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        isParkingAllowed?.let{parcel.writeBoolean(it)}
        isCrossingAllowed?.let{parcel.writeBoolean(it)}

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RideRestriction> {
        override fun createFromParcel(parcel: Parcel): RideRestriction {
            return RideRestriction(parcel)
        }

        override fun newArray(size: Int): Array<RideRestriction?> {
            return arrayOfNulls(size)
        }

        /**
         * optBoolean also yields false for a value it cannot read as a boolean, so a present but
         * unreadable key gives false rather than reaching the catch.
         */
        fun createFromJson(json: JSONObject?): RideRestriction?{
            if (json == null) return null
            try {
                val isParkingAllowed = if (json.has("parkingAllowed")) {
                    json.optBoolean("parkingAllowed")
                } else false
                val isCrossingAllowed = if (json.has("crossingAllowed")) {
                   json.optBoolean("crossingAllowed")
                } else false
                return RideRestriction(isParkingAllowed, isCrossingAllowed)
            } catch (ex: JSONException) {
                return null
            }
        }
    }
}
