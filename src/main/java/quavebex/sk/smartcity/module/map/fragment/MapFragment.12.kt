package quavebex.sk.smartcity.module.map.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.ViewPagerAdapter
import quavebex.sk.smartcity.data.Categories

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task

class MapFragment : Fragment(), OnMapReadyCallback, View.OnClickListener, GoogleMap.OnCameraIdleListener,
    View.OnLongClickListener, ViewPagerAdapter.OnAdapterInteractionListener {

    private lateinit var bottomLayout: ConstraintLayout

    private lateinit var fullscreenImageButton: ImageButton

    private lateinit var selectCategoryImageView: ImageView
    private lateinit var categoryBackgroundView: View
    private lateinit var pager: ViewPager
    private var categories: Categories? = null

    private lateinit var sharedPreferences: SharedPreferences
    private var editor: SharedPreferences.Editor? = null

    private var currentLocation: Location? = null

    private var mMap: GoogleMap? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var locationTurnOnRequest = false

    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    private var flag = false

    private var isFullscreen = false


    private fun toggleFullscreen() {
        if (this.isFullscreen) {
            this.isFullscreen = !this.isFullscreen
            fullscreenImageButton.setImageResource(R.drawable.ic_fullscreen)
            bottomLayout.visibility = View.VISIBLE
            // The category pager appears only when more than one category is visible. With exactly
            // one, it stays hidden and the smaller no-category padding is used.
            if (categories!!.getVisibleCount() > 1) {
                pager.visibility = View.VISIBLE
                selectCategoryImageView.visibility = View.VISIBLE
                categoryBackgroundView.visibility = View.VISIBLE
            }
            if (categories != null && categories!!.getVisibleCount() == 1) {
                // Bottom padding keeps the map's controls and camera centre clear of the bottom
                // layout.
                mMap?.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding_no_category)
                )
            } else {
                mMap?.setPadding(
                    0, 0, 0,
                    resources.getDimensionPixelSize(R.dimen.map_bottom_padding)
                )
            }
        } else {
            this.isFullscreen = !this.isFullscreen
            fullscreenImageButton?.setImageResource(R.drawable.ic_fullscreen)
            bottomLayout?.visibility = View.GONE
            hideCategories()
            // With the bottom layout gone, the map uses the whole view.
            mMap?.setPadding(0, 0, 0, 0)
        }
        // Runs after the padding change, in both branches.
        getDevicesAndStations()
    }

    fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When a rationale should be shown, no request is made and the method only returns
            // false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                // No explanation needed; request the permission
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    101
                )
            }
            // Returns false whenever the permission is missing, even after a request is sent. The
            // grant arrives later in onRequestPermissionsResult under code 101.
            return false
        } else {
            return true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {

                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    mMap?.setMyLocationEnabled(true)
                    mMap?.uiSettings?.setMyLocationButtonEnabled(true)
                }
                // Set whether or not the permission was granted, so it marks only that the request
                // has been answered.
                flag = true
            }
            else -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving for the gallery (GALLERY_REQUEST set) keeps the bottom sheet marked as created,
        // so it is not rebuilt on return.
        if (!sharedPreferences.getBoolean("GALLERY_REQUEST", false)) {
            getViewModel().updateBottomSheetCreated(false)
        }
    }


    private fun createLocationRequest() {
        // set of parameters favourable to user's requests
        locationRequest = LocationRequest()
        // 10000 ms gives an update about every 10 s, and never faster than every 5 s.
        locationRequest.interval = 10000 // desired interval for location updates
        locationRequest.fastestInterval = 5000 // fastest interval for location updates

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // client to check status of location settings and requesting enabling of location services
        val client: SettingsClient = LocationServices.getSettingsClient(requireActivity())
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener {
            // all location settings are satisfied
            startLocationUpdates()
        }
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed by showing a dialog
                try {
                    // Skips the resolution dialog once the user has declined it, so a failed
                    // settings check does not prompt on every call.
                    if (!locationTurnOnRequest) {
                        // Show the dialog and check the result in onActivityResult()
                        exception.startResolutionForResult(activity as MainActivity, 102)
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    // ignore error
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            // True after the user declines the enable-location dialog, which stops
            // createLocationRequest from showing it again until the flag is reset.
            this.locationTurnOnRequest = resultCode != Activity.RESULT_OK
            if (resultCode != Activity.RESULT_OK) {
                val preferences = context?.getSharedPreferences(
                    "sk.quavebex.smartcity.preferences",
                    Context.MODE_PRIVATE
                )
                // Persists the refusal under "locationRequest" so it outlives this fragment.
                preferences?.edit()?.apply {
                    putBoolean("locationRequest", true)
                }?.apply()
            }
        }
    }

    private fun startLocationUpdates() {
        if (checkLocationPermission()) {
            // A null looper delivers callbacks on the calling thread's looper, so this must run on
            // a thread with one, such as the main thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    fun getCurrentPosition(): LatLng? {
        // Null until the first location has been received.
        return if (currentLocation != null)
            LatLng(
                currentLocation!!.latitude,
                currentLocation!!.longitude
            )
        else
            null
    }

    fun getCurrentLocation(): Location? = currentLocation

    private fun setCurrentLocationOnMap() =
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(getCurrentPosition(), 16f))

}
