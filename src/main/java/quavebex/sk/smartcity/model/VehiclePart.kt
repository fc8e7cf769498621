/*
 * Checklist entry identified by idString, with a checked flag that can change and Int values for
 * name and image. It is parcelled in the same field order it is read back.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, its equality and hashCode include checked, so toggling the flag changes how the
 * part compares.
 */
data class VehiclePart(val idString: String, var checked: Boolean, val name: Int, val image: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idString)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeInt(name)
        parcel.writeInt(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehiclePart> {
        override fun createFromParcel(parcel: Parcel): VehiclePart {
            return VehiclePart(parcel)
        }

        override fun newArray(size: Int): Array<VehiclePart?> {
            return arrayOfNulls(size)
        }
    }
}
