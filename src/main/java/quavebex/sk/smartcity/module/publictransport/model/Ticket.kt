/*
 * Ticket describes a purchasable ticket option and is built from JSON or restored from a Parcel.
 * createFromJson requires only id and name and gives each other field a default when its key is
 * absent. It parses the nested type with TicketType.createFromJson. writeToParcel and the parcel
 * constructor must keep the same field order, since each value is read back positionally.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class Ticket(
        val id: Long,
        val name: String,
        val validity: Long,
        val type: TicketType?,
        val price: Double,
        val delay: Long,
        val enable: Boolean,
        val default: Boolean,
        val notificationDelay: Long,
        val availableDays: String?,
        val freeTicketCount: Int,
        val description: String?
        ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readParcelable<TicketType>(TicketType::class.java.classLoader),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(validity)
        // A null type is allowed here and is read back as null by readParcelable.
        parcel.writeParcelable(type, flags)
        parcel.writeDouble(price)
        parcel.writeLong(delay)
        parcel.writeByte(if (enable) 1 else 0)
        // Booleans are stored as one byte each, 1 or 0, and read back as true for any nonzero
        // byte.
        parcel.writeByte(if (default) 1 else 0)
        parcel.writeLong(notificationDelay)
        parcel.writeString(availableDays)
        parcel.writeInt(freeTicketCount)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {

        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(parcel)
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(input: JSONObject?): Ticket? {
            if(input == null) {
                return null
            }

            return try {
                val id = input.getLong("id")
                val name = input.getString("name")
                // A missing "interval" gives a validity of 0.
                val validity = input.optLong("interval")
                val price = if (input.has("price")) {
                    input.getDouble("price")
                } else {
                    0.0
                }
                // A missing or malformed "type" object yields a null type without failing the
                // ticket.
                val type = TicketType.createFromJson(
                    input.optJSONObject("type")
                )
                // An absent "intervalDelay" gives -1.
                val delay = input.optLong("intervalDelay", -1L)
                // enable depends only on key presence, so any "disabled" key, even false, disables
                // the ticket.
                val default = input.optBoolean("default")
                val enable = !input.has("disabled")
                // An absent "expireNotificationTime" gives 300.
                val notificationDelay = input.optLong("expireNotificationTime", 300)
                // When the key is absent, availableDays becomes an empty string rather than null.
                val availableDays = input.optString("availableDays")
                // optInt also returns 0 when the value is not a number, so both branches can give
                // 0.
                val freeTicketCount = if (input.has("freeTicketCount")) {
                    input.optInt("freeTicketCount")
                } else {
                    0
                }
                val description = if (input.has("description")) {
                    input.getString("description")
                } else {
                    null
                }
                Ticket(
                    id,
                    name,
                    validity,
                    type,
                    price,
                    delay,
                    enable,
                    default,
                    notificationDelay,
                    availableDays,
                    freeTicketCount,
                    description
                )
            } catch (ex: JSONException) {
                // A missing id or name, or a non-numeric price, lands here and makes the result
                // null.
                null
            }
        }
    }
}
