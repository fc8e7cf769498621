/*
 * Holds a free ticket grant: a category, an amount, and at most one ticket, which is either a
 * parking ticket or a public transport ticket. Instances come from JSON through createFromJson,
 * which chooses the ticket type from the category's idString. They also come from a Parcel written
 * by writeToParcel in the order category, parking ticket, transport ticket, amount.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.parking.model.Ticket

import org.json.JSONException
import org.json.JSONObject

class FreeTicket(val category: Category,
                 val parkingTicket: Ticket?,
                 val mhdTicket: quavebex.sk.smartcity.module.publictransport.model.Ticket?,
                 val amount: Int) : Parcelable {

    // Only one of the two tickets is ever set, so either may come back as null
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Parcelable>(Categories::class.java.classLoader)!! as Category,
            parcel.readParcelable<Parcelable>(Ticket::class.java.classLoader) as Ticket?,
            parcel.readParcelable<Parcelable>(quavebex.sk.smartcity.module.publictransport.model.Ticket::class.java.classLoader)
                    as quavebex.sk.smartcity.module.publictransport.model.Ticket?,
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each value is cast to Parcelable for writing; a null ticket is written as a null marker,
        // so readParcelable returns null for it on the reading side.
        parcel.writeParcelable(category as Parcelable, flags)
        parcel.writeParcelable(parkingTicket as Parcelable?, flags)
        parcel.writeParcelable(mhdTicket as Parcelable?, flags)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeTicket> {
        override fun createFromParcel(source: Parcel): FreeTicket {
            return FreeTicket(source)
        }

        override fun newArray(size: Int): Array<FreeTicket?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): FreeTicket? {
            // A null input gives a null result instead of throwing.
            if (json == null) {
                return null
            }

            try {
                var category: Category? = null
                if (json!!.has("category")) {
                    // The category is parsed only when the key exists; otherwise it stays null.
                    category = Category.CREATOR.createFromJson(json.optJSONObject("category"), null, null, null, null)
                }

                var parkingTicket: Ticket? = null
                var trafficTicket: quavebex.sk.smartcity.module.publictransport.model.Ticket? = null

                // Calling equals on a nullable receiver is Kotlin's null-safe equals, so a missing
                // category compares false and takes the public transport branch. For example,
                // idString public_parking sends the ticket JSON to the parking Ticket parser, and
                // any other value sends it to the public transport parser.
                if (category?.idString.equals("public_parking")) {
                    if (json!!.has("ticket")) {
                        parkingTicket = Ticket.CREATOR.createFromJson(json.optJSONObject("ticket"))
                    }

                } else {
                    if (json!!.has("ticket")) {
                        trafficTicket = quavebex.sk.smartcity.module.publictransport.model.Ticket.CREATOR.createFromJson(json.optJSONObject("ticket"))
                    }


                }
                // optInt returns a default instead of throwing when amount is absent.
                var amount = json.optInt("amount")
                if (category?.idString.equals("public_parking")) {
                    // The same test runs again to put the parsed ticket in its matching
                    // constructor slot and null in the other.
                    return FreeTicket(category!!, parkingTicket, null, amount)
                } else {
                    return FreeTicket(category!!, null, trafficTicket, amount)

                }
            } catch (e: JSONException) {
                // Only JSONException is turned into null; any other exception propagates to the
                // caller.
                return null
            }
        }
    }
}
