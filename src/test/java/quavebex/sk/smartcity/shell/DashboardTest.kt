package quavebex.sk.smartcity.shell

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.shell.Shell.api
import quavebex.sk.smartcity.shell.Shell.texts

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /** S1: a signed-in start shows the active ride and power-bank loan above the categories. */
    @Test
    fun theDashboardShowsTheActiveRentalsAboveTheCategories() {
        AppHost.signedIn()
        val ride = api("POST", "account/services/bicycles/1001/unlock", JSONObject()).second.getLong("id")
        val loan = api("POST", "account/services/powerbanks/stations/1/release").second.getLong("id")
        try {
            val main = AppHost.launch()
            val list = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            AppHost.waitUntil { (list.adapter?.itemCount ?: 0) == 2 && texts(list).contains("Services") }
            val shown = texts(list)
            assertEquals(listOf("Active rides and rentals", "Bike 1001", "0,50 €"), shown.take(3))
            assertEquals(listOf("Power bank 901", "1,00 €"), shown.subList(4, 6))
            assertEquals("Services", shown[7])
        } finally {
            // The stand-in lives as long as the test JVM: the rentals end so that later tests start without them.
            api("POST", "account/services/bicycles/rides/$ride/end", JSONObject())
            AppHost.server.state.returnPowerBank(loan)
        }
    }
}
