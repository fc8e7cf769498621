/*
 * Groups a named set of timetable hours, each a TimetableHour keyed by hour in the source JSON.
 * Together with TimetableHour and TimetableMinute it forms a tree of hours, minutes and code
 * strings. writeToParcel writes the name and then the hours, and the parcel constructor reads them
 * back in that order.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TimetableTime(
    val name: String, val hours: ArrayList<TimetableHour>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<TimetableHour>().apply { parcel.readList(this, TimetableHour::class.java.classLoader) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeList(hours)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimetableTime> {
        override fun createFromParcel(parcel: Parcel): TimetableTime {
            return TimetableTime(parcel)
        }

        override fun newArray(size: Int): Array<TimetableTime?> {
            return arrayOfNulls(size)
        }

        /**
         * The time argument becomes the name. Every key of jsonObject must map to an object, or
         * getJSONObject throws and the result is null; hours whose own parse yields null are
         * dropped.
         */
        fun createFromJson(time: String, jsonObject: JSONObject?): TimetableTime? {
            if (jsonObject == null) {
                return null
            }
            try {
                val hours: ArrayList<TimetableHour> = arrayListOf()
                for (key in jsonObject.keys()) {
                    val timetableHour = TimetableHour.createFromJson(
                        key,
                        jsonObject.getJSONObject(key)
                    )
                    if (timetableHour != null) {
                        hours.add(timetableHour)
                    }
                }
                return TimetableTime(time, hours)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
