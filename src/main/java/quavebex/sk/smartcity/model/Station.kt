package quavebex.sk.smartcity.model

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import quavebex.sk.smartcity.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer

import org.json.JSONObject

/**
 * A bicycle or scooter stand. Clustered by mPosition; hasChargers picks the charger cluster. Its
 * area (geoJson, the raw "geometry" object) is drawn as a GeoJSON layer, which is held so it can
 * be removed later.
 */
class Station(
    val id: Long,
    val name: String,
    val description: String,
    val slots: Int,
    val slotsUsed: Int,
    var mPosition: LatLng?,
    var geometry: Geometry?,
    val geoJson: JSONObject?,
    val hasChargers: Boolean,
    val deviceBrand: DeviceBrand?,
    val deviceTypeModel: DeviceTypeModel?
) : ClusterItem {

    var marker: Marker? = null
    var polygon: Polygon? = null
    private var mLayer: GeoJsonLayer? = null

    /**
     * Moves the marker to mPosition and reshapes the polygon to geometry after a reload.
     */
    fun updateMarkerOrPolygon() {
        mPosition?.let { marker?.position = it }
        geometry?.let { polygon?.points = it.coordinates }
    }

    fun removeMarkerOrPolygon() {
        marker?.remove()
        polygon?.remove()
    }

    fun equalMarker(marker: Marker): Boolean {
        return this.marker == marker
    }

    /**
     * Passing the shared managers lets the layer's features share click handling with the other
     * layers on the same map. The area is outlined in the primary color and filled with it at a
     * quarter opacity.
     */
    fun createLayer(map: GoogleMap?, context: Context, markerManager: MarkerManager, polygonManager: PolygonManager,
                    polylineManager: PolylineManager, groundOverlayManager: GroundOverlayManager) {
        mLayer = GeoJsonLayer(map, geoJson, markerManager, polygonManager, polylineManager, groundOverlayManager)
        val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        mLayer?.run {
            defaultPolygonStyle?.apply {
                strokeColor = primaryColor
                fillColor = ColorUtils.setAlphaComponent(primaryColor, 64)
            }
            addLayerToMap()
        }
    }

    fun hasLayer() = mLayer != null

    /**
     * Clearing the reference makes hasLayer false again, so a later createLayer starts fresh.
     */
    fun removeLayer() {
        mLayer?.removeLayerFromMap()
        mLayer = null
    }

    /**
     * Only stations with a position are clustered, so mPosition is set here.
     */
    override fun getPosition(): LatLng {
        return mPosition!!
    }

    override fun getTitle(): String {
        return name
    }

    /**
     * Format is "slots;slotsUsed", which the station info window turns into "free x of slots".
     */
    override fun getSnippet(): String {
        return "$slots;$slotsUsed"
    }
}
