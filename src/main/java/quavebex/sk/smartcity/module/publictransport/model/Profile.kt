/*
 * Profile is an immutable holder built from a JSON object through CREATOR.createFromJson or from a
 * Parcel through CREATOR. JSON parsing takes the id and name from a nested "type" object and the
 * dates and owner fields from the top level. It builds each entry of "ticketTypes" with
 * TicketType.createFromJson. Reading from and writing to a parcel must follow the same field
 * order, and a missing validTo goes through the parcel as 0. A JSON or date parse failure yields
 * null instead of a partly filled profile.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class Profile(
    val id: Long,
    val name: String,
    val validFrom: Date,
    val validTo: Date?,
    val qrContent: String,
    val accountName: String,
    val types: ArrayList<TicketType>
) : Parcelable {

    /**
     * Reads fields positionally in exactly the order writeToParcel writes them, so adding or
     * moving a field means changing both places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        Date(parcel.readLong()),
        CREATOR.getDate(parcel.readLong()),
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<TicketType>().apply {
            parcel.readList(this, TicketType::class.java.classLoader)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(validFrom.time)
        parcel.writeLong(validTo?.time ?: 0L)
        parcel.writeString(qrContent)
        parcel.writeString(accountName)
        parcel.writeList(types)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Profile> {

        /**
         * Maps the 0 written for a null validTo back to null; any other value becomes a Date.
         */
        private fun getDate(value: Long): Date? {
            return if (value == 0L) {
                null
            } else {
                Date(value)
            }
        }

        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(input: JSONObject?): Profile? {
            if (input == null) {
                return null
            }

            try {
                // Id and name come from the nested "type" object, not from the top-level input.
                val data = input.getJSONObject("type")

                val id = data.getLong("id")
                val name = data.getString("name")
                // optString yields an empty string when the key is absent. For validFrom, parse
                // then throws and the method returns null. For validTo, the check below just
                // leaves it null.
                val strValidFrom = input.optString("validFrom")
                val strValidTo = input.optString("validTo")
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                val validFrom: Date?
                var validTo: Date? = null

                validFrom = formatter.parse(strValidFrom)
                if (strValidTo != "") {
                    validTo = formatter.parse(strValidTo)
                }

                val types = arrayListOf<TicketType>()


                if (input.has("ticketTypes")) {
                    val ticketTypes = input.getJSONArray("ticketTypes")
                    val size = ticketTypes.length()
                    for (index in 0 until size) {
                        // A ticket type that fails to parse is skipped instead of failing the
                        // whole profile.
                        TicketType.CREATOR.createFromJson(ticketTypes.getJSONObject(index))?.let {
                            types.add(it)
                        }
                    }
                }

                // A Profile is built only when validFrom was parsed. qrContent and ownerName fall
                // back to empty strings when absent, and ownerName is stored as accountName.
                return if (validFrom != null) {
                    Profile(
                        id,
                        name,
                        validFrom,
                        validTo,
                        input.optString("qrContent"),
                        input.optString("ownerName"),
                        types
                    )
                } else {
                    null
                }
            } catch (ex: JSONException) {
            } catch (ex: ParseException) {
            }
            return null
        }

    }
}
