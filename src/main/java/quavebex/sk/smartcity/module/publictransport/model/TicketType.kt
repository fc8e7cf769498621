/*
 * TicketType is an id and name pair that can be parcelled or parsed from JSON; Ticket and Profile
 * build their nested types through its createFromJson.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class TicketType(
        val id: Long,
        val name: String
) : Parcelable {
    /**
     * Reads id then name, the order writeToParcel writes them; a null name in the parcel throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TicketType> {

        override fun createFromParcel(parcel: Parcel): TicketType {
            return TicketType(parcel)
        }

        override fun newArray(size: Int): Array<TicketType?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input or when id or name is missing or unreadable.
         */
        fun createFromJson(input: JSONObject?): TicketType? {
            if(input == null) {
                return null
            }

            return try {
                val id = input.getLong("id")
                val name = input.getString("name")

                TicketType(id, name)
            } catch (ex: JSONException) {
                null
            }
        }
    }
}
