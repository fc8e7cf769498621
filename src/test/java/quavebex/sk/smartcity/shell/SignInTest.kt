package quavebex.sk.smartcity.shell

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.tap

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun signIn(login: LoginFragment2, user: String, password: String) {
        val view = login.requireView()
        view.findViewById<EditText>(R.id.usernameEditText).setText(user)
        view.findViewById<EditText>(R.id.passwordEditText).setText(password)
        view.findViewById<Button>(R.id.signInButton).tap()
    }

    /** Log in with the phone number from the drawer; the dashboard and the signed-in menu follow. */
    @Test
    fun loggingInFromTheDrawerOpensTheSignedInDashboard() {
        val main = AppHost.launch()
        signIn(Shell.openLogin(main), "+421900111222", "Secret123")
        AppHost.waitUntil { AppHost.content(main) is DashboardFragment && main.findViewById<Button>(R.id.navigationScanButton).text == "Scan QR" }
        val token = AppHost.preferences.getString("accessToken", null)!!
        assertEquals("Eva", api("GET", "account").second.getString("firstName"))
        assertTrue(main.findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_account).isVisible)
        assertTrue(token.isNotEmpty())
    }

    /** An expired token is refreshed before a request, a refused one after the 401, and a refused refresh logs out. */
    @Test
    fun expiredAndRefusedTokensAreRefreshed() {
        AppHost.signedIn()
        val first = AppHost.preferences.getString("accessToken", null)!!
        AppHost.preferences.edit().putLong("tokenExpireIn", System.currentTimeMillis() - 1000).commit()
        val main = AppHost.launch()
        AppHost.waitUntil { AppHost.preferences.getString("accessToken", null) != first && main.account != null }
        val second = AppHost.preferences.getString("accessToken", null)!!
        assertEquals(200, api("GET", "account").first)

        // The server refuses a token whose signature was changed; the app asks for a new one with its refresh token.
        AppHost.preferences.edit().putString("accessToken", second.dropLast(2) + "xx").commit()
        main.account = null
        main.handleData("account", "update")
        AppHost.waitUntil { main.account != null }
        assertNotEquals(second, AppHost.preferences.getString("accessToken", null))
        assertEquals(200, api("GET", "account").first)

        // A refresh token the server no longer knows ends the session: back to the launcher, tokens gone.
        // (A request of the step before may still store a fresh pair: the stale one is set again then.)
        AppHost.preferences.edit().putString("accessToken", "x.y.z").putString("refreshToken", "unknown").commit()
        main.handleData("account", "update")
        AppHost.waitUntil {
            if (AppHost.preferences.getString("refreshToken", null) !in listOf(null, "unknown")) {
                AppHost.preferences.edit().putString("accessToken", "x.y.z").putString("refreshToken", "unknown").commit()
                main.handleData("account", "update")
            }
            generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name }
        }
        assertNull(AppHost.preferences.getString("refreshToken", null))
    }

    /** The login screen's own checks: empty fields, and a wrong password that offers to try again. */
    @Test
    fun emptyFieldsAndAWrongPasswordAreReported() {
        val main = AppHost.launch()
        val login = Shell.openLogin(main)
        signIn(login, "", "")
        assertEquals("Enter your login details", ShadowToast.getTextOfLatestToast())
        signIn(login, "rider@example.com", "")
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast())

        signIn(login, "rider@example.com", "Wrong1234")
        AppHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.repeatPasswordButton).tap()
        assertEquals("", login.passwordEditText.text.toString())
        assertNull(AppHost.preferences.getString("accessToken", null))
        assertFalse(main.findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_account).isVisible)
    }

    /** The server's switches disable the login button and hide the registration and password-reset links. */
    @Test
    fun theServersSwitchesDisableLoginRegistrationAndReset() {
        val switches = listOf("disabledLogin", "disabledRegistration", "disabledPasswordReset")
        switches.forEach { AppHost.server.state.setSetting(it, true) }
        try {
            val login = Shell.openLogin(AppHost.launch()).requireView()
            assertFalse(login.findViewById<Button>(R.id.signInButton).isEnabled)
            assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(R.id.registrationTextView, R.id.forgotPasswordTextView).map { login.findViewById<View>(it).visibility })
        } finally {
            // The stand-in lives as long as the test JVM.
            switches.forEach { AppHost.server.state.setSetting(it, null) }
        }
    }

    /** Logging out from the drawer ends the session on the server and restarts signed out, on the same server. */
    @Test
    fun loggingOutEndsTheSessionAndKeepsTheServer() {
        AppHost.signedIn()
        val refresh = AppHost.preferences.getString("refreshToken", null)!!
        val main = AppHost.launch()
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_logout, 0)
        AppHost.waitUntil { shadowOf(main).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertNull(AppHost.preferences.getString("accessToken", null))
        assertEquals(AppHost.server.address, AppHost.preferences.getString("serverAddress", null))
        assertEquals(401, api("POST", "login", JSONObject(), mapOf("X-Auth-Refresh" to refresh)).first)
    }
}
