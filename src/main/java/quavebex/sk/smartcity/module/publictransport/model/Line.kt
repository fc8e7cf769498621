/*
 * Models a transit line with its name, optional device type and destination, code strings and
 * timetable entries. createFromJson fills codes from the "codes" array and builds one
 * TimetableTime per key of the "times" object, then reorders the entries by name. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class Line(val name: String, val deviceType:String?, val destination:String?, val codes: ArrayList<String>, val times: ArrayList<TimetableTime>) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        ArrayList<String>().also {
            parcel.readList(it,String::class.java.classLoader)
        },
        ArrayList<TimetableTime>().also {
            parcel.readList(it, TimetableTime::class.java.classLoader)
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(deviceType)
        parcel.writeString(destination)
        parcel.writeList(codes)
        parcel.writeList(times)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Line> {
        override fun createFromParcel(parcel: Parcel): Line {
            return Line(parcel)
        }

        override fun newArray(size: Int): Array<Line?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json:JSONObject?) : Line? {
            json ?: return null

            try {

                val name = json.getString("name")
                // optString gives an empty string rather than null when a key is missing, so lines
                // parsed from JSON never carry null in these two fields.
                val deviceType = json.optString("deviceType")
                val destination = json.optString("destination")

                val codes = ArrayList<String>()
                val timeList = ArrayList<TimetableTime>()

                json.optJSONArray("codes")?.let { codesJson ->
                    val codeL = codesJson.length()

                    for (i in 0 until codeL) {
                        codes.add(codesJson.getString(i))
                    }
                }

                // A "times" value that is not a JSON object throws, so the whole line becomes null
                // rather than losing just one entry.
                json.optJSONObject("times")?.let { timesJson ->
                    timesJson.keys().forEach { key ->

                        TimetableTime.createFromJson(key, timesJson.getJSONObject(key))?.let {
                            timeList.add(it)
                        }
                    }
                }

                // Entries are regrouped as all "work", then all "free", then all "school_holiday",
                // and each group keeps its parsed order; any other name is dropped, so entries
                // named "free", "holiday" and "work" yield [work, free].
                val times = ArrayList<TimetableTime>()

                for (t in timeList) {
                    if (t.name == "work") {
                        times.add(t)
                    }
                }

                for (t in timeList) {
                    if (t.name == "free") {
                        times.add(t)
                    }
                }

                for (t in timeList) {
                    if (t.name == "school_holiday") {
                        times.add(t)
                    }
                }

                return Line(name, deviceType, destination, codes, times)
            } catch (e: JSONException) {
                return null
            }


        }
    }
}
