/*
 * Rents a canoe through two paths: a box marker on the map and a scanned code. Both paths end in
 * the shared sail helper. That helper starts the sail, waits until the active screen shows a
 * running price, ends the sail and returns the price on the summary. Each step waits with passing
 * for the next fragment's view before touching it, because screens change asynchronously.
 */
package quavebex.sk.smartcity.map

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.canoe.fragment.DetailFragment
import quavebex.sk.smartcity.module.canoe.fragment.SailActiveFragment
import quavebex.sk.smartcity.module.canoe.fragment.SailFragment

/** Canoe boxes on the map, a canoe's detail from a box or a scan, its rent and the sail. */
@RunWith(RobolectricTestRunner::class)
class CanoeTest {
    /** Starts a sail from the canoe detail, sails a while, ends it and returns the summary's price. */
    private fun sail(main: MainActivity): String {
        val detail = AppHost.content(main) as DetailFragment
        click(detail.requireView().findViewById(R.id.startButton))
        // Waits for the view and not only the fragment, because findViewById needs an attached
        // view.
        passing { (AppHost.content(main) as? SailActiveFragment)?.view != null }
        val active = AppHost.content(main)!!.requireView()
        // The end button is tapped only after the running price has been filled in.
        passing { active.findViewById<TextView>(R.id.priceTextView).text.isNotEmpty() }
        click(active.findViewById(R.id.endLoanTextView))
        passing { (AppHost.content(main) as? SailFragment)?.view != null }
        return AppHost.content(main)!!.requireView().findViewById<TextView>(R.id.priceTextView).text.toString()
    }

    @Test
    fun aCanoeBoxOnTheMapOpensTheCanoeToRent() {
        val main = start()
        val map = openCategory(main, "canoe")
        // The seeded map shows ten canoe markers. The first one is a box, and its info window is
        // checked next.
        passing { shadow(map).markers.size == 10 }
        val box = shadow(map).markers.first()
        shadow(map).clickMarker(box)
        assertEquals("Kajak box", shadow(map).infoWindowView!!.findViewById<TextView>(R.id.canoeType).text)
        shadow(map).clickInfoWindow(box)
        passing { (AppHost.content(main) as? DetailFragment)?.view != null }
        // Both tests expect the same start of the summary price, whether the canoe came from a box
        // or from a scan.
        assertTrue(sail(main).startsWith("9"))
    }

    @Test
    fun aScannedCanoeIsRented() {
        val main = start()
        openCategory(main, "canoe")
        click(map(main).requireView().findViewById(R.id.scanButton))
        scan(main, "CANOE-7")
        passing { (AppHost.content(main) as? DetailFragment)?.view != null }
        assertTrue(sail(main).startsWith("9"))
    }
}
