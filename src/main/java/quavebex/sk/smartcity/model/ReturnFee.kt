/*
 * Battery percentage and price of a return fee, parsed from JSON or moved through a parcel as an
 * int followed by a double.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ReturnFee(
    val batteryPercentage: Int?,
    val price: Double?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(batteryPercentage!!)
        parcel.writeDouble(price!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReturnFee> {
        override fun createFromParcel(parcel: Parcel): ReturnFee {
            return ReturnFee(parcel)
        }

        override fun newArray(size: Int): Array<ReturnFee?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input gives null. A missing battery percentage becomes 0 and a missing price
         * becomes NaN, so parsed fees hold non-null values in both fields.
         */
        fun createFromJson(json: JSONObject?): ReturnFee? {
            if (json == null) return null

            return try {
                val batteryPercent: Int = json.optInt("batteryPercentage")
                val price: Double = json.optDouble("price")

                ReturnFee(batteryPercent, price)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Reads in writeToParcel order: the int, then the double.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readDouble()) {}
}
