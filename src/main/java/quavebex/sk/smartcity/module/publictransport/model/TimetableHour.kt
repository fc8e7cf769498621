/*
 * Models one hour of a timetable as a label plus the minutes in it, each a TimetableMinute.
 * createFromJson walks an object keyed by minute whose values are arrays. The parcel constructor
 * reads the hour and then the minute list, matching writeToParcel.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TimetableHour(
    val hour: String,
    val times: ArrayList<TimetableMinute>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<TimetableMinute>().apply { parcel.readList(this, TimetableMinute::class.java.classLoader) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hour)
        parcel.writeList(times)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimetableHour> {
        override fun createFromParcel(parcel: Parcel): TimetableHour {
            return TimetableHour(parcel)
        }

        override fun newArray(size: Int): Array<TimetableHour?> {
            return arrayOfNulls(size)
        }

        /**
         * Example: hour "6" with {"05":["a"],"35":[]} yields two minutes, "05" with code "a" and
         * "35" with no codes. Any value that is not an array makes getJSONArray throw, and the
         * whole hour then becomes null instead of being skipped.
         */
        fun createFromJson(hour: String, jsonObject: JSONObject?): TimetableHour? {
            if (jsonObject == null) {
                return null
            }
            try {
                val times: ArrayList<TimetableMinute> = arrayListOf()
                for (key in jsonObject.keys()) {
                    val timetableMinute = TimetableMinute.createFromJson(
                        key,
                        jsonObject.getJSONArray(key)
                    )
                    if (timetableMinute != null) {
                        times.add(timetableMinute)
                    }
                }
                return TimetableHour(hour, times)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
