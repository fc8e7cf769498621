package quavebex.sk.smartcity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import stubs.server.StandInServer

/**
 * The host's part, as Android does it on a phone: the stand-in server, the app's preferences, and
 * LoginActivity launched as the launcher launches it, followed to MainActivity.
 */
object AppHost {
    private var current: Pair<Context, StandInServer>? = null
    private val launched = ArrayList<ActivityController<*>>()

    /** The stand-in server of this test: a fresh one, with the seed's state, for each test's application. */
    val server: StandInServer
        get() {
            val application = ApplicationProvider.getApplicationContext<Context>()
            current?.let { (owner, server) -> if (owner === application) return server else server.stop() }
            return StandInServer.start().also { current = application to it }
        }

    val preferences: SharedPreferences
        get() = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

    /** Points the app at the stand-in server through its own setting. */
    fun pointAtServer() = preferences.edit().putString("serverAddress", server.address).commit()

    /** A user who signed in on an earlier run: the tokens the server issues, stored as the app stores them. */
    fun signedIn(login: String = "rider@example.com", password: String = "Secret123") {
        val connection = URL("${server.address}/api/login").openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(JSONObject().put("login", login).put("password", password).toString().toByteArray()) }
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        preferences.edit().putString("accessToken", json.getString("accessToken"))
            .putString("refreshToken", json.getString("refreshToken"))
            .putLong("tokenExpireIn", System.currentTimeMillis() + json.getLong("expiresIn") * 1000).commit()
    }

    /** Launches LoginActivity as the launcher does and follows it to MainActivity's dashboard. */
    fun launch(): MainActivity {
        pointAtServer()
        // What the library's manifest entry does on a phone; here its test helper runs the work.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), LoginActivity::class.java.name)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launcher).also { launched += it }.setup().get()
        val next = shadowOf(login).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).also { launched += it }.setup().get()
        waitUntil { content(main) is DashboardFragment }
        // A signed-in dashboard is complete once the account arrived and its ticket fragments are added.
        if (!preferences.getString("accessToken", null).isNullOrEmpty()) {
            waitUntil { main.supportFragmentManager.findFragmentByTag("parkingFragment") != null }
        }
        return main
    }

    /** Takes the activities [launch] started on to destroyed, from where each is (PreviousTestLeftovers calls it). */
    fun closeActivities() {
        // What a map still renders in the background (its cluster icons) lands while its activity stands.
        if (launched.isNotEmpty()) repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        for (controller in launched) runCatching { controller.close() }
        launched.clear()
    }

    /**
     * Opens the drawer as a user does, with the toolbar's menu button, and lets it slide fully open:
     * the slide moves on as the screen draws its frames, which Robolectric does not, so they are drawn here.
     */
    fun openDrawer(main: MainActivity) {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .single { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription }.tap()
        drawFrames(main) { main.drawerLayout.isDrawerOpen(GravityCompat.START) }
    }

    /** Draws the screen's frames, the clock running, until [condition] holds: a slide (the drawer's) moves on frame by frame. */
    fun drawFrames(main: MainActivity, condition: () -> Boolean) {
        val screen = main.window.decorView
        val frame = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
        waitUntil {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            screen.draw(frame)
            condition()
        }
    }

    fun content(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)

    /** Runs the main looper while the app's background requests finish, until [condition] holds. */
    fun waitUntil(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }
}

/** Taps this view as a user does: only while it is shown, with a part of it on the screen. */
fun View.tap(): Boolean {
    val seen = Rect()
    check(isShown && getGlobalVisibleRect(seen) && !seen.isEmpty) { "not on the screen: $this" }
    return performClick()
}

/** Taps this Compose node as a user does: scrolled into view where it sits in a scrolling list, and only while it is displayed. */
fun SemanticsNodeInteraction.tap(): SemanticsNodeInteraction {
    if (!isDisplayed() && generateSequence(fetchSemanticsNode().parent) { it.parent }.any { SemanticsActions.ScrollBy in it.config }) performScrollTo()
    return assertIsDisplayed().performClick()
}
