/*
 * Carries a zone id, a return fee and an optional color between Android components as a
 * Parcelable. Fields are written and read in the same order: long, then double, then string. The
 * color slot may hold null, and readString returns that null to the constructor.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class VehicleTariffZone(val id: Long, val returnFee: Double, val color: String?): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeDouble(returnFee)
        parcel.writeString(color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleTariffZone> {
        override fun createFromParcel(parcel: Parcel): VehicleTariffZone {
            return VehicleTariffZone(parcel)
        }

        override fun newArray(size: Int): Array<VehicleTariffZone?> {
            return arrayOfNulls(size)
        }
    }
}
