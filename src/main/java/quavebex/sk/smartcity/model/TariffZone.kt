/*
 * Holds one tariff zone of the city map: its name, outline, style, return fees, ride restrictions
 * and speed limit, built from a server JSON object by createTariffZoneFromJson or restored from a
 * Parcel. The zone checks read only the first return fee and the first ride restriction to sort
 * the zone into free return, paid return, no return, no ride or speed-limit cases. Callers then
 * turn the zone into map objects, either a marker icon chosen by a flag, a PolygonOptions or a
 * GeoJsonLayer, all tinted and sized from the zone's style. The zone keeps references to the
 * markers, polygon and layers it was given or created, so that the matching remove methods can
 * later take them off the map.
 */
package quavebex.sk.smartcity.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.MainApplication
import quavebex.sk.smartcity.module.map.model.RideRestriction
import quavebex.sk.smartcity.util.BitmapUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.ui.IconGenerator

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every zone returned by createTariffZoneFromJson has a non-null tariffZonePolygon, because that
 * factory builds the polygon style and the color from the same "style" object and returns null
 * when it is missing; the later !! on tariffZonePolygon relies on this.
 */
class TariffZone : Parcelable {

    val id: Long
    val name: String
    val description: String
    /**
     * Read from the JSON "position" object; createMarkerOptions falls back to it when no position
     * argument is passed.
     */
    var position: LatLng?
    var geometry: Geometry?
    var hole: Geometry?
    var geoJson: JSONObject?
    val color: String
    /**
     * Opacity, colors and weight used by createPolygonOptions and createLayer; private and
     * read-only, which lets the code smart-cast it after one !!.
     */
    private val tariffZonePolygon : TariffZonePolygon?
    private var mLayer: GeoJsonLayer? = null
    /**
     * GeoJSON layer for markerGeoJson; created at most once until removeMarkerLayer clears it.
     */
    private var mMarkerLayer: GeoJsonLayer? = null


    /**
     * Speed from the first "speedLimits" entry; 0 means the zone has no speed limit.
     */
    val speedLimit : Int
    /**
     * Only index 0 is read by the zone checks.
     */
    val tariff : ArrayList<ReturnFee>?
    var rideRestrictionZone:  ArrayList<RideRestriction>?
    var marker: Marker? = null
    private var mPolygon: Polygon? = null
    var speedZoneMarker: Marker? = null
    /**
     * Optional JSON "marker" object, drawn as its own layer by createMarkerLayer.
     */
    var markerGeoJson: JSONObject?

    constructor(id: Long, name: String, description: String, position: LatLng?, geometry: Geometry?,
                hole: Geometry?, geoJson: JSONObject?, color: String, tariffZonePolygon: TariffZonePolygon?,
                speedLimit: Int, tariff : ArrayList<ReturnFee>?, rideRestrictionZone: ArrayList<RideRestriction>?,
                markerGeoJson: JSONObject?){
        this.id = id
        this.name = name
        this.description = description
        this.position = position
        this.geometry = geometry
        this.hole = hole
        this.geoJson = geoJson
        this.color = color
        this.tariffZonePolygon = tariffZonePolygon
        this.speedLimit = speedLimit
        this.tariff = tariff
        this.rideRestrictionZone = rideRestrictionZone
        this.markerGeoJson = markerGeoJson

    }

    /**
     * Any positive speed counts; for example, 15 gives true and the default of 0 gives false.
     */
    fun isSpeedLimitZone() : Boolean{
        return speedLimit > 0
    }

    /**
     * True when there is no fee, or the first fee has a null or non-positive price, and there is
     * either no restriction or the first one allows both crossing and parking. For example, price
     * 0 with crossing allowed and parking forbidden gives false, and isNoReturnZone gives true for
     * that zone.
     */
    fun isFreeReturnZone() : Boolean{

        if(tariff.isNullOrEmpty()){
            return true
        }
        if(tariff[0].price != null && tariff[0].price!! >0){
            return false
        }

        if(rideRestrictionZone.isNullOrEmpty()){
            return true
        }
        if(rideRestrictionZone!![0].isCrossingAllowed == true && rideRestrictionZone!![0].isParkingAllowed == true){
            return true
        }

        return false
    }

