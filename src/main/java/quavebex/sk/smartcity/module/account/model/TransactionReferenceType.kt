/*
 * Describes the kind of a transaction reference with a numeric id, a string id and a name. These
 * are parcelled in that order and read back in the same order by the Parcel constructor.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class TransactionReferenceType(
        val id: Long,
        val idString: String,
        val name: String): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(idString)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionReferenceType> {
        override fun createFromParcel(parcel: Parcel): TransactionReferenceType {
            return TransactionReferenceType(parcel)
        }

        override fun newArray(size: Int): Array<TransactionReferenceType?> {
            return arrayOfNulls(size)
        }
    }
}
