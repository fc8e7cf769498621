/*
 * Carries a name and value string pair across Android component boundaries as a Parcelable.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class Item(val name: String, val value: String):Parcelable{
    /**
     * Reads name, then value, in the order writeToParcel writes them. A null string fails the
     * non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }
}