    /**
     * Uses the same restriction test as isFreeReturnZone but needs a first fee with a price above
     * 0, so a zone is never both free and paid return.
     */
    fun isPaidReturnZone() : Boolean{

        if(tariff.isNullOrEmpty()){
            return false
        }

        if(tariff[0].price == null || tariff[0].price!! <=0){
            return false
        }

        if(rideRestrictionZone.isNullOrEmpty()){
            return true
        }
        if(rideRestrictionZone!![0].isCrossingAllowed == true && rideRestrictionZone!![0].isParkingAllowed == true){
            return true
        }

        return false

    }

    /**
     * Needs crossing explicitly true and parking explicitly false on the first restriction; a null
     * in either flag gives false.
     */
    fun isNoReturnZone() : Boolean{
        if(rideRestrictionZone.isNullOrEmpty()){
            return false
        }

        if(rideRestrictionZone!![0].isCrossingAllowed == true && rideRestrictionZone!![0].isParkingAllowed == false){
            return true
        }

        return false
    }

    /**
     * Only an explicit false counts; a null isCrossingAllowed gives false, so the zone is not
     * treated as no ride.
     */
    fun isNoRideZone() : Boolean{
        if(rideRestrictionZone.isNullOrEmpty()){
            return false
        }
        return rideRestrictionZone!![0].isCrossingAllowed == false

    }

