/*
 * Turns server JSON into power-bank models: a list of stations with their prices, and loans with
 * their power banks. parseStationsFromJson passes each array element to parseStationFromJson,
 * which calls parsePricesFromJson, and parseLoansFromJson passes each element to
 * parseLoanFromJson, which calls parsePowerBankFromJson and then picks a Loan subclass by which
 * timestamps are filled. Station parsing uses opt getters throughout, so missing keys become
 * defaults. Loan parsing uses get getters for the array elements and the nested power bank, so
 * gaps there throw JSONException.
 */
package quavebex.sk.smartcity.module.powerbank.io

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceTypeModel
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.module.account.model.Price
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoanActive
import quavebex.sk.smartcity.module.powerbank.model.LoanHistory
import quavebex.sk.smartcity.module.powerbank.model.LoanInactive
import quavebex.sk.smartcity.module.powerbank.model.PowerBank
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationsResponse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonHandler {

    companion object {
        fun parseStationsFromJson(json: JSONObject): PowerBankStationsResponse {
            // A missing totalCount gives 0; count is read from the server and not from the array
            // size, so it can differ from stations.size.
            val count = json.optInt("totalCount")
            val resultArray = json.optJSONArray("result")
            // The list is presized to the array length, or to 10 when result is absent, in which
            // case it stays empty.
            val stations = ArrayList<PowerBankStation>(resultArray?.length() ?: 10)
            if (resultArray != null) {
                for (i in 0 until resultArray.length()) {
                    val station = resultArray.optJSONObject(i)
                    stations.add(parseStationFromJson(station))
                }
            }
            // The response code is always 200 here, whatever the JSON contains.
            return PowerBankStationsResponse(200, count, stations)
        }

        fun parseStationFromJson(json: JSONObject): PowerBankStation {
            // A nonzero numeric id is used as a Long, otherwise the raw string is used; for
            // example 42 becomes "42", "17" is coerced by optLong to 17, and "ab" gives 0 from
            // optLong and falls back to "ab".
            val id = if (json.optLong("id") != 0L) json.optLong("id") else json.optString("id")
            val name = json.optString("name")
            val description = json.optString("description")
            // Capacity comes from the nested defaultPowerbankType object and is 0 when that object
            // or its key is absent.
            val capacity = json.optJSONObject("defaultPowerbankType")?.optInt("capacity") ?: 0
            val slotsCount = json.optInt("slotsCount")
            val slotsUsedCount = json.optInt("slotsUsedCount")
            // The qualified name is needed because this class has the same simple name as the
            // JsonHandler that parses positions.
            val position = quavebex.sk.smartcity.io.JsonHandler.parsePositionFromJson(json.optJSONObject("position"))
            // optDouble returns NaN, not 0, when requiredDeposit or requiredCredit is missing.
            val requiredDeposit = json.optDouble("requiredDeposit")
            val requiredCredit = json.optDouble("requiredCredit")
            val deviceBrand = json.optJSONObject("deviceBrand")?.let { DeviceBrand(it.optLong("id")) }
            val deviceTypeModel = json.optJSONObject("deviceTypeModel")?.let { DeviceTypeModel(it.optLong("id"), it.optString("idString"), it.optString("name")) }
            // Null means the key is absent, which is kept distinct from an explicit false.
            val releaseDisabled = if (json.has("releaseDisabled")) json.optBoolean("releaseDisabled") else null

            return PowerBankStation(
                id.toString(), name, description, capacity,
                slotsCount, slotsUsedCount, position, requiredDeposit,
                requiredCredit, deviceBrand, deviceTypeModel, parsePricesFromJson(json.optJSONArray("prices"))
                , releaseDisabled)
        }

        /**
         * Maps each element of prices to a Price, keeping order and count. An element with a
         * present, nonzero amount gives Price(priceTimeInterval, amount), and a non-object
         * element, an empty object, or a missing or zero amount gives Price(0, 0.0). For example,
         * [{amount: 1.5, priceTimeInterval: 30}, {}] becomes [Price(30, 1.5), Price(0, 0.0)], and
         * a null array gives an empty list.
         */
        private fun parsePricesFromJson(jsonArray: JSONArray?): ArrayList<Price> {
            val result = ArrayList<quavebex.sk.smartcity.module.account.model.Price>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.optJSONObject(i)
                    var price: quavebex.sk.smartcity.module.account.model.Price? = null
                    if (json != null) {
                        for (k in 0 until json.length()) {
                            val amount = json.optDouble("amount", 0.0)
                            if (amount != 0.0) {
                                price = quavebex.sk.smartcity.module.account.model.Price(json.optLong("priceTimeInterval"), amount)
                                break
                            }
                        }
                    }
                    if (price == null) {
                        price = quavebex.sk.smartcity.module.account.model.Price(0, 0.0)
                    }
                    result.add(price)
                }
            }
            return result
        }

        /**
         * Every element must be an object, because getJSONObject throws JSONException on the first
         * one that is not, and then no partial list is returned.
         */
        @Throws(JSONException::class)
        fun parseLoansFromJson(json: JSONArray): ArrayList<Loan> {
            val result = ArrayList<Loan>(json.length())
            for (i in 0 until json.length()) {
                val loan = json.getJSONObject(i)
                result.add(parseLoanFromJson(loan))
            }
            return result
        }

        @Throws(JSONException::class)
        fun parseLoanFromJson(json: JSONObject): Loan {
            val id = json.optLong("id")
            // getJSONObject throws JSONException when powerbank is missing or is not an object.
            val powerBank = parsePowerBankFromJson(json.getJSONObject("powerbank"))
            val createdAt = json.optString("createdAt")
            val start = json.optString("start")
            // A missing end and an explicit JSON null both become an empty string, which the
            // branch below reads as a loan that has not ended.
            val end = if (json.isNull("end")) "" else json.optString("end")
            val duration = json.optInt("duration")
            // A missing price becomes NaN.
            val price = json.optDouble("price")

            if (powerBank == null) {
                throw JSONException("powerBank is null")
            }

            // A filled end takes priority over start. {start: "10:00", end: "11:00"} gives
            // LoanHistory, {start: "10:00"} gives LoanActive, and neither gives LoanInactive,
            // which keeps only id, powerBank and createdAt.
            return when {
                end != "" -> {
                    // history
                    LoanHistory(id, powerBank, createdAt, start, end, duration, price)
                }
                start != "" -> {
                    // active
                    LoanActive(id, powerBank, createdAt, start, duration, price)
                }
                else -> {
                    // inactive
                    LoanInactive(id, powerBank, createdAt)
                }
            }
        }

        private fun parsePowerBankFromJson(json: JSONObject?): PowerBank? {
            if (json == null) {
                return null
            }

            val id = json.optLong("id")
            // A missing idString falls back to a fixed default instead of an empty string, while
            // the other fields default to 0 or empty.
            val idString = json.optString("idString", "012345")
            val name = json.optString("name")
            val capacity = json.optInt("capacity")
            val current = json.optInt("capacityCurrent")
            val percentage = json.optInt("capacityPercentage")
            // Only the brand id is read from the nested deviceBrand object.
            val deviceBrand = if (json.optJSONObject("deviceBrand") != null) DeviceBrand(json.optJSONObject("deviceBrand").optLong("id")) else null

            return PowerBank(id, idString, name, capacity, current, percentage, deviceBrand)
        }
    }

}
