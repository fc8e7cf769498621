/*
 * Links a transaction to a referenced entity by id and type, with optional details in item. All
 * three values round-trip through a Parcel in the order id, type, item.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class TransactionReference(
        val id: Long,
        val type: TransactionReferenceType,
        val item: TransactionReferenceObject?): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(TransactionReferenceType::class.java.classLoader)!!,
            parcel.readParcelable(TransactionReferenceObject::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(type, flags)
        parcel.writeParcelable(item, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionReference> {
        override fun createFromParcel(parcel: Parcel): TransactionReference {
            return TransactionReference(parcel)
        }

        override fun newArray(size: Int): Array<TransactionReference?> {
            return arrayOfNulls(size)
        }
    }
}
