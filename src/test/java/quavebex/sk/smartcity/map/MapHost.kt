package quavebex.sk.smartcity.map

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedAsyncTask
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.dashboard.adapter.CategoryAdapter
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation
import stubs.device.Scanner
import stubs.device.ShadowGoogleMap
import stubs.device.ShadowMapView
import stubs.server.StandInServer

/** The stand-in server of the running test (each test starts from the seed's town). */
val server: StandInServer get() = AppHost.server

/**
 * A rider signed in on an earlier run who let the app use the phone's location and camera: the
 * launcher starts the app and it shows the dashboard.
 */
fun start(login: String = "rider@example.com"): MainActivity {
    background = AtomicInteger()
    val pending = background
    val thread = Executors.newSingleThreadExecutor { Thread(it, "AsyncTask").apply { isDaemon = true } }
    ShadowPausedAsyncTask.overrideExecutor { task ->
        pending.incrementAndGet()
        thread.execute { try { task.run() } finally { pending.decrementAndGet() } }
    }
    AppHost.signedIn(login)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
    return AppHost.launch()
}

fun shadow(map: GoogleMap): ShadowGoogleMap = Shadow.extract(map)

fun map(main: MainActivity): MapFragment = AppHost.content(main) as MapFragment

/** The fragment in the map's bottom sheet. */
fun sheet(main: MainActivity): Fragment? = (AppHost.content(main) as? MapFragment)?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

/** The map the map screen shows, once it is ready. */
fun googleMap(main: MainActivity): GoogleMap {
    passing { (AppHost.content(main) as? MapFragment)?.view != null }
    val mapView = map(main).requireView().findViewById<MapView>(R.id.mapView)
    passing { Shadow.extract<ShadowMapView>(mapView).map != null }
    return Shadow.extract<ShadowMapView>(mapView).map!!
}

/** Taps the dashboard tile of [idString] and waits for the map of that category. */
fun openCategory(main: MainActivity, idString: String): GoogleMap {
    val outer = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    var tiles: RecyclerView? = null
    passing {
        tiles = (0 until outer.childCount).map { outer.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerView) }
            .firstOrNull { it?.adapter is CategoryAdapter }
        tiles != null
    }
    val position = main.categories!!.visibleCategories.indexOfFirst { it.idString == idString }
    tiles!!.scrollToPosition(position)
    passing { tiles!!.findViewHolderForAdapterPosition(position) != null }
    tiles!!.findViewHolderForAdapterPosition(position)!!.itemView.tap()
    return googleMap(main)
}

/** The rider zooms the map out around the phone to see the town. */
fun zoomOut(map: GoogleMap) {
    passing { map.cameraPosition.target.latitude == DeviceLocation.location.latitude }
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.cameraPosition.target, 14f))
}

/**
 * Waits for a marker at [position] (the map's next poll brings new items) and taps it, until the
 * app [answered]: the poll also redraws the markers now and then, and a tap on one just taken away
 * is lost, so it is tapped again.
 */
fun tapMarker(map: GoogleMap, position: LatLng, answered: () -> Boolean = { true }) {
    var taps = 0
    var polls = 0
    passing(60) {
        if (polls++ % 40 == 0) topMarker(shadow(map), position)?.let { shadow(map).clickMarker(it); taps++ }
        taps > 0 && answered()
    }
}

/** The shown marker a tap at [position] hits: as the map draws them, the highest zIndex, then the newest. */
fun topMarker(map: ShadowGoogleMap, position: LatLng) =
    map.markers.filter { it.position == position && it.isVisible }.sortedBy { it.zIndex }.lastOrNull()

/** Opens the category's map and taps the vehicle at [position]. */
fun openVehicle(main: MainActivity, category: String, position: LatLng) {
    val map = openCategory(main, category)
    zoomOut(map)
    tapMarker(map, position) { sheet(main) != null }
}

/** Holds [code] up to the scanner the app shows. */
fun scan(main: MainActivity, code: String) {
    passing { AppHost.content(main) is ScanFragment }
    Scanner.show(code)
}

fun click(view: View) = check(view.tap()) { "nothing to tap" }

/** The app's AsyncTasks run one after another, as on a phone; this counts those not finished yet. */
private var background = AtomicInteger()

/**
 * Like AppHost.waitUntil, but the phone's clock runs too, so the app's delayed and periodic work
 * happens; it stands still while the app waits for the network, so polls don't pile up.
 */
fun passing(seconds: Int = 30, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (background.get() == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(10)
    }
}

/** The signed-in rider's side of the stand-in server, read with the app's own token. */
object Rider {
    fun call(method: String, path: String, body: JSONObject? = null): JSONObject {
        val connection = URL("${server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
        if (method == "POST") {
            connection.doOutput = true
            connection.outputStream.use { it.write((body?.toString() ?: "").toByteArray()) }
        }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    fun activeRides(): List<JSONObject> = call("GET", "account/services/bicycles/rides?state=active").getJSONArray("result")
        .let { items -> List(items.length()) { items.getJSONObject(it) } }
}
