/*
 * Holds an amount with an optional category and ticket, built either from JSON through
 * createFromJson or from a parcel. createFromJson hands the nested objects to the category and
 * ticket parsers, and parceling writes and reads amount, category and ticket in that order.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class PublicService(
    val amount: Int,
    val publicServiceCategory: PublicServiceCategory?,
    val publicServiceTicket: PublicServiceTicket?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(amount)
        parcel.writeParcelable(publicServiceCategory, flags)
        parcel.writeParcelable(publicServiceTicket, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublicService> {
        override fun createFromParcel(parcel: Parcel): PublicService {
            return PublicService(parcel)
        }

        override fun newArray(size: Int): Array<PublicService?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. A missing amount becomes 0 through optInt, and a missing
         * nested key passes null to the nested parser.
         */
        fun createFromJson(json: JSONObject?): PublicService? {
            if (json == null) return null

            return try {
                val amount = json.optInt("amount")

                // If a nested key holds something other than a JSON object, getJSONObject throws
                // and the catch turns the whole service into null rather than dropping just that
                // part.
                PublicService(
                    amount, PublicServiceCategory.CREATOR.createFromJson(
                        if (json.has("publicServiceCategory")) json.getJSONObject("publicServiceCategory") else null
                    ),
                    PublicServiceTicket.CREATOR.createFromJson(
                        if (json.has("publicServiceTicket")) json.getJSONObject("publicServiceTicket") else null
                    )
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    /**
     * Reads in write order: amount, category, ticket. A null nested value stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(PublicServiceCategory::class.java.classLoader),
        parcel.readParcelable(PublicServiceTicket::class.java.classLoader)
    ) {
    }


}
