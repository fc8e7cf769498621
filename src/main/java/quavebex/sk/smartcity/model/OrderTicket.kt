/*
 * Models an ordered ticket with an id, an optional TicketType, a name and an interval, parsed from
 * JSON or restored from a Parcel. The nested TicketType travels as its own Parcelable, so its
 * class loader is supplied on read.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import java.text.ParseException

import org.json.JSONException
import org.json.JSONObject

class OrderTicket(
    val id: Long,
    val ticketType: TicketType?,
    val name: String,
    val interval: Long
) : Parcelable {
    /**
     * The order is id, ticket type, name, interval, matching writeToParcel. The ticket type may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<TicketType>(TicketType::class.java.classLoader),
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(ticketType, flags)
        parcel.writeString(name)
        parcel.writeLong(interval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTicket> {
        override fun createFromParcel(parcel: Parcel): OrderTicket {
            return OrderTicket(parcel)
        }

        override fun newArray(size: Int): Array<OrderTicket?> {
            return arrayOfNulls(size)
        }

        /**
         * The id is required. A missing id raises JSONException, which is printed and turns into a
         * null result, and a ParseException raised in the block is handled the same way. The type
         * object is passed only when its key exists, otherwise null goes to
         * TicketType.createFromJson. A missing name becomes an empty string and a missing interval
         * becomes 0.
         */
        fun createFromJson(json: JSONObject?): OrderTicket?
        {
            if (json == null) {
                return null
            }

            try {
                val id = json.getLong("id")
                val ticketType = TicketType.createFromJson(if (json.has("type")) json.getJSONObject("type") else null)
                val name = json.optString("name")
                val interval = json.optLong("interval")

                return OrderTicket(
                    id = id,
                    ticketType = ticketType,
                    name = name,
                    interval = interval
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
