/*
 * Price package that adds a duration and its interval type. Because those two fields sit between
 * the time restriction type and the credit in the parcel, this class replaces the base
 * constructor, writeToParcel and CREATOR instead of extending them. createFromJson builds an
 * instance from a JSONObject and returns null on a null object or on a JSONException.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class PricePackageDuration(
    name: String,
    description: String,
    timeRestriction: Long,
    timeRestrictionInterval: Long,
    timeRestrictionIntervalType: IntervalType,
    val duration: Long,
    val durationIntervalType: IntervalType,
    requiredCredit: Double,
    requiredDeposit: Double,
    price: Double,
    deviceBrand: DeviceBrand?
) : PricePackage(
    name,
    description,
    timeRestriction,
    timeRestrictionInterval,
    timeRestrictionIntervalType,
    requiredCredit,
    requiredDeposit,
    price,
    deviceBrand
) {
    /**
     * Order must match writeToParcel in this class: duration and durationIntervalType follow
     * timeRestrictionIntervalType. The device brand is read here without !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable<IntervalType>(IntervalType::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readParcelable<IntervalType>(IntervalType::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable<DeviceBrand>(DeviceBrand::class.java.classLoader)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the full layout itself without calling super, since the base writeToParcel omits
     * duration and durationIntervalType.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeLong(timeRestriction)
        parcel.writeLong(timeRestrictionInterval)
        parcel.writeParcelable(timeRestrictionIntervalType, flags)
        parcel.writeLong(duration)
        parcel.writeParcelable(durationIntervalType, flags)
        parcel.writeDouble(requiredCredit)
        parcel.writeDouble(requiredDeposit)
        parcel.writeDouble(price)
        parcel.writeParcelable(deviceBrand, flags)
    }


    companion object CREATOR : Parcelable.Creator<PricePackageDuration> {
        override fun createFromParcel(parcel: Parcel): PricePackageDuration {
            return PricePackageDuration(
                parcel
            )
        }

        override fun newArray(size: Int): Array<PricePackageDuration?> {
            return arrayOfNulls(size)
        }

        /**
         * Declared to return the base PricePackage, although on success the object is always a
         * PricePackageDuration.
         */
        fun createFromJson(json: JSONObject?): PricePackage? {
            var pricePackage: PricePackage? = null

            if (json == null)
                return pricePackage

            // A JSONException, such as one from getJSONObject, is swallowed and the method returns
            // null. If IntervalType.createFromJson returns null, the !! throws a
            // NullPointerException instead, and this catch does not handle it.
            try {
                // opt* calls fill in defaults for missing keys: "" for strings, 0 for longs and
                // NaN for price. Without "requirement", credit and deposit are 0.0. With
                // {"requirement":{"credit":5}}, credit is 5.0 and deposit is NaN.
                pricePackage = PricePackageDuration(
                    json.optString("name"),
                    json.optString("description"),
                    json.optLong("timeRestriction"),
                    json.optLong("timeRestrictionInterval"),
                    IntervalType.CREATOR.createFromJson(json.optJSONObject("timeRestrictionIntervalTimeIntervalType"))!!,
                    json.optLong("duration"),
                    IntervalType.CREATOR.createFromJson(json.optJSONObject("durationTimeIntervalType"))!!,
                    if (json.has("requirement")) json.getJSONObject("requirement").optDouble("credit") else 0.0,
                    if (json.has("requirement")) json.getJSONObject("requirement").optDouble("deposit") else 0.0,
                    json.optDouble("price"),
                    DeviceBrand.CREATOR.createFromJson(if (json.has("deviceBrand")) json.getJSONObject("deviceBrand") else null)
                )
            } catch (ex: JSONException) {
            }

            return pricePackage
        }
    }

}
