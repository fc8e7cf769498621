package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The brand a device or price package belongs to. Only the id is sent with them; name, logos and
 * assets are looked up by id in the settings' DeviceBrands.
 */
class DeviceBrand(val id: Long) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBrand> {
        override fun createFromParcel(parcel: Parcel): DeviceBrand {
            return DeviceBrand(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBrand?> {
            return arrayOfNulls(size)
        }

        /**
         * Null for null input, so an absent "deviceBrand" leaves the brand null. A missing id
         * gives 0.
         */
        fun createFromJson(json: JSONObject?): DeviceBrand? {
            if (json == null) return null
            return DeviceBrand(json.optLong("id"))
        }
    }
}