    // flag: null = speed zone, 1 = no ride, 2 = no return, 3 = paid return, 4 = free return, 5 = speed limit
    fun createMarkerOptions(context: Context, flag: Int?, position: LatLng?) : MarkerOptions{
        // Each flag branch below builds its icon the same way: an IconGenerator draws an inflated
        // content view over a scaled background drawable, and makeIcon turns the result into the
        // marker bitmap.
        val markerOptions = MarkerOptions()

        // Precondition: either the argument or this.position must be non-null, otherwise the !!
        // throws.
        if(position != null) markerOptions.position(position)
        else markerOptions.position(this.position!!)

        if(flag == null) {
            // An empty name falls back to the fixed title; only this branch sets a title.
            val title: String = if (name == "") {
                "Speed Zone"
            } else {
                name
            }
            markerOptions.title(title)

            val iconSpeedGenerator = IconGenerator(context)
            // Inflated with a null parent because IconGenerator only needs the view to measure and
            // draw it.
            val viewLayout: View = LayoutInflater.from(context).inflate(
                    quavebex.sk.smartcity.R.layout.layout_speed_zone_marker, null)
            iconSpeedGenerator.setContentView(viewLayout)
            iconSpeedGenerator.setTextAppearance(quavebex.sk.smartcity.R.style.ClusterText)
            val drawableS = ContextCompat.getDrawable(context,
                    quavebex.sk.smartcity.R.drawable.ic_marker_zone)
            val bitmapScaled = BitmapUtils.scaleImage(context, drawableS, 50)
            iconSpeedGenerator.setBackground(bitmapScaled)

            val bitmapBackuSpeed: Bitmap = iconSpeedGenerator.makeIcon()

            val stationSpeedMarker = BitmapDescriptorFactory.fromBitmap(bitmapBackuSpeed)

            markerOptions.icon(stationSpeedMarker)
            // A z-index of 1 draws these markers above markers left at the default z-index of 0.
            markerOptions.zIndex(1f)
        }
        else if(flag == 1){
            val iconNoRideGenerator = IconGenerator(context)
            val viewLayoutNoRide: View = LayoutInflater.from(context).inflate(quavebex.sk.smartcity.R.layout.restriction_no_ride_layout_zone, null)
            val backgroundNoRide: Drawable = viewLayoutNoRide.findViewById<ImageView>(quavebex.sk.smartcity.R.id.imageViewNoRide).background
            // The layout must give the ImageView with id imageViewNoRide a GradientDrawable
            // background, or the cast throws. mutate() gives this view its own drawable state, so
            // setColor tints only this icon and not other views built from the same resource.
            val gradientDrawableNoRide: Drawable = (backgroundNoRide as GradientDrawable).mutate()
            // change background color of shape here
            (gradientDrawableNoRide as GradientDrawable).setColor(Color.parseColor(this.color))
            iconNoRideGenerator.setContentView(viewLayoutNoRide)
            val drawable = ContextCompat.getDrawable(context, quavebex.sk.smartcity.R.drawable.group_189)

            val bitmapScaled = BitmapUtils.scaleImage(context, drawable,100)
            iconNoRideGenerator.setBackground(bitmapScaled)
            val bitmapBackuNoRide : Bitmap = iconNoRideGenerator.makeIcon()
            val stationNoRideMraker = BitmapDescriptorFactory.fromBitmap(bitmapBackuNoRide)
            markerOptions.icon(stationNoRideMraker)
            markerOptions.zIndex(1f)
        }
        else if(flag == 2){
            val iconNoReturnGenereator = IconGenerator(context)
            val viewLayoutNoRleturn: View = LayoutInflater.from(context).inflate(quavebex.sk.smartcity.R.layout.restrictions_zone_layout_no_return, null)
            val backgroundNoReturn: Drawable = viewLayoutNoRleturn.findViewById<ImageView>(quavebex.sk.smartcity.R.id.imageViewNoRide).background
            val gradientDrawableNoReturn: Drawable = (backgroundNoReturn as GradientDrawable).mutate()
            // change background color of shape here
            (gradientDrawableNoReturn as GradientDrawable).setColor(Color.parseColor(this.color))
            iconNoReturnGenereator.setContentView(viewLayoutNoRleturn)
            val drawable = ContextCompat.getDrawable(context, quavebex.sk.smartcity.R.drawable.group_180)

            val bitmapScaled = BitmapUtils.scaleImage(context, drawable,100)
            iconNoReturnGenereator.setBackground(bitmapScaled)

            val bitmapBackuNoReturn : Bitmap = iconNoReturnGenereator.makeIcon()
            val stationNoReturnMarker = BitmapDescriptorFactory.fromBitmap(bitmapBackuNoReturn)
            markerOptions.icon(stationNoReturnMarker)
            markerOptions.zIndex(1f)
        }
        else if(flag == 3){
            val iconpaidReturnGenerator = IconGenerator(context)
            val viewLayoutPaidReturn: View = LayoutInflater.from(context).inflate(quavebex.sk.smartcity.R.layout.restrictions_zone_paid_return, null)
            val backgroundNoRide: Drawable = viewLayoutPaidReturn.findViewById<ImageView>(quavebex.sk.smartcity.R.id.imageViewNoRide).background
            val gradientDrawableNoRide: Drawable = (backgroundNoRide as GradientDrawable).mutate()
            // change background color of shape here
            (gradientDrawableNoRide as GradientDrawable).setColor(Color.parseColor(this.color))
            iconpaidReturnGenerator.setContentView(viewLayoutPaidReturn)
            val drawable = ContextCompat.getDrawable(context, quavebex.sk.smartcity.R.drawable.group_178)

            val bitmapScaled = BitmapUtils.scaleImage(context, drawable,100)
            iconpaidReturnGenerator.setBackground(bitmapScaled)
            val bitmapBackuPaidReturn : Bitmap = iconpaidReturnGenerator.makeIcon()
            val stationPaidReturnMarker = BitmapDescriptorFactory.fromBitmap(bitmapBackuPaidReturn)
            markerOptions.icon(stationPaidReturnMarker)
            markerOptions.zIndex(1f)
        }
        else if(flag == 4){
            val iconFreeReturnGenerator = IconGenerator(context)
            val viewLayoutFreeReturn: View = LayoutInflater.from(context).inflate(quavebex.sk.smartcity.R.layout.restrictions_zone_layout_free_return, null)
            val backgroundNoRide: Drawable = viewLayoutFreeReturn.findViewById<ImageView>(quavebex.sk.smartcity.R.id.imageViewNoRide).background
            val gradientDrawableNoRide: Drawable = (backgroundNoRide as GradientDrawable).mutate()
            // change background color of shape here
            (gradientDrawableNoRide as GradientDrawable).setColor(Color.parseColor(this.color))
            iconFreeReturnGenerator.setContentView(viewLayoutFreeReturn)
            val drawable = ContextCompat.getDrawable(context, quavebex.sk.smartcity.R.drawable.group_176)

            val bitmapScaled = BitmapUtils.scaleImage(context, drawable,100)
            iconFreeReturnGenerator.setBackground(bitmapScaled)
            val bitmapBackuFreeReturn : Bitmap = iconFreeReturnGenerator.makeIcon()
            val stationFreeReturnMarker = BitmapDescriptorFactory.fromBitmap(bitmapBackuFreeReturn)
            markerOptions.icon(stationFreeReturnMarker)
            markerOptions.zIndex(1f)
        }
        else if(flag == 5){

            val iconFreeReturnGenerator = IconGenerator(context)

            // The content view comes from speedLimit and not from the passed context; for a speed
            // outside 10, 15, 20, 25 and 30 no content view is set, and only the background is
            // drawn.
            speedLimitViewByValue()?.let { iconFreeReturnGenerator.setContentView(it) }
            val drawable = ContextCompat.getDrawable(context, quavebex.sk.smartcity.R.drawable.speedlimit_10)

            val bitmapScaled = BitmapUtils.scaleImage(context, drawable,100)
            iconFreeReturnGenerator.setBackground(bitmapScaled)
            val bitmapBacku : Bitmap = iconFreeReturnGenerator.makeIcon()
            val stationFreeReturnMarker = BitmapDescriptorFactory.fromBitmap(bitmapBacku)
            markerOptions.icon(stationFreeReturnMarker)
            markerOptions.zIndex(1f)
        }

        // A flag other than null or 1 to 5 returns options with only a position: no icon, no title
        // and no z-index.
        return markerOptions

    }

