/*
 * Ticket type made of an id and an optional name, which can be parcelled or built from a JSON
 * object. createFromJson returns null when given null, or when getLong on "id" throws
 * JSONException, for example because the id is missing. A missing "name" key only leaves name
 * null.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TicketType(val id: Long, val name: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketType> {
        override fun createFromParcel(parcel: Parcel): TicketType {
            return TicketType(parcel)
        }

        override fun newArray(size: Int): Array<TicketType?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): TicketType? {
            json?.let {
                try {
                    return TicketType(
                        json.getLong("id"),
                        if (json.has("name")) json.getString("name") else null
                    )
                } catch (e: JSONException) {
                    // invalid JSON yields no ticket type
                }
            }
            return null
        }
    }
}
