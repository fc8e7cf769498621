/*
 * Carries display details of a referenced purchase, such as machine and product names, image,
 * price and creation time, as a Parcelable. The seven fields are written and read in one fixed
 * order, so adding or moving a field means changing both the constructor and writeToParcel.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class TransactionReferenceObject(
        val machineName: String,
        val productName: String,
        val productImage: String,
        val deviceType: String?,
        val modelIdString: String?,
        val price: Double,
        val createdAt: String): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(machineName)
        parcel.writeString(productName)
        parcel.writeString(productImage)
        parcel.writeString(deviceType)
        parcel.writeString(modelIdString)
        parcel.writeDouble(price)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionReferenceObject> {
        override fun createFromParcel(parcel: Parcel): TransactionReferenceObject {
            return TransactionReferenceObject(parcel)
        }

        override fun newArray(size: Int): Array<TransactionReferenceObject?> {
            return arrayOfNulls(size)
        }
    }
}
