package quavebex.sk.smartcity.module.map.fragment

import android.content.Context
import android.location.Location
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.launch
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.CanoeStation
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.canoe.fragment.DetailFragment
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.map.adapter.CanoeInfoWindow
import quavebex.sk.smartcity.module.map.adapter.StationInfoWindow
import quavebex.sk.smartcity.module.map.cluster.ParkingActiveTicketsRenderer
import quavebex.sk.smartcity.module.map.cluster.PowerBankClusterRenderer
import quavebex.sk.smartcity.module.map.cluster.StationClusterRenderer
import quavebex.sk.smartcity.module.map.cluster.VehicleClusterRenderer
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment

class MapFragment : Fragment(), OnMapReadyCallback,
    View.OnClickListener, GoogleMap.OnCameraIdleListener, View.OnLongClickListener,
    ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var groundOverlayManager: GroundOverlayManager

    private var mMap: GoogleMap? = null

    private var currentLocation: Location? = null

    private var vehiclesResponse: VehiclesResponse? = null

    private var cameraPosition: CameraPosition? = null
    private lateinit var polygonManager: PolygonManager

    private lateinit var polylineManager: PolylineManager

    private var selectCategoryId: String? = null
    private var categories: Categories? = null
    private var vehicle: Vehicle? = null
    private var clusterManager: ClusterManager<Vehicle>? = null
    private var clusterManagerTS: ClusterManager<Vehicle>? = null
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerChargerStation: ClusterManager<Station>? = null
    private var clusterManagerParkingActiveTickets: ClusterManager<OrderTicket>? = null
    private var clusterManagerPowerBank: ClusterManager<PowerBankStation>? = null
    private lateinit var clusterManagerCanoe: ClusterManager<CanoeStation>
    private var isMarkerClick: Boolean = false

    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var firstPosition = true
    internal var bottom_sheet: FrameLayout? = null
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        firstPosition = true
        // A null categories gives a null visibleCount, which takes the default padding branch.
        if (categories?.visibleCount == 1) {
            mMap?.setPadding(0,0,0,resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category))
        } else {
            mMap?.setPadding(0,0,0,resources.getDimensionPixelSize(R.dimen.map_bottom_padding))
        }

        val sharedPref = context?.getSharedPreferences("sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )

        val lat: Double? = sharedPref?.getString("lastKnownLat", "0.0")?.toDouble()
        val lng: Double? = sharedPref?.getString("lastKnownLng", "0.0")?.toDouble()

        // Without a stored last known position the map starts at a fixed default location
        val location: LatLng = if(lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            // Either coordinate being exactly 0.0 counts as "no stored position", so a real
            // position on the equator or prime meridian is replaced by the default.
            LatLng(lat, lng)
        } else {
            LatLng(48.7200888, 21.2579465)
        }

        // Copied to a local so the mutable property can be smart-cast after the null check.
        val cameraPosition = this.cameraPosition
        // A restored camera position wins over the stored location, so returning to this fragment
        // keeps the previous view instead of jumping back to zoom 16.
        if(cameraPosition == null) {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f))
        } else {
            mMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

        mMap?.uiSettings?.isZoomControlsEnabled = true

        mMap?.uiSettings?.isCompassEnabled = false

        mMap?.uiSettings?.isTiltGesturesEnabled = false

        mMap?.setOnCameraIdleListener(this)

        // Enabling the my-location layer without location permission throws a SecurityException,
        // so it is only turned on when the check passes.
        if (checkLocationPermission()) {
            mMap!!.isMyLocationEnabled = true
            mMap!!.uiSettings.isMyLocationButtonEnabled = true
        }

        // Every cluster manager below is built on this one MarkerManager, so their marker
        // collections share the map's single click and info-window dispatch.
        markerManager = MarkerManager(mMap)
        groundOverlayManager = GroundOverlayManager(mMap!!)
        polygonManager = PolygonManager(mMap)
        polylineManager = PolylineManager(mMap!!)
        clusterManager = ClusterManager<Vehicle>(context, mMap, markerManager)

        VehicleClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManager!!,
            (activity as MainActivity).brands
        ).also {
            clusterManager?.renderer = it
        }
        (clusterManager?.renderer as? VehicleClusterRenderer)?.setBatteryCritical(
            categories!!.getCategoryByIdString(
                selectCategoryId!!
            ).batteryCritical)

        // Returning true consumes the tap, so the map's default marker handling does not run after
        // the zoom to level 15.
        clusterManager?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, 15f))
            true
        }

        clusterManager?.setOnClusterItemClickListener {

            // Device types 2 and 12 open the same e-bike detail. Any other id returns false, so
            // the map's default marker behaviour runs and no bottom sheet is shown.
            if (it.deviceType.id == 1L) {
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.bottom_sheet, DetailFragment2.newInstance(it, currentLocation, showDetail = false), "bicycleDetail")
                    .commit()
                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                    binding.swipeLayout.done()
                }
            } else if (it.deviceType.id == 4L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, ScooterCuxFragment.newInstance(it, showDetail = false), "scooterDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                    binding.btnUnlock.done()
                }
            } else if (it.deviceType.id == 3L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, ScooterFragmentCompose.newInstance(it, showDetail = false, currentLocation), "scooterDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                    binding.utility.swipeLayout.done()
                }
            } else if (it.deviceType.id == 2L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, EbikeDetailUnlockFragment.newInstance(it, showDetail = false, currentLocation), "eBikeDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                    binding.utility.swipeLayout.done()
                }
            } else if (it.deviceType.id == 12L) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.bottom_sheet, EbikeDetailUnlockFragment.newInstance(it, showDetail = false, currentLocation), "eBikeDetail").commit()

                viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                    binding.utility.swipeLayout.done()
                }
            } else {
                // False leaves the tap unhandled, so the default marker behaviour applies.
                return@setOnClusterItemClickListener false
            }
            return@setOnClusterItemClickListener true
        }

        clusterManagerTS = ClusterManager<Vehicle>(context, mMap, markerManager)

        VehicleClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerTS!!,
            (activity as MainActivity).brands
        ).also {
            clusterManagerTS?.renderer = it
        }
        (clusterManagerTS?.renderer as? VehicleClusterRenderer)?.setBatteryCritical(categories!!.getCategoryByIdString("scooter_cux").batteryCritical)

        // Consumes the tap without moving the camera, so clusters of this manager do nothing when
        // tapped.
        clusterManagerTS?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        clusterManagerTS?.setOnClusterItemClickListener {
            childFragmentManager.beginTransaction()
                .replace(R.id.bottom_sheet, ScooterCuxFragment.newInstance(it, showDetail = false), "scooterDetail").commit()

            viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                binding.btnUnlock.done()
            }
            return@setOnClusterItemClickListener true
        }

        clusterManagerPowerBank = ClusterManager(context, mMap, markerManager)
        PowerBankClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerPowerBank!!,
            (activity as MainActivity).brands
        ).also {
            clusterManagerPowerBank?.renderer = it
        }

        clusterManagerPowerBank?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, 15f))
            true
        }

        clusterManagerPowerBank?.setOnClusterItemClickListener { station ->
            childFragmentManager.beginTransaction()
                .replace(R.id.bottom_sheet, PowerBankFragment2.newInstance(station, false), "powerBankFragment")
                .commit()
            viewModel.bottomSheetCreated.observe(viewLifecycleOwner) { binding ->
                binding.swipeLayout.done()
            }
            true
        }

        clusterManagerStation = ClusterManager(context, mMap, markerManager)
        StationClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerStation!!
        ).also {
            clusterManagerStation?.renderer = it
        }

        clusterManagerStation?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        // Returning false lets the default marker behaviour run, showing the StationInfoWindow
        // while the detail loads. The coroutine is tied to the fragment lifecycle and is cancelled
        // with it.
        clusterManagerStation?.setOnClusterItemClickListener { station ->
            isMarkerClick = true
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            lifecycleScope.launch {
                showStationDetail(station, category)
            }
            return@setOnClusterItemClickListener false
        }

        clusterManagerStation?.markerCollection?.setInfoWindowAdapter(StationInfoWindow(requireContext()))

        clusterManagerChargerStation = ClusterManager(context, mMap, markerManager)
        StationClusterRenderer(
            requireContext(),
            mMap!!,
            clusterManagerChargerStation!!
        ).also {
            clusterManagerChargerStation?.renderer = it
        }

        clusterManagerChargerStation?.setOnClusterClickListener { cluster ->
            return@setOnClusterClickListener true
        }

        // Same flow as the station manager, but it loads the charger-specific detail.
        clusterManagerChargerStation?.setOnClusterItemClickListener { station ->
            isMarkerClick = true
            val category = categories!!.getCategoryByIdString(selectCategoryId!!)
            lifecycleScope.launch {
                showChargerStationDetail(station, category)
            }
            return@setOnClusterItemClickListener false
        }

        clusterManagerChargerStation?.markerCollection?.setInfoWindowAdapter(StationInfoWindow(requireContext()))

        clusterManagerParkingActiveTickets =
            ClusterManager(context, mMap, markerManager)
        ParkingActiveTicketsRenderer(
            requireContext(),
            mMap!!,
            clusterManagerParkingActiveTickets!!
        ).also {
            clusterManagerParkingActiveTickets?.renderer = it
        }

        (clusterManagerParkingActiveTickets!!.renderer as ParkingActiveTicketsRenderer).setMinClusterSize(
            2
        )

        // Zooms one level relative to the current zoom, for example from 14 to 15, rather than
        // jumping to a fixed level.
        clusterManagerParkingActiveTickets?.setOnClusterClickListener { cluster ->
            mMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    cluster.position,
                    mMap!!.cameraPosition.zoom + 1
                )
            )
            true
        }

        // getMarker can return null when the ticket has no rendered marker yet; the safe call then
        // skips showing the info window.
        clusterManagerParkingActiveTickets?.setOnClusterItemClickListener { ticket ->
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(ticket.position, 19f))
            ((clusterManagerParkingActiveTickets?.renderer) as? ParkingActiveTicketsRenderer)
                ?.getMarker(ticket)?.showInfoWindow()
            true
        }

        // Vehicles that arrived before the map was ready are applied only now. This must come
        // after the cluster managers above are created.
        vehiclesResponse?.let { setBikes(it) }
        getZones()

        clusterManagerCanoe =
            ClusterManager(context, mMap, markerManager)

        clusterManagerCanoe.markerCollection?.setInfoWindowAdapter(CanoeInfoWindow(requireContext()))
        // Every canoe info-window tap opens the same detail fragment with empty arguments,
        // whichever station was tapped.
        clusterManagerCanoe.markerCollection?.setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener {
            val mainActivity = activity as MainActivity
            mainActivity.replaceFragment(DetailFragment.newInstance("",""), "canoeDetailFragment")
        })
    }
}
