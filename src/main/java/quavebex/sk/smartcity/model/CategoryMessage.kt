/*
 * Passes a category's notice between screens as a Parcelable: writeToParcel writes title then
 * body, and CREATOR rebuilds it through the parcel constructor, which must read them back in that
 * same order.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The notice a category shows once when it is opened on the map.
 */
class CategoryMessage(val title: String, val body: String) : Parcelable {

    /**
     * The !! holds because title and body are non-null, so writeToParcel never writes a null
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryMessage> {
        override fun createFromParcel(parcel: Parcel): CategoryMessage {
            return CategoryMessage(parcel)
        }

        override fun newArray(size: Int): Array<CategoryMessage?> {
            return arrayOfNulls(size)
        }
    }
}
