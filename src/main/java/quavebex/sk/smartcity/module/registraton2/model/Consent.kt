/*
 * Holds one consent entry with an id, link, name and a caller-supplied idString. It can be built
 * from a JSON object and passed between Android components as a Parcelable.
 */
package quavebex.sk.smartcity.module.registraton2.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Consent(val id: String, val link: String, val name: String, val idString: String) : Parcelable {

    /**
     * isCheck is neither written to nor read from the parcel, so a restored copy always starts
     * unchecked.
     */
    var isCheck = false

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(link)
        parcel.writeString(name)
        parcel.writeString(idString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Consent> {
        override fun createFromParcel(parcel: Parcel): Consent {
            return Consent(parcel)
        }

        override fun newArray(size: Int): Array<Consent?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null object. If the "id", "name" or "url" key is missing, getString
         * throws a JSONException. The "url" value becomes link.
         */
        fun createFromJson(json: JSONObject?, idString: String) : Consent? {
            json ?: return null

            val id = json.getString("id")
            val name = json.getString("name")
            val link = json.getString("url")

            return Consent(id, link, name, idString)
        }
    }

}
