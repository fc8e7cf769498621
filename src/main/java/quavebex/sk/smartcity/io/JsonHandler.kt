/*
 * Converts server JSON into the app's model objects and builds JSON request bodies for login,
 * payment, IBAN, password reset, device token and parking vehicle updates. The companion functions
 * parse positions and parking zones and create placeholder vehicles and tickets, while the
 * instance functions parse vehicles, cities and parking vehicles. parseVehicleFromJson assembles a
 * Vehicle from nested objects, handing prices, metadata and tariff zone to private or sibling
 * helpers and other sections to the model CREATORs. No state is kept between calls. Absent fields
 * mostly fall back through opt* defaults, but get* lookups and String.toLong throw on missing or
 * malformed input.
 */
package quavebex.sk.smartcity.io

import android.util.Log

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceType
import quavebex.sk.smartcity.model.DeviceTypeModel
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.OrderTickets
import quavebex.sk.smartcity.model.Tariff
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehicleMetaData
import quavebex.sk.smartcity.model.VehicleSpeedZone
import quavebex.sk.smartcity.model.VehicleTariffZone
import quavebex.sk.smartcity.module.account.model.Price
import quavebex.sk.smartcity.module.map.model.RideRestrictionZone
import quavebex.sk.smartcity.module.parking.model.ParkingZonePolygon
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.registration.model.City

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields, so one instance can serve any number of calls; the companion functions need no
 * instance.
 */
class JsonHandler {

