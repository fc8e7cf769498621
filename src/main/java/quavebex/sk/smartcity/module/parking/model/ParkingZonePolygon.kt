/*
 * Holds the drawing style of a parking zone polygon: stroke opacity, colour and weight, plus fill
 * colour and opacity. Colours stay as strings and are not parsed here. The parcel constructor
 * reads values in the same order writeToParcel writes them. It throws NullPointerException if
 * either colour was parcelled as null.
 */
package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

class ParkingZonePolygon(val opacity: Double, val color: String, val weight: Int, val fillColor: String, val fillOpacity: Double) : Parcelable {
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

    companion object CREATOR : Parcelable.Creator<ParkingZonePolygon> {
        override fun createFromParcel(parcel: Parcel): ParkingZonePolygon {
            return ParkingZonePolygon(parcel)
        }

        override fun newArray(size: Int): Array<ParkingZonePolygon?> {
            return arrayOfNulls(size)
        }
    }
}
