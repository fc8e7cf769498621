/*
 * Describes a trip as a trip time, a direction and an ordered list of stops, parsed from JSON or
 * restored from a Parcel. createFromJson hands each stop object to
 * VehicleTimetableStop.createFromJson. The parcel constructor reads tripTime, direction and stops
 * in the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class VehicleTimetable(
    val tripTime: Long, val direction: String, val stops: ArrayList<VehicleTimetableStop>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        ArrayList<VehicleTimetableStop>().apply { parcel.readList(this, VehicleTimetableStop::class.java.classLoader) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tripTime)
        parcel.writeString(direction)
        parcel.writeList(stops)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<VehicleTimetable> {
        override fun createFromParcel(parcel: Parcel): VehicleTimetable {
            return VehicleTimetable(parcel)
        }

        override fun newArray(size: Int): Array<VehicleTimetable?> {
            return arrayOfNulls(size)
        }

        /**
         * Only "direction" is required. A missing or unreadable tripTime becomes -1, and a missing
         * "stops" array gives an empty list. A stop entry that is not an object throws and makes
         * the whole result null, whereas a stop whose own parse returns null is skipped.
         */
        fun createFromJson(jsonObject: JSONObject?): VehicleTimetable? {
            if (jsonObject == null) {
                return null
            }
            try {
                val tripTime = jsonObject.optLong("tripTime", -1L)
                val direction = jsonObject.getString("direction")
                val stops: ArrayList<VehicleTimetableStop> = arrayListOf()
                val stopsJson = jsonObject.optJSONArray("stops")
                if (stopsJson != null) {
                    for (i in 0 until stopsJson.length()) {
                        val stopJson = stopsJson.getJSONObject(i)
                        val stop = VehicleTimetableStop.createFromJson(stopJson)
                        if (stop != null) {
                            stops.add(stop)
                        }
                    }
                }
                return VehicleTimetable(tripTime, direction, stops)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
