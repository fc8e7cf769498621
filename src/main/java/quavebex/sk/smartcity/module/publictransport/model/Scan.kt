/*
 * Scan holds the vendor identity and purchase flags, read from a JSON object or a Parcel.
 * createFromJson takes the vendor id and name from a nested "operator" object and treats "source"
 * and "sourceType" as optional. The parcel constructor reads fields in the same order
 * writeToParcel writes them, with booleans stored as single bytes.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class Scan(
    val vendorId: Long,
    val vendorName: String,
    val source: String?,
    val sourceType: String?,
    val purchaseDisable: Boolean,
    val enablePurchase: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(vendorId)
        parcel.writeString(vendorName)
        parcel.writeString(source)
        parcel.writeString(sourceType)
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        parcel.writeByte(if (purchaseDisable) 1 else 0)
        parcel.writeByte(if (enablePurchase) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scan> {
        override fun createFromParcel(parcel: Parcel): Scan {
            return Scan(parcel)
        }

        override fun newArray(size: Int): Array<Scan?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(input: JSONObject?): Scan? {
            if (input == null) {
                return null
            }

            return try {
                val data = input.getJSONObject("operator")
                val id = data.getLong("id")
                val name = data.getString("name")
                // An absent key gives null here, whereas optString would give an empty string.
                val source = if(input.has("source")) {
                    input.getString("source")
                } else {
                    null
                }
                val sourceType = if(input.has("sourceType")) {
                    input.getString("sourceType")
                } else {
                    null
                }
                // Both flags depend only on key presence, so "purchaseDisabled": false still sets
                // purchaseDisable to true.
                val purchaseDisable = input.has("purchaseDisabled")
                val enablePurchase = input.has("instantPurchase")
                Scan(id, name, source, sourceType, purchaseDisable, enablePurchase)
            } catch (e:JSONException) {
                null
            }
        }
    }
}
