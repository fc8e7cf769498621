// Stand-in for the fused location provider of Google Play services under Robolectric, the phone of
// the tests and the start. The device's position is a setting: -Ddevice.location=lat,lng, else
// 48.1486,17.1077 (the stand-in server's city centre); a test moves the device with
// DeviceLocation.set(lat, lng). play-services-location 17.0.0's FusedLocationProviderClient and
// SettingsClient (shadowed below, registered in src/test/resources/robolectric.properties) and
// Android's own LocationManager all report that position.
package stubs.device

import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object DeviceLocation {
    private val start = (System.getProperty("device.location") ?: "48.1486,17.1077").split(",").map { it.trim().toDouble() }

    private class State {
        var location = fix(start[0], start[1])
        val callbacks = LinkedHashMap<LocationCallback, Handler>()
    }

    private val state = PerApplication(::State)

    /** The device's position now (a copy). */
    val location: Location get() = Location(state.get().location)

    /**
     * Moves the device to [latitude], [longitude] (with no arguments: a fresh fix where it is) and
     * delivers the fix to every fused-location callback and to Android's LocationManager listeners
     * of the GPS, network and fused providers.
     */
    fun set(latitude: Double = location.latitude, longitude: Double = location.longitude) {
        val state = state.get()
        state.location = fix(latitude, longitude)
        state.callbacks.forEach { (callback, handler) -> deliver(callback, handler) }
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)) {
            manager.simulateLocation(Location(location).apply { this.provider = provider })
        }
    }

    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.FUSED_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    private fun deliver(callback: LocationCallback, handler: Handler) {
        val result = LocationResult.create(listOf(location))
        handler.post { callback.onLocationResult(result) }
    }

    internal fun register(callback: LocationCallback, looper: Looper) {
        val handler = Handler(looper)
        state.get().callbacks[callback] = handler
        deliver(callback, handler)
    }

    internal fun unregister(callback: LocationCallback) {
        state.get().callbacks.remove(callback)
    }
}

@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {
    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(DeviceLocation.location)

    /** The first fix comes at once, the next ones whenever the device moves (DeviceLocation.set). */
    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        DeviceLocation.register(callback, looper ?: Looper.myLooper()!!)
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        DeviceLocation.unregister(callback)
        return Tasks.forResult(null)
    }
}

@Implements(com.google.android.gms.location.SettingsClient::class)
class ShadowSettingsClient {
    /** Satisfied while location is on in Android's settings; otherwise the user is asked to turn it on. */
    @Implementation
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(LocationManager::class.java)
        if (!manager.isLocationEnabled) {
            val turnOn = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
            return Tasks.forException(ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, turnOn)))
        }
        val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val states = LocationSettingsStates(gps, network, false, manager.hasProvider(LocationManager.GPS_PROVIDER), manager.hasProvider(LocationManager.NETWORK_PROVIDER), false)
        return Tasks.forResult(LocationSettingsResponse().apply { setResult(LocationSettingsResult(Status.RESULT_SUCCESS, states)) })
    }
}
