/*
 * Tracks the device position for a hosting fragment by listening to two location providers and
 * forwarding the better fix to that fragment. Construction only creates the LocationManager and
 * the two listeners; setStartLocation must be called afterwards to register them, and
 * setStopLocation removes them. Each new fix is stored for its provider. setLocation then chooses
 * between the stored fixes by reported accuracy and pushes the choice to the fragment if it is a
 * BuyTicketDialogFragment or a ScanFragment. A last known latitude and longitude are also read
 * once from preferences at construction.
 */
package quavebex.sk.smartcity.module.map.model

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment

class LocationWriter(fragment: Fragment) {

    private lateinit var locationManager: LocationManager
    private lateinit var gpsLocationListener: LocationListener
    private lateinit var networkLocationListener: LocationListener
    private var locationByGPS: Location? = null
    private var locationByNetwork: Location? = null
    private val mfragment: Fragment = fragment
    private var hasGps: Boolean? = null
    private var hasNetwork: Boolean? = null
    private var currentLocation: Location? = null
    /**
     * Mode 0 is Context.MODE_PRIVATE, and requireContext throws if the fragment is not attached,
     * so the fragment must be attached before this object is built.
     */
    val preferences: SharedPreferences? = fragment.requireContext()
        .getSharedPreferences("sk.quavebex.smartcity.preferences", 0)
    var latitude = preferences?.getString("lastKnownLat", "0.0")?.toDouble()
    val longitude = preferences?.getString("lastKnownLng", "0.0")?.toDouble()

    init {
        location()
    }

    private fun location() {

        currentLocation?.let {
            it.latitude = it.latitude
            it.longitude = it.longitude
        }

        locationManager = mfragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Provider availability is sampled only here, so requestLocationUpdate does not see
        // providers that are enabled or disabled later.
        hasGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        hasNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // The status and provider callbacks do nothing, so a provider that is turned off keeps its
        // last stored fix in use by setLocation.
        gpsLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                message("Location GPS: ${location.latitude}     ${location.longitude}")
                locationByGPS = location
                setLocation()
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }

        networkLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                message("Location NETWORK: ${location.latitude}     ${location.longitude}")
                locationByNetwork = location
                setLocation()
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }
    }

    private fun requestLocationUpdate() {

        // The request asks for updates every 1000 ms with a minimum distance of 0 m, so fixes are
        // delivered even when the device does not move. Permission is checked before each request,
        // and nothing is registered when both location permissions are denied.
        if (((hasGps == true) && (checkPremmission() == true))) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1000,
                0f,
                gpsLocationListener
            )
        }

        // This request uses the "fused" provider but depends on the network provider's enabled
        // state, and its fixes are stored in locationByNetwork.
        if ((hasNetwork == true) && (checkPremmission() == true)) locationManager.requestLocationUpdates(
            "fused",
            1000,
            0f,
            networkLocationListener
        )
    }

    private fun setLocation () {

        val gps = locationByGPS
        val network = locationByNetwork

        // Location.accuracy is a radius in metres, so the smaller value wins. For example, GPS at
        // 5 m beats network at 20 m, and a tie goes to network.
        if (gps != null && network != null) {
            if (gps.accuracy < network.accuracy) {
                currentLocation = gps
                (mfragment as? BuyTicketDialogFragment)?.updateLocation(gps)
                (mfragment as? ScanFragment)?.updateLocation(currentLocation)
                message("GPS location is more accurate")
            } else {
                currentLocation = network
                (mfragment as? BuyTicketDialogFragment)?.updateLocation(network)
                (mfragment as? ScanFragment)?.updateLocation(currentLocation)
                message("Network location is more accurate")
            }
        } else  {
            // Unless both fixes exist, the one that exists is passed on; it is null until one
            // arrives.
            currentLocation = network ?: gps
            (mfragment as? BuyTicketDialogFragment)?.updateLocation(currentLocation)
            (mfragment as? ScanFragment)?.updateLocation(currentLocation)
            message("GPS is unavailable, network location is more accurate")
        }
    }

    fun setStartLocation(){
        requestLocationUpdate()
    }

    fun setStopLocation() {
        locationManager.apply {
            removeUpdates(gpsLocationListener)
            removeUpdates(networkLocationListener)
        }
    }

    /**
     * Returns true when either fine or coarse permission is granted and false only when both are
     * denied; it never returns null despite the nullable type.
     */
    fun checkPremmission(): Boolean? {
        if (ActivityCompat.checkSelfPermission(
                mfragment.requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                mfragment.requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            message("Premission deined")
            return false
        } else {
            message("Premission granted")
            return true
        }
    }

    private fun message(text : String) {
    }

    /**
     * Reports the GPS enabled state sampled at construction, not the current one.
     */
    fun getGpsState() = hasGps

}