    /**
     * Inflates with the application context; any speed other than the five listed, including 0,
     * returns null.
     */
    fun speedLimitViewByValue() : View?{
        return when(speedLimit){
            10 ->  LayoutInflater.from(MainApplication.context).inflate(quavebex.sk.smartcity.R.layout.speed_limit_zone_layout_10, null)

            15 -> LayoutInflater.from(MainApplication.context).inflate(quavebex.sk.smartcity.R.layout.speed_limit_zone_layout_15, null)

            20 -> LayoutInflater.from(MainApplication.context).inflate(quavebex.sk.smartcity.R.layout.speet_limit_zone_layout_20, null)

            25 -> LayoutInflater.from(MainApplication.context).inflate(quavebex.sk.smartcity.R.layout.speed_limit_zone_layout_25, null)

            30 -> LayoutInflater.from(MainApplication.context).inflate(quavebex.sk.smartcity.R.layout.speed_limit_zone_layout_30, null)

            else -> null
        }
    }

    /**
     * Builds a standalone polygon from the parsed rings, as an alternative to the GeoJsonLayer
     * path, with the same colors and width rule as createLayer.
     */
    fun createPolygonOptions(): PolygonOptions {
        val polygonOption = PolygonOptions()
        polygonOption.addAll(geometry?.coordinates)
        if (hole != null) polygonOption.addHole(hole?.coordinates)
        polygonOption.apply {
            // Needs a non-null tariffZonePolygon; see getColor for how opacity and color merge
            // into one ARGB value.
            strokeColor(getColor(tariffZonePolygon!!.opacity, tariffZonePolygon.color))
            fillColor(getColor(tariffZonePolygon.fillOpacity, tariffZonePolygon.fillColor))
            // Scales the current stroke width by weight × 0.2, so a weight of 5 leaves it
            // unchanged and a weight of 10 doubles it.
            strokeWidth(strokeWidth * tariffZonePolygon.weight * 0.2f)
            strokeJointType(JointType.ROUND)
        }
        return polygonOption
    }

