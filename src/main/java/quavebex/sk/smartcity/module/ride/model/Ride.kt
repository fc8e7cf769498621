/*
 * Base ride record holding an id, a vehicle and a creation timestamp, made Parcelable so it can
 * pass between Android components. writeToParcel writes a long, a parcelable and a string, and the
 * Parcel constructor reads them in that same order.
 */
package quavebex.sk.smartcity.module.ride.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.model.Vehicle

open class Ride(
    val id: Long,
    val vehicle: Vehicle,
    val createdAt: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Vehicle::class.java.classLoader)!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(vehicle, flags)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel here always rebuilds a plain Ride.
     */
    companion object CREATOR : Parcelable.Creator<Ride> {
        override fun createFromParcel(parcel: Parcel): Ride {
            return Ride(parcel)
        }

        override fun newArray(size: Int): Array<Ride?> {
            return arrayOfNulls(size)
        }
    }

}
