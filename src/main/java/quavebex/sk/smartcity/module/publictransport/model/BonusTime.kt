/*
 * Holds a named bonus time amount that can be parcelled or parsed from JSON; the Parcel
 * constructor reads name then time, matching writeToParcel.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.R

import org.json.JSONException
import org.json.JSONObject

class BonusTime(val name: String, val time:Long) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BonusTime> {
        override fun createFromParcel(parcel: Parcel): BonusTime {
            return BonusTime(parcel)
        }

        override fun newArray(size: Int): Array<BonusTime?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json:JSONObject?, context:Context) : BonusTime? {
            json ?: return null

            try {
                var name = json.getString("name")
                val time = json.getLong("amount")

                // The server name "bonus_time" is swapped for a localized string resource, so name
                // holds display text, while any other name is kept as sent.
                if (name == "bonus_time") {
                    name = context.getString(R.string.active_ticket_bonus_time_public_transport)
                }
                return BonusTime(name, time)
            } catch (e: JSONException) {
                // A missing name or amount ends here and yields null rather than a partial object.
                return null
            }

        }
    }

}