    companion object {
        /**
         * A null object gives (0, 0); an object missing a key gives NaN for that coordinate,
         * because optDouble returns NaN when the key is absent.
         */
        fun parsePositionFromJson(json: JSONObject?) : LatLng {
            return if(json == null) {
                LatLng(0.0, 0.0)

            } else {
                val latitude = json.optDouble("latitude")
                val longitude = json.optDouble("longitude")

                LatLng(latitude, longitude)
            }
        }

        /**
         * The "swift" key is left out entirely when swift is null rather than written as a JSON
         * null.
         */
        fun createIbanJson(iban: String, swift: String?): JSONObject {
            val json = JSONObject()
            json.put("iban", iban)
            if(swift != null) {
                json.put("swift", swift)
            }
            return json
        }

        /**
         * Placeholder tickets carrying only the id; every Date field is a fresh Date() taken at
         * call time, and the numeric fields are zero.
         */
        fun createEmptyTickets(id: Long): OrderTickets {
            var tickets: OrderTickets = OrderTickets(id, null,
                "", null, null, null, 0.0, Date(),  Date(), Date(), 0.toLong(),  Date(), Date())
            return tickets
        }

        /**
         * Differs from createProgressVehicle only in deposit and credit, which are
         * Double.MIN_VALUE (the smallest positive double) here instead of 0.0; totalDistance is
         * NaN, as parseVehicleFromJson sets it when ridingStats is absent.
         */
        fun createEmptyVehicle(): Vehicle {
            var vehicle: Vehicle = Vehicle("", "",
                LatLng(0.0, 0.0), Double.MIN_VALUE, Double.MIN_VALUE, DeviceType(0, ""),
                null, "", null, null, null, null,
                Double.NaN, 0, 0, 0, null, null, null, null)
            return vehicle
        }

        fun createProgressVehicle(): Vehicle {
            var vehicle: Vehicle = Vehicle("", "",
                LatLng(0.0, 0.0), 0.0, 0.0, DeviceType(0, ""),
                null, "", null, null, null, null,
                Double.NaN, 0, 0, 0, null, null, null, null)
            return vehicle
        }

        /**
         * Missing scalar fields fall back to opt* defaults (0, "" or false), while city, position,
         * tariff and geometry stay null when their keys are absent.
         */
        fun parseParkingZoneFromJson(json: JSONObject): Zone {
            val id: Long = json.optLong("id")

            val name: String = json.optString("name")
            val description: String = json.optString("description")

            var city: quavebex.sk.smartcity.module.parking.model.City? = null
            if(!json.has("city")) {
            } else {
                val cityId: Long = json.getJSONObject("city").optLong("id")
                val cityName: String = json.getJSONObject("city").optString("name")
                val hasDefault: Boolean = json.getJSONObject("city").optBoolean("default")
                city = quavebex.sk.smartcity.module.parking.model.City(cityId, cityName, hasDefault)
            }

            var position: LatLng? = null            //position
            if(!json.has("position")) {
            } else {
                val latitude: Double = json.getJSONObject("position").optDouble("latitude")
                val longitude: Double = json.getJSONObject("position").optDouble("longitude")
                position = LatLng(latitude, longitude)
            }


            // TARIFF
            var tariffInterval: Int? = null
            // optInt and optDouble never return null, so once "tariff" is present both values are
            // set and the tariff below is built; without the key the tariff is null. A missing
            // interval becomes 0 and a missing price becomes NaN.
            if(json.has("tariff")) {
                tariffInterval = json.getJSONObject("tariff").optInt("interval")
            }
            var tariffPrice: Double? = null
            if(json.has("tariff")) {
                tariffPrice = json.getJSONObject("tariff").optDouble("price")
            }
            var tariff : Tariff? = Tariff(null, null)
            if(tariffInterval != null && tariffPrice != null) {
                tariff = Tariff(tariffInterval, tariffPrice)
            } else {
                tariff = null
            }

            // ZONE => Geometry
            var zoneGeometry: Geometry? = null
            // Reads the GeoJSON-style path geometry.geometry.coordinates; if "geometry" exists,
            // the inner object and its coordinates array must also exist, or the chained calls
            // fail on null.
            if(json.has("geometry")) {
                // Ring 0 is taken as the outer zone outline.
                val coordinates: JSONArray = json.optJSONObject("geometry").optJSONObject("geometry")
                    .optJSONArray("coordinates").optJSONArray(0)
                val parsedCoordinates: ArrayList<LatLng> = ArrayList(coordinates.length())

                for (i in 0..coordinates.length() - 1) {
                    val point: JSONArray = coordinates.optJSONArray(i)
                    // Points are stored as [longitude, latitude], as in GeoJSON, so index 1 is the
                    // latitude and index 0 the longitude.
                    val lat = point.optDouble(1)
                    val lon = point.optDouble(0)
                    val pos: LatLng = LatLng(lat, lon)
                    parsedCoordinates.add(pos)
                }
                val type: String = json.optJSONObject("geometry").optJSONObject("geometry").optString("type")
                zoneGeometry = Geometry(type, parsedCoordinates)
            }

            // SUBZONE => Geometry
            var zoneGeometryTwo: Geometry? = null
            // some zones may not have sub zones
            if(json.has("geometry") && json.optJSONObject("geometry").optJSONObject("geometry")
                    .optJSONArray("coordinates").length() > 1) {
                val coordinates: JSONArray = json.optJSONObject("geometry").optJSONObject("geometry")
                    .optJSONArray("coordinates").optJSONArray(1)
                val parsedCoordinates: ArrayList<LatLng> = ArrayList(coordinates.length())

                for (i in 0..coordinates.length() - 1) {
                    val point: JSONArray = coordinates.optJSONArray(i)
                    val lat = point.optDouble(1)
                    val lon = point.optDouble(0)
                    val pos: LatLng = LatLng(lat, lon)
                    parsedCoordinates.add(pos)
                }
                val type: String = json.optJSONObject("geometry").optJSONObject("geometry").optString("type")
                zoneGeometryTwo = Geometry(type, parsedCoordinates)
            }

            var polygon: ParkingZonePolygon? = null
            val style = json.optJSONObject("style")
            // Without a style object the polygon stays null; missing style keys become NaN for
            // doubles, "" for strings and 0 for weight.
            if(style != null ) {
                val opacity: Double = style.optDouble("opacity")
                val color: String = style.optString("color")
                val weight: Int = style.optInt("weight")

                val fillColor: String = style.optString("fillColor")
                val fillOpacity: Double = style.optDouble("fillOpacity")
                polygon = ParkingZonePolygon(opacity, color, weight, fillColor, fillOpacity)

            }

            // Equals the polygon's color when style exists and is null otherwise.
            val color: String? = json.optJSONObject("style")?.optString("color")
            val default: Boolean = json.optBoolean("default")

            // The raw geometry object is also passed on, next to the two parsed outlines.
            val geometryAdv: JSONObject? = json.optJSONObject("geometry")

            return Zone(id, city, name, description, zoneGeometry, zoneGeometryTwo, geometryAdv,
                color, polygon, position, default, null, tariff, null)
        }


    }

