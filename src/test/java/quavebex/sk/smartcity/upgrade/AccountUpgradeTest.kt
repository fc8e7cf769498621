package quavebex.sk.smartcity.upgrade

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserFragmentFaceCompose2
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserIdFrontFragmentCompose
import quavebex.sk.smartcity.module.accountupgrade.fragment.UserIdRearFragmentCompose
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountUpgradeTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** Runs the main looper with its clock moving (the steps poll and wait), until [condition] holds. */
    private fun await(condition: () -> Boolean) = AppHost.waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /**
     * Taps the node showing [text]: a button through its click action (several of these sheets lay
     * their buttons out zero wide), a clickable text with a touch.
     */
    private fun tap(text: String) {
        compose.waitForIdle()
        val node = compose.onAllNodes(hasText(text))[0]
        if (SemanticsActions.OnClick in node.fetchSemanticsNode().config) node.performSemanticsAction(SemanticsActions.OnClick)
        else node.performClick()
    }

    /** The step the sheet of [host] shows (findFragmentById would also return one kept on the back stack). */
    private fun shown(host: Fragment) = host.childFragmentManager.fragments.lastOrNull { it.id == R.id.bottom_sheet }

    private fun dump(name: String) =
        File("target/$name.txt").writeText(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(100))

    private fun account(main: MainActivity): MainFragment {
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_account, 0)
        await { (AppHost.content(main) as? MainFragment)?.childFragmentManager?.findFragmentById(R.id.contentLayout) is UserFragment }
        return AppHost.content(main) as MainFragment
    }

    @Test
    fun theIdCardIsUploadedFromTheProfile() {
        AppHost.signedIn()
        val main = AppHost.launch()
        val user = account(main).childFragmentManager.findFragmentById(R.id.contentLayout) as UserFragment
        user.requireView().findViewById<Button>(R.id.idCardButton).performClick()
        fun step() = shown(user)
        await { step() is IdNumberAddFragmentCompose }
        compose.onNode(hasSetTextAction()).performTextInput("EA123456")
        tap("Continue")
        await { step() is UserIdFrontFragmentCompose }
        val upgrade = user.childFragmentManager.findFragmentById(R.id.mainForUserData) as MainFragment2
        tap("Retake the picture")
        Device.pickFromGallery(main, upgrade)
        tap("Continue")
        await { step() is UserIdRearFragmentCompose }
        tap("Retake the picture")
        Device.pickFromGallery(main, upgrade)
        tap("Continue")
        await { ShadowToast.getTextOfLatestToast() == "Document uploaded successfully" }
        await { step() == null }
        assertEquals(listOf("pending", "pending"), Device.documents().filter { it.first.startsWith("identity_card_") }.map { it.second })
    }

    @Test
    fun aNewUserActivatesMopedsThroughTheWholeUpgrade() {
        AppHost.signedIn("new@example.com")
        val main = AppHost.launch()
        val account = account(main)
        val tabs = account.requireView().findViewById<RecyclerView>(R.id.groupRecyclerView)
        tabs.scrollToPosition(1)
        await { tabs.findViewHolderForAdapterPosition(1) != null }
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { account.childFragmentManager.findFragmentById(R.id.contentLayout) is CreditFragment && main.documents != null }
        val credit = account.childFragmentManager.findFragmentById(R.id.contentLayout)!!
        credit.requireView().findViewById<View>(R.id.infoImageViewCux).performClick()
        fun step() = shown(credit)
        fun at(kind: KClass<out Fragment>) { await { kind.isInstance(step()) }; compose.waitForIdle() }

        at(BillingInformationFragment2::class)
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Brat")
        await { compose.onAllNodesWithText("Bratislava").fetchSemanticsNodes().isNotEmpty() }
        tap("Bratislava")
        fields[1].performTextInput("81101")
        fields[2].performTextInput("Main Street")
        fields[3].performTextInput("5")
        tap("Continue")
        at(AgreementFragment2::class)
        compose.onAllNodes(androidx.compose.ui.test.isSelectable())[0].performSemanticsAction(SemanticsActions.OnClick)
        tap("Continue")
        val upgrade = credit.childFragmentManager.findFragmentById(R.id.mainForUserData) as MainFragment2
        at(IdNumberAddFragmentCompose::class)
        compose.onNode(hasSetTextAction()).performTextInput("EA123456")
        tap("Continue")
        for (kind in listOf(UserIdFrontFragmentCompose::class, UserIdRearFragmentCompose::class)) {
            at(kind)
            tap("Retake the picture")
            Device.pickFromGallery(main, upgrade)
            tap("Continue")
        }
        at(DrivingLicNumberCompose::class)
        compose.onNode(hasSetTextAction()).performTextInput("DL998877")
        tap("Continue")
        for (kind in listOf(DrivingLicenseFrontFragmentCompose::class, DrivingLicensRearFragmentCompose::class, UserFragmentFaceCompose2::class)) {
            at(kind)
            tap("Retake the picture")
            Device.pickFromGallery(main, upgrade)
            tap("Continue")
        }
        await { main.activeCategories?.contains("scooter_cux") == true }
        val server = Device.account()
        assertEquals("SK", server.getJSONObject("billingInformation").getString("country"))
        assertEquals(setOf("driving_license_a", "driving_license_b", "identity_card_a", "identity_card_b", "photo_with_id"),
            Device.documents().filter { it.second == "pending" }.map { it.first }.toSet())
    }
}
