/*
 * Turns a ride JSON object from the server into one of three Ride subclasses and builds the
 * vehicle, vehicle metadata and route track attached to it. parseRideFromJson is the only public
 * entry point. It reads the ride's own fields, then hands the nested "bicycle" object and the
 * ride's "track" to private helpers. Some vehicle parts are built by another JsonHandler in
 * quavebex.sk.smartcity.io and by createFromJson factories on the model classes. Most missing
 * fields fall back to org.json opt defaults such as 0, false, "" or NaN instead of raising an
 * error.
 */
package quavebex.sk.smartcity.module.ride.io

import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceType
import quavebex.sk.smartcity.model.DeviceTypeModel
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehicleMetaData
import quavebex.sk.smartcity.model.VehicleSpeedZone
import quavebex.sk.smartcity.module.map.model.RideRestrictionZone
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.module.ride.model.RideInactive

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

import org.json.JSONObject

class JsonHandler {
    companion object {

        fun parseRideFromJson(json: JSONObject): Ride {
            val id = json.optLong("id")
            val bicycle = json.optJSONObject("bicycle")
            val vehicle = parseBicycleFromJson(bicycle)
            val createdAt = json.optString("createdAt")
            val start = json.optString("start")
            // isNull is true both for a missing key and for JSON null, and either one becomes "".
            // Calling optString on a JSON null would return the text "null" and would wrongly
            // classify the ride as finished.
            val end = if (json.isNull("end")) "" else json.optString("end")
            val duration = json.optInt("duration")
            // optDouble yields NaN, not 0, when "price" is absent.
            val price = json.optDouble("price")
            val trackLength = json.optInt("trackLength", 0)
            val paused = json.optBoolean("paused")
            val geometry = parseGeometryFromJson(json)
            val pricePackageAvailableDuration = json.optInt("pricePackageAvailableDuration")

            // No start means the ride has not begun yet; no end means it is still running
            return when {
                // With start "", only id, vehicle and createdAt are kept, and the other parsed
                // values are dropped.
                start == "" -> RideInactive(id, vehicle, createdAt)
                // If start is set but end is "", the ride is running. Only this branch keeps
                // paused and pricePackageAvailableDuration.
                end == "" -> {
                    RideActive(
                        id,
                        vehicle,
                        createdAt,
                        start,
                        duration,
                        price,
                        trackLength,
                        paused,
                        geometry,
                        pricePackageAvailableDuration,
                    )
                }

                else -> {
                    // When both start and end are non-empty, the ride is finished. paused and
                    // pricePackageAvailableDuration are not passed here.
                    RideHistory(
                        id,
                        vehicle,
                        createdAt,
                        start,
                        end,
                        duration,
                        price,
                        trackLength,
                        geometry
                    )
                }
            }
        }

        private fun parseBicycleFromJson(json: JSONObject?): Vehicle {
            // A null or non-object "bicycle" still gives a Ride a non-null Vehicle.
            if (json == null) return quavebex.sk.smartcity.io.JsonHandler.createEmptyVehicle()

            val id = json.optString("id")
            val name = json.optString("name")
            // For example, {"deviceType":{"id":5}} gives DeviceType(5, ""). deviceTypeId is null
            // only when "deviceType" exists but is not an object, and the else branch then uses id
            // 0.
            val deviceType: DeviceType = if (json.has("deviceType")) {
                val deviceTypeJson = json.optJSONObject("deviceType")
                val deviceTypeId = deviceTypeJson?.optLong("id")
                val deviceTypeIdString =
                    deviceTypeJson?.optString("idString").takeUnless { it.isNullOrEmpty() } ?: ""

                if (deviceTypeId != null) {
                    DeviceType(deviceTypeId, deviceTypeIdString)
                } else {
                    DeviceType(0, deviceTypeIdString)
                }
            } else {
                DeviceType(0, "")
            }
            // totalDistance stays NaN when "ridingStats" is absent.
            val totalDistance = if (json.has("ridingStats")) {
                json.getJSONObject("ridingStats").optDouble("totalDistance")
            } else Double.NaN

            // A brand is attached only when "deviceBrand" is an object.
            val deviceBrand =
                if (json.optJSONObject("deviceBrand") != null) {
                    val deviceBrandId = json.optJSONObject("deviceBrand").optLong("id")
                    DeviceBrand(deviceBrandId)
                } else null

            val deviceTypeModel =
                if (json.has("deviceTypeModel")) {
                    DeviceTypeModel.createFromJson(
                        json.getJSONObject("deviceTypeModel")
                    )
                } else null

            // The vehicle's position is always set to 0,0 here, because no coordinates are read
            // from the ride payload.
            val latLng =
                LatLng(0.0, 0.0)
            val metaData = parseVehicleMetaDataFromJson(json.optJSONObject("metaData"))
            // A new instance of the other JsonHandler is created on every call, just to parse the
            // tariff zone.
            val tariffZone =
                quavebex.sk.smartcity.io.JsonHandler().parseVehicleTariffZoneFromJson(json.optJSONObject("tariffZone"))
            val speedZone = VehicleSpeedZone.createFromJson(json.optJSONObject("speedZone"))
            val rideRestrictionZone = RideRestrictionZone.createFromJson(json.optJSONObject("rideRestrictionZone"))
            val unlockDisabled = json.optBoolean("unlockDisabled")
            return Vehicle(
                id,
                name,
                latLng,
                0.0,
                0.0,
                deviceType,
                deviceTypeModel,
                "",
                null, metaData,
                tariffZone,
                speedZone,
                totalDistance,
                0,
                0,
                0,
                deviceBrand,
                null,
                rideRestrictionZone,
                unlockDisabled,
            )
        }

        /**
         * The track is read from the ride object itself at track.geometry, not from the bicycle.
         * Without a "track" key, the ride gets a null geometry.
         */
        private fun parseGeometryFromJson(json: JSONObject): Geometry? {
            return if (json.has("track")) {
                val track = json.optJSONObject("track")
                val geometryJson = track.optJSONObject("geometry")
                val coordinatesJson = geometryJson.optJSONArray("coordinates")
                // The list is presized to the number of points, so it does not resize while
                // filling.
                val coordinates = ArrayList<LatLng>(coordinatesJson.length())
                for (i in 0 until coordinatesJson.length()) {
                    val coordinateJson = coordinatesJson.optJSONArray(i)
                    // Each pair is stored as [longitude, latitude]. For example, [17.1, 48.1]
                    // becomes LatLng(48.1, 17.1).
                    val lat = coordinateJson.optDouble(1)
                    val lng = coordinateJson.optDouble(0)
                    val coordinate = LatLng(lat, lng)
                    coordinates.add(coordinate)
                }
                // The geometry type string is kept as given, with no check on it.
                val type = geometryJson.optString("type")
                Geometry(type, coordinates)
            } else null
        }

        /**
         * A missing or non-object "metaData" gives a null VehicleMetaData, not one with default
         * values.
         */
        private fun parseVehicleMetaDataFromJson(json: JSONObject?): VehicleMetaData? {
            if (json == null) return null
            val power = json.optBoolean("power")
            // The licence plate is stored in the spz field below.
            val licensePlate = json.optString("licensePlate")
            val rangeOfCurrTrip = json.optInt("rangeOfCurrTrip")
            val rangeOfTotalTrip = json.optInt("rangeOfTotalTrip")
            val battery = json.optInt("battery")
            // Range is kept as text. For example, 42 becomes "42", and "--" is the placeholder
            // shown when the key is absent.
            val estimatedRange =
                if (json.has("estimatedRange")) json.optInt("estimatedRange").toString() else "--"
            val locked = json.optBoolean("locked")
            val trunk = json.optBoolean("trunk")
            val charging = json.optBoolean("charging")
            val helmet = json.optBoolean("helmet")
            val stand = json.optBoolean("stand")

            return VehicleMetaData(
                power = power,
                spz = licensePlate,
                rangeOfCurrentTrip = rangeOfCurrTrip,
                rangeOfTotalTrip = rangeOfTotalTrip,
                battery = battery,
                estimatedRange = estimatedRange,
                locked = locked,
                charging = charging,
                trunk = trunk,
                helmet = helmet,
                stand = stand
            )
        }
    }
}