    fun createLoginJson(username: String, password: String): JSONObject {
        var json = JSONObject()
        json.put("login", username)
        json.put("password", password)
        return json
    }

    fun parseVehicleFromJson(json: JSONObject): Vehicle {
        val location = json.optJSONObject("position")
        val deviceType = json.optJSONObject("deviceType")

        // A missing deviceType object gives DeviceType(0, "").
        var deviceTypeParsed: DeviceType
        if(deviceType != null) {
            val id: Long = deviceType.optLong("id")
            val idString = deviceType.optString("idString")
            deviceTypeParsed = DeviceType(id, idString)
        } else {
            deviceTypeParsed = DeviceType(0, "")
        }

        val position: LatLng
        if(location != null) {
            val latitude = location.optDouble("latitude")
            val longitude = location.optDouble("longitude")
            position = LatLng(latitude, longitude)
        } else {
            position = LatLng(0.0, 0.0)
        }

        val totalDistance: Double
        // Treats totalDistance as unknown (NaN) when ridingStats is absent; getJSONObject throws
        // JSONException if the key holds a non-object value.
        if(json.has("ridingStats")) {
            totalDistance = json.getJSONObject("ridingStats").optDouble("totalDistance")
        } else {
            totalDistance = Double.NaN
        }

        // Only the model's idString is kept here as text; the full DeviceTypeModel is built
        // separately from the same object below.
        var deviceModel: String = ""
        val modelJson: JSONObject? = json.optJSONObject("deviceTypeModel")

        if(modelJson != null) {
            deviceModel = modelJson.optString("idString")
        }

        val ringAllowed: Int = json.optInt("ringAllowed", 0)
        val ringCountMax: Int = json.optInt("ringCountMax", 0)
        val ringCountRemaining: Int = json.optInt("ringCountRemaining", 0)

        // Only the brand id is read; the brand stays null when deviceBrand is absent.
        var deviceBrand: DeviceBrand? = null
        if(json.optJSONObject("deviceBrand") != null) {
            val deviceBrandId: Long = json.optJSONObject("deviceBrand").optLong("id")
            deviceBrand = DeviceBrand(deviceBrandId)
        }


        val deviceTypeModel: DeviceTypeModel? = if(json.has("deviceTypeModel")) DeviceTypeModel.CREATOR.createFromJson(json.getJSONObject("deviceTypeModel"))
                                                else null


        // Numeric ids are kept as numbers and other values as text: {"id": 42} gives "42", while
        // {"id": "abc"} gives optLong 0 and then "abc". An id of 0 falls back to optString and
        // yields "0", and a missing id yields "".
        val id: Any = if(json.optLong("id") != 0.toLong()) json.optLong("id")
                        else json.optString("id")


        var rideRestrictRestrictionZone: RideRestrictionZone? = null
        if(json.optJSONObject("rideRestrictionZone") != null) {
            Log.d("RIDE", "null")
            rideRestrictRestrictionZone = RideRestrictionZone.CREATOR.createFromJson(json.optJSONObject("rideRestrictionZone"))
        }


        // Kept three-valued: null when the key is absent, otherwise the boolean value.
        val unlockDisabled: Boolean? = if(json.has("unlockDisabled") ) json.optBoolean("unlockDisabled")
                                        else null




        // Arguments are positional and must follow the Vehicle constructor's order; the ninth
        // argument is passed as null, and metaData, tariffZone, speedZone and prices may reach
        // their parsers as null.
        return Vehicle(
            id.toString(),
            json.optString("name"),
            position,
            json.optDouble("requiredDeposit", 0.toDouble()),
            json.optDouble("requiredCredit", 0.toDouble()),
            deviceTypeParsed,
            deviceTypeModel,
            deviceModel,
            null,
            parseVehicleMetaDataFromJson(json.optJSONObject("metaData")),
            parseVehicleTariffZoneFromJson(json.optJSONObject("tariffZone")),
            VehicleSpeedZone.CREATOR.createFromJson(json.optJSONObject("speedZone")),
            totalDistance,
            ringAllowed,
            ringCountMax,
            ringCountRemaining,
            deviceBrand,
            parsePricesFromJson(json.optJSONArray("prices")),
            rideRestrictRestrictionZone,
            unlockDisabled
        )
    }



