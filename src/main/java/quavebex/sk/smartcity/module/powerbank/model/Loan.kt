/*
 * Base loan holding id, power bank and creation time, made Parcelable. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them: id, powerBank, createdAt. Subclasses
 * repeat these three first and then append their own fields.
 */
package quavebex.sk.smartcity.module.powerbank.model

import android.os.Parcel
import android.os.Parcelable

open class Loan(val id: Long, val powerBank: PowerBank, val createdAt: String) : Parcelable {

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

    companion object CREATOR : Parcelable.Creator<Loan> {
        override fun createFromParcel(parcel: Parcel): Loan {
            return Loan(parcel)
        }

        override fun newArray(size: Int): Array<Loan?> {
            return arrayOfNulls(size)
        }
    }
}
