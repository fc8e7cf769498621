/*
 * Holds one account document as four strings and makes it Parcelable.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class Document(val type: String,
               val createdAt: String,
               val state: String,
               val message: String): Parcelable {

    /**
     * Reads four strings in the order type, createdAt, state, message, matching writeToParcel;
     * each !! throws on a null string.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(createdAt)
        parcel.writeString(state)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
