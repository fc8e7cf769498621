/*
 * Ends a ride through the API at a given position, then opens the history from the drawer. The
 * list must show a header row and the one ended ride, and keep that count while an active-rides
 * request answers. Tapping the ride must open its detail on the map with a two-point track. The
 * expected price is built from the server's own price, so the test does not depend on fares.
 */
package quavebex.sk.smartcity.ride

import android.widget.TextView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.ride.RideHost.shows
import quavebex.sk.smartcity.tap

/** The ride history from the drawer, and a past ride's detail with its track on the map. */
@RunWith(RobolectricTestRunner::class)
class RideHistoryTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun tearDown() = RideHost.settle()

    @Test
    fun historyListsAPastRideAndOpensItsDetailWithItsTrack() {
        val id = RideHost.riding(3003)
        // The position sent here is the last point of the track checked at the end.
        val ride = RideHost.api("POST", "account/services/bicycles/rides/$id/end?position=48.1486+17.1077")
        // Formats the price with two decimals and turns the dot into a comma: a price of 1.6 gives
        // "1,60€".
        val price = String.format("%.2f€", ride.getDouble("price")).replace('.', ',')
        val main = AppHost.launch()

        // Runs the drawer menu's history action without opening the drawer.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_loans, 0)
        AppHost.waitUntil { AppHost.content(main) is HistoryPagerFragment }
        val list = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.ridesRecyclerView)
        // Position 1 being bound means both the header and the ride row are laid out.
        RideHost.until { list.findViewHolderForAdapterPosition(1) != null }
        // An ended ride is no ride still to start: it is listed under "History" only.
        assertEquals(main.getString(R.string.history_rides_rentals), list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleTextView).text.toString())
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Scooter 3003", row.findViewById<TextView>(R.id.bicycleTextView).text.toString())
        // Spaces are dropped from the shown price before comparing.
        assertEquals(price, row.findViewById<TextView>(R.id.priceTextView).text.toString().replace(" ", ""))
        // The app's ride poll asks on meanwhile; its answer is not added to the list.
        Networking.getRides(main.supportFragmentManager.findFragmentByTag("checkNotification")!!, "active", 5, 0, null)
        RideHost.pass(1)
        // Two items: the header and the ended ride.
        assertEquals(2, list.adapter!!.itemCount)

        row.tap()
        // A safe cast, because the content is still the history until the map replaces it.
        RideHost.until { (AppHost.content(main) as? MapFragment)?.let { RideHost.sheet(it) } is RideDetailFragmentCompose }
        val map = AppHost.content(main) as MapFragment
        RideHost.until { compose.shows(price) && RideHost.track(map).isNotEmpty() }
        assertEquals(listOf(LatLng(48.153, 17.13), LatLng(48.1486, 17.1077)), RideHost.track(map))
        compose.onNodeWithText(price).assertIsDisplayed()
    }
}
