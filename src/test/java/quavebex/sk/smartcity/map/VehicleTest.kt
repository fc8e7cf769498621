/*
 * Opens vehicles of several categories by tapping a marker or scanning a code, and checks the
 * Compose content of each detail sheet. It then unlocks them and checks which ride sheet follows.
 * It also checks, through Rider.activeRides, which vehicle the server now lists as the rider's
 * active ride. shown and unlock query the Compose tree through the empty rule, which sees the
 * activity that start() launches. Further tests cover the scooter's speed switch, ringing and
 * navigation, mopeds, and a refused low-battery unlock.
 */
package quavebex.sk.smartcity.map

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.tap

/** A vehicle's detail sheet on the map, and its unlock, which starts a ride and shows the ride sheet. */
@RunWith(RobolectricTestRunner::class)
class VehicleTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * True when at least one node shows the text; an empty list gives false instead of failing.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Finds the unlock button by its string resource; onNodeWithText fails if no node, or several
     * nodes, carry that text.
     */
    private fun unlock(main: MainActivity) =
        compose.onNodeWithText(main.getString(R.string.bicycle_unlock_unlock_button_bicycles)).tap()

    /**
     * Ids of the bicycles in the signed-in rider's active rides, for example [1001] after the
     * first test's unlock.
     */
    private fun rideOn(): List<Long> = Rider.activeRides().map { it.getJSONObject("bicycle").getLong("id") }

    @Test
    fun aBicycleIsUnlockedFromItsDetail() {
        val main = start()
        openVehicle(main, "bicycle", LatLng(48.1490, 17.1150))
        // The Compose text is checked along with the sheet's class, because the content can lag
        // behind the fragment.
        passing { sheet(main) is DetailFragment2 && shown("Bike 1001") }
        assertTrue(shown("1520 km"))
        unlock(main)
        passing { sheet(main) is ActiveRideFragment2 }
        // The server now lists exactly one active ride, on bike 1001.
        assertEquals(listOf(1001L), rideOn())
    }

    @Test
    fun anEbikeIsUnlockedFromItsDetail() {
        val main = start()
        openVehicle(main, "bicycle_electric", LatLng(48.1500, 17.1100))
        passing { sheet(main) is EbikeDetailUnlockFragment && shown("E-bike 2001") }
        assertTrue(shown("82%"))
        unlock(main)
        passing { sheet(main) is ActiveRideFragment2 }
        assertEquals(listOf(2001L), rideOn())
    }

    @Test
    fun aMountainEbikeUnlockOpensTheScooterRideSheet() {
        val main = start()
        openVehicle(main, "bicycle_mountain_electric", LatLng(48.1420, 17.0990))
        passing { sheet(main) is EbikeDetailUnlockFragment && shown("Mountain e-bike 6001") }
        unlock(main)
        // Unlike the ordinary e-bike, the mountain e-bike's unlock leads to the scooter ride
        // sheet.
        passing { sheet(main) is ActiveScooterRideCompose }
        assertEquals(listOf(6001L), rideOn())
    }

    @Test
    fun aScannedScooterIsUnlockedWithTheSpeedLimit() {
        val main = start()
        val map = openCategory(main, "scooter")
        click(map(main).requireView().findViewById(R.id.scanButton))
        scan(main, "SC3001")
        passing { sheet(main) is ScooterFragmentCompose && shown("Scooter 3001") }
        // The speed switch shows what the unlock will send: off until the rider turns it on.
        compose.onNode(isToggleable()).assertIsOff().tap().assertIsOn()
        unlock(main)
        passing { sheet(main) is ActiveScooterRideCompose }
        assertEquals(listOf(3001L), rideOn())
        // With the switch on, the ride is started with a speed limit of 20.
        assertEquals(20, Rider.activeRides()[0].getInt("speedLimit"))
    }

    @Test
    fun aScooterRingsAndShowsTheWayToIt() {
        val main = start()
        openVehicle(main, "scooter", LatLng(48.1445, 17.1075))
        passing { sheet(main) is ScooterFragmentCompose && shown("Scooter 3001") }
        compose.onNodeWithText(main.getString(R.string.bicycles_play_sound)).tap()
        // After the tap, the server reports 2 rings remaining for scooter 3001.
        passing { Rider.call("GET", "account/services/bicycles/3001").getInt("ringCountRemaining") == 2 }
        compose.onNodeWithText(main.getString(R.string.bicycles_show_direction)).tap()
        val started = ArrayList<String?>()
        // nextStartedActivity removes each intent it returns, so every poll drains the new intents
        // into started until it gives null. The navigation intent carries the scooter's
        // coordinates.
        passing { started.addAll(generateSequence { shadowOf(main).nextStartedActivity }.map { it.dataString }); "google.navigation:q=48.1445,17.1075" in started }
    }

    @Test
    fun aMopedShowsItsDetailAndIsUnlockedOnceScanned() {
        val main = start()
        val map = openCategory(main, "scooter_cux")
        zoomOut(map)
        // The CUx and the Super Soco TS are clustered apart; both show, and a tap shows the detail.
        passing(60) { shadow(map).markers.any { it.position == LatLng(48.1510, 17.1060) } }
        // The CUx at 48.1475, 17.1140 is tapped once the other moped's marker has shown.
        tapMarker(map, LatLng(48.1475, 17.1140)) { sheet(main) != null }
        passing { sheet(main) is ScooterCuxFragment && shown("Moped 4001") && shown("BA101XY") }
        click(map(main).requireView().findViewById(R.id.scanButton))
        // Scanning a second moped from the map replaces the first moped's sheet with its own.
        scan(main, "MP4002")
        passing { sheet(main) is ScooterCuxFragment && shown("Moped 4002") }
        unlock(main)
        passing { sheet(main) is ActiveMotorcycleRideFragment2 }
        assertEquals(listOf(4002L), rideOn())
    }

    @Test
    fun aLowBatteryScooterTellsWhyAndCannotBeUnlocked() {
        val main = start()
        openCategory(main, "scooter")
        click(map(main).requireView().findViewById(R.id.scanButton))
        scan(main, "SC3002")
        passing { sheet(main) is ScooterFragmentCompose && shown("Scooter 3002") }
        // The low battery notice is a fragment in the sheet's own child fragment manager, tagged
        // motorbikeLowBatteryDialog.
        passing { sheet(main)!!.childFragmentManager.findFragmentByTag("motorbikeLowBatteryDialog")?.view != null }
        val notice = sheet(main)!!.childFragmentManager.findFragmentByTag("motorbikeLowBatteryDialog")!!.requireView()
        assertEquals("The battery is almost empty", notice.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals("Choose another scooter or end your ride soon.", notice.findViewById<TextView>(R.id.bonusTextView).text)
        click(notice.findViewById(R.id.okButton))
        // After the notice is closed, the sheet still shows the low battery state and the 12%
        // charge.
        assertTrue(shown("Low battery") && shown("12%"))
        // The server refuses to unlock it.
        unlock(main)
        passing { ShadowToast.getTextOfLatestToast() == main.getString(R.string.toast_unlock_message_unavailable_global) }
        // The refused unlock leaves the rider with no active ride.
        assertTrue(rideOn().isEmpty())
    }
}
