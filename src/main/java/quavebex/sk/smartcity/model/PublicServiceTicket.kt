/*
 * Parcelable ticket with an id, an optional operator, a name and an interval, created from JSON or
 * from a parcel. createFromJson passes the operator sub-object to Operator.CREATOR.createFromJson,
 * and the parcel constructor reads fields in the order writeToParcel writes them.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.module.parking.model.Operator

import org.json.JSONException
import org.json.JSONObject

class PublicServiceTicket(
    val id: Long,
    val operator: Operator?,
    val name: String,
    val interval: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(operator, flags)
        parcel.writeString(name)
        parcel.writeLong(interval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublicServiceTicket> {
        override fun createFromParcel(parcel: Parcel): PublicServiceTicket {
            return PublicServiceTicket(parcel)
        }

        override fun newArray(size: Int): Array<PublicServiceTicket?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input gives null. A missing id or interval becomes 0, and a missing name takes the
         * optString default.
         */
        fun createFromJson(json: JSONObject?): PublicServiceTicket? {
            if (json == null) return null

            return try {
                val id = json.optLong("id")
                // With no operator key the parser receives null. A non-object value makes
                // getJSONObject throw, and the catch then discards the whole ticket.
                val operatorData: Operator? =
                    Operator.CREATOR.createFromJson(if (json.has("operator")) json.getJSONObject("operator") else null)

                val name = json.optString("name")
                val interval = json.optLong("interval")

                PublicServiceTicket(id, operatorData, name, interval)
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Reads id, operator, name and interval in write order. A null operator in the parcel stays
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Operator::class.java.classLoader),
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }


}
