package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The type of a device, e.g. id 1 "bicycle", 3 "scooter". idString matches the category it
 * belongs to.
 */
class DeviceType(val id: Long, val idString: String) : Parcelable {

    /**
     * Read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(idString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceType> {
        override fun createFromParcel(parcel: Parcel): DeviceType {
            return DeviceType(parcel)
        }

        override fun newArray(size: Int): Array<DeviceType?> {
            return arrayOfNulls(size)
        }

        /**
         * Like the vehicle parsers, a missing object gives DeviceType(0, ""), and a missing id or
         * idString inside it gives 0 or "".
         */
        fun createFromJson(json: JSONObject?): DeviceType {
            if (json == null) return DeviceType(0, "")
            return DeviceType(json.optLong("id"), json.optString("idString"))
        }
    }
}
