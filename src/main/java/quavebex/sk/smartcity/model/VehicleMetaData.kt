/*
 * Snapshot of a vehicle's state: power, lock, charging, trunk, helmet and stand flags, battery
 * level, two trip ranges, spz and an estimated range string. It can be written to and read from a
 * Parcel. Vehicle.createMarkerOptions reads battery and charging from it to choose marker images.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class VehicleMetaData(val power: Boolean, val spz: String, val rangeOfCurrentTrip: Int, val rangeOfTotalTrip: Int, val battery: Int, val estimatedRange: String,
                      val locked: Boolean, val charging: Boolean, val trunk: Boolean, val helmet: Boolean, val stand: Boolean) : Parcelable {
    /**
     * Each Boolean travels as one byte. writeToParcel writes 1 or 0, and any nonzero byte reads
     * back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    /**
     * The order must match the constructor: power, spz, both ranges, battery and estimatedRange,
     * then the five flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (power) 1 else 0)
        parcel.writeString(spz)
        parcel.writeInt(rangeOfCurrentTrip)
        parcel.writeInt(rangeOfTotalTrip)
        parcel.writeInt(battery)
        parcel.writeString(estimatedRange)
        parcel.writeByte(if (locked) 1 else 0)
        parcel.writeByte(if (charging) 1 else 0)
        parcel.writeByte(if (trunk) 1 else 0)
        parcel.writeByte(if (helmet) 1 else 0)
        parcel.writeByte(if (stand) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleMetaData> {
        override fun createFromParcel(parcel: Parcel): VehicleMetaData {
            return VehicleMetaData(parcel)
        }

        override fun newArray(size: Int): Array<VehicleMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
