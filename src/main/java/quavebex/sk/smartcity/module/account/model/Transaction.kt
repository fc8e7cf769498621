/*
 * Base transaction record with an id, a creation time string, a type and a reference, parcelled
 * field by field. It is open so that TimeTransaction can append its own data after these fields.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

open class Transaction(
        val id: Long,
        val createdAt: String,
        val type: TransactionType,
        val reference: TransactionReference): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readParcelable(TransactionType::class.java.classLoader)!!,
            parcel.readParcelable(TransactionReference::class.java.classLoader)!!)

    /**
     * Subclasses call this first and then write their own fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(createdAt)
        parcel.writeParcelable(type, flags)
        parcel.writeParcelable(reference, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(parcel: Parcel): Transaction {
            return Transaction(parcel)
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }
}
