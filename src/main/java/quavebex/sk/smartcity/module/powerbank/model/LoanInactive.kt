/*
 * A loan with neither start nor end, made Parcelable. It carries only the base fields and writes
 * them in the base order of id, powerBank, createdAt, so its Parcel constructor mirrors Loan's.
 * Its own CREATOR lets parcels restore this subclass rather than a plain Loan.
 */
package quavebex.sk.smartcity.module.powerbank.model

import android.os.Parcel
import android.os.Parcelable

class LoanInactive(id: Long, powerBank: PowerBank, createdAt: String) : Loan(id, powerBank, createdAt) {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(PowerBank::class.java.classLoader)!!,
            parcel.readString() as String) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(powerBank, flags)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanInactive> {
        override fun createFromParcel(parcel: Parcel): LoanInactive {
            return LoanInactive(parcel)
        }

        override fun newArray(size: Int): Array<LoanInactive?> {
            return arrayOfNulls(size)
        }
    }
}
