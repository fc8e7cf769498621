/*
 * Parcelable category with a numeric id, a string id and a name, created from JSON or from a
 * parcel. The parcel order is id, idString, name in both writeToParcel and the parcel constructor.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class PublicServiceCategory(
    val id: Long,
    val idString: String,
    val name: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(idString)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublicServiceCategory> {
        override fun createFromParcel(parcel: Parcel): PublicServiceCategory {
            return PublicServiceCategory(parcel)
        }

        override fun newArray(size: Int): Array<PublicServiceCategory?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input yields null. Absent keys take the optLong and optString defaults, so a
         * partial object still yields a category.
         */
        fun createFromJson(json: JSONObject?): PublicServiceCategory? {
            if (json == null) return null

            return try {
                val id = json.optLong("id")
                val idString = json.optString("idString")
                val name = json.optString("name")

                PublicServiceCategory(id, idString, name)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Both strings are read with !!, so a parcel with a null string in either place throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }


}
