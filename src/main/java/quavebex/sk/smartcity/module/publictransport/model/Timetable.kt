/*
 * Holds a timetable as lists of lines and codes. It is built from a JSON array, of which only the
 * first element is read, or restored from a Parcel. createFromJson takes the "codes" object and
 * the "lines" array from that element. It passes each entry to TimetableCode.createFromJson or
 * Line.createFromJson and drops any entry for which those return null. The parcel constructor
 * reads the two lists in the order writeToParcel writes them: lines, then codes.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONException

class Timetable(
    val lines: ArrayList<Line>,
    val codes: ArrayList<TimetableCode>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        ArrayList<Line>().apply { parcel.readList(this, Line::class.java.classLoader) },
        ArrayList<TimetableCode>().apply { parcel.readList(this, TimetableCode::class.java.classLoader) }
    )

    /**
     * The order here must match the parcel constructor, so lines are written first and codes
     * second.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(lines)
        parcel.writeList(codes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Timetable> {
        override fun createFromParcel(parcel: Parcel): Timetable {
            return Timetable(parcel)
        }

        override fun newArray(size: Int): Array<Timetable?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input or on any JSONException. An empty array is one such case,
         * because getJSONObject(0) then throws; a "codes" value that is not an object is another.
         * A missing "codes" or "lines" key just leaves that list empty.
         */
        fun createFromJson(jsonArray: JSONArray?): Timetable? {
            if (jsonArray == null) {
                return null
            }
            try {
                val lines: ArrayList<Line> = arrayListOf()
                val codes: ArrayList<TimetableCode> = arrayListOf()
                val station = jsonArray.getJSONObject(0)
                val codesJson = station.optJSONObject("codes")
                if (codesJson != null) {
                    for (key in codesJson.keys()) {
                        val code = TimetableCode.createFromJson(key, codesJson.getJSONObject(key))
                        if (code != null) {
                            codes.add(code)
                        }
                    }
                }
                val linesJson = station.optJSONArray("lines")
                if (linesJson != null) {
                    for (i in 0 until linesJson.length()) {
                        val line = linesJson.getJSONObject(i)
                        val lineModel = Line.createFromJson(line)
                        if (lineModel != null) {
                            lines.add(lineModel)
                        }
                    }
                }

                return Timetable(lines, codes)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
