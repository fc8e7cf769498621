package quavebex.sk.smartcity.ride

import android.Manifest
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.net.URL
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.tap
import stubs.device.ShadowGoogleMap
import stubs.device.ShadowMapView
import stubs.device.ShadowPolyline

/** The host's part for the ride tests: the rider's rides on the stand-in server and the way into a ride from the dashboard. */
object RideHost {
    /** A call to the server with the signed-in rider's token, as another of the rider's phones makes it. */
    fun api(method: String, path: String): JSONObject {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        if (method == "POST") {
            connection.doOutput = true
            connection.outputStream.use { it.write(ByteArray(0)) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    fun rides(state: String? = null): JSONArray = api("GET", "account/services/bicycles/rides" + (state?.let { "?state=$it" } ?: "")).getJSONArray("result")

    fun ride(id: Long): JSONObject = api("GET", "account/services/bicycles/rides/$id")

    /** The signed-in rider, with the camera and location allowed, who unlocked [vehicleId] on an earlier run. */
    fun riding(vehicleId: Long): Long {
        AppHost.signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        return api("POST", "account/services/bicycles/$vehicleId/unlock").getLong("id")
    }

    /** Launches the app and taps the ride among the dashboard's active rides: the category's map with the ride in its sheet. */
    fun openRideFromDashboard(): Pair<MainActivity, MapFragment> {
        val main = AppHost.launch()
        val list = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        val rides = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitUntil { rides.findViewHolderForAdapterPosition(0) != null }
        rides.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        AppHost.waitUntil { (AppHost.content(main) as? MapFragment)?.let { sheet(it) } != null }
        return main to AppHost.content(main) as MapFragment
    }

    fun sheet(map: MapFragment): Fragment? = map.childFragmentManager.findFragmentById(R.id.bottom_sheet)

    fun child(fragment: Fragment): Fragment? = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

    /**
     * Lets time pass on the phone's clock that runs the app's polls and animations, half a second
     * at a time and each time until the requests it started are answered, until [condition] holds.
     */
    fun until(condition: () -> Boolean) = AppHost.waitUntil(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        settle()
        condition()
    }

    /** Lets [seconds] pass as [until] does. */
    fun pass(seconds: Int) {
        var steps = 0
        until { ++steps >= seconds * 2 }
    }

    fun SemanticsNodeInteractionsProvider.shows(text: String) = onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** The points of the last line drawn on [map]'s map. */
    fun track(map: MapFragment): List<LatLng> {
        val googleMap = Shadow.extract<ShadowMapView>(map.requireView().findViewById<MapView>(R.id.mapView)).map!!
        val line = Shadow.extract<ShadowGoogleMap>(googleMap).polylines.lastOrNull() ?: return emptyList()
        return Shadow.extract<ShadowPolyline>(line).points
    }

    /** Waits for the requests the app still has under way, so none answers into the next test. */
    fun settle() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        AppHost.waitUntil { pool.activeCount == 0 && pool.queue.isEmpty() }
    }

    /** Takes a photo with the camera screen the app opened and accepts it. */
    fun takePhoto(main: MainActivity) {
        AppHost.waitUntil { AppHost.content(main)?.view?.findViewById<View>(R.id.captureImageButton) != null }
        val camera = AppHost.content(main)!!
        camera.requireView().findViewById<View>(R.id.captureImageButton).tap()
        AppHost.waitUntil { camera.requireView().findViewById<View>(R.id.acceptImageButton) != null }
        camera.requireView().findViewById<View>(R.id.acceptImageButton).tap()
        AppHost.waitUntil { AppHost.content(main) !== camera }
    }
}
