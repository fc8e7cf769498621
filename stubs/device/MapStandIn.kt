// Stand-in for the map renderer of Google Play services under Robolectric, the phone of the tests
// and the start. Play services can't run here, so these Robolectric shadows (registered for every
// test in src/test/resources/robolectric.properties) give play-services-maps 17.0.0 a map that
// keeps what is put on it (markers, polygons, polylines, camera, padding, listeners) and computes
// its visible region from the camera and the MapView's size (Web Mercator, north up; tilt and
// bearing are kept but not drawn). The app's classes and android-maps-utils run unchanged on it.
// A test reads the map with Shadow.extract<ShadowGoogleMap>(map) and taps with clickMarker and
// clickInfoWindow.
package stubs.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.internal.maps.zzw
import com.google.android.gms.internal.maps.zzz
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewGroup
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

/** The camera change a CameraUpdate carries. */
fun interface CameraChange {
    fun applyTo(camera: CameraPosition): CameraPosition
}

/** Calls a constructor that play-services-maps keeps package-private. */
private fun <T> construct(type: Class<T>, parameter: Class<*>, argument: Any?): T =
    type.getDeclaredConstructor(parameter).apply { isAccessible = true }.newInstance(argument)

@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    @RealObject private lateinit var view: MapView
    private var created = false
    private val waiting = ArrayList<OnMapReadyCallback>()

    /** The map this view shows, made by the first getMapAsync. */
    var map: GoogleMap? = null
        private set

    /** As with the real view, the map comes only after onCreate; earlier requests wait for it. */
    @Implementation
    fun onCreate(savedInstanceState: Bundle?) {
        created = true
        waiting.forEach(::deliver)
        waiting.clear()
    }

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        if (created) deliver(callback) else waiting += callback
    }

    private fun deliver(callback: OnMapReadyCallback) {
        val ready = map ?: GoogleMap(null as IGoogleMapDelegate?).also {
            Shadow.extract<ShadowGoogleMap>(it).view = view
            map = it
        }
        Handler(Looper.getMainLooper()).post {
            callback.onMapReady(ready)
            // As on the real map, the first render ends with the camera idle.
            Shadow.extract<ShadowGoogleMap>(ready).settle()
        }
    }

    // Nothing here loads or frees tiles, so the rest of the view's lifecycle has nothing to do.
    @Implementation fun onStart() {}
    @Implementation fun onResume() {}
    @Implementation fun onPause() {}
    @Implementation fun onStop() {}
    @Implementation fun onDestroy() {}
    @Implementation fun onLowMemory() {}
    @Implementation fun onSaveInstanceState(outState: Bundle) {}
}

@Implements(GoogleMap::class)
class ShadowGoogleMap {
    /** The MapView showing this map: its size and density give the visible region. */
    lateinit var view: View
    private val handler = Handler(Looper.getMainLooper())
    private var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private var idlePending = false
    private var myLocationEnabled = false

    @get:Implementation
    val uiSettings: UiSettings by lazy { construct(UiSettings::class.java, IUiSettingsDelegate::class.java, null) }

    /** Left, top, right and bottom padding in pixels. */
    val padding = IntArray(4)
    val markers = ArrayList<Marker>()
    val polygons = ArrayList<Polygon>()
    val polylines = ArrayList<Polyline>()

    /** The marker whose info window is shown, and the view the info window adapter made for it. */
    var infoWindowMarker: Marker? = null
        private set
    var infoWindowView: View? = null
        private set

    private var cameraIdleListener: GoogleMap.OnCameraIdleListener? = null
    private var markerClickListener: GoogleMap.OnMarkerClickListener? = null
    private var infoWindowClickListener: GoogleMap.OnInfoWindowClickListener? = null
    private var infoWindowAdapter: GoogleMap.InfoWindowAdapter? = null

    /** Listeners android-maps-utils' managers set that no tap here reaches (drag, long click, shapes). */
    val otherListeners = HashMap<Class<*>, Any?>()

    @Implementation
    fun __constructor__(delegate: IGoogleMapDelegate?) {}

