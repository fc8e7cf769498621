/*
 * Holds a parking zone read from JSON or from a Parcel, and draws its area on a Google map. The
 * Parcel constructor must read fields in the same order that writeToParcel writes them. A zone can
 * be drawn in two ways. One is to build PolygonOptions and hand the resulting Polygon back through
 * setPolygon. The other is createLayer, which wraps geoJson in a GeoJsonLayer styled from
 * parkingZonePolygon, adds it to the map, and keeps it in mLayer so that hasLayer and removeLayer
 * can reach it later.
 */
package quavebex.sk.smartcity.module.parking.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.Tariff
import quavebex.sk.smartcity.module.map.model.RideRestriction
import quavebex.sk.smartcity.module.map.model.RideRestrictionZone
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class Zone(
    val id: Long,
    val city: City?,
    val name: String,
    val description: String?,
    var geometry: Geometry?,
    var hole: Geometry?,
    var geoJson: JSONObject?,
    val color: String?,
    private val parkingZonePolygon: ParkingZonePolygon?,
    var position: LatLng?,
    val default: Boolean,
    val operator: Operator?,
    val tariff: Tariff?,
    var rideRestrictions: RideRestriction?
) : Parcelable {

    /**
     * Set by either createLayer overload and cleared only by removeLayer.
     */
    private var mLayer: GeoJsonLayer? = null
    /**
     * Polygon that the caller added to the map from createPolygonOptions, stored through
     * setPolygon.
     */
    private var mPolygon: Polygon? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<City>(City::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable<Geometry>(Geometry::class.java.classLoader),
        parcel.readParcelable<Geometry>(Geometry::class.java.classLoader),
        CREATOR.parseGeoJson(parcel.readString()),
        parcel.readString(),
        parcel.readParcelable<ParkingZonePolygon>(ParkingZonePolygon::class.java.classLoader),
        parcel.readParcelable<LatLng>(LatLng::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable<Operator>(Operator::class.java.classLoader),
        parcel.readParcelable<Tariff>(Tariff::class.java.classLoader),
        parcel.readParcelable<RideRestriction>(RideRestrictionZone::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(city, flags)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(geometry, flags)
        parcel.writeParcelable(hole, flags)
        // A null geoJson is written as the text "null", which parseGeoJson cannot parse and so
        // turns back into null on reading.
        parcel.writeString(geoJson.toString())
        parcel.writeString(color)
        parcel.writeParcelable(parkingZonePolygon, flags)
        parcel.writeParcelable(position, flags)
        // The flag is stored as one byte, 1 for true; the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (default) 1 else 0)
        parcel.writeParcelable(operator, flags)
        parcel.writeParcelable(tariff, flags)
        parcel.writeParcelable(rideRestrictions, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Requires parkingZonePolygon to be set, because its style is applied unconditionally;
     * geometry supplies the outline, and hole, if present, is cut out of it.
     */
    fun createPolygonOptions(): PolygonOptions {
        val polygonOptions = PolygonOptions()
        polygonOptions.addAll(geometry?.coordinates)
        hole?.let {
            polygonOptions.addHole(it.coordinates)
        }
        val poly = parkingZonePolygon!!
        polygonOptions.strokeColor(getColor(poly.opacity, poly.color))
        polygonOptions.fillColor(getColor(poly.fillOpacity, poly.fillColor))
        // Scales the current stroke width by weight × 0.2, so a weight of 5 leaves it unchanged
        // and a weight of 3 gives 60% of it.
        polygonOptions.strokeWidth(polygonOptions.strokeWidth * poly.weight.toFloat() * 0.2f)
        polygonOptions.strokeJointType(JointType.ROUND)
        return polygonOptions
    }

    fun setPolygon(polygon: Polygon) {
        mPolygon = polygon
    }

    /**
     * Draws geoJson through the given collection managers, so the layer shares their map objects
     * with other layers.
     */
    fun createLayer(
        map: GoogleMap?,
        markerManager: MarkerManager,
        polygonManager: PolygonManager,
        polylineManager: PolylineManager,
        groundOverlayManager: GroundOverlayManager
    ) {
        val layer = GeoJsonLayer(
            map,
            geoJson,
            markerManager,
            polygonManager,
            polylineManager,
            groundOverlayManager
        )
        mLayer = layer
        // A zone sent without "style" has no parkingZonePolygon and keeps the layer's default style.
        parkingZonePolygon?.let { poly ->
            layer.defaultPolygonStyle.strokeColor = (getColor(poly.opacity, poly.color))
            layer.defaultPolygonStyle.fillColor = (getColor(poly.fillOpacity, poly.fillColor))
            layer.defaultPolygonStyle.strokeWidth = (layer.defaultPolygonStyle.strokeWidth * poly.weight.toFloat() * 0.2f)
        }
        layer.addLayerToMap()
    }

    /**
     * Unlike the manager-based overload, this one requires parkingZonePolygon and always applies
     * its style.
     */
    fun createLayer(map: GoogleMap?) {
        val layer = GeoJsonLayer(map, geoJson)
        mLayer = layer
        val poly = parkingZonePolygon!!
        layer.defaultPolygonStyle.strokeColor = (getColor(poly.opacity, poly.color))
        layer.defaultPolygonStyle.fillColor = (getColor(poly.fillOpacity, poly.fillColor))
        layer.defaultPolygonStyle.strokeWidth = (layer.defaultPolygonStyle.strokeWidth * poly.weight.toFloat() * 0.2f)
        layer.addLayerToMap()
    }

    fun hasLayer(): Boolean {
        return mLayer != null
    }

    /**
     * Does nothing when no layer exists, so repeated calls are harmless.
     */
    fun removeLayer() {
        if (mLayer != null) {
            mLayer!!.removeLayerFromMap()
            mLayer = null
        }
    }

    // Builds an #AARRGGBB color from an opacity in 0..1 and a #RRGGBB color.
    private fun getColor(opacity: Double, color: String): Int {
        // Opacity becomes the alpha byte: 0.5 gives 127, hex "7F", so "#3388FF" turns into
        // "#7F3388FF"; 0.02 gives 5, padded to "05". The color must start with a one-character
        // prefix such as '#', since substring(1) drops it.
        return Color.parseColor(
            "#" + Integer.toHexString((255 * opacity).toInt()).uppercase(Locale.ENGLISH).padStart(2, '0')
                    + color.substring(1)
        )
    }

    /**
     * Named CREATOR so that Android finds the Parcelable creator as a static field; it also hosts
     * the JSON factory.
     */
    companion object CREATOR : Parcelable.Creator<Zone> {

        override fun createFromParcel(parcel: Parcel): Zone {
            return Zone(parcel)
        }

        override fun newArray(size: Int): Array<Zone?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null both for a null string and for text that is not a JSON object, so a bad
         * value never aborts unparceling.
         */
        private fun parseGeoJson(json: String?): JSONObject? {
            if (json == null) return null
            try {
                return JSONObject(json)
            } catch (ignored: JSONException) {
            }
            return null
        }

        /**
         * Fills only id, name, default, operator and rideRestrictions; every other field,
         * including geometry and style, stays null. Any JSONException, such as a missing id or
         * name, makes the whole call return null.
         */
        fun createFromJson(json: JSONObject?): Zone? {
            if (json == null) return null
            try {
                val id = json.getLong("id")
                val name = json.getString("name")
                // optBoolean yields false when "default" is absent or not a boolean.
                val isDefault = json.optBoolean("default")
                // An operator object that lacks id or name throws, and so discards the whole zone,
                // not just the operator.
                val operatorJson = if (json.has("operator")) json.optJSONObject("operator") else null
                var operator: Operator? = null
                if (operatorJson != null) {
                    val operatorId = operatorJson.getLong("id")
                    val operatorName = operatorJson.getString("name")
                    operator = Operator(operatorId, operatorName, null, null, null)
                }

                var rideRestriction: RideRestriction? = null
                if (json.optJSONObject("rideRestrictions") != null) {
                    // Passes the whole zone object, not the nested "rideRestrictions" object, to
                    // the RideRestriction factory.
                    rideRestriction = RideRestriction.CREATOR.createFromJson(json)
                }

                return Zone(
                    id,
                    null,
                    name,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isDefault,
                    operator,
                    null,
                    rideRestriction
                )
            } catch (ignored: JSONException) {
            }
            return null
        }
    }
}
