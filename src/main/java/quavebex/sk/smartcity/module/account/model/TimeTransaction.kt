/*
 * Extends Transaction with a time amount and parcels it as the base fields followed by that
 * amount.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Adds amount, written after the inherited fields; its own CREATOR reads it back.
 */
class TimeTransaction(
        id: Long,
        createdAt: String,
        type: TransactionType,
        reference: TransactionReference,
        val amount: Long): Transaction(id, createdAt, type, reference) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(amount)
    }

    /**
     * writeParcelable stores the runtime class name, so readParcelable picks this CREATOR rather
     * than Transaction's when it meets a TimeTransaction.
     */
    companion object CREATOR : Parcelable.Creator<TimeTransaction> {
        override fun createFromParcel(parcel: Parcel): TimeTransaction {
            // The temporary Transaction only carries the decoded base fields into the subclass
            // constructor.
            val transaction = Transaction(parcel)
            return TimeTransaction(transaction.id, transaction.createdAt, transaction.type, transaction.reference, parcel.readLong())
        }

        override fun newArray(size: Int): Array<TimeTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
