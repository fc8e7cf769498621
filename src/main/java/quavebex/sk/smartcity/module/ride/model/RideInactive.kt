/*
 * Makes an inactive ride Parcelable: writeToParcel stores id, vehicle and creation time in that
 * order, and CREATOR rebuilds the ride through the Parcel constructor.
 */
package quavebex.sk.smartcity.module.ride.model

import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.model.Vehicle

class RideInactive(
    id: Long, vehicle: Vehicle, createdAt: String
) : Ride(id, vehicle, createdAt) {
    /**
     * Reads in the same order that writeToParcel writes; a null vehicle or creation time throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readParcelable(Vehicle::class.java.classLoader)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(vehicle, flags)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<RideInactive> {
        override fun createFromParcel(parcel: Parcel): RideInactive {
            return RideInactive(parcel)
        }

        override fun newArray(size: Int): Array<RideInactive?> {
            return arrayOfNulls(size)
        }
    }
}