    @Implementation
    fun getCameraPosition(): CameraPosition = camera

    @Implementation
    fun moveCamera(update: CameraUpdate) = changeCamera(update)

    /** The animation ends at once. */
    @Implementation
    fun animateCamera(update: CameraUpdate) = changeCamera(update)

    private fun changeCamera(update: CameraUpdate) {
        // zzb() is the obfuscated getter of the update's wrapped payload.
        camera = ObjectWrapper.unwrap<CameraChange>(update.zzb()).applyTo(camera)
        settle()
    }

    /** As on the real map, the camera reports idle once the moves of this main-loop turn are done. */
    internal fun settle() {
        if (!idlePending) {
            idlePending = true
            handler.post {
                idlePending = false
                cameraIdleListener?.onCameraIdle()
            }
        }
    }

    /** A snapshot of the map as it is now, as the real projection is. */
    @Implementation
    fun getProjection(): Projection =
        construct(Projection::class.java, IProjectionDelegate::class.java, null).also {
            Shadow.extract<ShadowProjection>(it).snapshot(camera, view, padding)
        }

    @Implementation
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        intArrayOf(left, top, right, bottom).copyInto(padding)
    }

    @Implementation
    fun isMyLocationEnabled() = myLocationEnabled

    /** As on the real map, the my-location layer needs a location permission. */
    @Implementation
    fun setMyLocationEnabled(enabled: Boolean) {
        val permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (enabled && permissions.none { view.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            throw SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
        }
        myLocationEnabled = enabled
    }

    @Implementation
    fun addMarker(options: MarkerOptions): Marker {
        requireNotNull(options.position) { "latlng cannot be null - a position is required." }
        return Marker(null as zzt?).also {
            Shadow.extract<ShadowMarker>(it).place(this, options)
            markers += it
        }
    }

    @Implementation
    fun addPolygon(options: PolygonOptions): Polygon = Polygon(null as zzw?).also {
        Shadow.extract<ShadowPolygon>(it).place(this, options)
        polygons += it
    }

    @Implementation
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(null as zzz?).also {
        Shadow.extract<ShadowPolyline>(it).place(this, options)
        polylines += it
    }

    @Implementation
    fun clear() {
        markers.clear()
        polygons.clear()
        polylines.clear()
        infoWindowMarker?.let(::hideInfoWindow)
    }

    @Implementation
    fun setOnCameraIdleListener(listener: GoogleMap.OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    @Implementation
    fun setOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener?) {
        markerClickListener = listener
    }

    @Implementation
    fun setOnInfoWindowClickListener(listener: GoogleMap.OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    @Implementation
    fun setInfoWindowAdapter(adapter: GoogleMap.InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    @Implementation
    fun setOnInfoWindowLongClickListener(listener: GoogleMap.OnInfoWindowLongClickListener?) {
        otherListeners[GoogleMap.OnInfoWindowLongClickListener::class.java] = listener
    }

    @Implementation
    fun setOnMarkerDragListener(listener: GoogleMap.OnMarkerDragListener?) {
        otherListeners[GoogleMap.OnMarkerDragListener::class.java] = listener
    }

    @Implementation
    fun setOnPolygonClickListener(listener: GoogleMap.OnPolygonClickListener?) {
        otherListeners[GoogleMap.OnPolygonClickListener::class.java] = listener
    }

    @Implementation
    fun setOnPolylineClickListener(listener: GoogleMap.OnPolylineClickListener?) {
        otherListeners[GoogleMap.OnPolylineClickListener::class.java] = listener
    }

    @Implementation
    fun setOnGroundOverlayClickListener(listener: GoogleMap.OnGroundOverlayClickListener?) {
        otherListeners[GoogleMap.OnGroundOverlayClickListener::class.java] = listener
    }

    /**
     * A tap on [marker]. Unless its click listener consumes the tap, the map shows the marker's
     * info window and centres on it, as the real map does.
     */
    fun clickMarker(marker: Marker) {
        check(marker in markers && marker.isVisible) { "the marker is not shown on the map" }
        if (markerClickListener?.onMarkerClick(marker) != true) {
            showInfoWindow(marker)
            changeCamera(ShadowCameraUpdateFactory.update { CameraPosition(marker.position, it.zoom, it.tilt, it.bearing) })
        }
    }

    /** A tap on the info window of [marker], which must be shown. */
    fun clickInfoWindow(marker: Marker) {
        check(marker == infoWindowMarker) { "the marker's info window is not shown" }
        infoWindowClickListener?.onInfoWindowClick(marker)
    }

    internal fun showInfoWindow(marker: Marker) {
        val window = infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) }
        // As on the real map, a marker with neither a title nor an adapter's view has no info window.
        if (window == null && marker.title == null) return
        infoWindowMarker = marker
        infoWindowView = window
    }

    internal fun hideInfoWindow(marker: Marker) {
        if (marker == infoWindowMarker) {
            infoWindowMarker = null
            infoWindowView = null
        }
    }
}

