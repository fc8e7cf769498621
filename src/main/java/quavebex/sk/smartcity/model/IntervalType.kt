/*
 * Holds two strings, factor and idString, that can travel between Android components as a
 * Parcelable or be built from a JSON object. The parcel constructor reads the strings back in the
 * same order that writeToParcel writes them.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class IntervalType(
    val factor: String,
    val idString: String
) : Parcelable {
    /**
     * Reads factor, then idString, which mirrors the write order. A null string in the parcel
     * fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(factor)
        parcel.writeString(idString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntervalType> {
        override fun createFromParcel(parcel: Parcel): IntervalType? {
            return IntervalType(parcel)
        }

        override fun newArray(size: Int): Array<IntervalType?> {
            return arrayOfNulls(size)
        }

        /**
         * Missing keys become empty strings through optString, so any non-null object yields an
         * instance even when both keys are absent. Only a null argument gives null.
         */
        fun createFromJson(json: JSONObject?): IntervalType? {
            if (json == null)
                return null

            try {
                val factor = json.optString("factor")
                val idString = json.optString("idString")

                return IntervalType(
                    factor = factor,
                    idString = idString
                )
            } catch (e: JSONException) {
                return null
            }

        }
    }
}