    /**
     * Returns one Price per array element, in the same order; a null array gives an empty list.
     */
    private fun parsePricesFromJson(jsonArray: JSONArray?): ArrayList<Price> {
        val parsedPrices = ArrayList<Price>()

        if(jsonArray != null) {
            for (i in 0..jsonArray.length() - 1) {
                val priceJson: JSONObject? = jsonArray.optJSONObject(i)

                // An element with a non-zero amount (NaN included, since NaN != 0.0) becomes
                // Price(priceTimeInterval, amount). An amount of exactly 0, a non-object element
                // or an object with no keys falls back to Price(0, 0.0).
                val price: Price = if(priceJson != null) {
                    var ret: Price? = null
                    for (i in 0 ..priceJson.length() - 1) {
                        val amount: Double = priceJson.optDouble("amount")

                        if( amount != 0.toDouble()) {
                            ret = Price(priceJson.optLong("priceTimeInterval"), priceJson.optDouble("amount"))
                            break
                        }
                    }
                    ret ?: Price(0, 0.toDouble())
                } else {
                    Price(0, 0.toDouble())
                }

                parsedPrices.add(price)
            }
        }

        return parsedPrices
    }


    /**
     * Example: totalAmount 10.0, deposit 0.0, packageId null, rememberCard true gives
     * {"credit":[{"name":"default","amount":10.0}],"recurrent":1}.
     */
    fun createPaymentJson(totalAmount: Double, deposit: Double, packageId: Long?
                          , rememberCard: Boolean): JSONObject {

        val totalAmountToPayParentJson = JSONObject()

        // The credit array is written only when at least one amount is positive; the "default"
        // entry always comes before "deposit".
        if(deposit > 0.0 || totalAmount > 0.0) {

            val jArray = JSONArray()

            if(totalAmount > 0.0) {
                val childJson = JSONObject()
                childJson.put("name", "default")
                childJson.put("amount", totalAmount)
                jArray.put(childJson)
            }

            if(deposit > 0.0) {
                val childJson = JSONObject()
                childJson.put("name", "deposit")
                childJson.put("amount", deposit)
                jArray.put(childJson)
            }

            totalAmountToPayParentJson.put("credit", jArray)
        }

        if (packageId != null) {
            totalAmountToPayParentJson.put("pricePackageId", packageId)
        }

        if(rememberCard) {
            totalAmountToPayParentJson.put("recurrent", 1)
        }
        return totalAmountToPayParentJson
    }

    /**
     * Keeps id and parent as strings; absent keys become "".
     */
    fun parseCityFromJson(json: JSONObject): City {
        val id = json.optString("id")
        val name = json.optString("name")
        val parent = json.optString("parent")
        return City(id, name, parent)
    }

    fun parseParkingCityFromJson(json: JSONObject): quavebex.sk.smartcity.module.parking.model.City {
        // The id must be present and numeric: optString gives "" when it is missing, and toLong
        // then throws NumberFormatException.
        val id: Long = json.optString("id").toLong()
        val name = json.optString("name")
        val hasDefault = json.optBoolean("default")
        return quavebex.sk.smartcity.module.parking.model.City(id, name, hasDefault)
    }

