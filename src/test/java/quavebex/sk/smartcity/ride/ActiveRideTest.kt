/*
 * Checks the active-ride sheet for a scooter, a moped and a bike. Each test unlocks a vehicle
 * through RideHost.riding. It may set the server's clock to fix how long the ride has run, then
 * opens the ride from the dashboard to get the map and its bottom sheet. RideHost.until and pass
 * advance the main looper in 500 ms steps, which drives the sheet's polls. tearDown waits for the
 * background pool to drain, so no answer lands in the next test.
 */
package quavebex.sk.smartcity.ride

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.ride.RideHost.shows
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation

/** The active ride the rider opens from the dashboard, with what the server reports of it. */
@RunWith(RobolectricTestRunner::class)
class ActiveRideTest {
    /**
     * An empty rule sets no content of its own; its finders see the Compose nodes of the activity
     * that the tests launch.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun tearDown() = RideHost.settle()

    @Test
    fun scooterRideShowsTimePriceAndTrackAndPausesAndResumes() {
        val id = RideHost.riding(3001)
        // Two and a half minutes into the ride: 1.00 start + 3 started minutes at 0.20.
        val start = System.currentTimeMillis()
        // The server computes the ride's time from this clock: 150 000 ms is 2:30. The timer keeps
        // running, so the check below matches only the prefix "02:3".
        AppHost.server.state.clock = { start + 150_000 }
        val (_, map) = RideHost.openRideFromDashboard()
        assertTrue(RideHost.sheet(map) is ActiveScooterRideCompose)
        RideHost.until { compose.shows("1,60€") && compose.shows("02:3") && compose.shows("Scooter 3001") }
        assertTrue(compose.shows("Free return zone"))

        // The phone reports where the rider goes; the track on the map follows.
        DeviceLocation.set(48.1500, 17.1150)
        // Compares exactly with the coordinates just set; the == true turns an empty track's null
        // into false.
        RideHost.until { RideHost.track(map).lastOrNull()?.let { it.latitude == 48.15 && it.longitude == 17.115 } == true }
        assertTrue(RideHost.track(map).size >= 2)

        compose.onNodeWithText("Pause ride").tap()
        // The server sees the pause first; pass(2) is four 500 ms steps.
        RideHost.until { RideHost.ride(id).has("paused") }
        // The sheet learns of the pause from its next poll, a second later.
        RideHost.pass(2)
        assertTrue(compose.shows("Resume ride"))
        compose.onNodeWithText("Resume ride").tap()
        RideHost.until { !RideHost.ride(id).has("paused") }
        RideHost.pass(2)
        RideHost.until { compose.shows("Pause ride") }
    }

    @Test
    fun mopedRideShowsItsDataAndPausesAndResumes() {
        val id = RideHost.riding(4001)
        // Within the first minute: 1.00 start + 1 started minute at 0.25.
        val start = System.currentTimeMillis()
        AppHost.server.state.clock = { start + 20_000 }
        // The battery percent is read from the server, so the expected text follows whatever the
        // vehicle reports.
        val battery = RideHost.ride(id).getJSONObject("bicycle").getJSONObject("metaData").getInt("battery")
        val (_, map) = RideHost.openRideFromDashboard()
        assertTrue(RideHost.sheet(map) is ActiveMotorcycleRideFragment2)
        RideHost.until { compose.shows("Moped 4001") && compose.shows("$battery%") && compose.shows("1,25€") }
        assertTrue(compose.shows("Free return zone") && compose.shows("End ride"))

        compose.onNodeWithText("Pause ride").tap()
        RideHost.until { RideHost.ride(id).has("paused") }
        // The pause must reach the sheet before "Resume ride" exists to be tapped.
        RideHost.pass(2)
        compose.onNodeWithText("Resume ride").tap()
        RideHost.until { !RideHost.ride(id).has("paused") }
    }

    @Test
    fun bicycleRideEndsWhenItsLockIsClosed() {
        val id = RideHost.riding(1001)
        val (_, map) = RideHost.openRideFromDashboard()
        assertTrue(RideHost.sheet(map) is ActiveRideFragment2)
        RideHost.until { compose.shows("Bike 1001") && compose.shows("0,50€") }
        compose.onNodeWithText("Close the lock of the bike to end the ride").assertIsDisplayed()

        // The lock is closed on the server side, with no tap in the app. The sheet turning into
        // the ride detail is how the app shows that the ride ended.
        AppHost.server.state.closeLock(1001)
        RideHost.until { RideHost.sheet(map) is RideDetailFragmentCompose }
        val ended = RideHost.ride(id)
        assertTrue(ended.has("end"))
        // A zero delta: the ended price must be exactly 0.5.
        assertEquals(0.5, ended.getDouble("price"), 0.0)
        RideHost.until { compose.shows("0,50€") }
        compose.onNodeWithText("0,50€").assertIsDisplayed()
    }
}
