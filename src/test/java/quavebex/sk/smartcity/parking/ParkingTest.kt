/*
 * Drives the parking screens under Robolectric and checks each result twice: on screen, and
 * through direct REST calls to the same server the app uses. The screen helpers walk the
 * activity's view tree and any open dialogs to find text, tap the nearest clickable ancestor, and
 * wait for a fragment to resume. After every tap, settle() lets pending requests land. The server
 * helpers send the access token the app keeps in its preferences, so they act as the same account.
 * Server state outlives each test, so tests read counts first, shift the server clock to backdate
 * orders, and restore credit or vehicles in finally blocks.
 */
package quavebex.sk.smartcity.parking

import android.Manifest
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.TicketsHistoryAdapter
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.fragment.TicketsHistoryFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.FreeTicketPageFragment
import quavebex.sk.smartcity.module.parking.fragment.HistoryParkingFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.ProfileFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketPageFragment
import quavebex.sk.smartcity.module.parking.fragment.VehiclesGarageFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.publictransport.dialog.CreditDialogFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation
import stubs.device.Scanner
import stubs.device.ShadowGoogleMap

/**
 * Parking from the launcher against the stand-in server, as the seed's rider: car BA123AB
 * (Bratislava), zones A1 (City Parking, QR PARK-A1), B1, A2 (no style) in Bratislava and T1 in
 * Trnava, one free A1 day ticket. The server lives for the whole run, so each test reads what it
 * needs from it rather than assuming the seed's numbers.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingTest {
    /**
     * Set by openParkingMap or by a direct AppHost.launch; every screen helper reads it, so none
     * of them may run before a launch in the current test.
     */
    private lateinit var main: MainActivity

    // ---- the screen

    private fun views(root: View): Sequence<View> = sequence {
        // Yields a parent before its children, depth first in child order, so a search that takes
        // the first match finds the outermost and earliest view.
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The shown views, open dialogs first. */
    private fun shownViews(): List<View> =
        (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + main.window.decorView)
            .flatMap { views(it).toList() }.filter { it.isShown }

    /**
     * Buttons and edit fields are TextViews too, so their labels and contents are included;
     * duplicates are kept.
     */
    private fun texts(): List<String> = shownViews().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Because dialogs come first in shownViews, a label in a dialog wins over the same text behind
     * it; with no matching view, first throws NoSuchElementException.
     */
    private fun tapText(text: String) {
        val view = shownViews().first { it is TextView && it.text.toString() == text }
        // The climb stops when a parent is no longer a View, at the window's root; if nothing up
        // to there has a click listener, first throws.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
        settle()
    }

    /**
     * Walks parent before child at any depth, since the parking pages sit inside other fragments'
     * child managers.
     */
    private fun fragments(): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap(::walk)
        return main.supportFragmentManager.fragments.flatMap(::walk)
    }

    /**
     * The type is reified so the is-check works at run time; if several resumed fragments match,
     * the first in walk order is returned.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppHost.waitUntil { fragments().any { it is T && it.isResumed } }
        settle()
        return fragments().first { it is T && it.isResumed } as T
    }

    /**
     * The id is looked up only inside this fragment's own view, so the same id in another fragment
     * or dialog is not hit.
     */
    private fun tap(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).tap()
        settle()
    }

    private fun TextView.value() = text.toString()

    /** Lets the app's requests to the stand-in finish. */
    private fun settle() = repeat(25) { AppHost.waitUntil { true }; Thread.sleep(10) }

    // ---- the server, as the rider's other devices and earlier days left it

    private fun api(method: String, path: String, body: JSONObject? = null): JSONObject {
        // Every call goes to the address of the server the app itself uses, so the test sees
        // exactly what the app sees.
        val c = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        c.requestMethod = method
        // With no token stored the header becomes "Bearer " alone, and the call fails the check
        // below.
        c.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        if (body != null) {
            // doOutput must be set before outputStream is opened; calls without a body send only
            // headers.
            c.doOutput = true
            c.setRequestProperty("Content-type", "application/json; charset=utf-8")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Reading responseCode sends the request; for a 4xx or 5xx reply the error stream is read
        // instead, so the failure message carries the server's text.
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        // Only 200 passes; any other code, 201 or 204 included, stops the test with method, path,
        // code and body.
        check(c.responseCode == 200) { "$method $path: ${c.responseCode} $text" }
        // A blank reply, as a DELETE may give, yields an empty object instead of a parse error.
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }

    /** Orders [count] one-each tickets of type [ticketId] for BA123AB, [hoursAgo] hours ago; their ids. */
    private fun ordered(ticketId: Long, count: Int = 1, hoursAgo: Long = 0): List<Long> {
        val state = AppHost.server.state
        val clock = state.clock
        // The lambda captures the saved clock, not state.clock, so it does not call itself;
        // hoursAgo 72 sets the server 259,200,000 ms back.
        state.clock = { clock() - hoursAgo * 3_600_000 }
        try {
            // One entry of quantity 1 per ticket, so count 3 sends three entries and expects three
            // ids back.
            val tickets = JSONArray().apply { repeat(count) { put(JSONObject().put("id", ticketId).put("quantity", 1)) } }
            val ids = api("POST", "account/services/public-parking/order", JSONObject().put("vehicleCode", "BA123AB").put("tickets", tickets)).getJSONArray("ids")
            return (0 until ids.length()).map { ids.getLong(it) }
        } finally {
            // Restored in finally, so a failed order does not leave the server living in the past
            // for later tests.
            state.clock = clock
        }
    }

    private fun spendable() = api("GET", "account").getJSONObject("credit").getDouble("total")
    /**
     * A limit of 1000 fetches everything in one page; callers use both the result array and
     * totalCount.
     */
    private fun orders(state: String) = api("GET", "account/services/public-parking/orders?state=$state&limit=1000&offset=0")
    /**
     * Free tickets of other categories are left out, and the amounts of the remaining entries are
     * summed.
     */
    private fun freeParkingTickets() = api("GET", "account").getJSONArray("freeTickets").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { it.getJSONObject("category").optString("idString") == "public_parking" }.sumOf { it.getInt("amount") }
    }

    /** Pays [amount] euros of credit on the payment page. */
    private fun topUp(amount: Int) {
        var left = amount
        while (left > 0) {
            // Rounds what is left up to a multiple of 5, between 5 and 200 per payment: 35 pays 35
            // once, 3 pays 5, and 450 pays 200, 200 and 50.
            val part = (((left + 4) / 5) * 5).coerceIn(5, 200)
            val url = api("POST", "account/payment", JSONObject().put("credit", JSONArray().put(JSONObject().put("name", "default").put("amount", part)))).getString("url")
            (URL(url).openConnection() as HttpsURLConnection).inputStream.use { it.readBytes() }
            left -= part
        }
    }

    /** Runs [block] with the rider's credit spent below 1 € (on past Trnava tickets), then pays it back. */
    private fun withLittleCredit(block: () -> Unit) {
        // Credit is truncated to whole euros, so 12.40 gives 12.
        val spent = spendable().toInt()
        // Orders one ticket per whole euro, backdated 72 hours; with no whole euro to spend,
        // nothing is ordered.
        if (spent > 0) ordered(4, spent, hoursAgo = 72)
        // The top-up runs even if the block fails, but it rounds up, so spending 12 is paid back
        // as 15.
        try { block() } finally { topUp(spent) }
    }

    /**
     * Reads the adapter's own list, which also holds non-ticket rows with negative ids.
     */
    private fun historyIds(list: RecyclerView) = (list.adapter as TicketsHistoryAdapter).tickets.map { it.id }

    /** Scrolls [list] down until its loading row (id -1) is gone; the ids it then holds. */
    private fun pageToTheEnd(list: RecyclerView, ids: () -> List<Long>): List<Long> {
        // Waits for the first rows, because the scroll below needs at least one position.
        AppHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        AppHost.waitUntil {
            // Each poll scrolls to the last row, which makes the list load its next page, until
            // the loading row is gone.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            -1L !in ids()
        }
        return ids()
    }

    /**
     * A holder exists only for bound rows, so the list scrolls first; a position of -1 (an id not
     * found) fails here.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        settle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.tap()
        settle()
    }

    // ---- the way in

    /** Signs in, launches the app and opens the parking map from the dashboard tile. */
    private fun openParkingMap(): MapFragment {
        // Launching also replaces any activity that an earlier helper stored in main.
        main = AppHost.launch()
        // The dashboard starts the parking pages' helper once the account has come.
        AppHost.waitUntil { main.supportFragmentManager.findFragmentByTag("parkingFragment") != null }
        // The tile is found by its localized label, so it fails if the dashboard never shows that
        // text.
        val tile = main.getString(R.string.category_parking_dashboard)
        AppHost.waitUntil { tile in texts() }
        tapText(tile)
        val map = shown<MapFragment>()
        // The map fragment can resume before its buy button is laid out, so the test waits for the
        // button to be shown.
        AppHost.waitUntil { map.view?.findViewById<View>(R.id.buyButton)?.isShown == true }
        return map
    }

    /** Map "Buy" -> city and car filled in -> provider and zone picked -> "Next". */
    private fun chooseZoneA1(map: MapFragment, car: String? = null) {
        tap(map, R.id.buyButton)
        val preparing = shown<PreparingTicketFragment>()
        val city = preparing.requireView().findViewById<TextView>(R.id.cityTextView)
        // The city arrives asynchronously; nothing is picked until the form reads Bratislava.
        AppHost.waitUntil { city.value() == "Bratislava" }
        // Without a car the form keeps the vehicle it preselected.
        if (car != null) {
            tap(preparing, R.id.ecvConstraintLayout)
            tapText(car)
        }
        tap(preparing, R.id.providerConstraintLayout)
        tapText("City Parking")
        tap(preparing, R.id.parkingZoneConstraintLayout)
        tapText("A1 Old Town")
        tap(preparing, R.id.nextButton)
    }

    private fun openScanner() {
        // Granted on each call, so the preview can start whichever way the scanner is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // With an active ticket the map's scan button opens the active tickets; the menu leads on.
        if (fragments().none { it is ScanFragment && it.isResumed }) tapText(main.getString(R.string.menu_scan_public_parking))
        val scan = shown<ScanFragment>()
        // Waits until the scanner shows BA123AB, so a scanned code buys for that car.
        AppHost.waitUntil { scan.requireView().findViewById<TextView>(R.id.ticketCarNumberTextView).value() == "BA123AB" }
    }

    @Test
    fun buyingATicketForAChosenZoneShowsItAmongTheActiveTickets() {
        AppHost.signedIn()
        // Read first because earlier tests may already have changed the balance.
        val credit = spendable()
        chooseZoneA1(openParkingMap())
        assertEquals("Bratislava", shown<TicketPageFragment>().requireView().findViewById<TextView>(R.id.cityTextView).value())
        tap(shown<TicketPageFragment>(), R.id.buyButton)
        val dialog = shown<BuyTicketDialogFragment>()
        // The price uses the decimal comma of the app's number format.
        assertTrue(texts().containsAll(listOf("Bratislava", "A1 Old Town", "City Parking", "BA123AB (Family car)", "2,00 €")))
        tap(dialog, R.id.buyButton)
        shown<ActiveTicketFragment>()
        // Taken as the newest order: the first entry of the available list.
        val order = orders("available").getJSONArray("result").getJSONObject(0)
        assertEquals("A1 Old Town", order.getJSONObject("zone").getString("name"))
        assertEquals("BA123AB", order.getString("vehicleCode"))
        // The balance must drop by exactly the 2,00 € shown, within 0.001 for floating point.
        assertEquals(credit - 2.0, spendable(), 0.001)
        // The ticket page shows the identifier the server gave this order.
        AppHost.waitUntil { "Ticket ID: ${order.getString("identifier")}" in texts() }
        // A ticket whose date has another form, an offset with a colon, is left out instead of stopping the app.
        assertNull(Ticket.createFromJson(JSONObject().put("id", 9).put("name", "Day").put("from", "2026-12-18T10:00:00+01:00")))
    }

    @Test
    fun scanningAZoneCodeBuysItsTicketAtOnce() {
        AppHost.signedIn()
        // Counted before the scan, so the check below holds whatever other tests left active.
        val before = orders("available").getInt("totalCount")
        // The camera and location are allowed before the scanner opens, so its preview starts; the
        // phone has no network location, only a GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // With the network provider off, only the GPS fix set below can place the phone.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        tap(openParkingMap(), R.id.scanButton)
        openScanner()
        // The fix is set after the scanner opens, before the code is shown.
        DeviceLocation.set()
        Scanner.show("PARK-A1")
        shown<ActiveTicketFragment>()
        val order = orders("available").getJSONArray("result").getJSONObject(0)
        // Exactly one new order: the scan buys a single ticket, of the type checked next.
        assertEquals(before + 1, orders("available").getInt("totalCount"))
        assertEquals("1 hour", order.getJSONObject("ticket").getString("name"))
        AppHost.waitUntil { "Ticket ID: ${order.getString("identifier")}" in texts() }
    }

    @Test
    fun withLittleCreditTheFreeDayTicketIsStillBoughtAndTheScanAsksForCredit() {
        AppHost.signedIn()
        // The scenario runs inside withLittleCredit, so the credit is paid back even when an
        // assertion fails.
        withLittleCredit { freeDayTicketAndScanWithLittleCredit() }
    }

    private fun freeDayTicketAndScanWithLittleCredit() {
        val free = freeParkingTickets()
        val credit = spendable()
        // A precondition: the spending in withLittleCredit must have left under 1 €.
        assertTrue(credit < 1.0)
        chooseZoneA1(openParkingMap())
        // The carousel holds the paid hour and, one swipe on, the free day ticket, bought for 0 €.
        shown<TicketListFragment>().requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        tap(shown<FreeTicketPageFragment>(), R.id.buyButton)
        val dialog = shown<BuyTicketDialogFragment>()
        assertTrue(texts().containsAll(listOf("Day ticket", "0,00 €")))
        // The buy button reads as the normal buy label, not as a prompt to top up.
        assertEquals(main.getString(R.string.buy_ticket_dialog_buy_button_public_parking), dialog.requireView().findViewById<TextView>(R.id.buyButton).value())
        tap(dialog, R.id.buyButton)
        shown<ActiveTicketFragment>()
        assertEquals("Day ticket", orders("available").getJSONArray("result").getJSONObject(0).getJSONObject("ticket").getString("name"))
        // The free ticket costs one free-ticket unit and no credit.
        assertEquals(free - 1, freeParkingTickets())
        assertEquals(credit, spendable(), 0.001)
        // A zone's QR with too little credit for its ticket: the credit dialog, and no order.
        val before = orders("available").getInt("totalCount")
        openScanner()
        // Remembered so the check at the end shows the refusal added no toast.
        val toasts = ShadowToast.shownToastCount()
        Scanner.show("PARK-A1")
        shown<CreditDialogFragment>()
        assertTrue(main.getString(R.string.dialog_message_insufficient_credit_global) in texts())
        // Refusing also creates no order on the server.
        assertEquals(before, orders("available").getInt("totalCount"))
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun vehiclesAreAddedEditedAndDeleted() {
        AppHost.signedIn()
        tap(openParkingMap(), R.id.buyButton)
        tapText(main.getString(R.string.menu_vehicles_public_parking))
        shown<ProfileFragment>()
        // The add item is in the activity's options menu, so it is clicked through the activity's
        // shadow.
        shadowOf(main).clickMenuItem(R.id.addToGarage)
        val add = shown<VehiclesGarageFragment>()
        // A new vehicle has nothing to delete, so the button is hidden.
        assertFalse(add.requireView().findViewById<View>(R.id.deleteVehicleButton).isShown)
        // Saving an empty form only asks for the plate.
        tap(add, R.id.saveVehicleButton)
        // The empty form is not saved, and the toast names the registration number.
        assertEquals(main.getString(R.string.toast_vehicles_garage_registry_number_public_parking), ShadowToast.getTextOfLatestToast())
        add.requireView().findViewById<EditText>(R.id.registryEditText).setText("TT777XY")
        add.requireView().findViewById<EditText>(R.id.vehicleNameEditText).setText("Van")
        // The city is picked from a list opened by tapping its input layout.
        tap(add, R.id.cityInputLayout)
        tapText("Trnava")
        tap(add, R.id.saveVehicleButton)
        shown<ProfileFragment>()
        AppHost.waitUntil { "TT777XY (Van)" in texts() }
        // Reads the server's vehicle list and returns the TT777XY entry, or null once it is gone.
        fun mine() = api("GET", "account/services/public-parking/vehicles").getJSONArray("result").let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }.firstOrNull { it.getString("code") == "TT777XY" }
        }
        assertEquals("Trnava", mine()!!.getJSONObject("city").getString("name"))

        // Tapping a garage row opens the same editor, prefilled and with the delete button.
        tapText("TT777XY (Van)")
        val edit = shown<VehiclesGarageFragment>()
        assertEquals("Van", edit.requireView().findViewById<EditText>(R.id.vehicleNameEditText).value())
        edit.requireView().findViewById<EditText>(R.id.vehicleNameEditText).setText("Work van")
        tap(edit, R.id.saveVehicleButton)
        shown<ProfileFragment>()
        AppHost.waitUntil { "TT777XY (Work van)" in texts() }
        // The name typed in the form is stored on the server as the vehicle's description.
        assertEquals("Work van", mine()!!.getString("description"))

        tapText("TT777XY (Work van)")
        tap(shown<VehiclesGarageFragment>(), R.id.deleteVehicleButton)
        // Deleting needs confirmation in a dialog, tapped by its localized button text.
        tapText(main.getString(R.string.dialog_vehicles_garage_delete_button_public_parking))
        shown<ProfileFragment>()
        assertEquals(null, mine())
        // The garage no longer shows any row for the plate.
        assertFalse(texts().any { it.startsWith("TT777XY") })
    }

    @Test
    fun aPlateWithoutADescriptionBuysThroughTheTicketList() {
        AppHost.signedIn()
        // A car added elsewhere without a name.
        val car = api("POST", "account/services/public-parking/vehicles", JSONObject().put("code", "BA999ZZ").put("cityId", 1)).getLong("id")
        // The car is added straight on the server and removed in finally, even if the purchase
        // fails.
        try {
            chooseZoneA1(openParkingMap(), car = "BA999ZZ")
            tap(shown<TicketPageFragment>(), R.id.buyButton)
            tap(shown<BuyTicketDialogFragment>(), R.id.buyButton)
            shown<ActiveTicketFragment>()
            assertEquals("BA999ZZ", orders("available").getJSONArray("result").getJSONObject(0).getString("vehicleCode"))
        } finally {
            // A DELETE may reply with an empty body, which api turns into an empty object.
            api("DELETE", "account/services/public-parking/vehicles/$car")
        }
    }

    @Test
    fun activeTicketsAndTheZonesAroundShowOnTheMap() {
        AppHost.signedIn()
        // Ordered just now, so it is among the active tickets when the map opens.
        val id = ordered(3).single()
        // The phone was last in Bratislava's old town.
        AppHost.preferences.edit().putString("lastKnownLat", "48.1445").putString("lastKnownLng", "17.107").commit()
        val map = openParkingMap()
        // The map is read through its private mMap field, so the test depends on that field's name
        // and type.
        val googleMap = MapFragment::class.java.getDeclaredField("mMap").apply { isAccessible = true }.get(map) as GoogleMap
        val shown = Shadow.extract<ShadowGoogleMap>(googleMap)
        // A1 and A2 (sent without a style) are drawn; the legend lists both.
        AppHost.waitUntil { shown.polygons.size == 2 }
        // Tapping backgroundView must bring up the zone names and the "Residents only" label
        // asserted next.
        tap(map, R.id.backgroundView)
        assertTrue(texts().containsAll(listOf("A1 Old Town", "A2 Castle", "Residents only")))
        tapText("A2 Castle")

        val parking = main.supportFragmentManager.findFragmentByTag("parkingFragment") as ParkingFragment
        // Waits until the parking helper holds this ticket, so the scan button opens the active
        // tickets rather than the scanner.
        AppHost.waitUntil { parking.activeTickets.any { it.id == id } }
        tap(map, R.id.scanButton)
        shown<ActiveTicketListFragment>()
        // The identifier is P followed by the id padded to seven digits: id 42 gives P0000042.
        val identifier = "P%07d".format(id)
        AppHost.waitUntil { "Ticket ID: $identifier" in texts() }
        // Several ticket pages may exist at once, so the page is the one whose own views show this
        // identifier.
        val page = fragments().filterIsInstance<ActiveTicketFragment>().first { f ->
            views(f.requireView()).any { it is TextView && it.value() == "Ticket ID: $identifier" }
        }
        val pageTexts = views(page.requireView()).filterIsInstance<TextView>().map { it.value() }.toList()
        // The page shows the ordered ticket's zone, provider, city and car, not those of the zone
        // just picked.
        assertTrue(pageTexts.containsAll(listOf("B1 Centre", "Regional Parking", "Bratislava", "BA123AB (Family car)")))
    }

    @Test
    fun theHistoryListsPastTicketsAndOpensTheirDetail() {
        AppHost.signedIn()
        // Backdated 48 hours so it is among the past tickets.
        val id = ordered(4, hoursAgo = 48).single()
        main = AppHost.launch()
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_loans, 0)
        // The tickets history is the pager's third tab, at index 2.
        shown<HistoryPagerFragment>().requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val history = shown<TicketsHistoryFragment>()
        val list = history.requireView().findViewById<RecyclerView>(R.id.loansRecyclerView)
        // The list loads page by page, so it is paged to the end before the row is found; an id
        // that is not there gives -1 and fails.
        tapRow(list, pageToTheEnd(list) { historyIds(list) }.indexOf(id))
        val detail = shown<TicketDetailHistoryFragment>()
        AppHost.waitUntil { views(detail.requireView()).any { it is TextView && it.value() == "T1 Trnava centre" } }
        assertTrue(texts().containsAll(listOf("BA123AB", "Trnava")))
    }

    @Test
    fun bothHistoriesPageThroughPastTicketsWithoutRepeats() {
        AppHost.signedIn()
        // More past tickets than a first page holds, paid for with a top-up.
        topUp(35)
        // Thirty-one past tickets, paid for by the top-up, are more than a first page of either
        // list holds.
        ordered(4, 31, hoursAgo = 30)

        // The parking pages' own history, from the active tickets' toolbar: 15 a page, each once.
        tap(openParkingMap(), R.id.buyButton)
        tapText(main.getString(R.string.menu_actual_public_parking))
        shown<ActiveTicketListFragment>()
        shadowOf(main).clickMenuItem(R.id.parkingHistory)
        val parking = shown<HistoryParkingFragment>()
        val parkingList = parking.requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)

        // The parking history keeps its tickets in a private mTickets field, read by reflection.
        val held = HistoryParkingFragment::class.java.getDeclaredField("mTickets").apply { isAccessible = true }
        val orders = pageToTheEnd(parkingList) { (held.get(parking) as List<*>).map { (it as OrderTicket).id } }
        // Every past parking order the server counts is held once the list is paged to the end.
        assertEquals(orders("history").getInt("totalCount"), orders.size)
        assertEquals(orders.size, orders.toSet().size)
        // The first row opens the same detail screen that the general history uses.
        tapRow(parkingList, 0)
        shown<TicketDetailHistoryFragment>()

        // The tickets tab of the history: one "history" header, then every past ticket once.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_loans, 0)
        shown<HistoryPagerFragment>().requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val list = shown<TicketsHistoryFragment>().requireView().findViewById<RecyclerView>(R.id.loansRecyclerView)
        val rows = pageToTheEnd(list) { historyIds(list) }
        // Limit 1 is enough here: only totalCount is used.
        val total = api("GET", "account/services/public-services/ticket-orders?state=history&limit=1&offset=0").getInt("totalCount")
        // The row with id -4 is the single history header; -1 is the loading row, so negative ids
        // are never tickets.
        assertEquals(1, rows.count { it == -4L })
        // Only rows after the header are counted, and each positive id is one ticket; their number
        // must equal the server's total.
        assertEquals(total, rows.dropWhile { it != -4L }.count { it > 0 })
        // No row, ticket or header appears twice across the loaded pages.
        assertEquals(rows.size, rows.toSet().size)
    }
}
