/*
 * Represents a purchased ticket record that combines category, identifier, QR content, operator, a
 * nested OrderTicket, a price and several timestamps. createFromJson delegates nested objects to
 * their own parsers and parses every date with one offset-aware pattern. The Parcel constructor
 * and writeToParcel store dates as epoch milliseconds and must list fields in the same order.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.module.parking.model.Operator

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class OrderTickets(
    val id: Long,
    val category: Category?,
    val identifier: String,
    val qr: String?,
    val operator: Operator?,
    val ticket: OrderTicket?,
    val price: Double,
    val createAt: Date?,
    val validFrom: Date,
    val validTo: Date,
    val validity: Long,
    val interruptedFrom: Date,
    val interruptedTo: Date
) : Parcelable {
    /**
     * Reads fields in writeToParcel order. Each Date is rebuilt from its milliseconds, so a null
     * createAt, written as 0, comes back as the epoch rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<Category>(Category::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Operator>(Operator::class.java.classLoader),
        parcel.readParcelable<OrderTicket>(OrderTicket::class.java.classLoader),
        parcel.readDouble(),
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        parcel.readLong(),
        Date(parcel.readLong()),
        Date(parcel.readLong())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(category, flags)
        parcel.writeString(identifier)
        parcel.writeString(qr)
        parcel.writeParcelable(operator, flags)
        parcel.writeParcelable(ticket, flags)
        parcel.writeDouble(price)
        // A null creation date is stored as 0 because the Long slot cannot hold null.
        parcel.writeLong(createAt?.time ?: 0L)
        parcel.writeLong(validFrom.time)
        parcel.writeLong(validTo.time)
        parcel.writeLong(validity)
        parcel.writeLong(interruptedFrom.time)
        parcel.writeLong(interruptedTo.time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTickets> {
        override fun createFromParcel(parcel: Parcel): OrderTickets {
            return OrderTickets(parcel)
        }

        override fun newArray(size: Int): Array<OrderTickets?> {
            return arrayOfNulls(size)
        }

        /**
         * Nothing is caught here. A missing id, category or createdAt raises JSONException, and a
         * malformed date raises ParseException, and both reach the caller.
         */
        fun createFromJson(json: JSONObject): OrderTickets
        {
            val id = json.getLong("id")
            val category = Category.createFromJson(json.getJSONObject("category"),null,null,null,null)
            val identifier = json.optString("identifier")
            val qr = json.optString("qrContent")
            // Operator and ticket receive null when their keys are absent. For the ticket,
            // OrderTicket.createFromJson then returns null.
            val operator = Operator.createFromJson(if (json.has("operator")) json.getJSONObject("operator") else null)
            val ticket = OrderTicket.createFromJson(if (json.has("ticket")) json.getJSONObject("ticket") else null)
            val price = json.optDouble("price", 0.0)
            val createAtString = json.getString("createdAt")
            // Optional dates default to an empty string so that the checks below can tell an
            // absent value from a present one.
            val validFromString = json.optString("validFrom", "")
            val interruptedFromString = json.optString("interruptedFrom", "")
            val validToString = json.optString("validTo", "")
            val interruptedToString = json.optString("interruptedTo", "")

            // The pattern expects a numeric offset such as +0100 directly after the seconds. A new
            // formatter is created per call, so calls never share one SimpleDateFormat.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val createAt = dateFormat.parse(createAtString)
            // An absent date falls back to the current time. The date fields are therefore never
            // null, but they may hold the parse moment instead of a server value.
            val validFrom = if (validFromString != "") dateFormat.parse(validFromString) else Date()
            val validTo = if (validToString != "") dateFormat.parse(validToString) else Date()
            val interruptedTo = if (interruptedToString != "") dateFormat.parse(interruptedToString) else Date()
            val interruptedFrom = if (interruptedFromString != "") dateFormat.parse(interruptedFromString) else Date()
            val validity = json.optLong("validity", 0)

            return OrderTickets(
                id = id,
                category = category,
                identifier = identifier,
                qr = qr,
                operator = operator,
                ticket = ticket,
                price = price,
                createAt = createAt,
                validFrom = validFrom,
                validTo = validTo,
                validity = validity,
                interruptedFrom = interruptedFrom,
                interruptedTo = interruptedTo
            )
        }
    }
}
