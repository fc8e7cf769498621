/*
 * Drives the app's public transport screens as a user would, under Robolectric: each test signs a
 * user in, launches MainActivity, goes through the dashboard tile and the map, then buys, scans or
 * browses. Taps go through views found by their text or id. Every step that depends on the app's
 * asynchronous work is polled with AppHost.waitUntil before anything is asserted. The server's
 * view of the result is read over HTTPS with the access token the app stored, and counts such as
 * credit or orders are compared before and after an action. A Before/After pair collects uncaught
 * exceptions, and any test that changes the server's clock restores it in a finally block.
 */
package quavebex.sk.smartcity.transport

import android.Manifest
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.navigation.NavigationView
import androidx.viewpager2.widget.ViewPager2
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.ProfileFragment
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.publictransport.fragment.ProfilePageFragment
import quavebex.sk.smartcity.module.publictransport.fragment.PublicStationListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketListFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import kotlin.math.abs
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation
import stubs.device.Scanner
import stubs.device.ShadowGoogleMap
import stubs.device.ShadowMapView

/** The public transport jobs, from the dashboard tile on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TransportTest {
    /** What would crash the app on a phone: an exception no code of the app catches on the main thread. */
    private val crashes = ArrayList<Throwable>()
    /**
     * The handler that was installed before the test, kept so that noCrash can put it back.
     */
    private var handler: Thread.UncaughtExceptionHandler? = null

    @Before
    fun watchForCrashes() {
        handler = Thread.currentThread().uncaughtExceptionHandler
        // Robolectric runs the main looper's tasks on the test thread, so an exception the app
        // does not catch in a posted task lands here and is recorded instead of ending the run.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
    }

    @After
    fun noCrash() {
        // The original handler is restored before the assertion, so a failing assertion does not
        // leave the collecting handler in place for the next test.
        Thread.currentThread().uncaughtExceptionHandler = handler
        // Comparing against the empty string puts every recorded stack trace, joined by newlines,
        // into the failure message.
        assertEquals("", crashes.joinToString("\n") { it.stackTraceToString() })
    }

    @Test
    fun buyingTicketsOfTheOperatorChargesTheCreditAndListsThemAmongMyTickets() {
        val (main, transport) = openTransport("commuter@example.com")
        val credit = credit()
        val list = shown<TicketListFragment>(transport)
        val dialog = openBuyDialog(list, "60 minutes")
        // The dialog starts at one ticket, so a single tap on plus makes it two, and 2 × 1.50 €
        // gives the expected "3,00 €".
        dialog.requireView().findViewById<View>(R.id.plusImageButton).tap()
        assertEquals("3,00 €", dialog.text(R.id.priceSumTextView))
        dialog.requireView().findViewById<View>(R.id.buyButton).tap()

        val active = shown<ActiveTicketListFragment>(transport)
        // Waits for at least two child fragments with views, one card per ticket bought.
        AppHost.waitUntil { active.childFragmentManager.fragments.count { it.view != null } >= 2 }
        val bought = active.activeTickets.filter { it.ticket.name == "60 minutes" }
        assertEquals(2, bought.size)
        // The server's credit total must fall by exactly the 3.00 € shown in the dialog, within a
        // tolerance of 0.001.
        assertEquals(credit - 3.0, credit(), 0.001)
        assertEquals("City Transit", transport.vendor!!.name)
        // The first bought ticket's identifier must appear on one of the cards shown.
        assertTrue(active.childFragmentManager.fragments.any { it.text(R.id.idTicketTextView).contains(bought[0].identifier) })
    }

    @Test
    fun theCreditCheckSendsAShortUserToTopUpButLetsAFreeTicketThrough() {
        val (main, transport) = openTransport("student@example.com")
        val list = shown<TicketListFragment>(transport)
        // 1.50 € with 1.00 € of credit: the dialog offers a top-up, which opens the wallet and orders nothing.
        val paid = openBuyDialog(list, "60 minutes")
        // With credit below the price, the buy button carries the recharge label instead of the
        // buy label.
        assertEquals(main.getString(R.string.buy_ticket_dialog_recharge_button_public_transport), paid.text(R.id.buyButton))
        paid.requireView().findViewById<View>(R.id.buyButton).tap()
        AppHost.waitUntil { AppHost.content(main) is CreditTabFragment }
        // The recharge path only opens the wallet, so the server holds no available orders.
        assertEquals(0, orders().length())

        // Going back returns to the map, which buyFromMap needs as the current content before it
        // taps the map's buy button.
        main.onBackPressed()
        val again = buyFromMap(main)
        // The free 24-hour ticket costs nothing, so the same credit buys it.
        val free = openBuyDialog(shown(again), "24 hours")
        assertEquals("0,00 €", free.text(R.id.priceSumTextView))
        assertEquals(main.getString(R.string.buy_ticket_dialog_buy_button_public_transport), free.text(R.id.buyButton))
        free.requireView().findViewById<View>(R.id.buyButton).tap()
        val active = shown<ActiveTicketListFragment>(again)
        AppHost.waitUntil { active.activeTickets.any { it.ticket.name == "24 hours" } }
        // The free ticket leaves the credit at its starting 1.00 €.
        assertEquals(1.0, credit(), 0.001)

        // The scanner's preselected 30-minute ticket (1.10 €) says so before any scan.
        tap(main, main.getString(R.string.menu_scan_public_transport))
        val scanner = shown<ScanFragment>(again)
        // The insufficient-credit dialog is looked up by its fragment tag and accepted only once
        // its view exists.
        AppHost.waitUntil { scanner.childFragmentManager.findFragmentByTag("publicTransportCreditDialogFragment")?.view != null }
        val short = scanner.childFragmentManager.findFragmentByTag("publicTransportCreditDialogFragment")!!
        assertEquals(main.getString(R.string.dialog_message_insufficient_credit_global), short.text(R.id.titleTextView))
    }

    @Test
    fun scanningAVehicleCodeBuysTheChosenTicketAtOnceFromThatVehicle() {
        val (main, transport) = openTransport("commuter@example.com")
        tap(main, main.getString(R.string.menu_scan_public_transport))
        val scanner = shown<ScanFragment>(transport)
        // Waits for the scanner to show its preselected ticket before its price is checked.
        AppHost.waitUntil { scanner.text(R.id.ticketNameTextView) == "30 minutes - Adult" }
        assertEquals("1,10 €", scanner.text(R.id.ticketPriceTextView))
        // "Change ticket" lists the operator's tickets; the user picks the hour ticket instead.
        tap(main, main.getString(R.string.change_ticket_button_scan))
        var row: View? = null
        AppHost.waitUntil {
            row = scanner.childFragmentManager.findFragmentByTag("publicTransportTicketPickerDialogFragment")?.view
                ?.let { picker -> views(picker).firstOrNull { it is TextView && it.text == "60 minutes - Adult" } }
            row != null
        }
        (row!!.parent as View).tap()
        assertEquals("60 minutes - Adult" to "1,50 €", scanner.text(R.id.ticketNameTextView) to scanner.text(R.id.ticketPriceTextView))
        // The vehicle code is handed over only after the hour ticket is chosen, so the order uses
        // that ticket.
        Scanner.show("PTVEH21")
        val active = shown<ActiveTicketListFragment>(transport)
        // The order's source is expected as "vehicle:21", matching the vehicle number inside the
        // scanned code.
        AppHost.waitUntil { active.activeTickets.any { it.source == "vehicle:21" } }
        val ticket = active.activeTickets.first { it.source == "vehicle:21" }
        assertEquals("60 minutes" to "Line 4, vehicle 21", ticket.ticket.name to ticket.sourceName)
    }

    /** A ticket with cents is charged to the cent: the wallet shows what it leaves. */
    @Test
    fun theWalletShowsTheCreditATicketWithCentsLeaves() {
        val (main, transport) = openTransport("commuter@example.com")
        openBuyDialog(shown(transport), "30 minutes").requireView().findViewById<View>(R.id.buyButton).tap()
        val active = shown<ActiveTicketListFragment>(transport)
        // Waits for the bought ticket to appear, so the wallet is opened only after the order has
        // gone through.
        AppHost.waitUntil { active.activeTickets.any { it.ticket.name == "30 minutes" } }
        AppHost.openDrawer(main)
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_credit, 0)
        AppHost.waitUntil { (AppHost.content(main) as? CreditTabFragment)?.view != null }
        val wallet = AppHost.content(main)!!
        // Skips an empty text and the "20€" shown before the purchase; 20 − 1.10 leaves 18.90,
        // which the wallet shows as "18,9€".
        AppHost.waitUntil { wallet.text(R.id.creditTextView).let { it.isNotEmpty() && it != "20€" } }
        assertEquals("18,9€", wallet.text(R.id.creditTextView))
    }

    @Test
    fun aStopCodeInTheAppsScannerOpensTheTicketsOfThatStop() {
        // Here the app's general scanner is used instead of the transport screen's own, so only
        // signIn is called and no transport screen is opened first.
        signIn("commuter@example.com")
        val main = AppHost.launch()
        tap(main, main.getString(R.string.scan_qr_button_navigation_menu))
        AppHost.waitUntil { AppHost.content(main) is ScanFragment }
        Scanner.show("PTSTOP2")
        // A non-null vendor shows that the transport screen opened by the stop code has loaded its
        // operator.
        AppHost.waitUntil { (AppHost.content(main) as? MainFragment)?.vendor != null }
        val transport = AppHost.content(main) as MainFragment
        val dialog = openBuyDialog(shown(transport), "24 hours")
        dialog.requireView().findViewById<View>(R.id.buyButton).tap()
        val active = shown<ActiveTicketListFragment>(transport)
        AppHost.waitUntil { active.activeTickets.any { it.source == "stop:2" } }
        // The order made from the stop's tickets names that stop as its source.
        assertEquals("Opera", active.activeTickets.first { it.source == "stop:2" }.sourceName)
    }

    @Test
    fun pairingAStudentCardShowsItsDiscountProfileAndTheSameCardIsRefusedAfterwards() {
        val (main, transport) = openTransport("student@example.com")
        // Without a student card the student ticket only explains itself.
        val student = ticketPage(shown(transport), "60 minutes, student")
        assertEquals(main.getString(R.string.ticket_page_info_button_public_transport), student.text(R.id.buyButton))
        student.requireView().findViewById<View>(R.id.buyButton).tap()
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.ticket_page_dialog_title_notice_public_transport), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        tap(main, main.getString(R.string.menu_discount_public_transport))
        val profiles = shown<ProfileFragment>(transport)
        // Before any card is paired, the profile list shows its empty view.
        assertTrue(profiles.requireView().findViewById<View>(R.id.emptyTextView).isShown)
        profiles.requireView().findViewById<View>(R.id.scanButton).tap()
        shown<ScanFragment>(transport)
        Scanner.show("PTCARD-STUDENT-1")
        // Pairing replaces the profile list with a new ProfileFragment instance; the identity
        // check waits for that replacement rather than accepting the old one.
        AppHost.waitUntil { (transport.childFragmentManager.findFragmentById(R.id.contentLayout) as? ProfileFragment)?.let { it !== profiles } == true }
        val paired = shown<ProfileFragment>(transport)
        AppHost.waitUntil { paired.childFragmentManager.fragments.any { it is ProfilePageFragment && it.view != null } }
        val page = paired.childFragmentManager.fragments.first { it is ProfilePageFragment }
        assertEquals("Sara Student" to "Student", page.text(R.id.nameTextView) to page.text(R.id.typeTextView))
        assertFalse(paired.requireView().findViewById<View>(R.id.emptyTextView).isShown)
        tap(main, main.getString(R.string.menu_buy_tickets_public_transport))
        // After pairing, the student ticket's button reads as a buy button instead of the info
        // button checked earlier.
        assertEquals(main.getString(R.string.buy_ticket_dialog_buy_button_public_transport), ticketPage(shown(transport), "60 minutes, student").text(R.id.buyButton))
        tap(main, main.getString(R.string.menu_discount_public_transport))

        // The same card again: the operator refuses it, and the app says why.
        shown<ProfileFragment>(transport).requireView().findViewById<View>(R.id.scanButton).tap()
        shown<ScanFragment>(transport)
        Scanner.show("PTCARD-STUDENT-1")
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // A second pairing of the same card ends in an error dialog whose title is the
        // benefit-error string.
        assertEquals(main.getString(R.string.dialog_title_benefit_error_public_transport), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun myTicketsShowATicketAndBuyItAgainAndTheHistoryShowsItsDetail() {
        val (main, transport) = openTransport("commuter@example.com")
        // Orders one ticket with id 11 directly on the server; the first entry of the response's
        // "ids" array is the new order's id, used to find its card.
        val earlier = post("account/services/public-services/operators/1/order", """{"tickets":[{"id":11,"quantity":1}]}""").getJSONArray("ids").getLong(0)
        tap(main, main.getString(R.string.menu_active_tickets_public_transport))
        val active = shown<ActiveTicketListFragment>(transport)
        val page = page(active, earlier)
        // Both the ticket's name and its price are read from the card found by the order id.
        assertEquals("30 minutes" to "1,10 €", page.text(R.id.timeTextView) to page.text(R.id.priceTextView))

        // "Buy" on the card orders one more of the same ticket.
        val before = orders().length()
        // The card is taller than the screen: the user scrolls down to its button.
        val buy = page.requireView().findViewById<View>(R.id.buyButton)
        val card = page.requireView().findViewById<ScrollView>(R.id.scrollView)
        // Scrolls to the button's bottom on each poll until some part of the button is visible on
        // screen.
        AppHost.waitUntil { card.scrollTo(0, buy.bottom); buy.getGlobalVisibleRect(Rect()) }
        buy.tap()
        // A successful repeat purchase brings up a new ActiveTicketListFragment instance, which
        // the identity check tells apart from the earlier one.
        AppHost.waitUntil { transport.childFragmentManager.findFragmentById(R.id.contentLayout).let { it is ActiveTicketListFragment && it !== active } }
        // Orders come newest first, so index 0 is the order just placed.
        val again = orders().getJSONObject(0)
        // The order count grows by one and the new order is for the same ticket id 11.
        assertEquals(before + 1 to 11L, orders().length() to again.getJSONObject("ticket").getLong("id"))
        val latest = again.getLong("id")
        // Only checks that the new order's card can be found among my tickets.
        page(shown(transport), latest)

        // The drawer's history, its tickets tab (headed by the newest ticket still valid), and that ticket's detail.
        AppHost.openDrawer(main)
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_loans, 0)
        // Switches the history screen to its tickets tab by tapping the tab's text.
        tap(main, main.getString(R.string.tickets_tab_history_global))
        var row: RecyclerView.ViewHolder? = null
        AppHost.waitUntil {
            // Searches every RecyclerView on screen for a row whose item id equals the newest
            // order's id.
            row = views(main.window.decorView).filterIsInstance<RecyclerView>().firstNotNullOfOrNull { it.findViewHolderForItemId(latest) }
            row != null
        }
        row!!.itemView.tap()
        AppHost.waitUntil { AppHost.content(main) is TicketDetailHistoryFragment }
        val detail = AppHost.content(main) as TicketDetailHistoryFragment
        // Waits for the detail to show the price before checking for the ticket's name.
        AppHost.waitUntil { views(detail.requireView()).any { it is TextView && it.text == "1,10 €" } }
        assertTrue(views(detail.requireView()).any { it is TextView && it.text == "30 minutes" })
    }

    @Test
    fun myTicketsEmptyWhenTheLastTicketRunsOut() {
        val (main, transport) = openTransport("commuter@example.com")
        post("account/services/public-services/operators/1/order", """{"tickets":[{"id":11,"quantity":1}]}""")
        tap(main, main.getString(R.string.menu_active_tickets_public_transport))
        val active = shown<ActiveTicketListFragment>(transport)
        AppHost.waitUntil { active.activeTickets.isNotEmpty() }
        // The longest validity among the available orders; the clock below is moved past it.
        val last = (0 until orders().length()).maxOf { orders().getJSONObject(it).getLong("validity") }
        val clock = AppHost.server.state.clock
        try {
            // The validity is treated as seconds. For example, last = 1800 moves the server's
            // clock 1,860,000 ms ahead, one minute past the end of every ticket.
            AppHost.server.state.clock = { clock() + (last + 60) * 1000 }
            // The list asks the server again within a minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            AppHost.waitUntil { active.activeTickets.isEmpty() }
            assertTrue(active.requireView().findViewById<View>(R.id.emptyLayout).isShown)
        } finally {
            // Restores the original clock, because the server's state outlives this test.
            AppHost.server.state.clock = clock
        }
    }

    @Test
    fun theMapShowsStopsWithTheirDeparturesAndVehiclesWithTheirNextStops() {
        signIn("commuter@example.com")
        val main = AppHost.launch()
        val map = openMap(main)
        val googleMap = googleMap(map)
        val shadowMap = Shadow.extract<ShadowGoogleMap>(googleMap)
        // Stops are drawn under the vehicles; each marker carries its stop's or vehicle's id.
        fun marker(id: String, vehicle: Boolean): Marker? = shadowMap.markers.firstOrNull { it.snippet == id && (it.zIndex > 0) == vehicle }
        // Once the map has had its first fix and centred on the user (it may start there already,
        // from the last known position, and centres again on that fix), the user pans it to where
        // tram 21 of line 4 is now; the map asks for what lies there (a second later while it is
        // not ready yet: time passes as on a phone).
        val here = DeviceLocation.location
        // Each poll advances the main looper by one second, then checks that the map has a
        // position and that the camera lies within 1e-4 degrees (latitude and longitude
        // differences added) of the device's location.
        AppHost.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            map.getCurrentPosition() != null && googleMap.cameraPosition.target.let { abs(it.latitude - here.latitude) + abs(it.longitude - here.longitude) < 1e-4 }
        }
        // The timetable's clock stands still meanwhile, so the tram is still there when the map asks.
        val now = System.currentTimeMillis()
        // Freezes the server's clock at the current time, so the tram found next is still at that
        // spot when the map asks.
        AppHost.server.state.clock = { now }
        // Reads all vehicles in a bounding box from the server and keeps the position of the one
        // with id 21.
        val tram = api("account/services/public-transport/vehicles?bbox=48.0+48.3+17.0+17.3").getJSONArray("result")
            .let { all -> (0 until all.length()).map { all.getJSONObject(it) } }.first { it.getLong("id") == 21L }.getJSONObject("position")
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(tram.getDouble("latitude"), tram.getDouble("longitude")), 16f))
        // Builds a map from each stop's id, as a string, to its name, so marker snippets can be
        // matched to stop names.
        val stopNames = api("account/services/public-transport/stops").getJSONArray("result")
            .let { all -> (0 until all.length()).associate { all.getJSONObject(it).getLong("id").toString() to all.getJSONObject(it).getString("name") } }
        // The map asks for the vehicles in view every 5 s, but for the stops only every 5 minutes (the
        // first did not reach the tram's street): time passes in steps of one vehicle poll.
        AppHost.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); marker("21", true) != null && shadowMap.markers.any { it.zIndex == 0f } }

        // Clicking the vehicle marker should put a VehicleFragment into the map's transport
        // content area.
        shadowMap.clickMarker(marker("21", true)!!)
        AppHost.waitUntil { map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) is VehicleFragment }
        val vehicle = map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) as VehicleFragment
        AppHost.waitUntil { vehicle.text(R.id.directionTextView) == "East Station" }
        val stops = vehicle.requireView().findViewById<RecyclerView>(R.id.stopRecyclerView)
        // The tram's route list must hold exactly four stops before its texts are checked.
        AppHost.waitUntil { stops.adapter?.itemCount == 4 }
        AppHost.waitUntil { views(stops).any { it is TextView && it.text in listOf("Main Square", "Opera", "Market Hall", "East Station") } }

        // A stop near the tram: its name and the lines that leave from it with their departures.
        val stopMarker = shadowMap.markers.first { it.zIndex == 0f && it.snippet in stopNames }
        val name = stopNames.getValue(stopMarker.snippet!!)
        shadowMap.clickMarker(stopMarker)
        AppHost.waitUntil { map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) is StopFragment }
        val stop = map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) as StopFragment
        AppHost.waitUntil { stop.text(R.id.directionTitleTextView) == name }
        // The stop screen must list at least one line and at least one departure.
        assertTrue(stop.requireView().findViewById<RecyclerView>(R.id.linesRecyclerView).adapter!!.itemCount > 0)
        assertTrue(stop.requireView().findViewById<RecyclerView>(R.id.stopRecyclerView).adapter!!.itemCount > 0)
    }

    @Test
    fun theStopListStartsWithTheNearestStopAndOpensItsDepartures() {
        signIn("commuter@example.com")
        val main = AppHost.launch()
        val map = openMap(main)
        // Waits only until the map is ready; the returned map itself is not used here.
        googleMap(map)
        // The toolbar toggle switches the map screen to its list of stops.
        main.findViewById<View>(R.id.action_toggle).tap()
        AppHost.waitUntil { map.childFragmentManager.findFragmentById(R.id.listLayout) is PublicStationListFragment }
        val rows = map.childFragmentManager.findFragmentById(R.id.listLayout)!!.requireView().findViewById<RecyclerView>(R.id.busStopsRecyclerView)
        // The first row, adapter position 0, must come to read "Main Square", the stop expected to
        // be nearest.
        AppHost.waitUntil { rows.findViewHolderForAdapterPosition(0)?.itemView?.let { views(it) }?.any { it is TextView && it.text == "Main Square" } == true }
        assertEquals("Main Square", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleTextView).text.toString())
        rows.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        AppHost.waitUntil { map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) is StopFragment }
        val stop = map.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout) as StopFragment
        AppHost.waitUntil { stop.text(R.id.directionTitleTextView) == "Main Square" }
        // The first line listed at Main Square is headed for East Station.
        assertEquals("East Station", stop.text(R.id.directionTextView))
    }

    // ---- the host's part: the user's taps, and what the server holds

    private fun openTransport(login: String): Pair<MainActivity, MainFragment> {
        // Signs in and grants permissions before launch, so the app starts already signed in.
        signIn(login)
        val main = AppHost.launch()
        // The map screen has to be opened first, because the transport screen is reached through
        // the map's buy button.
        openMap(main)
        return main to buyFromMap(main)
    }

    /** The dashboard's public transport tile, once the dashboard has the account (the map needs what it loads). */
    private fun openMap(main: MainActivity): MapFragment {
        // The dashboard's public transport fragment shows up under this tag once the dashboard is
        // ready; the tile is tapped only after that.
        AppHost.waitUntil { main.supportFragmentManager.findFragmentByTag("publicTransportFragment") != null }
        tap(main, main.getString(R.string.category_public_transport_dashboard))
        AppHost.waitUntil { AppHost.content(main) is MapFragment }
        return AppHost.content(main) as MapFragment
    }

    /** A user who signed in on an earlier run and let the app use the camera and the location. */
    private fun signIn(login: String) {
        AppHost.signedIn(login)
        // Grants the camera and both location permissions up front, so neither the scanner nor the
        // map asks for them at runtime.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The map's buy button, which opens the transport screen on its ticket list. */
    private fun buyFromMap(main: MainActivity): MainFragment {
        AppHost.waitUntil { AppHost.content(main) is MapFragment }
        val map = AppHost.content(main) as MapFragment
        // Waits until the buy button is actually shown, not just present in the layout.
        AppHost.waitUntil { map.view?.findViewById<View>(R.id.buyButton)?.isShown == true }
        map.requireView().findViewById<View>(R.id.buyButton).tap()
        // A non-null vendor marks the transport screen as loaded with its operator.
        AppHost.waitUntil { (AppHost.content(main) as? MainFragment)?.vendor != null }
        val transport = AppHost.content(main) as MainFragment
        // The tickets come once the operator's account is known.
        val list = shown<TicketListFragment>(transport)
        // The ticket list counts as ready once its pager's adapter has at least one page.
        AppHost.waitUntil { (list.view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter?.itemCount ?: 0) > 0 }
        return transport
    }

    /** The map the map screen shows, once it is ready. */
    private fun googleMap(map: MapFragment): GoogleMap {
        var googleMap: GoogleMap? = null
        AppHost.waitUntil {
            // Reads the map from the ShadowMapView of any MapView in the screen, and keeps polling
            // while it is still null.
            googleMap = views(map.requireView()).filterIsInstance<MapView>().firstNotNullOfOrNull { Shadow.extract<ShadowMapView>(it).map }
            googleMap != null
        }
        return googleMap!!
    }

    private inline fun <reified T : Fragment> shown(parent: MainFragment): T {
        // The reified type lets the wait check the fragment in the transport screen's content area
        // against T itself.
        AppHost.waitUntil { parent.childFragmentManager.findFragmentById(R.id.contentLayout) is T }
        return parent.childFragmentManager.findFragmentById(R.id.contentLayout) as T
    }

    /** The card of the ticket named [name] in the ticket list, swiped to as a user does. */
    private fun ticketPage(list: TicketListFragment, name: String): Fragment {
        // Matches the card whose time field equals the name, skipping fragments not added or
        // without a view.
        AppHost.waitUntil { list.childFragmentManager.fragments.any { it.isAdded && it.view != null && it.text(R.id.timeTextView) == name } }
        val page = list.childFragmentManager.fragments.first { it.isAdded && it.view != null && it.text(R.id.timeTextView) == name }
        val pager = list.requireView().findViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2's first child is its internal RecyclerView; the card's root view sits inside
        // a page item, whose adapter position becomes the current item.
        pager.currentItem = (pager.getChildAt(0) as RecyclerView).getChildAdapterPosition(page.requireView().parent as View)
        // Waits until the pager has stopped scrolling, so the card is settled before it is tapped.
        AppHost.waitUntil { pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        return page
    }

    /** Taps the buy button on the card of the ticket named [name] and returns the dialog it opens. */
    private fun openBuyDialog(list: TicketListFragment, name: String): BuyTicketDialogFragment {
        val page = ticketPage(list, name)
        page.requireView().findViewById<View>(R.id.buyButton).tap()
        // The buy dialog is a child fragment of the card, and is returned only once its view
        // exists.
        AppHost.waitUntil { page.childFragmentManager.fragments.any { it is BuyTicketDialogFragment && it.view != null } }
        return page.childFragmentManager.fragments.first { it is BuyTicketDialogFragment } as BuyTicketDialogFragment
    }

    /**
     * Throws if the fragment has no view or the id does not resolve to a TextView.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Lists the root first, then its descendants depth-first, so each view appears once.
     */
    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** Taps the shown view with [text] (or the clickable view around it). */
    private fun tap(main: MainActivity, text: String) {
        var target: View? = null
        AppHost.waitUntil {
            // Only a text view that is shown counts, so hidden views with the same text are
            // skipped.
            target = views(main.window.decorView).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            target != null
        }
        // Climbs the parents until it reaches a view with a click listener or one that is
        // clickable, and taps that view.
        while (!target!!.hasOnClickListeners() && !target!!.isClickable) target = target!!.parent as View
        target!!.tap()
    }

    /** What the server holds for the signed-in user (read with the token the app keeps). */
    private fun api(path: String): JSONObject {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        // With no stored token, the header carries "Bearer " followed by nothing.
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    private fun post(path: String, body: String): JSONObject {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        connection.setRequestProperty("Content-type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // The response body is parsed as a JSON object; the status code is not checked.
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** The user's tickets still valid, the newest first. */
    private fun orders() = api("account/services/public-services/orders?state=available").getJSONArray("result")

    /** The card of the order [id] among my tickets. */
    private fun page(list: ActiveTicketListFragment, id: Long): Fragment {
        // Card identifiers are "T" followed by the id padded with zeros to seven digits, so id 42
        // becomes "T0000042".
        val identifier = "T%07d".format(id)
        AppHost.waitUntil { list.childFragmentManager.fragments.any { it.view != null && it.text(R.id.idTicketTextView).contains(identifier) } }
        return list.childFragmentManager.fragments.first { it.view != null && it.text(R.id.idTicketTextView).contains(identifier) }
    }

    /**
     * The total of the account's credit object, as the server reports it, read as a double.
     */
    private fun credit() = api("account").getJSONObject("credit").getDouble("total")
}
