package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The parking tariff of a zone: price in euros per interval in seconds.
 */
class Tariff(val interval: Int?, val price: Double?) : Parcelable {

    /**
     * Read order must match writeToParcel; the values travel as nullable boxes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(interval)
        parcel.writeValue(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tariff> {
        override fun createFromParcel(parcel: Parcel): Tariff {
            return Tariff(parcel)
        }

        override fun newArray(size: Int): Array<Tariff?> {
            return arrayOfNulls(size)
        }
    }
}
