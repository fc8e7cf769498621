package quavebex.sk.smartcity.transport

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
import quavebex.sk.smartcity.module.publictransport.fragment.ProfilePageFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketListFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import stubs.device.Scanner

/** The public transport jobs, from the dashboard tile on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TransportTest {
    @Test
    fun buyingTicketsOfTheOperatorChargesTheCreditAndListsThemAmongMyTickets() {
        val (main, transport) = openTransport("commuter@example.com")
        val credit = credit()
        val list = shown<TicketListFragment>(transport)
        val dialog = openBuyDialog(list, "60 minutes")
        dialog.requireView().findViewById<View>(R.id.plusImageButton).performClick()
        assertEquals("3,00 €", dialog.text(R.id.priceSumTextView))
        dialog.requireView().findViewById<View>(R.id.buyButton).performClick()

        val active = shown<ActiveTicketListFragment>(transport)
        AppHost.waitUntil { active.childFragmentManager.fragments.count { it.view != null } >= 2 }
        val bought = active.activeTickets.filter { it.ticket.name == "60 minutes" }
        assertEquals(2, bought.size)
        assertEquals(credit - 3.0, credit(), 0.001)
        assertEquals("City Transit", transport.vendor!!.name)
        assertTrue(active.childFragmentManager.fragments.any { it.text(R.id.idTicketTextView).contains(bought[0].identifier) })
        main.finish()
    }

    @Test
    fun theCreditCheckSendsAShortUserToTopUpButLetsAFreeTicketThrough() {
        val (main, transport) = openTransport("student@example.com")
        val list = shown<TicketListFragment>(transport)
        // 1.50 € with 1.00 € of credit: the dialog offers a top-up, which opens the wallet and orders nothing.
        val paid = openBuyDialog(list, "60 minutes")
        assertEquals(main.getString(R.string.buy_ticket_dialog_recharge_button_public_transport), paid.text(R.id.buyButton))
        paid.requireView().findViewById<View>(R.id.buyButton).performClick()
        AppHost.waitUntil { AppHost.content(main) is CreditTabFragment }
        assertEquals(0, api("account/services/public-services/orders?state=available").getJSONArray("result").length())

        main.onBackPressed()
        val again = buyFromMap(main)
        // The free 24-hour ticket costs nothing, so the same credit buys it.
        val free = openBuyDialog(shown(again), "24 hours")
        assertEquals("0,00 €", free.text(R.id.priceSumTextView))
        assertEquals(main.getString(R.string.buy_ticket_dialog_buy_button_public_transport), free.text(R.id.buyButton))
        free.requireView().findViewById<View>(R.id.buyButton).performClick()
        val active = shown<ActiveTicketListFragment>(again)
        AppHost.waitUntil { active.activeTickets.any { it.ticket.name == "24 hours" } }
        assertEquals(1.0, credit(), 0.001)
        main.finish()
    }

    @Test
    fun scanningAVehicleCodeBuysThePreselectedTicketAtOnceFromThatVehicle() {
        val (main, transport) = openTransport("commuter@example.com")
        tap(main, main.getString(R.string.menu_scan_public_transport))
        val scanner = shown<ScanFragment>(transport)
        AppHost.waitUntil { scanner.text(R.id.ticketNameTextView) == "30 minutes - Adult" }
        assertEquals("1,10 €", scanner.text(R.id.ticketPriceTextView))
        Scanner.show("PTVEH21")
        val active = shown<ActiveTicketListFragment>(transport)
        AppHost.waitUntil { active.activeTickets.any { it.source == "vehicle:21" } }
        val ticket = active.activeTickets.first { it.source == "vehicle:21" }
        assertEquals("30 minutes" to "Line 4, vehicle 21", ticket.ticket.name to ticket.sourceName)
        main.finish()
    }

    @Test
    fun aStopCodeInTheAppsScannerOpensTheTicketsOfThatStop() {
        signIn("commuter@example.com")
        val main = AppHost.launch()
        tap(main, main.getString(R.string.scan_qr_button_navigation_menu))
        AppHost.waitUntil { AppHost.content(main) is ScanFragment }
        Scanner.show("PTSTOP2")
        AppHost.waitUntil { (AppHost.content(main) as? MainFragment)?.vendor != null }
        val transport = AppHost.content(main) as MainFragment
        val dialog = openBuyDialog(shown(transport), "24 hours")
        dialog.requireView().findViewById<View>(R.id.buyButton).performClick()
        val active = shown<ActiveTicketListFragment>(transport)
        AppHost.waitUntil { active.activeTickets.any { it.source == "stop:2" } }
        assertEquals("Opera", active.activeTickets.first { it.source == "stop:2" }.sourceName)
        main.finish()
    }

    @Test
    fun pairingAStudentCardShowsItsDiscountProfileAndTheSameCardIsRefusedAfterwards() {
        val (main, transport) = openTransport("student@example.com")
        tap(main, main.getString(R.string.menu_discount_public_transport))
        val profiles = shown<ProfileFragment>(transport)
        assertTrue(profiles.requireView().findViewById<View>(R.id.emptyTextView).isShown)
        profiles.requireView().findViewById<View>(R.id.scanButton).performClick()
        shown<ScanFragment>(transport)
        Scanner.show("PTCARD-STUDENT-1")
        AppHost.waitUntil { (transport.childFragmentManager.findFragmentById(R.id.contentLayout) as? ProfileFragment)?.let { it !== profiles } == true }
        val paired = shown<ProfileFragment>(transport)
        AppHost.waitUntil { paired.childFragmentManager.fragments.any { it is ProfilePageFragment && it.view != null } }
        val page = paired.childFragmentManager.fragments.first { it is ProfilePageFragment }
        assertEquals("Sara Student" to "Student", page.text(R.id.nameTextView) to page.text(R.id.typeTextView))
        assertFalse(paired.requireView().findViewById<View>(R.id.emptyTextView).isShown)

        // The same card again: the operator refuses it, and the app says why.
        paired.requireView().findViewById<View>(R.id.scanButton).performClick()
        shown<ScanFragment>(transport)
        Scanner.show("PTCARD-STUDENT-1")
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(main.getString(R.string.dialog_title_benefit_error_public_transport), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        main.finish()
    }

    // ---- the host's part: the user's taps, and what the server holds

    private fun openTransport(login: String): Pair<MainActivity, MainFragment> {
        signIn(login)
        val main = AppHost.launch()
        tap(main, main.getString(R.string.category_public_transport_dashboard))
        return main to buyFromMap(main)
    }

    /** A user who signed in on an earlier run and let the app use the camera. */
    private fun signIn(login: String) {
        AppHost.signedIn(login)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The map's buy button, which opens the transport screen on its ticket list. */
    private fun buyFromMap(main: MainActivity): MainFragment {
        AppHost.waitUntil { AppHost.content(main) is MapFragment }
        val map = AppHost.content(main) as MapFragment
        AppHost.waitUntil { map.view?.findViewById<View>(R.id.buyButton)?.isShown == true }
        map.requireView().findViewById<View>(R.id.buyButton).performClick()
        AppHost.waitUntil { (AppHost.content(main) as? MainFragment)?.vendor != null }
        val transport = AppHost.content(main) as MainFragment
        // The tickets come once the operator's account is known.
        val list = shown<TicketListFragment>(transport)
        AppHost.waitUntil { (list.view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter?.itemCount ?: 0) > 0 }
        return transport
    }

    private inline fun <reified T : Fragment> shown(parent: MainFragment): T {
        AppHost.waitUntil { parent.childFragmentManager.findFragmentById(R.id.contentLayout) is T }
        return parent.childFragmentManager.findFragmentById(R.id.contentLayout) as T
    }

    /** Taps the buy button on the card of the ticket named [name] and returns the dialog it opens. */
    private fun openBuyDialog(list: TicketListFragment, name: String): BuyTicketDialogFragment {
        val pager = list.requireView().findViewById<ViewPager2>(R.id.viewPager)
        AppHost.waitUntil { (pager.adapter?.itemCount ?: 0) > 0 && list.childFragmentManager.fragments.any { it.view != null && it.text(R.id.timeTextView) == name } }
        val page = list.childFragmentManager.fragments.first { it.view != null && it.text(R.id.timeTextView) == name }
        page.requireView().findViewById<View>(R.id.buyButton).performClick()
        AppHost.waitUntil { page.childFragmentManager.fragments.any { it is BuyTicketDialogFragment && it.view != null } }
        return page.childFragmentManager.fragments.first { it is BuyTicketDialogFragment } as BuyTicketDialogFragment
    }

    private fun debugWait(main: MainActivity, condition: () -> Boolean) {
        try { AppHost.waitUntil(condition = condition) } catch (e: IllegalStateException) {
            fun tree(fm: androidx.fragment.app.FragmentManager, indent: String) {
                fm.fragments.forEach { println(indent + it.javaClass.name + " " + it.tag); tree(it.childFragmentManager, "$indent  ") }
            }
            tree(main.supportFragmentManager, "")
            println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            dump(main.window.decorView, "")
            throw e
        }
    }

    private fun dump(v: View, indent: String) {
        val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else ""
        println("$indent${v.javaClass.simpleName} $id ${if (v is TextView) "'" + v.text + "'" else ""} ${if (v.isShown) "" else "(hidden)"} ${v.width}x${v.height}")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** Taps the shown view with [text] (or the clickable view around it). */
    private fun tap(main: MainActivity, text: String) {
        var target: View? = null
        AppHost.waitUntil {
            target = views(main.window.decorView).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            target != null
        }
        while (!target!!.hasOnClickListeners()) target = target!!.parent as View
        target!!.performClick()
    }

    /** What the server holds for the signed-in user (read with the token the app keeps). */
    private fun api(path: String): JSONObject {
        val connection = URL("${AppHost.server.address}/api/$path").openConnection() as HttpsURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    private fun credit() = api("account").getJSONObject("credit").getDouble("total")
}
