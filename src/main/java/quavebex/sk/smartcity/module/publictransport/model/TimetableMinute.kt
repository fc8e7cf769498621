/*
 * Holds one minute and the list of code strings attached to it. It is parsed from a JSON array of
 * strings or restored from a Parcel in the same order writeToParcel uses.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONException

class TimetableMinute(
    val minute: String,
    val codes: ArrayList<String>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<String>().apply { parcel.readList(this, String::class.java.classLoader) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minute)
        parcel.writeList(codes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimetableMinute> {
        override fun createFromParcel(parcel: Parcel): TimetableMinute {
            return TimetableMinute(parcel)
        }

        override fun newArray(size: Int): Array<TimetableMinute?> {
            return arrayOfNulls(size)
        }

        /**
         * Copies the array element by element, keeping its order, and a null array returns null.
         * An element that getString cannot read turns the whole minute into null rather than being
         * skipped. An empty array gives a minute with no codes.
         */
        fun createFromJson(minute: String, jsonArray: JSONArray?): TimetableMinute? {
            if (jsonArray == null) {
                return null
            }
            try {
                val codes = arrayListOf<String>()
                for (i in 0 until jsonArray.length()) {
                    codes.add(jsonArray.getString(i))
                }
                return TimetableMinute(minute, codes)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
