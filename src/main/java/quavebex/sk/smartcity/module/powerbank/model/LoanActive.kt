/*
 * A loan that has started but not ended, made Parcelable, whose duration and price can change in
 * place. Its parcel layout is the base three fields followed by startTime, duration and price, and
 * the constructor reads them back in that same order.
 */
package quavebex.sk.smartcity.module.powerbank.model

import android.os.Parcel
import android.os.Parcelable

class LoanActive(id: Long, powerBank: PowerBank, createdAt: String, val startTime: String, var duration: Int, var price: Double) : Loan(id, powerBank, createdAt) {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(PowerBank::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(powerBank, flags)
        parcel.writeString(createdAt)
        parcel.writeString(startTime)
        parcel.writeInt(duration)
        parcel.writeDouble(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Refreshes this instance from a newer snapshot of the same loan, copying only duration and
     * price. The id, power bank, createdAt and startTime are left as they are.
     */
    fun updateLoan(newLoan: LoanActive) {
        duration = newLoan.duration
        price = newLoan.price
    }

    companion object CREATOR : Parcelable.Creator<LoanActive> {
        override fun createFromParcel(parcel: Parcel): LoanActive {
            return LoanActive(parcel)
        }

        override fun newArray(size: Int): Array<LoanActive?> {
            return arrayOfNulls(size)
        }

        const val MARKER_START = 0
        const val MARKER_END = 1
        const val MARKER_END_CUX = 2
    }
}
