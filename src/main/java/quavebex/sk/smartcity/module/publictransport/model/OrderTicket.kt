/*
 * Models a purchased ticket order: the Ticket bought, creation and validity dates, remaining
 * seconds, delay, identifier, QR content, purchase source and bonus times. createFromJson parses
 * the server JSON, first copying the order's price into the nested ticket object so that
 * Ticket.createFromJson can read it. getItemsList then turns an order into label and value Items
 * for display. Parcelling stores each Date as epoch milliseconds, and the Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Item
import quavebex.sk.smartcity.util.DecimalNumberUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class OrderTicket(val id: Long, val ticket: Ticket, val createAt:Date, val validFrom:Date, val validTo:Date, var remainSeconds:Long, var delay:Long, val identifier:String, val qr:String, val sourceName:String, val source:String?, val bonusTimes:ArrayList<BonusTime>) : Parcelable {

    /**
     * The nested Ticket is read with Ticket's class loader, and the !! calls throw if a required
     * field comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<Ticket>(Ticket::class.java.classLoader)!!,
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        ArrayList<BonusTime>().also { parcel.readList(it, BonusTime::class.java.classLoader) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(ticket, flags)
        parcel.writeLong(createAt.time)
        parcel.writeLong(validFrom.time)
        parcel.writeLong(validTo.time)
        parcel.writeLong(remainSeconds)
        parcel.writeLong(delay)
        parcel.writeString(identifier)
        parcel.writeString(qr)
        parcel.writeString(sourceName)
        parcel.writeString(source)
        parcel.writeList(bonusTimes)
    }

    /**
     * Rows come in a fixed order: validity (the ticket name), type, euro price, purchase time and
     * purchase date (both taken from createAt), an optional buy place, and the identifier.
     */
    fun getItemsList(context: Context) : ArrayList<Item> {
        val list = ArrayList<Item>()

        // Falls back to the ticket's own name when the ticket has no type.
        val type = ticket.type?.name ?: ticket.name

        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

        list.add(Item(context.getString(R.string.order_ticket_ticket_validity_public_transport), ticket.name))
        list.add(Item(context.getString(R.string.order_ticket_ticket_type_public_transport), type))
        list.add(Item(context.getString(R.string.order_ticket_ticket_price_public_transport), context.getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket.price))))
        list.add(Item(context.getString(R.string.order_ticket_ticket_purchase_public_transport), timeFormat.format(createAt)))
        list.add(Item(context.getString(R.string.ticket_detail_history_trasaction_detail_date_public_parking), dateFormat.format(createAt)))

        // The buy place row is left out when sourceName is empty, which is what optString yields
        // for a missing key.
        if (sourceName != "") {
            list.add(Item(context.getString(R.string.order_ticket_ticket_buy_place_public_transport), sourceName))
        }
        list.add(Item(context.getString(R.string.order_ticket_ticket_id_public_transport), context.getString(R.string.order_ticket_ticket_id_symbol_transport, identifier)))

        return list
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

        fun createFromJson(json:JSONObject?, context: Context) : OrderTicket? {
            json ?: return null

            try {
                val orderId = json.getLong("id")
                val ticketObject = json.getJSONObject("ticket")
                // Writes the order's price, or 0.0 when absent, into the caller's ticket object so
                // that Ticket.createFromJson sees it; this changes the passed JSON.
                ticketObject.put("price", json.optDouble("price", 0.0))
                val ticket = Ticket.createFromJson(ticketObject)
                val createdAt = json.getString("createdAt")
                val validFrom = json.optString("validFrom", "")
                val validTo = json.optString("validTo", "")
                // The Z pattern expects an offset such as +0100; a string it cannot parse throws
                // ParseException, and the method returns null.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                val createDate = format.parse(createdAt)
                // A missing validFrom or validTo falls back to the current time.
                val validFromDate = if (validFrom != "") format.parse(validFrom) else Date()
                val validToDate = if (validTo != "") format.parse(validTo) else Date()
                val validity = json.optLong("validity", 0)
                // validity becomes remainSeconds and is 0 if absent, while a missing validityDelay
                // gives -1.
                val delay = json.optLong("validityDelay", -1L)
                val identifier = json.optString("identifier")
                val qr = json.optString("qrContent")
                val source = json.optString("source")
                val sourceName = json.optString("sourceName")

                val bonusTime = ArrayList<BonusTime>()

                json.optJSONArray("bonuses")?.let {
                    val l = it.length()

                    for (i in 0 until l) {
                        BonusTime.createFromJson(it.optJSONObject(i), context)?.let { bonus ->
                            bonusTime.add(bonus)
                        }
                    }
                }

                // Each ?: return null exits the whole method, so a null ticket or date yields no
                // OrderTicket.
                return OrderTicket(orderId, ticket ?: return null, createDate ?: return null, validFromDate ?: return null, validToDate ?: return null, validity, delay, identifier, qr, sourceName, source, bonusTime)
            } catch (e: JSONException) {
                // Both failure kinds log a stack trace and return null, so callers cannot tell
                // them apart.
                e.printStackTrace()
                return null
            } catch (e: ParseException) {
                e.printStackTrace()
                return null
            }
        }

        fun createProgressTicket() : OrderTicket {
            // Builds an order with id -1, zero or empty fields, current dates and no bonus times,
            // and needs no JSON or Context.
            return OrderTicket(-1, Ticket(0, "", 0, null, 0.0, 0, false, false, 0, null,0, null), Date(), Date(), Date(), 0, 0, "", "", "", "", ArrayList())
        }
    }
}
