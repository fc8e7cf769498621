/*
 * Holds one timetable stop (id, name, time, on-request flag) and converts it to and from an
 * Android Parcel or a JSON object; the parcel constructor reads fields in the same order that
 * writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class VehicleTimetableStop(val id: Long, val name: String, val time: Long, val onRequest: Int) : Parcelable {

    /**
     * Reads must mirror writeToParcel's order (long, string, long, int); the !! throws if name was
     * written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(time)
        parcel.writeInt(onRequest)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleTimetableStop> {
        override fun createFromParcel(parcel: Parcel): VehicleTimetableStop {
            return VehicleTimetableStop(parcel)
        }

        override fun newArray(size: Int): Array<VehicleTimetableStop?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input, or when "id", "name" or "time" is missing or mistyped,
         * because the JSONException is swallowed; onRequest is 1 whenever a "request" key exists,
         * whatever its value.
         */
        fun createFromJson(json: JSONObject?): VehicleTimetableStop? {
            if (json == null) return null
            var stop: VehicleTimetableStop? = null
            try {
                stop = VehicleTimetableStop(
                    json.getLong("id"),
                    json.getString("name"),
                    json.getLong("time"),
                    if (json.has("request")) 1 else 0
                )
            } catch (e: JSONException) {
            }
            return stop
        }
    }
}
