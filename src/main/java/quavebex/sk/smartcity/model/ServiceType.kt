package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The service a voucher or price package product belongs to, e.g. a device type.
 */
class ServiceType(val id: Long, val name: String) : Parcelable {

    /**
     * Read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceType> {
        override fun createFromParcel(parcel: Parcel): ServiceType {
            return ServiceType(parcel)
        }

        override fun newArray(size: Int): Array<ServiceType?> {
            return arrayOfNulls(size)
        }

        /**
         * Null for null input. A missing id gives 0 and a missing name "".
         */
        fun createFromJson(json: JSONObject?): ServiceType? {
            if (json == null) return null
            return ServiceType(json.optLong("id"), json.optString("name"))
        }
    }
}
