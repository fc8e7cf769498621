/*
 * Buys a vending-machine product through the dashboard scanner and checks the results. scan()
 * waits for the scan button, opens ScanFragment and only then hands the code to Scanner. Each test
 * then waits on AppHost.content for the screen that follows. The account's credit is read from the
 * server before and after a purchase to check the charge. The sold-out case first orders the
 * product empty through the API and only then scans it.
 */
package quavebex.sk.smartcity.power

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.dialog.CUXNoticeDialogFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseCompleteFragment
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseFragment
import quavebex.sk.smartcity.power.Steps.api
import quavebex.sk.smartcity.power.Steps.start
import quavebex.sk.smartcity.power.Steps.texts
import quavebex.sk.smartcity.power.Steps.waitUntil
import quavebex.sk.smartcity.tap
import stubs.device.Scanner

@RunWith(RobolectricTestRunner::class)
class VendingTest {
    /** Scans [code] with the dashboard's scanner. */
    private fun scan(main: MainActivity, code: String) {
        val button = main.findViewById<View>(R.id.scanButton)
        // The button is tapped only once it is enabled. The code is shown only after ScanFragment
        // is the content, so it reaches an open scan screen.
        waitUntil { button.isEnabled }
        button.tap()
        waitUntil { AppHost.content(main) is ScanFragment }
        Scanner.show(code)
    }

    /**
     * Reads credit.total from the account as a Double, so the charge is the difference between two
     * reads.
     */
    private fun credit() = api("GET", "account").getJSONObject("credit").getDouble("total")

    @Test
    fun scanAProductAndBuyIt() {
        val main = start()
        val credit = credit()
        scan(main, "VM1-A1")
        waitUntil { AppHost.content(main) is PurchaseFragment }
        val purchase = AppHost.content(main)!!.requireView()
        assertTrue(texts(purchase).containsAll(listOf("Still water 0.5 l", main.getString(R.string.price_euro_global, "1,20"), "Snacks at Main Square")))
        purchase.findViewById<View>(R.id.buyButton).tap()
        waitUntil { AppHost.content(main) is PurchaseCompleteFragment }
        assertTrue(texts(AppHost.content(main)!!.requireView()).containsAll(listOf("Still water 0.5 l", "Snacks at Main Square")))
        // The 1.20 price shown on the purchase screen must be the exact charge. The 0.001 delta
        // absorbs Double error, so a credit of 5.0 must read 3.8.
        assertEquals(credit - 1.2, credit(), 0.001)
    }

    @Test
    fun aPurchaseNeedsTheActiveCategoryAndAProductInStock() {
        // Sold out: the order is refused and the purchase screen stays.
        val main = start()
        // Places one order for each unit of stock that the find call reports for VM1-A2, leaving
        // none. With a stock of 0 the loop does nothing.
        repeat(api("GET", "account/services/find/VM1-A2").getJSONObject("response").getJSONObject("product").getInt("stock")) {
            api("POST", "account/services/vending/machines/1/order/2")
        }
        scan(main, "VM1-A2")
        waitUntil { AppHost.content(main) is PurchaseFragment }
        AppHost.content(main)!!.requireView().findViewById<View>(R.id.buyButton).tap()
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.dialog_message_order_failed_global) }
        assertTrue(AppHost.content(main) is PurchaseFragment)

        // A user without the vending category gets its notice instead of the purchase screen.
        val newcomer = start("new@example.com")
        scan(newcomer, "VM1-A1")
        // The notice is a dialog found by its tag, so the content fragment below it is still the
        // scan screen.
        waitUntil { newcomer.supportFragmentManager.findFragmentByTag("cuxNoticeDialogFragment") is CUXNoticeDialogFragment }
        assertTrue(AppHost.content(newcomer) is ScanFragment)
    }
}
