package quavebex.sk.smartcity.module.vendingmachine.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The scanned vending machine. The id is the machine's path segment in the order request.
 */
class VendingMachine(val id: String, val name: String?) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VendingMachine> {
        override fun createFromParcel(parcel: Parcel): VendingMachine {
            return VendingMachine(parcel)
        }

        override fun newArray(size: Int): Array<VendingMachine?> {
            return arrayOfNulls(size)
        }
    }
}
