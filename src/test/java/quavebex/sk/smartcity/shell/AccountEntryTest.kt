/*
 * Walks through sign-up, password reset and the dashboard's phone check against AppHost.server.
 * shows<T>() waits until the content is a T and returns its view. verifyPhone is shared by the
 * registration screen, the reset screen and the dashboard panel. It waits for the dial codes,
 * sends a national number, and types the SMS code read from the server's state for the full
 * number. Outcomes are checked through Shell.api, whose result pairs a status code with the JSON
 * body.
 */
package quavebex.sk.smartcity.shell

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.dashboard.fragment.PhoneVerificationFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.EmailFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.NewPasswordFragment
import quavebex.sk.smartcity.module.fragment.LoginFragment2
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.SummaryFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.tap

@RunWith(RobolectricTestRunner::class)
class AccountEntryTest {
    /**
     * reified T lets the is check run on the real type at each call site.
     */
    private inline fun <reified T : Fragment> MainActivity.shows(): View {
        AppHost.waitUntil { AppHost.content(this) is T }
        return AppHost.content(this)!!.requireView()
    }
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Both helpers look up views under the given root, so they work on a screen's view and on the
     * dashboard panel alike.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).tap()

    /** Types a national number after the server's dial codes arrived in the spinner, sends it, and enters the SMS code. */
    private fun verifyPhone(screen: View, national: String) {
        AppHost.waitUntil { screen.findViewById<Spinner>(R.id.dialCodeSpinner).adapter != null }
        // The spinner's first selection must be +421, which verifyPhone then puts before the
        // number to look up its SMS code.
        assertEquals("+421", (screen.findViewById<Spinner>(R.id.dialCodeSpinner).selectedItem as quavebex.sk.smartcity.model.PhoneCode).code)
        screen.type(R.id.numberEditText, national)
        screen.tap(R.id.sendButton)
        // The send button turning invisible marks that the code was sent; only then does the
        // server hold a code to read.
        AppHost.waitUntil { screen.findViewById<View>(R.id.sendButton).visibility == View.INVISIBLE }
        // !! fails the test at once if the server made no code for this number.
        screen.type(R.id.codeEditText, AppHost.server.state.smsCode("+421$national")!!)
        screen.tap(R.id.continueButton)
    }

    /** Register from the login screen with a verified phone, name, password and consent; the new user is signed in. */
    @Test
    fun registeringWithAVerifiedPhoneSignsTheNewUserIn() {
        val main = AppHost.launch()
        Shell.openLogin(main).requireView().tap(R.id.registrationTextView)
        verifyPhone(main.shows<PhoneVerificationRegistrationFragment>(), "900555666")
        val data = main.shows<UserDataFragment2>()
        data.type(R.id.firstNameTextInputEditText, "Jana")
        data.type(R.id.surnameTextInputEditText, "Nova")
        data.type(R.id.passwordTextInputEditText, "Welcome42")
        data.type(R.id.passwordRepeatTextInputEditText, "Welcome42")
        data.tap(R.id.completeButton)
        val summary = main.shows<SummaryFragment>()
        AppHost.waitUntil { summary.findViewById<TextView>(R.id.privacyTextView).text.isNotEmpty() }
        summary.findViewById<CheckBox>(R.id.privacyCheckBox).tap()
        summary.tap(R.id.signInButton)
        // Waits for both the dashboard and a stored access token.
        Shell.waitRunning { AppHost.content(main) is DashboardFragment && AppHost.preferences.getString("accessToken", null) != null }
        val account = api("GET", "account").second
        // One string joins the first name, surname and phone, so a single assertion checks all
        // three.
        assertEquals("Jana Nova +421900555666", "${account.getString("firstName")} ${account.getString("lastName")} ${account.getString("phone")}")
    }

    /** The registration screens' checks: an empty number, a number already registered, then the name and password rules. */
    @Test
    fun registrationRefusesMissingTakenAndWeakData() {
        val main = AppHost.launch()
        Shell.openLogin(main).requireView().tap(R.id.registrationTextView)
        val phone = main.shows<PhoneVerificationRegistrationFragment>()
        AppHost.waitUntil { phone.findViewById<Spinner>(R.id.dialCodeSpinner).adapter != null }
        phone.tap(R.id.sendButton)
        // Read with no wait: an empty number is refused on the phone before any request goes out.
        assertEquals("Type phone number", ShadowToast.getTextOfLatestToast())
        phone.type(R.id.numberEditText, "900111222")
        phone.tap(R.id.sendButton)
        // A taken number is refused by the server, so the test waits for the toast.
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == "This phone number is already registered" }
        // A server that can't be reached gives the registration-failed dialog, not a crash.
        AppHost.preferences.edit().putString("serverAddress", "https://127.0.0.1:1").commit()
        phone.tap(R.id.sendButton)
        // A lambda, so each call looks the dialog up again; it may not exist yet when the wait
        // starts.
        val failed = { AppHost.content(main)!!.childFragmentManager.findFragmentByTag("infoDialogFragment") as? InfoDialogFragment }
        AppHost.waitUntil { failed()?.dialog?.isShowing == true }
        failed()!!.dismiss()
        AppHost.pointAtServer()

        verifyPhone(phone, "900555777")
        val data = main.shows<UserDataFragment2>()
        data.type(R.id.firstNameTextInputEditText, "J")
        data.tap(R.id.completeButton)
        // A one-letter first name is refused on the phone, with no wait.
        assertEquals("The first name is too short", ShadowToast.getTextOfLatestToast())
        data.type(R.id.firstNameTextInputEditText, "Jana")
        data.type(R.id.surnameTextInputEditText, "Nova")
        data.type(R.id.passwordTextInputEditText, "weak")
        data.type(R.id.passwordRepeatTextInputEditText, "weak")
        data.tap(R.id.completeButton)
        // "weak" has four characters and no digit, failing both parts of the rule.
        assertEquals("Use at least 8 characters including a digit.", ShadowToast.getTextOfLatestToast())
        assertFalse(AppHost.content(main) is SummaryFragment)
    }

    /** Reset a forgotten password by phone; the app signs in with the new password. */
    @Test
    fun aPasswordResetByPhoneSignsInWithTheNewPassword() {
        val main = AppHost.launch()
        Shell.openLogin(main).requireView().tap(R.id.forgotPasswordTextView)
        verifyPhone(main.shows<ForgotPasswordFragment>(), "900111222")
        val password = main.shows<NewPasswordFragment>()
        password.type(R.id.passwordEditText, "Changed77")
        password.type(R.id.repeatPasswordEditText, "Changed77")
        password.tap(R.id.saveButton)
        // The finally block runs even when a check here fails.
        try {
            AppHost.waitUntil { AppHost.content(main) is DashboardFragment && AppHost.preferences.getString("accessToken", null) != null }
            // Signing in through the API with the new password must return status 200.
            assertEquals(200, api("POST", "login", JSONObject().put("login", "rider@example.com").put("password", "Changed77")).first)
        } finally {
            // The stand-in lives as long as the test JVM: the seed password comes back for later tests.
            val reset = JSONObject().put("phone", "+421900111222")
            api("POST", "password-reset", reset.put("action", "verification"))
            // The same JSONObject is reused, and put replaces action. The second request therefore
            // carries the phone, the new action, the seed password and the code that the first
            // request caused.
            api("POST", "password-reset", reset.put("action", "passwordReset").put("password", "Secret123")
                .put("verificationCode", AppHost.server.state.smsCode("+421900111222")))
        }
    }

    /** The e-mail variant sends a code by e-mail and returns to the login screen, where the code signs in; an empty number is refused. */
    @Test
    fun aPasswordResetByEmailReturnsToTheLoginScreen() {
        val main = AppHost.launch()
        Shell.openLogin(main).requireView().tap(R.id.forgotPasswordTextView)
        val phone = main.shows<ForgotPasswordFragment>()
        phone.tap(R.id.sendButton)
        // An empty number is refused at once, on the phone.
        assertEquals("Type phone number", ShadowToast.getTextOfLatestToast())
        phone.tap(R.id.emailTryTextView)
        val email = main.shows<EmailFragment>()
        email.tap(R.id.continueButton)
        assertEquals("Enter your e-mail or phone number", ShadowToast.getTextOfLatestToast())
        email.type(R.id.emailEditText, "rider@example.com")
        email.tap(R.id.continueButton)
        val login = main.shows<LoginFragment2>()
        assertEquals("We have sent instructions to rider@example.com", ShadowToast.getTextOfLatestToast())
        login.type(R.id.usernameEditText, "rider@example.com")
        // The password field gets the code that the server holds for the account's phone number,
        // and that code signs in here.
        login.type(R.id.passwordEditText, AppHost.server.state.smsCode("+421900111222")!!)
        login.tap(R.id.signInButton)
        AppHost.waitUntil { AppHost.content(main) is DashboardFragment && AppHost.preferences.getString("accessToken", null) != null }
    }

    /** An account without a phone gets the verification panel on the dashboard; a verified number is saved and the panel closes. */
    @Test
    fun theDashboardAsksForAPhoneNumberAndSavesTheVerifiedOne() {
        // The account is signed in before launch, so the dashboard opens directly.
        AppHost.signedIn("nophone@example.com")
        val main = AppHost.launch()
        val dashboard = AppHost.content(main) as DashboardFragment
        AppHost.waitUntil { dashboard.childFragmentManager.findFragmentById(R.id.verifyNumberContentLayout) is PhoneVerificationFragment }
        val panel = dashboard.childFragmentManager.findFragmentById(R.id.verifyNumberContentLayout)!!
        dashboard.onCategoryClick("bicycle")
        // The always-true wait lets AppHost.waitUntil make one round, so the click can take effect
        // before the content is checked.
        AppHost.waitUntil { true }
        // While the phone is unverified, a category click leaves the dashboard as the content.
        assertEquals(dashboard, AppHost.content(main))
        panel.requireView().tap(R.id.sendButton)
        assertEquals("Type phone number", ShadowToast.getTextOfLatestToast())
        verifyPhone(panel.requireView(), "900777888")
        // The panel's slot emptying means the dashboard closed it after verification.
        AppHost.waitUntil { dashboard.childFragmentManager.findFragmentById(R.id.verifyNumberContentLayout) == null }
        val account = api("GET", "account").second
        assertEquals("+421900777888", account.getString("phone"))
        // After verification, the account's requirements no longer mention the phone.
        assertFalse(account.getJSONArray("requirements").toString().contains("phone"))
    }
}
