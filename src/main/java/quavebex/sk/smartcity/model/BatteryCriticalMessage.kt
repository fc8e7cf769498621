/*
 * Carries three optional texts for a critical-battery notice and its dialog, read from JSON and
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor use the same
 * order: title, then dialogTitle, then dialogBody.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class BatteryCriticalMessage(val title: String?, val dialogTitle: String?, val dialogBody: String?): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(dialogTitle)
        parcel.writeString(dialogBody)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BatteryCriticalMessage> {
        override fun createFromParcel(parcel: Parcel): BatteryCriticalMessage {
            return BatteryCriticalMessage(parcel)
        }

        override fun newArray(size: Int): Array<BatteryCriticalMessage?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null only for a null object. Absent keys become optString defaults instead of
         * nulls, so a non-null object always yields a message whose three strings are non-null.
         */
        fun createFromJson(json: JSONObject?): BatteryCriticalMessage? {
            if (json == null) {
                return null
            }

            val title = json.optString("title")
            val dialogTitle = json.optString("dialogTitle")
            val dialogBody = json.optString("dialogBody")
            return BatteryCriticalMessage(title, dialogTitle, dialogBody)
        }
    }
}
