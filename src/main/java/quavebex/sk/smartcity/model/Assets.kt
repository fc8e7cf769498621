/*
 * Models an asset record parsed from JSON, with a creation timestamp, and passes it between
 * components as a Parcelable. createFromJson requires id and createdAt and parses the timestamp
 * with a fixed pattern. It returns null instead of throwing when either value is missing or
 * malformed. The Parcel constructor mirrors writeToParcel field for field and stores the Date as
 * epoch milliseconds.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class Assets(val id: Long,
             val type: String,
             val path: String?,
             val createdAt: Date,
             val deviceType: String?,
             val deviceTypeModel: String?) : Parcelable {
    /**
     * Rebuilds createdAt from the millisecond value written by writeToParcel; the read order must
     * match the write order exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        parcel.writeString(path)
        parcel.writeLong(createdAt.time)
        parcel.writeString(deviceType)
        parcel.writeString(deviceTypeModel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Assets> {
        override fun createFromParcel(parcel: Parcel): Assets {
            return Assets(parcel)
        }

        override fun newArray(size: Int): Array<Assets?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): Assets? {
            if (json == null) {
                return null
            }

            // Stays null unless every step below succeeds, so any caught exception leads to a null
            // return.
            var resultModel: Assets? = null

            try {
                // Unlike the opt calls, getLong and getString throw JSONException when the key is
                // absent, so a record without id or createdAt yields null.
                val id = json.getLong("id")
                val type = json.optString("type")
                val path = json.optString("path")

                val someDateTxt = json.getString("createdAt")

                // The text must match this pattern, including a numeric zone offset such as +0100
                // after the seconds; otherwise parse throws ParseException and the method returns
                // null.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

                val createdAt = sdf.parse(someDateTxt)

                // Left null when the key is absent, so a missing deviceType can be told apart from
                // one that is present.
                var deviceType: String? = null
                if (json.has("deviceType")) {
                    deviceType = json.optString("deviceType")
                }

                var deviceTypeModel: String? = null
                if (json.has("deviceTypeModel")) {
                    deviceTypeModel = json.optString("deviceTypeModel")
                }

                if (createdAt != null) {
                    resultModel = Assets(id, type, path, createdAt, deviceType, deviceTypeModel)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return resultModel
        }
    }
}
