/*
 * Holds a named credit type with its amount, and makes it Parcelable. The Parcel constructor reads
 * the name and then the amount, matching writeToParcel.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class CreditType(val name: String,
                 val amount: Double): Parcelable {

    /**
     * The !! throws if the name was written as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeDouble(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditType> {
        override fun createFromParcel(parcel: Parcel): CreditType {
            return CreditType(parcel)
        }

        override fun newArray(size: Int): Array<CreditType?> {
            return arrayOfNulls(size)
        }
    }
}
