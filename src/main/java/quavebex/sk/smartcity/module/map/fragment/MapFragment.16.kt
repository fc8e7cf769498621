package quavebex.sk.smartcity.module.map.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.module.map.adapter.ZoneInfoWindow
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.launch

class MapFragment : Fragment(),
    OnMapReadyCallback,
    View.OnClickListener,
    GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    companion object {
        fun newInstance(): MapFragment {
            return MapFragment()
        }
    }

    private var mMap: GoogleMap? = null

    var finalZones = ArrayList<TariffZone>()
    var speedZones = ArrayList<TariffZone>()
    private var categories: Categories? = null
    private var selectCategoryId: String? = null
    private var isMarkerClick: Boolean = false
    private var isParkingExpanded: Boolean = false
    private var mMarkers: ArrayList<Marker>? = null


    //Manager requirements
    private var markerManager: MarkerManager? = null
    private var polygonManager: PolygonManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var polylineManager: PolylineManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null
    private var speedMarkerCollection: MarkerManager.Collection? = null

    fun getZones() {

        // For these vehicle categories, zones cached on the activity's categories are drawn
        // directly. Only an empty or missing list triggers a network request.
        if (selectCategoryId == "scooter" ||
            selectCategoryId == "scooter_cux" ||
            selectCategoryId == "bicycle" ||
            selectCategoryId == "bicycle_electric" ||
            selectCategoryId == "bicycle_mountain_electric"
        ) {
            val zones = (requireActivity() as MainActivity).categories?.getCategoryByIdString(
                selectCategoryId!!
            )?.zones

            if (zones.isNullOrEmpty()) {
                Networking.getZones(this, selectCategoryId!!)
            } else {
                setZonesToMap()
            }
        }

        // This check is independent of the one above. When the map is not ready yet, the request
        // is sent without visible bounds.
        if (selectCategoryId == "public_parking") {
            val map = mMap
            if (map != null) {
                val projection: Projection = map.projection
                val latLngBounds = projection.visibleRegion.latLngBounds
                Networking.publicParkingZones(this, latLngBounds, null, null, null)
            } else {
                Networking.publicParkingZones(this, null, null, null, null)
            }
        }

    }

    fun setZonesToMap() {
        // finalZones and speedZones are read only after the filter has run.
        zonesFilter()

        if (finalZones.isNotEmpty()) {
            markerCollection = markerManager?.newCollection()

            markerCollection?.setOnMarkerClickListener { marker ->
                isMarkerClick = true
                for (i in finalZones.indices) {
                    val zone = finalZones[i]

                    if (zone.equalMarker(marker)) {
                        // The category and id are read at click time, and the !! asserts fail if
                        // either is null then.
                        val category = categories!!.getCategoryByIdString(selectCategoryId!!)
                        // The coroutine is tied to the fragment's lifecycle and is cancelled when
                        // the fragment is destroyed. The index i refers to finalZones.
                        lifecycleScope.launch {
                            zoneClickedInfo(this@MapFragment, i, category!!)
                        }
                        break
                    }
                }
                // Returning false keeps the map's default marker-click behaviour, including
                // showing the info window.
                false
            }

            markerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))

            for (i in finalZones.indices) {
                if (finalZones[i].geometry != null) {
                    // All four managers must be initialised before this runs, or the !! asserts
                    // throw.
                    finalZones[i].createLayer(
                        mMap,
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )

                    // A position that is already set is kept. Only zones without one get the
                    // computed centre.
                    if (finalZones[i].position == null) {
                        // Place the marker at the center of the zone's bounding box
                        var polyBorderLat = 90.0
                        var polyBorderLngLeft = 180.0
                        var polyBorderLatBottom = -90.0
                        var polyBorderLngRight = -180.0

                        // The box starts inverted, so the first coordinate sets all four edges.
                        // polyBorderLat ends as the smallest latitude and polyBorderLatBottom as
                        // the largest. For (48.1, 17.0) and (48.2, 17.2) the centre is (48.15,
                        // 17.1). With no coordinates the result is (0.0, 0.0).
                        for (k in finalZones[i].geometry!!.coordinates.indices) {
                            val center: LatLng = finalZones[i].geometry!!.coordinates[k]

                            if (polyBorderLat > center.latitude)
                                polyBorderLat = center.latitude

                            if (polyBorderLatBottom < center.latitude)
                                polyBorderLatBottom = center.latitude

                            if (polyBorderLngLeft > center.longitude)
                                polyBorderLngLeft = center.longitude

                            if (polyBorderLngRight < center.longitude)
                                polyBorderLngRight = center.longitude
                        }

                        finalZones[i].position = LatLng(
                            ((polyBorderLat + polyBorderLatBottom) / 2),
                            ((polyBorderLngLeft + polyBorderLngRight) / 2)
                        )
                    }

                    // No-ride takes precedence over no-return, which takes precedence over
                    // free-return. Any other zone gets type 3.
                    if (finalZones[i].isNoRideZone) {
                        finalZones[i].setMarker(
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    1,
                                    null
                                )
                            )
                        )
                    } else if (finalZones[i].isNoReturnZone && !finalZones[i].isNoRideZone) {
                        finalZones[i].setMarker(
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    2,
                                    null
                                )
                            )
                        )
                    } else if (finalZones[i].isFreeReturnZone) {
                        finalZones[i].setMarker(
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    4,
                                    null
                                )
                            )
                        )
                    } else {
                        finalZones[i].setMarker(
                            markerCollection?.addMarker(
                                finalZones[i].createMarkerOptions(
                                    requireContext(),
                                    3,
                                    null
                                )
                            )
                        )
                    }
                }
            }

        }

        if (speedZones.isNotEmpty()) {
            for (i in speedZones.indices) {
                if (speedZones[i].isSpeedLimitZone) {

                    if (speedZones[i].geometry != null) {
                        speedZones[i].createLayer(
                            mMap,
                            markerManager!!,
                            polygonManager!!,
                            polylineManager!!,
                            groundOverlayManager!!
                        )
                    }
                    // A new collection is created for every speed-limit zone, and the field keeps
                    // only the last one. Each collection's listener searches the whole speedZones
                    // list.
                    speedMarkerCollection = markerManager?.newCollection()

                    speedMarkerCollection?.setOnMarkerClickListener { marker ->
                        isMarkerClick = true
                        for (i in speedZones.indices) {
                            val zone = speedZones[i]

                            if (zone.equalSpeedZoneMarker(marker)) {
                                val category =
                                    categories!!.getCategoryByIdString(selectCategoryId!!)
                                lifecycleScope.launch {
                                    zoneClickedSpeedInfo(this@MapFragment, i, category!!)
                                }
                                break
                            }
                        }
                        false
                    }

                    speedMarkerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))

                    var polyBorderLat = 90.0
                    var polyBorderLngLeft = 180.0
                    var polyBorderLatBottom = -90.0
                    var polyBorderLngRight = -180.0

                    // This needs a non-null geometry. The null check above guards only
                    // createLayer, so a speed-limit zone without geometry throws here.
                    for (k in speedZones[i].geometry!!.coordinates.indices) {
                        val center: LatLng = speedZones[i].geometry!!.coordinates[k]

                        if (polyBorderLat > center.latitude)
                            polyBorderLat = center.latitude

                        if (polyBorderLatBottom < center.latitude)
                            polyBorderLatBottom = center.latitude

                        if (polyBorderLngLeft > center.longitude)
                            polyBorderLngLeft = center.longitude

                        if (polyBorderLngRight < center.longitude)
                            polyBorderLngRight = center.longitude
                    }

                    // Slightly north of the center of the zone's bounding box
                    val position = LatLng(
                        ((polyBorderLat + polyBorderLatBottom) / 2) + 0.0001,
                        ((polyBorderLngLeft + polyBorderLngRight) / 2)
                    )

                    // A zone with a speed limit of 0 gets a layer but no marker.
                    if (speedZones[i].speedLimit != 0) {
                        speedZones[i].setSpeedZoneMarker(
                            speedMarkerCollection?.addMarker(
                                speedZones[i].createMarkerOptions(
                                    requireContext(),
                                    5,
                                    position
                                )
                            )
                        )
                    }
                }
            }

        }
    }

}
