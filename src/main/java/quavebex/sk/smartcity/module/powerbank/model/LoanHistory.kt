/*
 * A finished loan, made Parcelable, with start, end, total duration and price. All of its fields
 * are immutable. Its parcel layout is id, powerBank, createdAt, start, end, duration, price, and
 * the Parcel constructor must read them in exactly that order.
 */
package quavebex.sk.smartcity.module.powerbank.model

import android.os.Parcel
import android.os.Parcelable

class LoanHistory(id: Long, powerBank: PowerBank, createdAt: String, val start: String, val end: String, val duration: Int, val price: Double) : Loan(id, powerBank, createdAt) {

    /**
     * Every string is asserted non-null, so a parcel holding a null start or end throws here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(PowerBank::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readDouble()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(powerBank, flags)
        parcel.writeString(createdAt)
        parcel.writeString(start)
        parcel.writeString(end)
        parcel.writeInt(duration)
        parcel.writeDouble(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanHistory> {
        override fun createFromParcel(parcel: Parcel): LoanHistory {
            return LoanHistory(parcel)
        }

        override fun newArray(size: Int): Array<LoanHistory?> {
            return arrayOfNulls(size)
        }
    }
}
