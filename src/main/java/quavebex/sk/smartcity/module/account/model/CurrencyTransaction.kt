/*
 * Extends Transaction with a currency amount and keeps it Parcelable by layering its own field
 * after the base ones.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Adds amount to the fields it passes up to Transaction, and writes it after them.
 */
class CurrencyTransaction(id: Long,
                          createdAt: String,
                          type: TransactionType,
                          reference: TransactionReference,
                          val amount: Double) : Transaction(id, createdAt, type, reference) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base fields must go first so that createFromParcel can read them through
        // Transaction(parcel) before the amount.
        super.writeToParcel(parcel, flags)
        parcel.writeDouble(amount)
    }

    companion object CREATOR : Parcelable.Creator<CurrencyTransaction> {
        override fun createFromParcel(parcel: Parcel): CurrencyTransaction {
            // Builds a temporary Transaction only to consume the base fields, which leaves the
            // parcel positioned at the amount, then copies those fields into a new
            // CurrencyTransaction.
            val transaction = Transaction(parcel)
            return CurrencyTransaction(transaction.id, transaction.createdAt, transaction.type, transaction.reference, parcel.readDouble())
        }

        override fun newArray(size: Int): Array<CurrencyTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
