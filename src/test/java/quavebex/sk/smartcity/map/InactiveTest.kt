/*
 * Signs in with an account that the server treats as new and checks two hurdles. The first is the
 * activation dialog of an inactive category, which leads to the document form inside the map. The
 * second is a bicycle detail that, when credit is short, offers to buy credit instead. The credit
 * screen then comes prefilled with the missing amount.
 */
package quavebex.sk.smartcity.map

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.tap
import quavebex.sk.smartcity.util.DecimalNumberUtil

/** What a new rider meets: categories to activate first, and credit to buy before an unlock. */
@RunWith(RobolectricTestRunner::class)
class InactiveTest {
    /**
     * An empty rule creates no activity of its own; it lets the test query the Compose nodes of
     * the activity that start() launches.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun anInactiveCategoryAsksForTheRidersDocumentsFirst() {
        val main = start("new@example.com")
        openCategory(main, "scooter_cux")
        // The category's notice comes up too; the activation notice is the one with the choice.
        passing { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        // Takes the first AlertDialog among the shown dialogs and accepts it with its positive
        // button.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first().getButton(DialogInterface.BUTTON_POSITIVE).tap()
        // Accepting places the account-upgrade form in the map fragment's mainForUserData
        // container.
        passing { map(main).childFragmentManager.findFragmentById(R.id.mainForUserData) is MainFragment2 }
    }

    @Test
    fun shortCreditHidesTheUnlockAndBuysTheMissingCredit() {
        val main = start("new@example.com")
        openVehicle(main, "bicycle", LatLng(48.1490, 17.1150))
        // Both conditions are needed, because the sheet fragment can exist before its Compose
        // content shows the bike's name.
        passing { sheet(main) is DetailFragment2 && compose.onAllNodesWithText("Bike 1001").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText(main.getString(R.string.global_credit_insufficient_text)).fetchSemanticsNodes().isNotEmpty())
        // Index 0 taps the first matching node, in case the label shows more than once.
        compose.onAllNodesWithText(main.getString(R.string.map_buy_button_global))[0].tap()
        passing { (AppHost.content(main) as? CreditTabFragment)?.view != null }
        // A bicycle needs 1 € of credit; the rider has none.
        assertEquals(DecimalNumberUtil.format(1.0), AppHost.content(main)!!.requireView().findViewById<EditText>(R.id.creditEditText).text.toString())
    }
}
