/*
 * Parcelable price package holding a time restriction with its interval type, credit and deposit
 * requirements, a price and an optional device brand. The class is open so subclasses can add
 * fields. A subclass with a different parcel layout needs its own constructor, writeToParcel and
 * CREATOR, because this CREATOR always builds a plain PricePackage.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

open class PricePackage(
    val name: String,
    val description: String,
    val timeRestriction: Long,
    val timeRestrictionInterval: Long,
    val timeRestrictionIntervalType: IntervalType,
    val requiredCredit: Double,
    val requiredDeposit: Double,
    val price: Double,
    val deviceBrand: DeviceBrand?
) : Parcelable {
    /**
     * Reads fields in the same order as writeToParcel below; any change to one needs the same
     * change to the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable<IntervalType>(IntervalType::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable<DeviceBrand>(DeviceBrand::class.java.classLoader)!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeLong(timeRestriction)
        parcel.writeLong(timeRestrictionInterval)
        parcel.writeParcelable(timeRestrictionIntervalType, flags)
        parcel.writeDouble(requiredCredit)
        parcel.writeDouble(requiredDeposit)
        parcel.writeDouble(price)
        parcel.writeParcelable(deviceBrand, flags)
    }

    /**
     * Builds only the base class. Parcelled subclasses must be read through their own CREATOR,
     * since their field layout differs.
     */
    companion object CREATOR : Parcelable.Creator<PricePackage> {
        override fun createFromParcel(parcel: Parcel): PricePackage {
            return PricePackage(parcel)
        }

        override fun newArray(size: Int): Array<PricePackage?> {
            return arrayOfNulls(size)
        }
    }
}
