/*
 * Holds one price package record with its validity window, price, creation time, available
 * duration and device brand, and can be built from a JSONObject or passed through a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, with each Date
 * stored as epoch milliseconds. parseAndCreateFromJson fills in defaults for missing keys, and
 * createLoaderPackage builds a placeholder instance.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.NewPricePackage
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class UserPricePackage (val id : Long,
                        var pricePackage: PricePackage?,
                        val from: Date,
                        val to: Date,
                        val price: Double,
                        val createdAt: Date,
                        var durationAvailable : Int,
                        var deviceBrand: DeviceBrand?) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(NewPricePackage::class.java.classLoader),
        Date(parcel.readLong()),
        Date(parcel.readLong()),
        parcel.readDouble(),
        Date(parcel.readLong()),
        parcel.readInt(),
        parcel.readParcelable(DeviceBrand::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(pricePackage, flags)
        parcel.writeLong(from.time)
        parcel.writeLong(to.time)
        parcel.writeDouble(price)
        parcel.writeLong(createdAt.time)
        parcel.writeInt(durationAvailable)
        parcel.writeParcelable(deviceBrand, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserPricePackage> {
        override fun createFromParcel(parcel: Parcel): UserPricePackage {
            return UserPricePackage(
                parcel
            )
        }

        override fun newArray(size: Int): Array<UserPricePackage?> {
            return arrayOfNulls(size)
        }

        fun parseAndCreateFromJson(json: JSONObject) : UserPricePackage {
            val id = json.optLong("id")
            val pricePackageJSON = json.optJSONObject("pricePackage")
            // When the key is missing, optLong gives 0 here, while the stored durAvail below gets
            // -1.
            val durationAvailable = json.optLong("pricePackageAvailableDuration")
            val pricePackage = if(pricePackageJSON == null) null else PricePackage.createFromJson(pricePackageJSON, durationAvailable)

            // The pattern expects second precision and a numeric zone offset; parse with a
            // ParsePosition returns null instead of throwing.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

            // A missing or malformed date falls back to the current time.
            val from = dateFormat.parse(json.optString("from"), ParsePosition(0)) ?: Date()
            val to = dateFormat.parse(json.optString("to"), ParsePosition(0)) ?: Date()
            // A missing price becomes NaN, as optDouble returns for absent keys.
            val price = json.optDouble("price")
            val createdAt = dateFormat.parse(json.optString("createdAt"), ParsePosition(0)) ?: Date()
            val durAvail = json.optInt("pricePackageAvailableDuration", -1)

            // A deviceBrand value that is not an object makes getJSONObject throw; an absent key
            // passes null on.
            val brandJSON = if (json.has("deviceBrand")) json.getJSONObject("deviceBrand") else null
            val brand = DeviceBrand.createFromJson(brandJSON)

            return UserPricePackage(
                id,
                pricePackage,
                from,
                to,
                price,
                createdAt,
                durAvail,
                brand
            )
        }

        /**
         * Builds a placeholder with id -2, no package or brand, zero price and duration, and every
         * date set to now.
         */
        fun createLoaderPackage() : UserPricePackage {
            return UserPricePackage(
                -2,
                 null,
                Date(),
                Date(),
                0.0,
                Date(),
                0,
                null)
        }
    }
}
