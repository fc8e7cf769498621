/*
 * Converts a price package JSON object from the server into one of two PricePackage subtypes. The
 * public entry point chooses the duration variant when a "duration" key exists and the interval
 * variant otherwise. Both private parsers read flat fields with the opt getters, so missing values
 * become defaults such as 0 for longs and NaN for doubles. The nested interval-type and
 * "requirement" objects are dereferenced directly, so they must be present. A device brand is
 * built through DeviceBrand.CREATOR.createFromJson. Both parsers pass their values to the
 * constructors in positional order.
 */
package quavebex.sk.smartcity.module.pricepackage.io

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.IntervalType
import quavebex.sk.smartcity.model.PricePackage
import quavebex.sk.smartcity.model.PricePackageDuration
import quavebex.sk.smartcity.model.PricePackageInterval

import org.json.JSONObject

class JsonHandler {

    companion object {

        fun parsePricePackageFromJson(json: JSONObject): PricePackage {
            // Only the key's presence matters: {"duration": 3600, ...} goes to the duration parser
            // even if its value is JSON null, and an object holding just "from" and "to" goes to
            // the interval parser.
            return if (json.has("duration")) {
                parsePricePackageDurationFromJson(json)
            } else {
                parsePricePackageIntervalFromJson(json)
            }
        }

        private fun parsePricePackageDurationFromJson(json: JSONObject): PricePackageDuration {
            val name = json.optString("name")
            val description = json.optString("description")
            val timeRestriction = json.optLong("timeRestriction")
            val timeRestrictionInterval = json.optLong("timeRestrictionInterval")
            val duration = json.optLong("duration")
            val price = json.optDouble("price")

            val timeRestrictionIntervalTimeIntervalType =
                json.optJSONObject("timeRestrictionIntervalTimeIntervalType")
            // optJSONObject gives null for a missing key, and calling optString on that throws, so
            // this nested object is effectively mandatory.
            val timeRestrictionIntervalTimeIntervalTypeFactor = timeRestrictionIntervalTimeIntervalType.optString("factor")
            val timeRestrictionIntervalTimeIntervalTypeIdString = timeRestrictionIntervalTimeIntervalType.optString("idString")
            val timeRestrictionTimeIntervalType = IntervalType(
                timeRestrictionIntervalTimeIntervalTypeFactor,
                timeRestrictionIntervalTimeIntervalTypeIdString
            )

            val durationTimeIntervalType = json.optJSONObject("durationTimeIntervalType")
            val durationTimeIntervalTypeFactor = durationTimeIntervalType.optString("factor")
            val durationTimeIntervalTypeIdString = durationTimeIntervalType.optString("idString")
            val durationIntervalType = IntervalType(
                durationTimeIntervalTypeFactor,
                durationTimeIntervalTypeIdString
            )

            val requirement = json.optJSONObject("requirement")
            // Credit and deposit come from the nested "requirement" object. A missing amount
            // becomes NaN, and any comparison with NaN is false.
            val requiredCredit = requirement.optDouble("credit")
            val requiredDeposit = requirement.optDouble("deposit")

            // Unlike the interval parser, this passes null to createFromJson when the key is
            // absent, so what that factory returns for null becomes this package's device brand.
            val finalDeviceBrand = if (json.has("deviceBrand")) {
                json.getJSONObject("deviceBrand")
            } else null
            val deviceBrand = DeviceBrand.CREATOR.createFromJson(
                finalDeviceBrand
            )

            // The arguments are positional, so their order must match the PricePackageDuration
            // constructor. For example, requiredCredit comes before requiredDeposit, and swapping
            // them would silently exchange the two requirements.
            return PricePackageDuration(
                name,
                description,
                timeRestriction,
                timeRestrictionInterval,
                timeRestrictionTimeIntervalType,
                duration,
                durationIntervalType,
                requiredCredit,
                requiredDeposit,
                price,
                deviceBrand
            )
        }

        private fun parsePricePackageIntervalFromJson(json: JSONObject): PricePackageInterval {
            val name = json.optString("name")
            val description = json.optString("description")
            // Both bounds are kept as raw strings, with no parsing or validation here.
            val from = json.optString("from")
            val to = json.optString("to")
            val timeRestriction = json.optLong("timeRestriction")
            val timeRestrictionInterval = json.optLong("timeRestrictionInterval")

            // The nested object is looked up separately for each field, and a missing object
            // throws on the first access.
            val timeRestrictionIntervalTimeIntervalTypeFactor =
                json.optJSONObject("timeRestrictionIntervalTimeIntervalType").optString("factor")
            val timeRestrictionIntervalTimeIntervalTypeIdString =
                json.optJSONObject("timeRestrictionIntervalTimeIntervalType").optString("idString")
            val timeRestrictionIntervalType = IntervalType(
                timeRestrictionIntervalTimeIntervalTypeFactor,
                timeRestrictionIntervalTimeIntervalTypeIdString
            )

            // As in the duration parser, "requirement" must be present, and a missing credit or
            // deposit becomes NaN.
            val requiredCredit = json.optJSONObject("requirement").optDouble("credit")
            val requiredDeposit = json.optJSONObject("requirement").optDouble("deposit")
            val price = json.optDouble("price")

            // Here createFromJson is only called when the key exists, and the brand is null
            // otherwise.
            val deviceBrand = if(json.has("deviceBrand")){
                DeviceBrand.CREATOR.createFromJson(
                    json.getJSONObject("deviceBrand")
                )
            }else{
                null
            }

            // The arguments are positional, so their order must match the PricePackageInterval
            // constructor, with from and to placed right after the description.
            return PricePackageInterval(
                name,
                description,
                from,
                to,
                timeRestriction,
                timeRestrictionInterval,
                timeRestrictionIntervalType,
                requiredCredit,
                requiredDeposit,
                price,
                deviceBrand
            )
        }

    }
}
