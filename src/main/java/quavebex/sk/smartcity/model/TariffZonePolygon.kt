/*
 * Carries the stroke and fill styling of a tariff zone polygon and flattens it into an Android
 * Parcel. The Parcel constructor reads the five fields in exactly the order writeToParcel writes
 * them. CREATOR is how the framework rebuilds instances from that stream.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class TariffZonePolygon(val opacity: Double, val color: String, val weight: Int, val fillColor: String, val fillOpacity: Double) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readDouble()) {
    }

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

    companion object CREATOR : Parcelable.Creator<TariffZonePolygon> {
        override fun createFromParcel(parcel: Parcel): TariffZonePolygon {
            return TariffZonePolygon(parcel)
        }

        override fun newArray(size: Int): Array<TariffZonePolygon?> {
            return arrayOfNulls(size)
        }
    }
}
