/*
 * Parcelable pairing of an id, a service type and a price package with an optional, mutable device
 * brand. writeToParcel and the parcel constructor, reached through CREATOR, share one field order.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class PricePackageProduct(
    val id: Long,
    val serviceType: ServiceType,
    val pricePackage: PricePackage,
    var deviceBrand: DeviceBrand?
) : Parcelable {
    /**
     * deviceBrand is a var, so the value written is whatever it holds at the moment of parceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(serviceType, flags)
        // writeParcelable records the runtime class, so a PricePackageInterval stored here is
        // rebuilt by its own CREATOR, not as a plain PricePackage.
        parcel.writeParcelable(pricePackage, flags)
        parcel.writeParcelable(deviceBrand, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePackageProduct> {
        override fun createFromParcel(parcel: Parcel): PricePackageProduct {
            return PricePackageProduct(parcel)
        }

        override fun newArray(size: Int): Array<PricePackageProduct?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel order: id, service type, package, brand. A null brand in the parcel
     * is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(ServiceType::class.java.classLoader)!!,
        parcel.readParcelable(PricePackage::class.java.classLoader)!!,
        parcel.readParcelable(DeviceBrand::class.java.classLoader)
    ) {
    }


}
