/*
 * Adds a from/to pair to a price package and makes it Parcelable. Fields go out in writeToParcel
 * and come back through the parcel constructor, which CREATOR calls, so both must keep the same
 * order and types.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class PricePackageInterval(
    name: String,
    description: String,
    val from: String,
    val to: String,
    timeRestriction: Long,
    timeRestrictionInterval: Long,
    timeRestrictionIntervalType: IntervalType,
    requiredCredit: Double,
    requiredDeposit: Double,
    price: Double,
    deviceBrand: DeviceBrand?
) : PricePackage(
    name, description, timeRestriction, timeRestrictionInterval, timeRestrictionIntervalType,
    requiredCredit, requiredDeposit, price, deviceBrand
), Parcelable {

    /**
     * The order here is the parcel format: name, description, from, to, two longs, interval type,
     * three doubles, then brand. Any change must be repeated in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(from)
        parcel.writeString(to)
        parcel.writeLong(timeRestriction)
        parcel.writeLong(timeRestrictionInterval)
        parcel.writeParcelable(timeRestrictionIntervalType, flags)
        parcel.writeDouble(requiredCredit)
        parcel.writeDouble(requiredDeposit)
        parcel.writeDouble(price)
        parcel.writeParcelable(deviceBrand, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePackageInterval> {
        override fun createFromParcel(parcel: Parcel): PricePackageInterval {
            return PricePackageInterval(parcel)
        }

        override fun newArray(size: Int): Array<PricePackageInterval?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The four strings and the interval type are forced with !!, so a parcel holding null in any
     * of them throws. Only the brand may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(IntervalType::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable(DeviceBrand::class.java.classLoader)
    ) {
    }


}
