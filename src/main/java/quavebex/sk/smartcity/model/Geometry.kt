package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

/**
 * A GeoJSON geometry reduced to one ring or line: its type ("Polygon", "LineString") and its
 * points, already turned from [longitude, latitude] into LatLng.
 */
class Geometry(val type: String, val coordinates: ArrayList<LatLng>) : Parcelable {

    /**
     * Read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<LatLng>().apply { parcel.readTypedList(this, LatLng.CREATOR) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeTypedList(coordinates)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Geometry> {
        override fun createFromParcel(parcel: Parcel): Geometry {
            return Geometry(parcel)
        }

        override fun newArray(size: Int): Array<Geometry?> {
            return arrayOfNulls(size)
        }
    }
}
