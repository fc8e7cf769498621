/*
 * Tests the power-bank flows on the map, in the station list and in the loan history, where
 * view-based fragments host Compose content. An empty Compose rule finds whatever Compose screen
 * the launched activity shows. The Steps helpers start the app, move the main looper's clock while
 * waiting, and query the server as the signed-in user. Each test compares screen text with values
 * read back from the server, and tests that open a loan return it on the server.
 */
package quavebex.sk.smartcity.power

import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.LoanFragmentHistory
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.power.Steps.api
import quavebex.sk.smartcity.power.Steps.start
import quavebex.sk.smartcity.power.Steps.tap
import quavebex.sk.smartcity.power.Steps.texts
import quavebex.sk.smartcity.power.Steps.views
import quavebex.sk.smartcity.power.Steps.waitFor
import quavebex.sk.smartcity.power.Steps.waitUntil
import quavebex.sk.smartcity.tap
import quavebex.sk.smartcity.util.DecimalNumberUtil
import com.google.android.material.navigation.NavigationView
import stubs.device.DeviceLocation
import stubs.device.Scanner
import stubs.device.ShadowGoogleMap
import stubs.device.ShadowMapView

@RunWith(RobolectricTestRunner::class)
class PowerBankTest {
    /**
     * An empty rule launches nothing; start launches the activity and the rule finds its Compose
     * content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Taps the dashboard tile by its localized text, then waits until the activity's content is
     * the map.
     */
    private fun openPowerBanks(main: MainActivity): MapFragment {
        tap(main, main.getString(R.string.category_power_bank_dashboard))
        waitUntil { AppHost.content(main) is MapFragment }
        return AppHost.content(main) as MapFragment
    }

    /**
     * Null unless the content is a map; the bottom sheet holds the station, active-loan or
     * ended-loan page.
     */
    private fun sheet(main: MainActivity): Fragment? =
        (AppHost.content(main) as? MapFragment)?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

    /** The power-bank map's scan button, then the station's QR code: the station's sheet with its unlock button. */
    private fun scanAStation(main: MainActivity, code: String) {
        val scan = openPowerBanks(main).requireView().findViewById<View>(R.id.scanButton)
        // The scan button is enabled some time after the map opens, and a tap before that would be
        // lost.
        waitUntil { scan.isEnabled }
        scan.tap()
        waitUntil { AppHost.content(main) is ScanFragment }
        Scanner.show(code)
        waitUntil { sheet(main) is PowerBankFragment2 }
        // The sheet is Compose content, so its unlock label is awaited through the rule, not the
        // view tree.
        compose.waitFor(main.getString(R.string.bicycle_unlock_unlock_button_bicycles))
    }

    /**
     * Only the first ten active loans; the tests check the first entry or that there are none.
     */
    private fun activeLoans() = api("GET", "account/services/powerbanks/loans?limit=10&offset=0&state=active").getJSONArray("result")

    @Test
    fun stationsOnTheMapAndInTheListOpenTheirDetail() {
        DeviceLocation.set(48.1466, 17.1128) // by Central Mall
        val main = start()
        val map = openPowerBanks(main)
        // The map view is found in the fragment's tree, and its map is created asynchronously.
        val mapView = Shadow.extract<ShadowMapView>(views(map.requireView()).first { it is MapView })
        waitUntil { mapView.map != null }
        val google = Shadow.extract<ShadowGoogleMap>(mapView.map!!)
        waitUntil { google.markers.isNotEmpty() }
        // single fails if more than one station is drawn near the set fix.
        google.clickMarker(google.markers.single())
        waitUntil { map.requireView().findViewById<View>(R.id.bottom_sheet).visibility == View.VISIBLE }
        val central = api("GET", "account/services/powerbanks/stations/1")
        compose.waitFor("Central Mall")
        // The station's used slots come from the server, so the text holds whatever earlier tests
        // left.
        compose.onNodeWithText("${central.getInt("slotsUsedCount")}/8").assertExists()
        compose.onNodeWithText("10000").assertExists()

        // The toggle item must bring up the list in which the station name is then tapped.
        shadowOf(main).clickMenuItem(R.id.action_toggle)
        tap(main, "Railway Station")
        waitUntil { sheet(main) is PowerBankFragment2 }
        compose.waitFor("Railway Station")
        compose.onNodeWithText("5000").assertExists()
    }