@Implements(Projection::class)
class ShadowProjection {
    private lateinit var region: VisibleRegion

    internal fun snapshot(camera: CameraPosition, view: View, padding: IntArray) {
        val worldSize = 256.0 * view.resources.displayMetrics.density * 2.0.pow(camera.zoom.toDouble())
        // The camera target sits at the centre of the padded part of the view.
        val centreX = padding[0] + (view.width - padding[0] - padding[2]) / 2.0
        val centreY = padding[1] + (view.height - padding[1] - padding[3]) / 2.0
        val targetX = (camera.target.longitude / 360 + 0.5) * worldSize
        val targetY = (0.5 - ln(tan(PI / 4 + Math.toRadians(camera.target.latitude) / 2)) / (2 * PI)) * worldSize
        fun at(x: Int, y: Int): LatLng {
            val worldX = targetX + x - centreX
            val worldY = targetY + y - centreY
            return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY / worldSize)))), (worldX / worldSize - 0.5) * 360)
        }
        val nearLeft = at(0, view.height)
        val farRight = at(view.width, 0)
        region = VisibleRegion(nearLeft, at(view.width, view.height), at(0, 0), farRight, LatLngBounds(nearLeft, farRight))
    }

    @Implementation
    fun getVisibleRegion(): VisibleRegion = region
}

/** The real map shows all of these until told otherwise. */
@Implements(UiSettings::class)
class ShadowUiSettings {
    @get:Implementation @set:Implementation var isZoomControlsEnabled = true
    @get:Implementation @set:Implementation var isCompassEnabled = true
    @get:Implementation @set:Implementation var isTiltGesturesEnabled = true
    @get:Implementation @set:Implementation var isMyLocationButtonEnabled = true
    @get:Implementation @set:Implementation var isMapToolbarEnabled = true
}

@Implements(Marker::class)
class ShadowMarker {
    @RealObject private lateinit var marker: Marker
    private lateinit var map: ShadowGoogleMap

    @get:Implementation @set:Implementation var position: LatLng? = null
    @get:Implementation @set:Implementation var title: String? = null
    @get:Implementation @set:Implementation var snippet: String? = null
    @get:Implementation @set:Implementation var isVisible = true
    @get:Implementation @set:Implementation var zIndex = 0f
    @get:Implementation @set:Implementation var tag: Any? = null

    /** The icon, made by the stand-in BitmapDescriptorFactory; null is the default marker. */
    @set:Implementation var icon: BitmapDescriptor? = null

    @Implementation
    fun __constructor__(delegate: zzt?) {}

    internal fun place(map: ShadowGoogleMap, options: MarkerOptions) {
        this.map = map
        position = options.position
        title = options.title
        snippet = options.snippet
        icon = options.icon
        isVisible = options.isVisible
        zIndex = options.zIndex
    }

    @Implementation
    fun remove() {
        map.markers.remove(marker)
        map.hideInfoWindow(marker)
    }

    @Implementation
    fun showInfoWindow() = map.showInfoWindow(marker)

