/*
 * Holds name, iso and code strings as a Parcelable. It is built from JSON only when all three keys
 * are present.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class PhoneCode(
    val name: String,
    val iso: String,
    val code: String
)  : Parcelable
{
    // Reads name, iso, then code, in writeToParcel's order. A null string fails the non-null
    // assertion.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(iso)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneCode> {
        override fun createFromParcel(parcel: Parcel): PhoneCode {
            return PhoneCode(parcel)
        }

        override fun newArray(size: Int): Array<PhoneCode?> {
            return arrayOfNulls(size)
        }

        /**
         * This parser is stricter than IntervalType's. getString throws when any of the three keys
         * is missing, and that JSONException becomes null, so a partial object yields no instance.
         */
        fun createFromJson(json: JSONObject?): PhoneCode?
        {
            if (json == null)
                return null

            try {
                return PhoneCode(
                    name = json.getString("name"),
                    iso = json.getString("iso"),
                    code = json.getString("code")
                )
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