    /**
     * Stores a polygon the caller has added to the map, so that removeMarkerOrPolygon can take it
     * off later.
     */
    fun setPolygon(polygon: Polygon){
        mPolygon = polygon
    }

    fun removeSpeedZoneMarker(){
        speedZoneMarker?.remove()
    }

    /**
     * Removes the map objects but keeps the references, so equalMarker can still match the removed
     * marker.
     */
    fun removeMarkerOrPolygon(){
        marker?.remove()
        mPolygon?.remove()
    }

    /**
     * This overload builds the layer on the given collection managers, so its features are created
     * through those shared managers. Calling it again without removeLayer replaces mLayer, and the
     * earlier layer can no longer be removed through this zone.
     */
    fun createLayer(map: GoogleMap?, markerManager: MarkerManager, polygonManager: PolygonManager,
                    polylineManager: PolylineManager, groundOverlayManager: GroundOverlayManager){
        mLayer = GeoJsonLayer(map,geoJson, markerManager, polygonManager, polylineManager, groundOverlayManager)

        mLayer?.run {
            defaultPolygonStyle?.apply {
                strokeColor = getColor(tariffZonePolygon!!.opacity, tariffZonePolygon.color)
                fillColor = getColor(tariffZonePolygon.fillOpacity, tariffZonePolygon.fillColor)
                // Multiplies the layer's default width by weight × 0.2, matching
                // createPolygonOptions.
                strokeWidth *= tariffZonePolygon.weight * 0.2f
            }
            addLayerToMap()
        }
    }

    /**
     * Does nothing when a marker layer already exists or no marker JSON was parsed, so repeated
     * calls never add a duplicate layer.
     */
    fun createMarkerLayer(map: GoogleMap?){
        if(mMarkerLayer == null && markerGeoJson !=  null) {
            mMarkerLayer = GeoJsonLayer(map, markerGeoJson)
            mMarkerLayer?.addLayerToMap()
        }

    }

    /**
     * Same styling as the overload above, but the GeoJsonLayer creates its own managers for the
     * map.
     */
    fun createLayer(map: GoogleMap?){
        mLayer = GeoJsonLayer(map,geoJson)
        mLayer?.run {
            defaultPolygonStyle?.apply {
                strokeColor = getColor(tariffZonePolygon!!.opacity, tariffZonePolygon.color)
                fillColor = getColor(tariffZonePolygon.fillOpacity, tariffZonePolygon.fillColor)
                strokeWidth *= tariffZonePolygon.weight * 0.2f
            }
            addLayerToMap()
        }
    }

    fun hasLayer() = mLayer != null


    /**
     * Clearing the field after removal makes hasLayer report false, so callers can build the layer
     * again.
     */
    fun removeLayer() {
        mLayer?.removeLayerFromMap()
        mLayer = null
    }

    fun removeMarkerLayer() {
        mMarkerLayer?.removeLayerFromMap()
        mMarkerLayer = null
    }
    /**
     * Compares with the stored marker; a marker that was never set never matches.
     */
    fun equalMarker(marker: Marker) : Boolean{
        return this.marker == marker
    }

    fun equalSpeedZoneMarker(marker: Marker) : Boolean{
        return this.speedZoneMarker == marker
    }

    // Builds an ARGB color from an opacity (0..1) and a "#RRGGBB" color string
    private fun getColor(opacity: Double, color: String): Int {

        val alphaHex = toTwoDigitHex((255*opacity).toInt())
        return Color.parseColor("#" + alphaHex + color.substring(1))
    }

