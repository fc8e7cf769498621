/*
 * Scans codes from the dashboard, the drawer and the map's scanner and checks which category map
 * and detail sheet open. It then walks the scanner's error dialog through three cases: an unknown
 * code, the limit that applies while a ride is active, and a vehicle that is already taken.
 * scanError waits for the latest AlertDialog and reads its message. scanAgain taps that dialog's
 * positive button so the scanner accepts another code.
 */
package quavebex.sk.smartcity.map

import android.app.AlertDialog
import android.widget.Button
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.tap
import stubs.device.Scanner

/** A QR code scanned from the dashboard, the drawer or the map opens the vehicle's detail; what the scanner says when it can't. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /** The message of the scanner's error dialog, once it shows. */
    private fun scanError(): String {
        passing { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    private fun scanAgain() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).tap()

    @Test
    fun aCodeScannedFromTheDashboardOpensTheVehicleOnItsMap() {
        val main = start()
        click((AppHost.content(main) as DashboardFragment).scanButton)
        scan(main, "EB2001")
        passing { sheet(main) is EbikeDetailUnlockFragment }
        // Scanning an e-bike code switches the map to the e-bike category, even though the scan
        // began on the dashboard.
        assertEquals("bicycle_electric", map(main).selectCategoryId)
        val map = googleMap(main)
        // The scanned e-bike's marker shows at its position on that category's map.
        passing { shadow(map).markers.any { it.position == LatLng(48.1500, 17.1100) } }
    }

    @Test
    fun aCodeScannedFromTheDrawerOpensTheVehicle() {
        val main = start()
        AppHost.openDrawer(main)
        main.findViewById<Button>(R.id.navigationScanButton).tap()
        scan(main, "BK1001")
        passing { sheet(main) is DetailFragment2 }
        assertEquals("bicycle", map(main).selectCategoryId)
    }

    @Test
    fun theScannerSaysWhyACodeOpensNothingAndScansAgain() {
        val main = start()
        click((AppHost.content(main) as DashboardFragment).scanButton)
        scan(main, "NOT-A-VEHICLE")
        assertEquals(main.getString(R.string.dialog_message_wrong_qr_scan), scanError())
        scanAgain()

        // While the rider rides Bike 1002 no other vehicle can be taken, and Bike 1002 is taken.
        Rider.call("POST", "account/services/bicycles/1002/unlock")
        // After scanAgain the scanner is still open, so the code goes straight to it without the
        // wait in scan().
        Scanner.show("BK1003")
        assertEquals(main.getString(R.string.dialog_message_buy_limit_reached_scan), scanError())
        scanAgain()
        Scanner.show("BK1002")
        assertEquals(main.getString(R.string.dialog_message_device_unavailable_scan), scanError())
        // After the last error the scanner stays on screen.
        assertEquals(true, AppHost.content(main) is ScanFragment)
    }
}