    @Test
    fun scanAStationAndBorrowAPowerBank() {
        val main = start()
        // Read before the release, so the check compares with this run's count.
        val used = api("GET", "account/services/powerbanks/stations/1").getInt("slotsUsedCount")
        scanAStation(main, "PWR1")
        compose.onNodeWithText(main.getString(R.string.bicycle_unlock_unlock_button_bicycles)).tap()

        waitUntil { sheet(main) is LoanActiveFragment2 }
        val loan = activeLoans().getJSONObject(0)
        compose.waitFor(loan.getJSONObject("powerbank").getString("name"))
        // Releasing a power bank frees one slot: the station's used count drops by one.
        assertEquals(used - 1, api("GET", "account/services/powerbanks/stations/1").getInt("slotsUsedCount"))
        // Ends the loan on the server, so it is not left active for the following tests.
        AppHost.server.state.returnPowerBank(loan.getLong("id"))
    }

    @Test
    fun theActiveLoanEndsAndIsListedOnceInTheHistory() {
        AppHost.signedIn()
        // Opened through the API before the app starts, so the dashboard already lists the rental.
        val loanId = api("POST", "account/services/powerbanks/stations/2/release").getLong("id")
        val main = start()
        tap(main, "Power bank 904") // the dashboard's active rentals
        waitUntil { sheet(main) is LoanActiveFragment2 }
        compose.waitFor("Power bank 904")
        // The running price is read back and formatted with the app's own number helper, so the
        // comparison matches what the app shows.
        val running = api("GET", "account/services/powerbanks/loans/$loanId").getDouble("price")
        compose.onNodeWithText(DecimalNumberUtil.format(running) + "€").assertIsDisplayed()

        AppHost.server.state.returnPowerBank(loanId)
        // When the server ends the loan, the sheet switches to the ended-loan page while it is
        // open.
        waitUntil { sheet(main) is LoanFragmentHistory }
        val price = api("GET", "account/services/powerbanks/loans/$loanId").getDouble("price")
        compose.waitFor(DecimalNumberUtil.format(price) + "€")
        compose.onNodeWithText(DecimalNumberUtil.format(price) + "€").assertIsDisplayed()

        views(main.window.decorView).filterIsInstance<NavigationView>().single().menu.performIdentifierAction(R.id.nav_loans, 0)
        waitUntil { AppHost.content(main) is HistoryPagerFragment }
        (AppHost.content(main) as HistoryPagerFragment).pager.currentItem = 1
        val list = views(main.window.decorView).first { it.id == R.id.loansRecyclerView } as RecyclerView
        // Waits until the adapter is set and has laid out rows, since the history loads after the
        // tab switch.
        waitUntil { list.adapter != null && list.childCount > 0 }
        // One header over the ended loans, each listed once.
        assertEquals(main.getString(R.string.history_loan_rentals), texts(list).first())
        // One header row plus every ended loan the server counts, each once.
        assertEquals(1 + api("GET", "account/services/powerbanks/loans?limit=20&offset=0").getInt("totalCount"), list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.tap() // the newest: this loan
        waitUntil { sheet(main) is LoanFragmentHistory }
        compose.waitFor("Power bank 904")
    }

    @Test
    fun aReleaseWithoutCreditIsRefusedWithTheReason() {
        // A different account signs in; for it the station sheet shows the insufficient-credit
        // notice.
        val main = start("new@example.com")
        scanAStation(main, "PWR2")
        compose.onNodeWithText(main.getString(R.string.global_credit_insufficient_text)).assertExists()
        compose.onNodeWithText(main.getString(R.string.bicycle_unlock_unlock_button_bicycles)).tap()
        // The refused release is reported by a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.power_bank_toast_credit_error_powerbanks) }
        // After the refusal the sheet still shows the station, not a loan.
        assertTrue(sheet(main) is PowerBankFragment2)
        // The server opened no loan for this account.
        assertEquals(0, activeLoans().length())
    }
}