    /**
     * Pads with zeros and keeps the last two characters: 5 gives "005", which becomes "05", and
     * 255 gives "00FF", which becomes "FF". Values above 255 keep only their last two hex digits.
     */
    private fun toTwoDigitHex(num : Int) : String{
        var tmp: String = "00" + Integer.toHexString(num)
        tmp = tmp.uppercase()
        return tmp.substring(tmp.length - 2, tmp.length)
    }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in the Parcel constructor exactly, field for
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            writeString(name)
            writeString(description)
            writeParcelable(position, flags)
            writeParcelable(geometry, flags)
            writeParcelable(hole, flags)
            // String templates write a null JSONObject as "null". On reading, parseGeoJson fails
            // to parse that string and returns null again.
            writeString("$geoJson")
            writeString(color)
            writeParcelable(tariffZonePolygon, flags)
            writeInt(speedLimit)
            // writeList also writes null lists; the reader fills a fresh empty list, so a null
            // list comes back empty, which the zone checks treat the same as null.
            writeList(tariff)
            writeList(rideRestrictionZone)
            writeString("$markerGeoJson")
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A parceled zone must have a non-null
     * tariffZonePolygon, because the !! below throws on null.
     */
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) {
        id = parcel.readLong()
        name = parcel.readString()!!
        description = parcel.readString()!!
        position = parcel.readParcelable(LatLng::class.java.classLoader)
        geometry = parcel.readParcelable(Geometry::class.java.classLoader)
        hole = parcel.readParcelable(Geometry::class.java.classLoader)
        geoJson = CREATOR.parseGeoJson(parcel.readString())
        color = parcel.readString()!!
        tariffZonePolygon = parcel.readParcelable<TariffZonePolygon>(TariffZonePolygon::class.java.classLoader)!!
        speedLimit = parcel.readInt()
        // mutableListOf creates an ArrayList on the JVM, so the cast to ArrayList succeeds.
        tariff = mutableListOf<ReturnFee>().apply { parcel.readList(this, ReturnFee::class.java.classLoader) } as ArrayList<ReturnFee>
        rideRestrictionZone = mutableListOf<RideRestriction>().apply { parcel.readList(this, RideRestriction::class.java.classLoader) } as ArrayList<RideRestriction>
        markerGeoJson = CREATOR.parseGeoJson(parcel.readString())

    }

    /**
     * Named CREATOR so Android finds the Parcelable creator. It also holds the JSON factory and
     * the parse helper used by the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TariffZone> {
        override fun createFromParcel(parcel: Parcel): TariffZone {
            return TariffZone(parcel)
        }

        override fun newArray(size: Int): Array<TariffZone?> {
            return arrayOfNulls(size)
        }

        /**
         * Turns any text that is not a JSON object, such as "null", into a null result instead of
         * an exception.
         */
        private fun parseGeoJson(geojson: String?): JSONObject? {
            if (geojson == null) return null
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(geojson)
            } catch (e: JSONException) {}
            return jsonObject
        }

        /**
         * Returns null for a null input or when there is no "style" object. Otherwise every
         * optional part missing from the JSON becomes null, empty or 0 in the zone.
         */
        fun createTariffZoneFromJson(json: JSONObject?) : TariffZone? {
            if (json == null) return null
            val id = json.optLong("id")
            val name = json.optString("name")
            val description = json.optString("description")

            var tariffJSONArray: JSONArray? = null

            // getJSONArray throws a JSONException if "returnFees" is present but not an array.
            // Entries that ReturnFee.createFromJson returns null for are skipped.
            if(json.has("returnFees")){
                tariffJSONArray = json.getJSONArray("returnFees")
            }
            var tariff = ArrayList<ReturnFee>()

            if(tariffJSONArray != null){
                val length = tariffJSONArray.length()
                for(i in 0 until length){
                    val jsonObject = tariffJSONArray.getJSONObject(i)
                    val tariffZone = ReturnFee.createFromJson(jsonObject)
                    if(tariffZone != null){
                        tariff.add(tariffZone)
                    }
                }
            }

            var position: LatLng? = null

            // Missing latitude or longitude keys give NaN from optDouble rather than an exception.
            if(json.has("position")){
                val lat = json.getJSONObject("position").optDouble("latitude")
                val lon = json.getJSONObject("position").optDouble("longitude")
                position = LatLng(lat, lon)
            }
            var geometry: Geometry? = null

            // Reads geometry.geometry.coordinates[0] as the outer ring. Each point is stored as
            // [lon, lat] and is swapped into LatLng(lat, lon); for example, [17.1, 48.1] becomes
            // LatLng(48.1, 17.1).
            if (json.has("geometry")) {
                val coordinatesJson = json.optJSONObject("geometry").optJSONObject("geometry")
                        .optJSONArray("coordinates").optJSONArray(0)
                val coordinates = ArrayList<LatLng>(coordinatesJson.length())
                for (i in 0 until coordinatesJson.length()) {
                    val latLngJson = coordinatesJson.optJSONArray(i)
                    val lat = latLngJson.optDouble(1)
                    val lon = latLngJson.optDouble(0)
                    coordinates.add(LatLng(lat, lon))
                }
                val type = json.optJSONObject("geometry").optJSONObject("geometry").optString("type")

                geometry = Geometry(type, coordinates)

            }

            var hole: Geometry? = null
            // Only coordinates[1] is read as a hole; any further rings are ignored. The hole
            // reuses the same type string as the outer ring.
            if (json.has("geometry") && json.optJSONObject("geometry").optJSONObject("geometry")
                        .optJSONArray("coordinates").length() > 1) {
                val coordinatesJson = json.optJSONObject("geometry").optJSONObject("geometry")
                        .optJSONArray("coordinates").optJSONArray(1)
                val coordinates = ArrayList<LatLng>(coordinatesJson.length())
                for (i in 0 until coordinatesJson.length()) {
                    val latLngJson = coordinatesJson.optJSONArray(i)
                    val lat = latLngJson.optDouble(1)
                    val lon = latLngJson.optDouble(0)
                    coordinates.add(LatLng(lat, lon))
                }
                val type = json.optJSONObject("geometry").optJSONObject("geometry").optString("type")
                hole =  Geometry(type, coordinates)
            }

            var polygon: TariffZonePolygon? = null
            // The style object supplies both the polygon style and the zone color, which ties a
            // non-null polygon to a non-null result.
            val style = json.optJSONObject("style")
            if (style != null) {
                val opacity = style.optDouble("opacity")
                val color = style.optString("color")
                val weight = style.optInt("weight")
                val fillColor = style.optString("fillColor")
                val fillOpacity = style.optDouble("fillOpacity")
                polygon = TariffZonePolygon(opacity, color, weight, fillColor, fillOpacity)
            }

            // optString gives "" for a missing "color" key, so this is null only when "style"
            // itself is absent.
            val geoJsonStyle = style?.optString("color")

            var speedLimit = 0
            val speedLimitJsonArray = json.optJSONArray("speedLimits")
            if(speedLimitJsonArray != null){
                // Only the first speed entry is used; a missing object or key leaves the speed at
                // 0.
                speedLimit = speedLimitJsonArray.optJSONObject(0)?.optInt("speed") ?: 0
            }

            var rideRestrictionsJSONArray: JSONArray? = null
            rideRestrictionsJSONArray = json.optJSONArray("rideRestrictions")
            val rideRestrictionList = ArrayList<RideRestriction>()

            if(rideRestrictionsJSONArray != null){
                val leng = rideRestrictionsJSONArray.length()
                for(i in 0 until leng){
                    val jsonObject = rideRestrictionsJSONArray.getJSONObject(i)
                    val rideRestriction = RideRestriction.createFromJson(jsonObject)
                    if(rideRestriction != null){
                        rideRestrictionList.add(rideRestriction)
                    }
                }
            }

            var markerJson: JSONObject? = null
            markerJson = json.optJSONObject("marker")

            // The stored geoJson is the outer "geometry" object, not the nested one read above, so
            // GeoJsonLayer receives the whole wrapper.
            return if (geoJsonStyle != null) {
                val geoJson = json.optJSONObject("geometry")
                TariffZone(id, name, description, position, geometry, hole, geoJson, geoJsonStyle, polygon,
                        speedLimit, tariff, rideRestrictionList, markerJson)
            } else {
                null
            }
        }
    }

}
