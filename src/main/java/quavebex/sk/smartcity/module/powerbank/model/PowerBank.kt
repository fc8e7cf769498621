/*
 * A rentable power bank with identifiers, charge figures and an optional brand, made Parcelable.
 * The charge fields and name are nullable in the type, although JsonHandler always fills the
 * charge fields with ints. The Parcel constructor reads fields in the order writeToParcel writes
 * them: id, idString, name, capacity, current, percentage, deviceBrand.
 */
package quavebex.sk.smartcity.module.powerbank.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.model.DeviceBrand

class PowerBank(
        val id: Long,
        val idString: String,
        val name: String?,
        val capacity: Int?,
        val current: Int?,
        val percentage: Int?,
        var deviceBrand: DeviceBrand?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(DeviceBrand::class.java.classLoader)) {
    }

    /**
     * Each nullable integer is written only when it is non-null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(idString)
        parcel.writeString(name)
        capacity?.let { parcel.writeInt(it) }
        current?.let { parcel.writeInt(it) }
        percentage?.let { parcel.writeInt(it) }
        parcel.writeParcelable(deviceBrand, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PowerBank> {
        override fun createFromParcel(parcel: Parcel): PowerBank {
            return PowerBank(parcel)
        }

        override fun newArray(size: Int): Array<PowerBank?> {
            return arrayOfNulls(size)
        }
    }
}