    fun parseParkingVehicleFromJson(json: JSONObject): quavebex.sk.smartcity.module.parking.model.Vehicle {

        var city: quavebex.sk.smartcity.module.parking.model.City? = null

        // getJSONObject throws JSONException when "city" is absent, so a parking vehicle must
        // carry a city object with a numeric id and a name; only "default" is optional.
        if(json.getJSONObject("city") != null) {
            val cityId = json.getJSONObject("city").getLong("id")
            val cityName = json.getJSONObject("city").getString("name")
            val hasDefault = json.getJSONObject("city").optBoolean("default")
            city = quavebex.sk.smartcity.module.parking.model.City(cityId, cityName, hasDefault)
        }

        var defaultVar: Boolean = false
        if(json.has("default")) {
            defaultVar = json.optBoolean("default")
        }
        // Like the city id, this id must be numeric text or a number, or toLong throws.
        val id: Long = json.optString("id").toLong()
        val code = json.optString("code")
        val description = json.optString("description")
        return quavebex.sk.smartcity.module.parking.model.Vehicle(id, code, description, defaultVar, city)
    }

    fun createResetPasswordJson(login: String, verification: String): JSONObject {
        val json = JSONObject()
        json.put("login", login)
        json.put("verification", verification)
        return json
    }

    fun createDeviceTokenJson(token: String): JSONObject {
        val json = JSONObject()
        json.put("deviceToken", token)
        return json
    }

    @Throws(JSONException::class)
    fun actualizeParkingVehicle(code: String, description: String) : JSONObject {
        val json = JSONObject()

        println(json.toString())
        json.put("code", code)
        json.put("description", description)
        return json
    }

    //11 params
    private fun parseVehicleMetaDataFromJson(json: JSONObject?): VehicleMetaData? {
        // Vehicles without metaData get null instead of a metadata object.
        if (json == null) {
            return null
        }

        val power: Boolean = json.optBoolean("power")
        val licencePlate = json.optString("licensePlate")
        val rangeOfCurrTrip = json.optInt("rangeOfCurrTrip")
        val rangeOfTotalTrip = json.optInt("rangeOfTotalTrip")
        val battery = json.optInt("battery")
        val estimatedRange: String
        // When estimatedRange is absent the UI string is "--"; otherwise the integer is turned
        // into text, such as 12 giving "12".
        if(json.has("estimatedRange")) {
            estimatedRange = json.optInt("estimatedRange").toString()
        } else {
            estimatedRange = "--"
        }
        val locked = json.optBoolean("locked")
        val trunk = json.optBoolean("trunk")
        val charging = json.optBoolean("charging")
        val helmet = json.optBoolean("helmet")
        val stand = json.optBoolean("stand")

        // The positional order passes charging before trunk, which differs from the order they are
        // read above.
        return VehicleMetaData(power, licencePlate, rangeOfCurrTrip, rangeOfTotalTrip, battery, estimatedRange, locked, charging, trunk, helmet, stand)
    }

    //3 params
    @Throws(JSONException::class)
    fun parseVehicleTariffZoneFromJson(json: JSONObject?): VehicleTariffZone? {
        val returnFee: Double
        val id: Long
        var colorString: String = ""

        // A null tariff zone gives null; otherwise a missing id gives 0 and a missing returnFee
        // gives 0.0.
        if(json == null) {
            return null
        } else {
            id = json.optLong("id")
            returnFee = json.optDouble("returnFee", 0.toDouble())

            // The color stays "" unless style is an object that has a color key; getJSONObject
            // throws if style holds a non-object value.
            if(json.has("style") && json.getJSONObject("style").has("color")) {
                colorString = json.getJSONObject("style").optString("color")
            }
        }

        return VehicleTariffZone(id, returnFee, colorString)
    }
}
