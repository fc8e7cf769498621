/*
 * Robolectric tests of the drawer's destinations in MainActivity, each reached by picking a menu
 * item through the two helper extensions. The tests drive settings (messages switch, notification
 * settings, language change with its activity restart), the IP setup screen, a server-provided
 * web-page item with its JavaScript listener, a card payment's result page, and the
 * customer-support strip. Started activities are never run by Robolectric on their own, so each
 * test reads them with nextStartedActivity, which removes them from the queue. Where a restart is
 * expected, the test builds the next activity from that intent. Shared preferences and the
 * server's state outlive single tests, which is why one test uses a separate user.
 */
package quavebex.sk.smartcity.shell

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.ipsetup.IPSetupFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.settings.ChangeLanguageFragment
import quavebex.sk.smartcity.module.settings.SettingsFragment
import quavebex.sk.smartcity.module.webview.WebViewFragment
import quavebex.sk.smartcity.module.webview.WebViewItemsFragment
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.tap
import stubs.device.ShadowBrowserWebView

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * Returns the navigation drawer's menu, so items can be found and triggered without opening
     * the drawer.
     */
    private fun MainActivity.menu() = findViewById<NavigationView>(R.id.navigationView).menu
    /**
     * Triggers a menu item by id as a drawer selection would; the id may be a resource id or a
     * number the server assigned.
     */
    private fun MainActivity.select(id: Int) = menu().performIdentifierAction(id, 0)

    /** Messages on the map are switched off, the system's notification settings open, Slovak is chosen and shown, and English comes back. */
    @Test
    fun settingsSwitchMessagesOpenNotificationsAndChangeTheLanguage() {
        val main = AppHost.launch()
        main.select(R.id.nav_settings)
        AppHost.waitUntil { AppHost.content(main) is SettingsFragment }
        val settings = AppHost.content(main) as SettingsFragment
        val view = settings.requireView()
        assertTrue(view.findViewById<SwitchCompat>(R.id.btn).isChecked)
        // Tapping the row flips the switch, and the choice is stored in the activity's own private
        // preferences, not in AppHost.preferences.
        view.findViewById<View>(R.id.messagesLayout).tap()
        assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("MESSAGES_ON_MAP", true))

        view.findViewById<View>(R.id.notificationLayout).tap()
        // Reading the started intent removes it from the queue, so the restart read further down
        // is the next one after this.
        val system = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.action)
        assertEquals(main.packageName, system.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        view.findViewById<View>(R.id.languageLayout).tap()
        AppHost.waitUntil { settings.childFragmentManager.findFragmentByTag("changeLanguage") is ChangeLanguageFragment }
        val dialog = (settings.childFragmentManager.findFragmentByTag("changeLanguage") as ChangeLanguageFragment).requireView()
        val rows = dialog.findViewById<RecyclerView>(R.id.languageRecyclerView)
        assertEquals(listOf("English", "Slovak"), Shell.texts(rows))
        // Row 1 is Slovak, following the order asserted just above.
        rows.getChildAt(1).tap()
        dialog.findViewById<Button>(R.id.continueButton).tap()
        assertEquals("sk", AppHost.preferences.getString("selectedLanguage", null))
        // Continuing with a new language saves it and restarts MainActivity; Robolectric only
        // records that start.
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // The restarted activity is built from the recorded intent, so it starts the way the app
        // would restart it.
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("sk", again.getString(R.string.lang))
        // The application context must carry the language too, not only the activity.
        assertEquals("sk", again.applicationContext.getString(R.string.lang))
        // The drawer's settings item appears in Slovak after the restart.
        assertEquals("Nastavenia", again.menu().findItem(R.id.nav_settings).title)

        // English again, the same way: settings, language, English, continue.
        again.select(R.id.nav_settings)
        AppHost.waitUntil { AppHost.content(again) is SettingsFragment }
        val slovak = AppHost.content(again) as SettingsFragment
        slovak.requireView().findViewById<View>(R.id.languageLayout).tap()
        AppHost.waitUntil { slovak.childFragmentManager.findFragmentByTag("changeLanguage") is ChangeLanguageFragment }
        val choice = (slovak.childFragmentManager.findFragmentByTag("changeLanguage") as ChangeLanguageFragment).requireView()
        val languages = choice.findViewById<RecyclerView>(R.id.languageRecyclerView)
        // Row 0 is English.
        languages.getChildAt(0).tap()
        choice.findViewById<Button>(R.id.continueButton).tap()
        // The second restart is built the same way, from the intent the Slovak activity started.
        val english = Robolectric.buildActivity(MainActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        assertEquals("Settings", english.menu().findItem(R.id.nav_settings).title)
    }

    /** The IP setup screen shows the stored address and a development server; saving logs out and keeps the new address. */
    @Test
    fun theIpSetupScreenSavesANewServerAddress() {
        AppHost.signedIn()
        val main = AppHost.launch()
        // Waiting for the account ensures the sign-in has finished before the test leaves the
        // dashboard.
        AppHost.waitUntil { main.account != null }
        main.select(R.id.nav_ip_setup)
        AppHost.waitUntil { AppHost.content(main) is IPSetupFragment }
        val view = AppHost.content(main)!!.requireView()
        val field = view.findViewById<EditText>(R.id.editTextIPAdress)
        // The field starts out with the server address already stored.
        assertEquals(AppHost.server.address, field.text.toString())
        val parent = view.findViewById<LinearLayout>(R.id.parentLayout)
        // single fails if no button, or more than one, carries this label, so the preset server
        // must appear exactly once.
        val server = (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<Button>().single { it.text == "Stand-in server" }
        // The field is cleared so the tap's effect is visible: it must fill the address back in.
        field.setText("")
        server.tap()
        assertEquals(AppHost.server.address, field.text.toString())
        // Same server, spelled with another host name, so the saved value differs from the old one
        // yet still reaches the same machine.
        val other = AppHost.server.address.replace("127.0.0.1", "localhost")
        field.setText(other)
        view.findViewById<Button>(R.id.saveButton).tap()
        // Saving opens LoginActivity. Each poll reads and drops one started intent, so any other
        // starts are skipped until the login screen is found.
        AppHost.waitUntil { shadowOf(main).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals(other, AppHost.preferences.getString("serverAddress", null))
        // A cleared access token shows the save also signed the user out.
        assertNull(AppHost.preferences.getString("accessToken", null))
    }

    /** The server's web-page menu item posts the session to its page; a card payment's result page ends in the account. */
    @Test
    fun aWebPageMenuItemAndThePaymentResultPage() {
        // The user no other test pays with: the stand-in's credit lives as long as the test JVM.
        AppHost.signedIn("nophone@example.com")
        val main = AppHost.launch()
        // The server's items are added after launch and get their icons later, so the test waits
        // for item 5's icon before reading it.
        AppHost.waitUntil { main.menu().findItem(5)?.icon != null }
        assertEquals("Help", main.menu().findItem(5).title)
        // The built-in loans item has no icon.
        assertNull(main.menu().findItem(R.id.nav_loans).icon)
        // Item 5 is the server's help page.
        main.select(5)
        AppHost.waitUntil { AppHost.content(main) is WebViewItemsFragment }
        assertEquals("Help", main.supportActionBar!!.title)
        // The WebView's shadow records what was loaded; page and pageUrl stay null until the
        // fragment posts.
        val help = Shadow.extract<ShadowBrowserWebView>((AppHost.content(main) as WebViewItemsFragment).webView)
        AppHost.waitUntil { help.page != null }
        assertEquals("${AppHost.server.address}/pages/help", help.pageUrl)
        // The page text names the signed-in user, which shows the session reached the server with
        // the request.
        assertTrue(help.page!!.contains("Signed in as Nina Nophone."))

        // A card top-up of the smallest amount from the credit screen opens the payment page.
        val before = api("GET", "account").second.getJSONObject("credit").getDouble("total")
        main.select(R.id.nav_credit)
        AppHost.waitUntil { AppHost.content(main) is CreditTabFragment }
        val credit = AppHost.content(main)!!.requireView()
        credit.findViewById<View>(R.id.upImageButton).tap()
        credit.findViewById<View>(R.id.payButton).tap()
        // The pay button leads to a web-view page that shows the payment result in a dialog.
        AppHost.waitUntil { AppHost.content(main) is WebViewFragment }
        AppHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The payment was successful", result.findViewById<TextView>(android.R.id.message)!!.text.toString())
        result.getButton(DialogInterface.BUTTON_NEUTRAL).tap()
        AppHost.waitUntil { AppHost.content(main) is MainFragment }
        // Credit rose by 5 after the top-up; a delta of 0.001 allows for double rounding.
        assertEquals(before + 5, api("GET", "account").second.getJSONObject("credit").getDouble("total"), 0.001)
    }

    /** A menu page may ask the app to scan a vehicle's code through its androidListener; the scanner opens for it. */
    @Test
    fun aMenuPageCanOpenTheScannerForAVehicle() {
        AppHost.signedIn()
        val main = AppHost.launch()
        AppHost.waitUntil { main.menu().findItem(5) != null }
        main.select(5)
        AppHost.waitUntil { AppHost.content(main) is WebViewItemsFragment }
        // Robolectric's WebView shadow returns the object the fragment registered under this
        // JavaScript name.
        val listener = shadowOf((AppHost.content(main) as WebViewItemsFragment).webView).getJavascriptInterface("androidListener")
        // A message without data asks for nothing: the page stays.
        listener.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(listener, JSONObject().put("action", "close").toString())
        assertTrue(AppHost.content(main) is WebViewItemsFragment)
        // The vehicle's JSON from the server is passed along as the device, as a page would send
        // it.
        val vehicle = api("GET", "account/services/bicycles/1001").second
        val message = JSONObject().put("action", "scan").put("data", JSONObject().put("device", vehicle).put("qrContent", "BK1001"))
        listener.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(listener, message.toString())
        // A scan action with data switches the content to the scanner.
        AppHost.waitUntil { AppHost.content(main) is ScanFragment }
        val arguments = AppHost.content(main)!!.requireArguments()
        // The scanner receives the vehicle's category and the code text as its arguments.
        assertEquals(listOf("bicycle", "BK1001"), listOf(arguments.getString("categoryTypeId"), arguments.getString("qrContent")))
    }

    /** On a first start the settings bring the number, a network shows the support strip, and a tap calls support. */
    @Test
    fun theSupportStripCallsCustomerSupport() {
        val main = AppHost.launch()
        // The device is made able to phone and the call permission is granted, so a tap should
        // call directly.
        shadowOf(main.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        val strip = main.findViewById<View>(R.id.ccLayout)
        // The strip stays hidden until a connectivity change is handled.
        assertEquals(View.GONE, strip.visibility)
        // This broadcast makes the activity check the network; a network is then found and the
        // strip is shown.
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppHost.waitUntil { strip.visibility == View.VISIBLE }
        // The drawer is opened first so the tap reaches the strip inside it.
        AppHost.openDrawer(main)
        strip.tap()
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The number here is the support phone loaded from the settings on this first start.
        assertEquals("tel:+421 2 5000 1000", call.dataString)
    }

    /** Without the permission it is asked for and a refusal opens the dialler; a device that cannot phone says so. */
    @Test
    fun theSupportStripDialsAfterARefusalAndNeedsATelephone() {
        // The number is stored before launch so the strip has one without waiting for settings;
        // commit writes it at once.
        AppHost.preferences.edit().putString("supportPhone", "+421 2 5000 1000").commit()
        val main = AppHost.launch()
        val strip = main.findViewById<View>(R.id.ccLayout)
        shadowOf(main.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false)
        AppHost.openDrawer(main)
        strip.tap()
        // Without telephony the tap only shows this toast, and no permission is requested.
        assertEquals("This device cannot make phone calls", ShadowToast.getTextOfLatestToast())
        shadowOf(main.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        strip.tap()
        // With telephony but no permission, the tap requests exactly CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // A denial is handed straight to the activity's callback, as the system would deliver it.
        main.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dial = shadowOf(main).nextStartedActivity
        // After a refusal the dialler opens with the number, which needs no permission, instead of
        // a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+421 2 5000 1000", dial.dataString)
    }

    /** A language saved earlier is applied once at start: LoginActivity relaunches itself once, then opens MainActivity. */
    @Test
    fun aSavedLanguageIsAppliedOnceAtStart() {
        AppHost.pointAtServer()
        // The language is saved before any activity exists, as after an earlier run.
        AppHost.preferences.edit().putString("selectedLanguage", "sk").commit()
        // The intent matches a launcher start, so LoginActivity sees what it would see when
        // started from the home screen.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), LoginActivity::class.java.name)
        val first = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        val relaunch = shadowOf(first).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, relaunch.component?.className)
        // No second start is queued: the relaunch happens once.
        assertNull(shadowOf(first).nextStartedActivity)
        val second = Robolectric.buildActivity(LoginActivity::class.java, relaunch).setup().get()
        val next = shadowOf(second).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The relaunched LoginActivity goes on to MainActivity only, and does not relaunch itself
        // again.
        assertNull(shadowOf(second).nextStartedActivity)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals("sk", main.getString(R.string.lang))
    }
}
