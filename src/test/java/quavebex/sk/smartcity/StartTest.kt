/*
 * Checks the launch path end to end: a user signed in beforehand is followed from LoginActivity to
 * the dashboard, and the activity's visible categories include the one with id scooter.
 */
package quavebex.sk.smartcity

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherOpensTheDashboardWithTheServersCategories() {
        AppHost.signedIn()
        val main = AppHost.launch()
        val dashboard = AppHost.content(main) as DashboardFragment
        val list = dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The categories are read only after the dashboard list has rows from the server.
        AppHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(main.categories!!.visibleCategories.any { it.idString == "scooter" })
    }
}
