/*
 * Turns a station JSON object into a StationDetail, using defaults instead of throwing for most
 * missing fields: optLong gives 0 and optString gives an empty string when a key is absent. The
 * nested charger counts fall back to zero, and the brand and model fall back to null when their
 * keys are missing.
 */
package quavebex.sk.smartcity.module.map.io

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceTypeModel
import quavebex.sk.smartcity.module.map.model.StationDetail
import org.json.JSONObject

class JsonHandler {

    companion object {

        fun parseStationDetailFromJson(json: JSONObject): StationDetail {
            val id = json.optLong("id")
            val name = json.optString("name")
            val chargerCount: Int
            val chargersInUse: Int

            // A "chargers" key that is present is read with getJSONObject, so its value must be an
            // object; the has check only covers a missing key.
            if (json.has("chargers")) {
                chargerCount = json.getJSONObject("chargers").optInt("count")
                chargersInUse = json.getJSONObject("chargers").optInt("countUsed")
            } else {
                chargerCount = 0
                chargersInUse = 0
            }

            // optJSONObject returns null both when the key is absent and when its value is not an
            // object, and either case gives a null brand.
            val deviceBrand = if (json.optJSONObject("deviceBrand") != null) {
                val brandId = json.optJSONObject("deviceBrand").optLong("id")
                DeviceBrand(brandId)
            } else {
                null
            }

            val deviceTypeModel = if (json.optJSONObject("deviceTypeModel") != null) {
                val modelId = json.optJSONObject("deviceTypeModel").optLong("id")
                val modelIdString = json.optJSONObject("deviceTypeModel").optString("idString")
                val modelName = json.optJSONObject("deviceTypeModel").optString("name")
                DeviceTypeModel(modelId, modelIdString, modelName)
            } else {
                null
            }

            return StationDetail(id, name, chargerCount, chargersInUse, deviceBrand, deviceTypeModel)
        }

    }
}
