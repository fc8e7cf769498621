/*
 * Represents one ticket order. createFromJson builds it from a server JSON object, Android
 * components pass it as a Parcelable, and a map cluster manager can show it as a ClusterItem. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them. getItemsList
 * turns the fields into labelled rows for display. The map position is the only state kept outside
 * the constructor. It is set through setPosition and is not parcelled.
 */
package quavebex.sk.smartcity.module.parking.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Item
import quavebex.sk.smartcity.module.publictransport.model.BonusTime
import quavebex.sk.smartcity.util.DecimalNumberUtil
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class OrderTicket(val id: Long,
                  val ticket: Ticket,
                  val createAt: Date,
                  val vehicleCode: String,
                  val price: Double,
                  val validFrom: Date,
                  val validTo: Date,
                  val identifier: String,
                  val qr: String,
                  val sourceName: String,
                  var remainSeconds: Long,
                  val bonusTimes: ArrayList<BonusTime>,
                  val zone: Zone?,
                  val operator: Operator?,
                  val city: City?,
                  var delay: Long,
                  val validity: String?) : Parcelable, ClusterItem {
    /**
     * Stays at 0,0 until setPosition is called. It is not written to the parcel, so an instance
     * recreated from a parcel returns to 0,0.
     */
    private var clusterPosition: LatLng = LatLng(0.0, 0.0)

    override fun getTitle(): String {
        return vehicleCode
    }

    override fun getPosition(): LatLng {
        return clusterPosition
    }

    fun setPosition(position: LatLng) {
        clusterPosition = position
    }

    override fun getSnippet(): String {
        // Uses the device default locale and the pattern hours:minutes:seconds day-month-year on
        // validTo.
        return SimpleDateFormat("HH:mm:ss dd-MM-yyyy").format(validTo)
    }

    /**
     * Each `!!` throws NullPointerException if the parcel holds null for the ticket or for a
     * non-null string field. zone, operator, city and validity may come back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable<Ticket>(Ticket::class.java.classLoader)!!,
            Date(parcel.readLong()),
            parcel.readString()!!,
            parcel.readDouble(),
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.run {
                // readList fills the fresh list in place with the BonusTime entries written by
                // writeList.
                ArrayList<BonusTime>().apply {
                    readList(this, BonusTime::class.java.classLoader)
                }
            },
            parcel.readParcelable(Zone::class.java.classLoader),
            parcel.readParcelable(Operator::class.java.classLoader),
            parcel.readParcelable(City::class.java.classLoader),
            parcel.readLong(),
            parcel.readString()) {
    }

    /**
     * The write order here is the read contract for the parcel constructor. Reordering, adding or
     * removing a field on only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(ticket, flags)
        parcel.writeLong(createAt.time)
        parcel.writeString(vehicleCode)
        parcel.writeDouble(price)
        parcel.writeLong(validFrom.time)
        parcel.writeLong(validTo.time)
        parcel.writeString(identifier)
        parcel.writeString(qr)
        parcel.writeString(sourceName)
        parcel.writeLong(remainSeconds)
        parcel.writeList(bonusTimes)
        parcel.writeParcelable(zone, flags)
        parcel.writeParcelable(operator, flags)
        parcel.writeParcelable(city, flags)
        parcel.writeLong(delay)
        parcel.writeString(validity)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rows come out in a fixed order. The validity, city, zone and purchase-place rows are left
     * out when their value is missing or empty. The time and date rows are both formatted from
     * createAt.
     */
    fun getItemsList(context: Context): ArrayList<Item> {
        val list = arrayListOf<Item>()
        val ticketName = ticket.name
        val zoneName = zone?.name
        val cityName = city?.name
        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

        if (validity != null && !validity.isNullOrEmpty()) {
            list.add(Item(context.getString(R.string.order_ticket_ticket_validity_public_transport), validity))
        }

        list.add(Item(context.getString(R.string.ticket_detail_history_ticket_ecv_public_parking), vehicleCode))
        if (cityName != null) {
            list.add(Item(context.getString(R.string.ticket_detail_history_ticket_city_public_parking), cityName))
        }
        if (zoneName != null) {
            list.add(Item(context.getString(R.string.ticket_detail_history_ticket_zone_public_parking), zoneName))
        }
        // Throws NullPointerException when the ticket has no name.
        list.add(Item(context.getString(R.string.ticket_detail_history_ticket_type_public_parking), ticketName!!))
        // Reads the price from the ticket, not from this order. createFromJson copies the order
        // price into the ticket JSON, so for JSON-built orders the two match.
        list.add(Item(context.getString(R.string.ticket_detail_history_ticket_price_public_parking), context.getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket.price))))
        list.add(Item(context.getString(R.string.ticket_detail_history_ticket_buy_time_public_parking), timeFormat.format(createAt)))
        list.add(Item(context.getString(R.string.ticket_detail_history_trasaction_detail_date_public_parking), dateFormat.format(createAt)))
        // An empty sourceName, which is what optString gives for a missing key, drops the
        // purchase-place row.
        if (this.sourceName != "") {
            list.add(Item(context.getString(R.string.ticket_detail_history_ticket_buy_place_public_parking), this.sourceName))
        }
        list.add(Item(context.getString(R.string.ticket_detail_history_ticket_id_public_parking), context.getString(R.string.ticket_detail_history_ticket_id_public_text_parking, this.identifier)))

        return list
    }

    companion object CREATOR : Parcelable.Creator<OrderTicket> {
        override fun createFromParcel(parcel: Parcel): OrderTicket {
            return OrderTicket(parcel)
        }

        override fun newArray(size: Int): Array<OrderTicket?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. It also returns null when a required key (id, ticket or
         * createdAt) is missing, when a date fails to parse, or when Ticket creation returns null.
         * JSON and parse errors are caught and printed, not rethrown.
         */
        fun createFromJson(json: JSONObject?, context:Context): OrderTicket? {
            try {
                if (json == null) {
                    return null
                }
                val orderId = json.getLong("id")
                val ticketJson = json.getJSONObject("ticket")
                val zoneJson = if(json.has("zone")) json.getJSONObject("zone") else null
                val cityJson = if(json.has("city")) json.getJSONObject("city") else null
                val operatorJson = if(json.has("operator")) json.getJSONObject("operator") else null
                val price = json.optDouble("price", 0.0)
                // This changes the caller's nested ticket object, so Ticket.createFromJson sees
                // the order price. A missing price becomes 0.0.
                ticketJson.put("price", price)
                val ticket = Ticket.CREATOR.createFromJson(ticketJson)
                val zone = Zone.CREATOR.createFromJson(zoneJson)
                val city = City.CREATOR.createFromJson(cityJson)
                val operator = Operator.CREATOR.createFromJson(operatorJson)
                val createAtString = json.getString("createdAt")
                val validFromString = json.optString("validFrom", "")
                val validToString = json.optString("validTo", "")
                val identifier = json.optString("identifier")
                val qr = json.optString("qrContent")
                val vehicleCode = json.optString("vehicleCode")
                // The Z pattern letter expects a numeric offset such as +0100 after the seconds.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                val createDate = simpleDateFormat.parse(createAtString)
                // A missing validFrom or validTo becomes the current time. When both are missing,
                // the duration is about 0 minutes.
                val validFrom = if (validFromString!= "") simpleDateFormat.parse(validFromString) else Date()
                val validTo = if (validToString!= "") simpleDateFormat.parse(validToString) else Date()
                // Integer division truncates. Example: a 150-minute span gives 2 hours and 0 days,
                // so the result is "2" plus the hour suffix. Exactly 60 minutes gives 0 hours, so
                // the result is "60" plus the minutes suffix. Exactly 24 hours also stays in
                // hours, because days counts only above 24 hours. 2880 minutes gives 48 hours,
                // which is 2 days.
                val minutes = (validTo.time - validFrom.time) / 1000 / 60
                val hours = if (minutes > 60) (minutes / 60).toInt() else 0
                val days = if (hours > 24) hours / 24 else 0
                val validity = if (days != 0) "$days${context.getString(R.string.time_day_5_voucher)}" else if (hours != 0) "$hours${context.getString(R.string.time_hour_5_global)}" else "$minutes${context.getString(R.string.minutes_ticket_history_global)}"
                // The JSON key "validity" feeds the remaining seconds, defaulting to 0. It is
                // separate from the computed validity text above.
                val remainSeconds = json.optLong("validity")
                // A missing validityDelay becomes -1.
                val delay = json.optLong("validityDelay", -1)
                val sourceName = json.optString("sourceName")
                val bonusTimes = arrayListOf<BonusTime>()
                val bonusArray = json.optJSONArray("bonuses")
                if (bonusArray != null) {
                    for (index in 0 until bonusArray.length()) {
                        // optJSONObject gives null for a non-object entry. Any entry for which
                        // BonusTime returns null is skipped, so the list can be shorter than the
                        // array.
                        val bonusJson = bonusArray.optJSONObject(index)
                        val bonusTime = BonusTime.CREATOR.createFromJson(bonusJson, context)
                        if (bonusTime != null) {
                            bonusTimes.add(bonusTime)
                        }
                    }
                }
                if (ticket != null && createDate != null && validFrom != null && validTo != null) {
                    return OrderTicket(orderId,
                            ticket,
                            createDate,
                            vehicleCode,
                            price,
                            validFrom,
                            validTo,
                            identifier,
                            qr,
                            sourceName,
                            remainSeconds,
                            bonusTimes,
                            zone,
                            operator,
                            city,
                            delay, validity)
                }
                return null
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Builds an order with id -1, an empty ticket, zone, operator and city, empty strings, and
         * zero price and times. All dates are set to the moment of the call.
         */
        fun createProgressTicket(): OrderTicket {
            return OrderTicket(-1,
                    Ticket(0, "", "", null, null, null, 0.0, 0, false, 0,0, Date(), Date(), null, "", ""), Date(),
                    "", 0.0, Date(), Date(), "", "", "", 0, arrayListOf(), Zone(0, null, "", "", null, null, null, "", null, null, false, null, null, null), Operator(0, "", null, null, null), City(0, null, false), 0, "")
        }
    }
}
