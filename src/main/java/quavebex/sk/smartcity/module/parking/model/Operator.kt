package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * The parking operator of a ticket, zone or order. Only id and name are always known; the logo
 * and theme colors are null when the server leaves them out.
 */
class Operator(val id: Long,
               val name: String,
               val logo: String?,
               val colorPrimary: String?,
               val colorSecondary: String?)
    : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, name, logo, the two colors.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(colorPrimary)
        parcel.writeString(colorSecondary)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Operator> {
        override fun createFromParcel(parcel: Parcel): Operator {
            return Operator(parcel)
        }

        override fun newArray(size: Int): Array<Operator?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null on null input or a missing "id" or "name".
         */
        fun createFromJson(json: JSONObject?): Operator? {
            if(json==null){return null}
            try{
                return Operator(id = json.getLong("id"),
                                name = json.getString("name"),
                                logo = if (json.has("logo")) json.getString("logo") else null,
                                colorPrimary = if (json.has("themeColorPrimary")) json.getString("themeColorPrimary") else null,
                                colorSecondary = if (json.has("themeColorSecondary")) json.getString("themeColorSecondary") else null)
            }catch (e:JSONException){}
            return null
        }
    }
}
