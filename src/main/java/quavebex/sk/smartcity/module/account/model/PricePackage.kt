/*
 * Models a price package that is built from server JSON by createFromJson and passed between
 * Android components as a Parcelable. The Parcel constructor reads id, name, the category list and
 * the optional brand in the same order writeToParcel writes them, so the two must change together.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceType

import org.json.JSONObject

class PricePackage(
        val id: Long,
        val name: String,
        var categories: ArrayList<PricePackageCategory>,
        var deviceBrand: DeviceBrand?): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            ArrayList<PricePackageCategory>().apply { parcel.readList(this, PricePackageCategory::class.java.classLoader) },
            parcel.readParcelable(DeviceBrand::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeList(categories)
        parcel.writeParcelable(deviceBrand, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePackage> {
        override fun createFromParcel(parcel: Parcel): PricePackage {
            return PricePackage(parcel)
        }

        override fun newArray(size: Int): Array<PricePackage?> {
            return arrayOfNulls(size)
        }

        /**
         * availableTime is used only when the JSON has no options; with options, each category
         * reads its own availableDuration instead.
         */
        fun createFromJson(json: JSONObject, availableTime: Long): PricePackage {
            // A missing id or name falls back to 0 or an empty string instead of throwing.
            val id = json.optLong("id")
            val name = json.optString("name")
            val categories: ArrayList<PricePackageCategory> = ArrayList()

            // device brand json is null when the package has none
            val deviceBrandJson: JSONObject? = if (json.has("deviceBrand")) json.getJSONObject("deviceBrand") else null
            val deviceBrand: DeviceBrand? = DeviceBrand.createFromJson(deviceBrandJson)

            // For example, an options array of three objects yields three categories, while a
            // package with no options key yields exactly one.
            if (json.has("options")) {
                // one category per package option
                val optionsArray = json.getJSONArray("options")
                for (i in 0 until optionsArray.length()) {
                    val optJson = optionsArray.getJSONObject(i)
                    categories.add(PricePackageCategory.createFromJson(optJson))
                }
            } else {
                // without options, a single category is built from the package itself
                val description = json.optString("description")
                val deviceType = DeviceType.createFromJson(json.optJSONObject("deviceType"))
                val totalTime = json.optLong("timeRestriction")
                val requirementJson = json.optJSONObject("requirement")
                // A missing requirement object gives 0.0 for both amounts, while a requirement
                // that lacks credit or deposit gives NaN from optDouble.
                val requiredCredit = requirementJson?.optDouble("credit") ?: 0.00
                val requiredDeposit = requirementJson?.optDouble("deposit") ?: 0.00
                categories.add(PricePackageCategory(description, deviceType, totalTime, availableTime, requiredCredit, requiredDeposit))
            }

            return PricePackage(id, name, categories, deviceBrand)
        }
    }
}
