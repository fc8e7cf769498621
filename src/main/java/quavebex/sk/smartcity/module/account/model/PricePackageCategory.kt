/*
 * Holds one priced option of a package: its description, device type, time limit, remaining time,
 * and required credit and deposit. Instances come from JSON through createFromJson or from
 * PricePackage's fallback branch, and they cross components as a Parcelable whose read order must
 * mirror writeToParcel.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.model.DeviceType

import org.json.JSONObject

class PricePackageCategory(
        val description: String,
        val deviceType: DeviceType,
        val totalTime: Long,
        var availableTime: Long,
        val requiredCredit: Double,
        val requiredDeposit: Double): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(DeviceType::class.java.classLoader)!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeParcelable(deviceType, flags)
        parcel.writeLong(totalTime)
        parcel.writeLong(availableTime)
        parcel.writeDouble(requiredCredit)
        parcel.writeDouble(requiredDeposit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePackageCategory> {
        override fun createFromParcel(parcel: Parcel): PricePackageCategory {
            return PricePackageCategory(parcel)
        }

        override fun newArray(size: Int): Array<PricePackageCategory?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject): PricePackageCategory {
            val description = json.optString("description")
            val deviceType = DeviceType.createFromJson(json.optJSONObject("deviceType"))
            val totalTime = json.optLong("timeRestriction")
            // Unlike the PricePackage fallback, availableTime here comes from the option's own
            // availableDuration, or 0 when that key is absent.
            val availableTime = json.optLong("availableDuration")
            // An absent requirement gives 0.0 for both amounts, and absent keys inside a
            // requirement give NaN.
            val requirementJson = json.optJSONObject(("requirement"))
            val requiredCredit = requirementJson?.optDouble("credit") ?: 0.00
            val requiredDeposit = requirementJson?.optDouble("deposit") ?: 0.00
            return PricePackageCategory(description, deviceType, totalTime, availableTime, requiredCredit, requiredDeposit)
        }
    }
}
