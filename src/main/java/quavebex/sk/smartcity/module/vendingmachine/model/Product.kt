package quavebex.sk.smartcity.module.vendingmachine.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A product offered by a vending machine. The id is the product's path segment in the order
 * request; image is the address of the product picture.
 */
class Product(val id: String, val name: String?, val price: Double?, val image: String?) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, name, price (a flag byte, then the value when
     * present), image.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readByte() != 0.toByte()) parcel.readDouble() else null,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (price != null) {
            parcel.writeByte(1)
            parcel.writeDouble(price)
        } else {
            parcel.writeByte(0)
        }
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
