package quavebex.sk.smartcity.module.vendingmachine.io

import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.vendingmachine.model.Product
import quavebex.sk.smartcity.module.vendingmachine.model.VendingMachine
import quavebex.sk.smartcity.module.vendingmachine.model.VendingResponse

import org.json.JSONException
import org.json.JSONObject

class JsonHandler {

    companion object {
        /**
         * Parses the "response" of a vending scan, {"machine": {"id", "name"}, "product": {"id",
         * "name", "price", "image"}}, the same objects a vending transaction refers to. A missing
         * response, machine, product or id gives Response(502), the scanner's wrong-answer code.
         */
        fun createVendingResponseFromJson(json: JSONObject?): Response {
            if (json == null) return Response(502)
            try {
                val machineJson = json.getJSONObject("machine")
                val productJson = json.getJSONObject("product")
                val vendingMachine = VendingMachine(
                    machineJson.getString("id"),
                    if (machineJson.has("name")) machineJson.getString("name") else null
                )
                val product = Product(
                    productJson.getString("id"),
                    if (productJson.has("name")) productJson.getString("name") else null,
                    if (productJson.has("price")) productJson.getDouble("price") else null,
                    if (productJson.has("image")) productJson.getString("image") else null
                )
                return VendingResponse(200, vendingMachine, product)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return Response(502)
        }
    }
}
