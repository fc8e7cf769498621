/*
 * Robolectric test of the history pager reached from the drawer's loans item. It buys tickets
 * through the test server: a batch dated two hours back by moving the server's clock, which makes
 * them history, and one current ticket. It then checks the tabs, the tickets tab's badge against
 * the count held by the CheckFragment, and the list's order. Scrolling to the end makes the list
 * page in the remaining history.
 */
package quavebex.sk.smartcity.shell

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.HistoryPagerAdapter
import quavebex.sk.smartcity.adapter.TicketsHistoryAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.shell.Shell.texts
import quavebex.sk.smartcity.tap

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * Orders quantity tickets of the given type from operator 1; the reply is the api pair, which
     * the callers use or ignore.
     */
    private fun buy(ticket: Long, quantity: Int) = api("POST", "account/services/public-services/operators/1/order",
        JSONObject().put("tickets", JSONArray().put(JSONObject().put("id", ticket).put("quantity", quantity))))

    /** The history pager's tabs and the tickets tab's badge; its list: the active ticket, then the history, a page more when scrolled to the end. */
    @Test
    fun theHistoryPagerListsTheActiveTicketAndTheHistory() {
        AppHost.signedIn("nophone@example.com")
        val state = AppHost.server.state
        // Two hours ago (on the stand-in's clock) 31 half-hour tickets were bought: they are history now, more than a page.
        state.clock = { System.currentTimeMillis() - 7_200_000 }
        // The clock is restored in finally, so later orders and other tests get the current time
        // even if this one fails.
        try { buy(11, 31) } finally { state.clock = { System.currentTimeMillis() } }
        buy(12, 1)
        // limit=1 keeps the reply short, since only totalCount is needed to know how many history
        // rows there will be.
        val history = api("GET", "account/services/public-services/ticket-orders?state=history&limit=1").second.getInt("totalCount")

        val main = AppHost.launch()
        // The CheckFragment under this tag holds the active tickets count that the badge must
        // show.
        val check = main.supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment
        // The count loads asynchronously; the wait makes it positive before the pager is opened.
        AppHost.waitUntil { check.getActiveTicketsCount() > 0 }
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_loans, 0)
        AppHost.waitUntil { AppHost.content(main) is HistoryPagerFragment }
        val pager = AppHost.content(main) as HistoryPagerFragment
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Rides", "Power bank loans", "Tickets"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The badge shows while the tickets tab is not selected.
        assertTrue(tabs.getTabAt(2)!!.badge!!.isVisible)
        assertEquals(check.getActiveTicketsCount(), tabs.getTabAt(2)!!.badge!!.number)

        tabs.getTabAt(2)!!.select()
        // The adapter creates the tickets fragment only once the tab is shown, so the test waits
        // for it and its view.
        Shell.waitRunning { (pager.pager.adapter as HistoryPagerAdapter).ticketsFragment?.view != null }
        val list = (pager.pager.adapter as HistoryPagerAdapter).ticketsFragment!!.requireView().findViewById<RecyclerView>(R.id.loansRecyclerView)
        Shell.waitRunning { (list.adapter?.itemCount ?: 0) > 3 && list.childCount > 3 }
        // Selecting the tab hides the badge.
        assertFalse(tabs.getTabAt(2)!!.badge!!.isVisible)
        // Rows containing a euro sign or a dot, such as prices or dates, are filtered out, leaving
        // the headings and durations in order.
        assertEquals(listOf("Active tickets", "60 minutes", "History", "30 minutes"), texts(list).filterNot { it.contains("€") || it.contains(".") }.take(4))
        val rows = (list.adapter as TicketsHistoryAdapter).tickets
        // Id -1 marks the loading row that ends a partial page.
        assertEquals(-1L, rows.last().id)

        // Scrolled to its end, the list shows the loading row, which loads the next page in its place.
        list.scrollToPosition(rows.size - 1)
        // Loading is done once the loading row has gone and the list holds every history ticket
        // plus three other rows.
        Shell.waitRunning { rows.last().id != -1L && rows.size == 3 + history }
        // Only two negative ids remain after the load, -2 and -4.
        assertEquals(listOf(-2L, -4L), rows.map { it.id }.filter { it < 0 })

        // Child 3 is the first history ticket, following the order of the texts checked above;
        // tapping it opens its detail.
        list.getChildAt(3).tap()
        AppHost.waitUntil { AppHost.content(main) is TicketDetailHistoryFragment }
    }
}
