package quavebex.sk.smartcity.power

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.tap

/** The user's steps and looks shared by the power-bank and vending tests. */
object Steps {
    /** Signs [login] in, grants what the user grants when asked (location, camera) and starts the app. */
    fun start(login: String = "rider@example.com"): MainActivity {
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        AppHost.signedIn(login)
        return AppHost.launch()
    }

    /** Like AppHost.waitUntil, with the app's clock running as on a phone, so its delayed retries and polls fire. */
    fun waitUntil(condition: () -> Boolean) {
        var last = System.currentTimeMillis()
        AppHost.waitUntil {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            condition()
        }
    }

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** Waits for [text] on the screen and taps what holds it. */
    fun tap(main: MainActivity, text: String) {
        waitUntil { text in texts(main.window.decorView) }
        var view: View? = views(main.window.decorView).first { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.tap()
    }

    /** Waits until a Compose screen shows [text] (there may be none on screen yet). */
    fun ComposeTestRule.waitFor(text: String) = waitUntil {
        try { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() } catch (noComposeYet: IllegalStateException) { false }
    }

    /** A call to the stand-in server as the signed-in user. */
    fun api(method: String, path: String): JSONObject {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", null))
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }
}
