/*
 * Describes one timetable code as an id, an ISO code and an optional description. It is parsed
 * from one entry of a JSON object or restored from a Parcel whose field order mirrors
 * writeToParcel.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TimetableCode(
    val idString: String,
    val isoCode: String,
    val description: String?,
) : Parcelable {

    /**
     * The first two readString results are asserted non-null, so a parcel holding null in either
     * place throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idString)
        parcel.writeString(isoCode)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimetableCode> {
        override fun createFromParcel(parcel: Parcel): TimetableCode {
            return TimetableCode(parcel)
        }

        override fun newArray(size: Int): Array<TimetableCode?> {
            return arrayOfNulls(size)
        }

        /**
         * The caller supplies idString, which is the key of the entry. A missing "iso_code" makes
         * this return null, while a missing description becomes an empty string through optString
         * rather than null.
         */
        fun createFromJson(idString: String, jsonObject: JSONObject?): TimetableCode? {
            if (jsonObject == null) {
                return null
            }
            try {
                val isoCode = jsonObject.getString("iso_code")
                val description = jsonObject.optString("description")
                return TimetableCode(idString, isoCode, description)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
