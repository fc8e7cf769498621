/*
 * Stores one cancellation reason, made of an id and a title. It can be built from plain arguments,
 * from a Parcel or from a JSON object, and it writes itself back to a Parcel.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class CancellationReason : Parcelable {

    val id: Long
    val title: String

    constructor(id: Long, title: String) {
        this.id = id
        this.title = title
    }

    constructor(parcel: Parcel) {
        id = parcel.readLong()
        // The !! throws if a null string is read, so the writing side must always supply a title.
        title = parcel.readString()!!
    }

    constructor(json: JSONObject) {
        id = json.optLong("id")
        // The title comes from the JSON key text; missing keys fall back to optLong and optString
        // defaults instead of throwing.
        title = json.optString("text")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor.
        parcel.writeLong(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancellationReason> {
        override fun createFromParcel(parcel: Parcel): CancellationReason {
            return CancellationReason(parcel)
        }

        override fun newArray(size: Int): Array<CancellationReason?> {
            return arrayOfNulls(size)
        }
    }
}
