/*
 * Describes a vendor with a name, a logo and optional primary and secondary theme colors, built
 * from a JSON object or restored from a Parcel through CREATOR; the parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class Vendor(
    val id: Long,
    val name: String,
    val logo: String,
    val colorPrimary: String?,
    val colorSecondary: String?
) : Parcelable {
    
    /**
     * Order must match writeToParcel; name and logo are asserted non-null, while both colors may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    ) {
    }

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

    companion object CREATOR : Parcelable.Creator<Vendor> {
        override fun createFromParcel(parcel: Parcel): Vendor {
            return Vendor(parcel)
        }

        override fun newArray(size: Int): Array<Vendor?> {
            return arrayOfNulls(size)
        }

        /**
         * Uses opt getters, so a missing "id" gives 0 and a missing "name" or "logo" gives an
         * empty string instead of null; each color is null only when its key is absent.
         */
        fun createFromJson(json: JSONObject?): Vendor? {
            if (json == null) return null
            var vendor: Vendor? = null
            try {
                vendor = Vendor(
                    json.optLong("id"),
                    json.optString("name"),
                    json.optString("logo"),
                    if (json.has("themeColorPrimary")) json.optString("themeColorPrimary") else null,
                    if (json.has("themeColorSecondary")) json.optString("themeColorSecondary") else null
                )
            } catch (e: JSONException) {
            }
            return vendor
        }
    }
}