    @Implementation
    fun isInfoWindowShown() = map.infoWindowMarker === marker

    // Each marker is its own identity, as the real one is that of its renderer's object.
    @Implementation
    override fun equals(other: Any?) = other === marker

    @Implementation
    override fun hashCode() = System.identityHashCode(marker)
}

@Implements(Polygon::class)
class ShadowPolygon {
    @RealObject private lateinit var polygon: Polygon
    private lateinit var map: ShadowGoogleMap

    /** The options the polygon was drawn with: its colours, stroke and holes. */
    lateinit var options: PolygonOptions
        private set

    @get:Implementation @set:Implementation var points: List<LatLng> = emptyList()
        set(value) { field = ArrayList(value) }
    @get:Implementation @set:Implementation var isVisible = true
    @get:Implementation @set:Implementation var zIndex = 0f
    @get:Implementation @set:Implementation var isClickable = false
    @get:Implementation @set:Implementation var tag: Any? = null

    @Implementation
    fun __constructor__(delegate: zzw?) {}

    internal fun place(map: ShadowGoogleMap, options: PolygonOptions) {
        this.map = map
        this.options = options
        points = options.points
        isVisible = options.isVisible
        zIndex = options.zIndex
        isClickable = options.isClickable
    }

    @Implementation
    fun remove() {
        map.polygons.remove(polygon)
    }

    @Implementation
    override fun equals(other: Any?) = other === polygon

    @Implementation
    override fun hashCode() = System.identityHashCode(polygon)
}

@Implements(Polyline::class)
class ShadowPolyline {
    @RealObject private lateinit var polyline: Polyline
    private lateinit var map: ShadowGoogleMap

    /** The options the polyline was drawn with: its colour, width and pattern. */
    lateinit var options: PolylineOptions
        private set

    @get:Implementation @set:Implementation var points: List<LatLng> = emptyList()
        set(value) { field = ArrayList(value) }
    @get:Implementation @set:Implementation var isVisible = true
    @get:Implementation @set:Implementation var zIndex = 0f
    @get:Implementation @set:Implementation var isClickable = false
    @get:Implementation @set:Implementation var tag: Any? = null

    @Implementation
    fun __constructor__(delegate: zzz?) {}

    internal fun place(map: ShadowGoogleMap, options: PolylineOptions) {
        this.map = map
        this.options = options
        points = options.points
        isVisible = options.isVisible
        zIndex = options.zIndex
        isClickable = options.isClickable
    }

    @Implementation
    fun remove() {
        map.polylines.remove(polyline)
    }

    @Implementation
    override fun equals(other: Any?) = other === polyline

    @Implementation
    override fun hashCode() = System.identityHashCode(polyline)
}

@Implements(CameraUpdateFactory::class)
class ShadowCameraUpdateFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = update { CameraPosition(latLng, zoom, it.tilt, it.bearing) }

        @JvmStatic
        @Implementation
        fun newCameraPosition(camera: CameraPosition): CameraUpdate = update { camera }

        internal fun update(change: CameraChange): CameraUpdate =
            construct(CameraUpdate::class.java, IObjectWrapper::class.java, ObjectWrapper.wrap(change))
    }
}

/** A descriptor keeps its image: ObjectWrapper.unwrap(descriptor.zzb()) gives the bitmap, or the default marker's hue. */
@Implements(BitmapDescriptorFactory::class)
class ShadowBitmapDescriptorFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun fromBitmap(image: Bitmap) = BitmapDescriptor(ObjectWrapper.wrap(image))

        @JvmStatic
        @Implementation
        fun defaultMarker() = BitmapDescriptor(ObjectWrapper.wrap(BitmapDescriptorFactory.HUE_RED))
    }
}

@Implements(MapsInitializer::class)
class ShadowMapsInitializer {
    companion object {
        /** The real one loads the renderer from Play services; this map's factories need nothing loaded. */
        @JvmStatic
        @Implementation
        fun initialize(context: Context?): Int = ConnectionResult.SUCCESS
    }
}
