/*
 * Holds the deposit and credit amounts tied to one type id, and makes them Parcelable so they can
 * pass between Android components. Parcel data goes out and comes back in the fixed order typeId,
 * deposit, credit.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class CreditRequirement : Parcelable {

    val typeId: Long
    val deposit: Double
    val credit: Double

    constructor(typeId: Long, deposit: Double, credit: Double) {
        this.typeId = typeId
        this.deposit = deposit
        this.credit = credit
    }

    constructor(parcel: Parcel) {
        // Reads in the same order that writeToParcel writes; reordering one side without the other
        // shifts every later value into the wrong field.
        this.typeId = parcel.readLong()
        this.deposit = parcel.readDouble()
        this.credit = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(typeId)
        parcel.writeDouble(deposit)
        parcel.writeDouble(credit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditRequirement> {
        override fun createFromParcel(parcel: Parcel): CreditRequirement {
            return CreditRequirement(parcel)
        }

        override fun newArray(size: Int): Array<CreditRequirement?> {
            return arrayOfNulls(size)
        }
    }
}
