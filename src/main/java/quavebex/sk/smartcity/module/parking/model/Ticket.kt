/*
 * Describes a parking ticket: its price, interval, validity dates, counts and links to operator,
 * city and zone. createFromJson builds one from server JSON and uses nested factories for the
 * linked objects. The parcel constructor and writeToParcel must keep the same field order, since
 * each value is read back by position.
 */
package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class Ticket(val id:Long,
             val name:String?,
             val description:String?,
             val operator: Operator?,
             val city: City?,
             val zone:Zone?,
             val price:Double,
             val interval:Long,
             val default:Boolean,
             val freeTicketCount:Int,
             val remainingCount:Int,
             val from:Date,
             val to:Date,
             val type:String?,
             val validFromString:String?,
             val validToString:String?)
    : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them, so adding or reordering a field
     * means changing both.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Operator>(Operator::class.java.classLoader),
            parcel.readParcelable<City>(City::class.java.classLoader),
            parcel.readParcelable<Zone>(Zone::class.java.classLoader),
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readByte()!=0.toByte(),
            parcel.readInt(),
            parcel.readInt(),
            Date(parcel.readLong()),
            Date(parcel.readLong()),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(operator,flags)
        parcel.writeParcelable(city,flags)
        parcel.writeParcelable(zone,flags)
        parcel.writeDouble(price)
        parcel.writeLong(interval)
        parcel.writeByte(when(default){true->1;false->0})
        parcel.writeInt(freeTicketCount)
        parcel.writeInt(remainingCount)
        // Dates travel as epoch milliseconds, so the rebuilt Date objects hold the same instant.
        parcel.writeLong(from.time)
        parcel.writeLong(to.time)
        parcel.writeString(type)
        parcel.writeString(validFromString)
        parcel.writeString(validToString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(parcel)
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input or when a JSONException or ParseException is thrown, for
         * example when "id" is absent or a date has another form. Absent optional keys give null
         * text and objects, and 0 for numbers.
         */
        fun createFromJson(json: JSONObject?): Ticket? {
            if(json==null){return null}
            try{
                // A new formatter is made on each call rather than shared. Its "Z" pattern expects
                // a numeric offset such as "+0100", and any other form throws ParseException,
                // which makes the whole ticket null.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                // getLong throws when "id" is absent or not numeric, so the id is the one required
                // key.
                return Ticket(id = json.getLong("id"),
                        name = when(json.has("name")){true->json.getString("name")
                                                      false->null},
                        description = when(json.has("description")){true->json.getString("description")
                                                                    false->null},
                        price = when(json.has("price")){true->json.getDouble("price")
                                                        false->0.0},
                        operator = when(json.has("operator")){true->Operator.createFromJson(json.optJSONObject("operator"))
                                                              false->null},
                        city = when(json.has("city")){true-> City.createFromJson(json.optJSONObject("city"))
                                                      false->null},
                        zone = when(json.has("zone")){true->Zone.createFromJson(json.optJSONObject("zone"))
                                                      false->null},
                        interval = when(json.has("interval")){true->json.optLong("interval", -1L)
                                                              false->0},
                        default = json.optBoolean("default"),
                        freeTicketCount = when(json.has("freeTicketCount")){true->json.optInt("freeTicketCount")
                                                                            false->0},
                        remainingCount = when(json.has("remainingCount")){true->json.optInt("remainingCount")
                                                                          false->0},

                        // missing dates fall back to the current time
                        from = json.optString("from","").let { validFrom ->
                            if (validFrom != "") format.parse(validFrom) else Date() },
                        to = json.optString("to","").let { validTo ->
                            if (validTo != "") format.parse(validTo) else Date() },
                        type = json.optString("type"),
                        validFromString = json.optString("from",""),
                        validToString = json.optString("to","")
                )
            }catch (e:JSONException){}
            catch (e: ParseException){}
            return null
        }
    }

}
