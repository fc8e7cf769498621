/*
 * Ends rides from the active sheet and follows the stop screen that each category opens. The
 * scooter and the mountain bike get RideStopScooterFragment. The moped gets
 * RideStopMotorbikeFragment, whose papers and photo steps open as child fragments. view() and
 * ticked() look up views in whatever fragment is the content when they are called, so each is used
 * only after a wait for the expected screen. stopScreenReady waits for the progress overlay to go
 * before buttons are checked, and each result is checked on the server.
 */
package quavebex.sk.smartcity.ride

import android.view.View
import android.widget.ImageView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMountainBikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopPapersFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopPhotoFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.ride.RideHost.shows
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation

/** Ending a scooter, moped or mountain e-bike ride from its sheet, with the photos and checks its category asks for. */
@RunWith(RobolectricTestRunner::class)
class EndRideTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After
    fun tearDown() = RideHost.settle()

    /**
     * Each test sets this from openRideFromDashboard before it calls view() or ticked(). An
     * earlier call throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** A view of the screen the app shows now. */
    private fun <T : View> view(id: Int): T = AppHost.content(main)!!.requireView().findViewById(id)

    /**
     * Robolectric records which resource a drawable was created from. Only the green check circle
     * counts as ticked, so any other icon, or a drawable built in code, reads as not ticked.
     */
    private fun ticked(id: Int) = shadowOf((view<ImageView>(id)).drawable).createdFromResId == R.drawable.ic_check_circle_green

    /** The stop screen has read the vehicle: its progress overlay is gone. */
    private fun stopScreenReady() = RideHost.until { view<View>(R.id.progressLayout).visibility == View.GONE }

    @Test
    fun scooterRideEndsWithItsPhotoSent() {
        val id = RideHost.riding(3001)
        main = RideHost.openRideFromDashboard().first
        RideHost.until { compose.shows("Free return zone") }
        compose.onNodeWithText("End ride").assertIsEnabled().tap()
        AppHost.waitUntil { AppHost.content(main) is RideStopScooterFragment }
        stopScreenReady()
        // Scooters end with a photo: without it the button stays off.
        assertFalse(view<View>(R.id.endButton).isEnabled)

        // The left-side layout opens the camera screen, which takePhoto drives and then leaves.
        view<View>(R.id.leftSideLayout).tap()
        RideHost.takePhoto(main)
        RideHost.until { view<View>(R.id.leftSideImageView).visibility == View.VISIBLE && view<View>(R.id.endButton).isEnabled }
        view<View>(R.id.endButton).tap()

        RideHost.until { AppHost.content(main) is MapFragment }
        assertTrue(RideHost.ride(id).has("end"))
        // The server must hold exactly one photo for the ride: the left side taken above.
        assertEquals(1, AppHost.server.state.ridePhotos(id).size)
    }

    @Test
    fun mopedRideEndsAfterItsChecklistAndBothPhotos() {
        val id = RideHost.riding(4001)
        main = RideHost.openRideFromDashboard().first
        RideHost.until { compose.shows("Moped 4001") }
        compose.onNodeWithText("End ride").tap()
        AppHost.waitUntil { AppHost.content(main) is RideStopMotorbikeFragment }
        stopScreenReady()
        val stop = AppHost.content(main)!!
        // The moped reports its stand down, the helmet in the box and the box closed.
        assertTrue(ticked(R.id.standImageView) && ticked(R.id.helmetCheckImageView) && ticked(R.id.caseImageView))
        assertFalse(view<View>(R.id.endButton).isEnabled)

        view<View>(R.id.papersLayout).tap()
        RideHost.until { RideHost.child(stop) is RideStopPapersFragment }
        val papers = RideHost.child(stop)!!.requireView()
        // Two of the three papers leave the confirm button off; the third enables it.
        for (paper in listOf(R.id.bielaKartaLayout, R.id.zelenaKartaLayout)) papers.findViewById<View>(paper).tap()
        assertFalse(papers.findViewById<View>(R.id.confirmButton).isEnabled)
        papers.findViewById<View>(R.id.technickyPreukazLayout).tap()
        papers.findViewById<View>(R.id.confirmButton).tap()
        // The child slot going empty means the papers screen closed.
        RideHost.until { RideHost.child(stop) == null && ticked(R.id.papersImageView) }

        view<View>(R.id.photoLayout).tap()
        // Each side waits for the photo step again, because each photo goes through the camera
        // screen and back.
        for (side in listOf(R.id.leftSideLayout, R.id.rightSideLayout)) {
            RideHost.until { RideHost.child(stop) is RideStopPhotoFragment }
            RideHost.child(stop)!!.requireView().findViewById<View>(side).tap()
            RideHost.takePhoto(main)
        }
        // Uses safe calls because the child or its view can be missing while the camera screen
        // closes. The right side being shown means both photos are in.
        RideHost.until { RideHost.child(stop)?.view?.findViewById<View>(R.id.rightSideImageView)?.visibility == View.VISIBLE }
        RideHost.child(stop)!!.requireView().findViewById<View>(R.id.continueButton).tap()
        RideHost.until { RideHost.child(stop) == null && ticked(R.id.photoImageView) && view<View>(R.id.endButton).isEnabled }
        // The papers confirmed before the camera opened are still ticked on the rebuilt checklist.
        assertTrue(ticked(R.id.papersImageView))
        view<View>(R.id.endButton).tap()

        RideHost.until { AppHost.content(main) is MapFragment }
        assertTrue(RideHost.ride(id).has("end"))
        assertEquals(2, AppHost.server.state.ridePhotos(id).size)
    }

    @Test
    fun mountainBikeEndIsRefusedWhereParkingIsNotAllowedAndDoneWhereItIsPaid() {
        // The bike stands on Castle hill, where parking is not allowed.
        DeviceLocation.set(48.142, 17.099)
        val id = RideHost.riding(6001)
        val start = System.currentTimeMillis()
        // 30 000 ms puts the ride in its first minute, the one started minute that the price below
        // charges.
        AppHost.server.state.clock = { start + 30_000 }
        main = RideHost.openRideFromDashboard().first
        RideHost.until { compose.shows("No return zone") }
        // In the no-return zone the button is shown but disabled.
        compose.onNodeWithText("End ride").assertIsDisplayed().assertIsNotEnabled()

        // In the outer district a ride may end, for a return fee.
        DeviceLocation.set(48.148, 17.135)
        // Only the phone's location changed; the sheet picks up the new zone on its own.
        RideHost.until { compose.shows("Paid return zone") }
        compose.onNodeWithText("End ride").assertIsEnabled().tap()
        AppHost.waitUntil { AppHost.content(main) is RideStopScooterFragment }
        stopScreenReady()

        // The rider wheels the bike back up the hill and ends there: the server refuses.
        DeviceLocation.set(48.142, 17.099)
        // The end request goes out from the no-parking spot. The mountain-bike screen appears
        // while it runs, then the app falls back to the stop screen with an alert.
        view<View>(R.id.endButton).tap()
        AppHost.waitUntil { AppHost.content(main) is RideStopMountainBikeFragment }
        RideHost.until { AppHost.content(main) is RideStopScooterFragment }
        assertEquals("The ride could not be ended", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The refused request left the ride open on the server.
        assertFalse(RideHost.ride(id).has("end"))

        DeviceLocation.set(48.148, 17.135)
        // Waits for the overlay to go again before the second tap, now from the paid zone.
        stopScreenReady()
        view<View>(R.id.endButton).tap()
        RideHost.until { AppHost.content(main) is MapFragment }
        // 1.00 start + 1 started minute at 0.20 + 2.00 return fee
        assertEquals(3.2, RideHost.ride(id).getDouble("price"), 0.001)
    }
}
