/*
 * Holds the stroke and fill styling of a map zone and makes it Parcelable, so it can travel
 * through a Bundle or Intent. The Parcel constructor and writeToParcel must use the same field
 * order.
 */
package quavebex.sk.smartcity.module.map.model

import android.os.Parcel
import android.os.Parcelable

class ZoneStyle(
    val opacity: Double,
    val color: String,
    val weight: Int,
    val fillColor: String,
    val fillOpacity: Double
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string for either
     * color throws through the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(opacity)
        parcel.writeString(color)
        parcel.writeInt(weight)
        parcel.writeString(fillColor)
        parcel.writeDouble(fillOpacity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZoneStyle> {
        override fun createFromParcel(parcel: Parcel): ZoneStyle {
            return ZoneStyle(parcel)
        }

        override fun newArray(size: Int): Array<ZoneStyle?> {
            return arrayOfNulls(size)
        }
    }
}
