package quavebex.sk.smartcity.shell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.view.GravityCompat
import android.view.ViewGroup
import android.widget.TextView
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.tap

/** The shell tests' own helpers: the server as another client sees it, and the texts a screen shows. */
internal object Shell {
    /** A request to the stand-in server with the stored access token; the answer's status and body. */
    fun api(method: String, path: String, body: JSONObject? = null, headers: Map<String, String> = emptyMap()): Pair<Int, JSONObject> {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = method
        AppHost.preferences.getString("accessToken", null)?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        headers.forEach(connection::setRequestProperty)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.readText().orEmpty()
        return connection.responseCode to if (text.startsWith("{")) JSONObject(text) else JSONObject()
    }

    /** Like AppHost.waitUntil, but the app's clock runs on as well, so its delayed posts (polls, retries) come due. */
    fun waitRunning(seconds: Int = 20, condition: () -> Boolean) =
        AppHost.waitUntil(seconds) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); condition() }

    /**
     * AppHost.launch, keeping MainActivity's controller so a test can send the app to the
     * background; with [intent], LoginActivity is opened with it (a notification's tap).
     */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        AppHost.pointAtServer()
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val launcher = intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(context, LoginActivity::class.java.name)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup()
    }

    /** Opens the login screen as a user does: the drawer, then its footer's "log in". */
    fun openLogin(main: MainActivity): LoginFragment2 {
        AppHost.openDrawer(main)
        val footer = main.findViewById<Button>(R.id.navigationScanButton)
        check(footer.text.toString() == "Log in")
        footer.tap()
        AppHost.drawFrames(main) { !main.drawerLayout.isDrawerVisible(GravityCompat.START) }
        AppHost.waitUntil { AppHost.content(main) is LoginFragment2 }
        return AppHost.content(main) as LoginFragment2
    }

    /** Every text a shown TextView (or Button) under [view] holds. */
    fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
