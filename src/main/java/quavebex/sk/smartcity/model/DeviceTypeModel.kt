package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The model of a device within its type, e.g. idString "super_soco_ts".
 */
class DeviceTypeModel(val id: Long, val idString: String, val name: String) : Parcelable {

    /**
     * Read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(idString)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceTypeModel> {
        override fun createFromParcel(parcel: Parcel): DeviceTypeModel {
            return DeviceTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<DeviceTypeModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Null for null input. Missing keys give 0 or "", as in the station parsers.
         */
        fun createFromJson(json: JSONObject?): DeviceTypeModel? {
            if (json == null) return null
            return DeviceTypeModel(json.optLong("id"), json.optString("idString"), json.optString("name"))
        }
    }
}
