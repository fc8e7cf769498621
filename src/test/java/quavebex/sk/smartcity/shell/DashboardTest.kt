/*
 * Robolectric tests of the dashboard that MainActivity shows after start. The first test opens a
 * ride and a power-bank loan through the test server's API before launching, then reads the list's
 * texts in order. Its finally block ends both rentals because the server's state outlives each
 * test. The other tests leave the dashboard and come back to count its ticket fragments by tag,
 * and start with no active network to check the toast.
 */
package quavebex.sk.smartcity.shell

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.shell.Shell.texts

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /** A signed-in start shows the active ride and power-bank loan above the categories. */
    @Test
    fun theDashboardShowsTheActiveRentalsAboveTheCategories() {
        AppHost.signedIn()
        // api returns a pair whose second part is the JSON reply; the new ride's id is kept so the
        // finally block can end that same ride.
        val ride = api("POST", "account/services/bicycles/1001/unlock", JSONObject()).second.getLong("id")
        // This release call sends no body, unlike the unlock above; the loan's id is kept for
        // returning it later.
        val loan = api("POST", "account/services/powerbanks/stations/1/release").second.getLong("id")
        try {
            val main = AppHost.launch()
            val list = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The rows load asynchronously, so the test polls until both rental rows and the
            // Services heading are present before reading positions.
            AppHost.waitUntil { texts(list).containsAll(listOf("Bike 1001", "Power bank 901", "Services")) }
            val shown = texts(list)
            // The heading comes first, then the ride and its price written with a decimal comma,
            // as "0,50 €".
            assertEquals(listOf("Active rides and rentals", "Bike 1001", "0,50 €"), shown.take(3))
            // Positions 3 and 6 are not checked; only the loan's name and price at 4 and 5 are
            // fixed.
            assertEquals(listOf("Power bank 901", "1,00 €"), shown.subList(4, 6))
            assertEquals("Services", shown[7])
            // On the way: LoginActivity made the notification channels, and the settings were stored.
            val channels = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java).notificationChannels
            assertEquals(setOf("id_channel_push", "id_channel_local"), channels.map { it.id }.toSet())
            // Both stored settings are packed into one list so that a single assertion checks the
            // phone number and the minimum credit together.
            assertEquals(listOf("+421 2 5000 1000", 500), listOf(AppHost.preferences.getString("supportPhone", null), AppHost.preferences.getInt("minCredit", 0)))
        } finally {
            // The stand-in lives as long as the test JVM: the rentals end so that later tests start without them.
            api("POST", "account/services/bicycles/rides/$ride/end", JSONObject())
            // The loan is returned through the server's state directly rather than through an API
            // call.
            AppHost.server.state.returnPowerBank(loan)
        }
    }

    /** Back from another screen, the dashboard keeps one ticket fragment of each kind. */
    @Test
    fun backOnTheDashboardItsTicketFragmentsStaySingle() {
        AppHost.signedIn()
        val main = AppHost.launch()
        // performIdentifierAction picks the account item as if it were chosen in the drawer,
        // without opening the drawer.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_account, 0)
        AppHost.waitUntil { AppHost.content(main) !is DashboardFragment }
        main.onBackPressed()
        // The wait lasts until the dashboard is back and has its view again, so the fragment count
        // below sees the restored state.
        AppHost.waitUntil { (AppHost.content(main) as? DashboardFragment)?.view != null }
        // Each tag must occur exactly once; a fragment added again on return would make that count
        // 2.
        assertEquals(listOf(1, 1), listOf("publicTransportFragment", "parkingFragment").map { tag -> main.supportFragmentManager.fragments.count { it.tag == tag } })
    }

    /** A first start without a network says so. */
    @Test
    fun aFirstStartWithoutANetworkSaysSo() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // With no active network info the connectivity manager reports no connection from the
        // first moment of the launch.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Shell.launch()
        AppHost.waitUntil { ShadowToast.getTextOfLatestToast() == "No network connection" }
    }
}
