/*
 * Drives the account-upgrade flow end to end under Robolectric. Each test signs in through
 * AppHost, opens the profile tab from the drawer, and starts the flow from a document button or a
 * service icon. It then walks the bottom-sheet steps in a fixed order, typing into Compose fields
 * and picking gallery images. The helpers work in sequence: profile gives the activity and the
 * tab, at waits until a step class is the sheet's last fragment and Compose is idle, and photo
 * retakes, picks and continues. At the end, the tests read the account back through Account and
 * compare document states, toasts or active categories.
 */
package quavebex.sk.smartcity.upgrade

import android.view.View
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.AgreementFragment2
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.accountupgrade.fragment.DrivingLicNumberCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.DrivingLicensRearFragmentCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.DrivingLicenseFrontFragmentCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.IdNumberAddFragmentCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserFragmentFaceCompose2
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserIdFrontFragmentCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserIdRearFragmentCompose
import quavebex.sk.smartcity.tap

/** Upgrading the account with documents, from the profile and from a category that needs them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountUpgradeTest {
    /**
     * The rule is empty because AppHost launches the activity. Queries therefore see nodes from
     * every live activity, and each query adds on(main) to narrow them.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /** Signs in, opens My account from the drawer and returns its profile tab. */
    private fun profile(login: String): Pair<MainActivity, UserFragment> {
        AppHost.signedIn(login)
        val main = AppHost.launch()
        // Fires the drawer item through its menu directly instead of opening the drawer and
        // clicking it.
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_account, 0)
        // MainFragment attaches its tab asynchronously, so this polls until contentLayout holds a
        // UserFragment. The return line can then cast without safe calls.
        await { (AppHost.content(main) as? MainFragment)?.childFragmentManager?.findFragmentById(R.id.contentLayout) is UserFragment }
        return main to (AppHost.content(main) as MainFragment).childFragmentManager.findFragmentById(R.id.contentLayout) as UserFragment
    }

    /** The step the sheet of [host] shows (findFragmentById would also return one kept on the back stack). */
    private fun step(host: Fragment) = host.childFragmentManager.fragments.lastOrNull { it.id == R.id.bottom_sheet }

    /**
     * Checks the class of the sheet's last fragment, then idles Compose so the new step's nodes
     * exist before the caller searches them.
     */
    private fun at(host: Fragment, kind: KClass<out Fragment>) {
        await { kind.isInstance(step(host)) }
        compose.waitForIdle()
    }

    /** Takes the step's picture from the gallery and continues. */
    private fun photo(main: MainActivity, host: Fragment) {
        // "Retake the picture" makes the picker dialog appear under the fragment at
        // mainForUserData. Gallery.pick looks it up there by tag.
        compose.tap(main, "Retake the picture")
        Gallery.pick(main, host.childFragmentManager.findFragmentById(R.id.mainForUserData)!!)
        compose.tap(main, "Continue")
    }

    @Test
    fun theIdCardIsUploadedFromTheProfile() {
        val (main, user) = profile("rider@example.com")
        // The ID-card path runs number, front side, rear side. The number goes into the only
        // settable text field on main.
        user.requireView().findViewById<Button>(R.id.idCardButton).tap()
        at(user, IdNumberAddFragmentCompose::class)
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("EA123456")
        compose.tap(main, "Continue")
        at(user, UserIdFrontFragmentCompose::class)
        photo(main, user)
        at(user, UserIdRearFragmentCompose::class)
        photo(main, user)
        // With no bottom_sheet fragment left, the flow has finished, so the toast and the server
        // state can be checked.
        await { step(user) == null }
        assertEquals("Document uploaded successfully", ShadowToast.getTextOfLatestToast())
        // The two sides are stored as separate documents, and each is pending after upload.
        assertEquals("pending", Account.documents()["identity_card_a"])
        assertEquals("pending", Account.documents()["identity_card_b"])
    }

    @Test
    fun aNewUserActivatesMopedsThroughTheWholeUpgrade() {
        // A new account activating mopeds goes through billing, agreement, ID card, licence and
        // face steps, in that order.
        val (main, user) = profile("new@example.com")
        val account = user.requireParentFragment()
        val tabs = account.requireView().findViewById<RecyclerView>(R.id.groupRecyclerView)
        // Row 1 of the tab strip opens CreditFragment. main.documents must also be loaded before
        // the service icon is used.
        row(tabs, 1).tap()
        await { account.childFragmentManager.findFragmentById(R.id.contentLayout) is CreditFragment && main.documents != null }
        val credit = account.childFragmentManager.findFragmentById(R.id.contentLayout)!!
        // The services' rows come up with the account; the rider taps the motorbikes' icon once it is drawn.
        val activate = credit.requireView().findViewById<View>(R.id.infoImageViewCux)
        // Requiring a positive width ensures layout has run, so the tap lands on a measured view.
        await { activate.isShown && activate.width > 0 }
        activate.tap()

        at(credit, BillingInformationFragment2::class)
        // Judging by the text typed, the indexes follow semantics order: 0 is the city, 1 the
        // postal code, 2 the street and 3 the house number.
        val fields = compose.onAllNodes(hasSetTextAction() and on(main))
        fields[0].assertIsDisplayed().performTextInput("Brat")
        // Typing "Brat" brings up suggestions. The test waits for a Bratislava node and picks it,
        // and the end of the test expects the saved country to be SK.
        await { compose.onAllNodes(hasText("Bratislava") and on(main)).fetchSemanticsNodes().isNotEmpty() }
        compose.tap(main, "Bratislava")
        fields[1].performTextInput("81101")
        fields[2].performTextInput("Main Street")
        fields[3].performTextInput("5")
        compose.tap(main, "Continue")
        at(credit, AgreementFragment2::class)
        // The first selectable node is the agreement's tick, clicked through its semantics action
        // rather than a touch.
        compose.onAllNodes(isSelectable() and on(main))[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.tap(main, "Continue")
        at(credit, IdNumberAddFragmentCompose::class)
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("EA123456")
        compose.tap(main, "Continue")
        // Both ID sides need the same retake-pick-continue sequence, so one loop covers them.
        for (kind in listOf(UserIdFrontFragmentCompose::class, UserIdRearFragmentCompose::class)) {
            at(credit, kind)
            photo(main, credit)
        }
        at(credit, DrivingLicNumberCompose::class)
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("DL998877")
        compose.tap(main, "Continue")
        for (kind in listOf(DrivingLicenseFrontFragmentCompose::class, DrivingLicensRearFragmentCompose::class, UserFragmentFaceCompose2::class)) {
            at(credit, kind)
            photo(main, credit)
        }
        // activeCategories is nullable, hence the == true. It gains scooter_cux once the last
        // upload is accepted.
        await { main.activeCategories?.contains("scooter_cux") == true }
        assertEquals("SK", Account.onServer().getJSONObject("billingInformation").getString("country"))
        // assertEquals compares whole maps, so exactly these five documents, all pending, must
        // exist.
        assertEquals(mapOf("driving_license_a" to "pending", "driving_license_b" to "pending", "identity_card_a" to "pending",
            "identity_card_b" to "pending", "photo_with_id" to "pending"), Account.documents())
    }

    @Test
    fun theLicenceStepsAskForWhatIsMissing() {
        val (main, user) = profile("rider@example.com")
        // Continue on an empty number field only shows a toast and stays on the step. The number
        // is then typed and Continue tapped again.
        user.requireView().findViewById<Button>(R.id.drivingLicenseButton).tap()
        at(user, DrivingLicNumberCompose::class)
        compose.tap(main, "Continue")
        assertEquals("Driving License Number Missing", ShadowToast.getTextOfLatestToast())
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("DL998877")
        compose.tap(main, "Continue")
        // Each photo step is first continued with no picture to check its missing-photo toast,
        // resolved from the string resource, and then given a photo.
        for ((kind, missing) in listOf(
            DrivingLicenseFrontFragmentCompose::class to R.string.account_upgrade_driving_license_front_photo_miss_my_account,
            DrivingLicensRearFragmentCompose::class to R.string.account_upgrade_driving_license_back_photo_miss_my_account)) {
            at(user, kind)
            compose.tap(main, "Continue")
            assertEquals(main.getString(missing), ShadowToast.getTextOfLatestToast())
            photo(main, user)
        }
        await { step(user) == null }
        assertEquals("pending", Account.documents()["driving_license_a"])
        assertEquals("pending", Account.documents()["driving_license_b"])
    }

    @Test
    fun aPhotoIsRefusedWithoutBillingInformation() {
        val (main, user) = profile("new@example.com")
        user.requireView().findViewById<Button>(R.id.userPhotoButton).tap()
        at(user, UserFragmentFaceCompose2::class)
        photo(main, user)
        // The refusal leaves the sheet open, so there is no step change to wait for; the test
        // waits on the toast text itself.
        await { ShadowToast.getTextOfLatestToast() == "Billing information is missing" }
        assertTrue(step(user) is UserFragmentFaceCompose2)
        // An empty map means the server stored no document at all.
        assertEquals(emptyMap<String, String>(), Account.documents())
    }
}
