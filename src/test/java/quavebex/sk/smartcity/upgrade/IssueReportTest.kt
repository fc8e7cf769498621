/*
 * Reports faults from map sheets under Robolectric. openOnMap signs in, grants fine location,
 * opens a category's map, zooms out and taps a marker until the expected detail fragment is the
 * sheet. From there, report taps "Report a problem". For bicycles and power banks this leads to
 * the Compose issue sheet. For mopeds, IssueCUXFragment replaces the map content instead, and
 * markFault works its parts checklist. Each test ends by reading the last entry of
 * AppHost.server.state.issues and checking its target, parts JSON, description and photo count.
 */
package quavebex.sk.smartcity.upgrade

import android.Manifest
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onSiblings
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.map.openCategory
import quavebex.sk.smartcity.map.tapMarker
import quavebex.sk.smartcity.map.zoomOut
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.issue.fragment.IssueCUXFragment
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.module.issue.fragment.IssuePartsFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation

/** Reporting an issue from a vehicle's or a power bank station's map sheet, and for a moped with the parts checklist. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IssueReportTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The rider on the dashboard taps the tile of [category] and then the map's marker at [position], which opens [sheet]. */
    private fun openOnMap(category: String, position: LatLng, sheet: KClass<out Fragment>): MainActivity {
        AppHost.signedIn()
        // Fine location is granted before launch. The bicycle report later checks that the
        // position it sent matches DeviceLocation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = AppHost.launch()
        val map = openCategory(main, category)
        zoomOut(map)
        // tapMarker is given the check that the sheet has become the expected class.
        tapMarker(map, position) { sheet.isInstance(sheet(main)) }
        return main
    }

    /**
     * Takes the last bottom_sheet fragment so that one kept on the back stack is skipped. The
     * result is null while the content is not a MapFragment.
     */
    private fun sheet(main: MainActivity): Fragment? =
        (AppHost.content(main) as? MapFragment)?.childFragmentManager?.fragments?.lastOrNull { it.id == R.id.bottom_sheet }

    /** Taps "Report a problem" on the map's sheet. */
    private fun report(main: MainActivity) {
        // The button is part of the sheet's Compose content and may not exist right after the
        // marker tap, so the test polls for it.
        await { compose.onAllNodes(hasText("Report a problem") and on(main)).fetchSemanticsNodes().isNotEmpty() }
        compose.tap(main, "Report a problem")
    }

    /** A list of [rows] items (the fault diagram's parts). */
    private fun listOfRows(rows: Int) = SemanticsMatcher("a list of $rows rows") {
        // Only a node whose CollectionInfo declares exactly that row count matches; listOfRows(9)
        // selects the bicycle parts list.
        it.config.getOrNull(SemanticsProperties.CollectionInfo)?.rowCount == rows
    }

    /** Opens the moped's checklist on [issue], ticks the part in [row] and confirms. */
    private fun markFault(issue: IssueCUXFragment, row: Int, description: String) {
        // The checklist opens as a child fragment in the issue screen's contentLayout. Confirming
        // removes it, which the last await sees as null.
        issue.requireView().findViewById<TextView>(R.id.markTextView).tap()
        await { issue.childFragmentManager.findFragmentById(R.id.contentLayout) is IssuePartsFragment }
        val checklist = issue.childFragmentManager.findFragmentById(R.id.contentLayout)!!.requireView()
        row(checklist.findViewById(R.id.partsRecyclerView), row).tap()
        // The description is set on the view directly. The third test passes an empty one and its
        // report is still sent.
        checklist.findViewById<EditText>(R.id.descriptionEditText).setText(description)
        checklist.findViewById<Button>(R.id.confirmButton).tap()
        await { issue.childFragmentManager.findFragmentById(R.id.contentLayout) == null }
    }

    @Test
    fun aBicycleFaultIsReportedFromTheMapSheet() {
        // This marker opens the bicycle whose id later appears as targetId 1001.
        val main = openOnMap("bicycle", LatLng(48.1490, 17.1150), DetailFragment2::class)
        report(main)
        await { sheet(main) is IssueFragmentCompose }
        val issue = sheet(main)!!
        compose.waitForIdle()
        // The test clicks child 0 of the parts list, then the first clickable sibling of the list.
        // The resulting report holds only saddle with count 1.
        val parts = compose.onNode(listOfRows(9) and on(main))
        parts.onChildAt(0).performSemanticsAction(SemanticsActions.OnClick)
        parts.onSiblings().filter(hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        // Here the issue sheet itself owns the picker dialog.
        Gallery.pick(main, issue)
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("The saddle is loose")
        compose.tap(main, "Send")
        await { sheet(main) is DetailFragment2 }
        assertEquals("Your report was recorded", ShadowToast.getTextOfLatestToast())
        val report = AppHost.server.state.issues.last()
        assertEquals(1001L, report.getLong("targetId"))
        assertEquals("{\"saddle\":1}", report.getJSONObject("parts").toString())
        assertEquals("The saddle is loose", report.getString("description"))
        // The position sent is the device's own, compared within 1e-9.
        assertEquals(DeviceLocation.location.latitude, report.getJSONObject("position").getDouble("latitude"), 1e-9)
        assertEquals(1, report.getInt("photos"))
    }

    @Test
    fun aMopedFaultIsReportedWithThePartsChecklistAndTwoPhotos() {
        val main = openOnMap("scooter_cux", LatLng(48.1510, 17.1060), ScooterCuxFragment::class)
        report(main)
        // For mopeds the report screen replaces the map as main content instead of opening in the
        // sheet, so content is polled rather than sheet().
        await { AppHost.content(main) is IssueCUXFragment }
        val issue = AppHost.content(main) as IssueCUXFragment
        markFault(issue, 0, "Broken mirror")
        // The label counts ticked parts: one ticked row gives "(1)".
        assertEquals("Mark faults (1)", issue.requireView().findViewById<TextView>(R.id.markTextView).text.toString())
        // Row 0 is the add tile. Each tap on it followed by a pick adds one photo, so two rounds
        // give photos = 2.
        repeat(2) {
            row(issue.requireView().findViewById(R.id.photosRecyclerView), 0).tap()
            Gallery.pick(main, issue)
        }
        issue.requireView().findViewById<Button>(R.id.sendButton).tap()
        await { AppHost.content(main) is MapFragment }
        assertEquals("Your report was recorded", ShadowToast.getTextOfLatestToast())
        val report = AppHost.server.state.issues.last()
        assertEquals(4002L, report.getLong("targetId"))
        // Checklist row 0 maps to handlebar in the report's parts.
        assertEquals("{\"handlebar\":1}", report.getJSONObject("parts").toString())
        assertEquals("Broken mirror", report.getString("description"))
        assertEquals(2, report.getInt("photos"))
    }

    @Test
    fun aReportNeedsAMarkedFaultAndALongPressRemovesThePressedPhoto() {
        val main = openOnMap("scooter_cux", LatLng(48.1475, 17.1140), ScooterCuxFragment::class)
        report(main)
        await { AppHost.content(main) is IssueCUXFragment }
        val issue = AppHost.content(main) as IssueCUXFragment
        val strip = issue.requireView().findViewById<RecyclerView>(R.id.photosRecyclerView)
        val send = issue.requireView().findViewById<Button>(R.id.sendButton)
        row(strip, 0).tap()
        Gallery.pick(main, issue)
        // The issue count is kept so the refused send can be shown to add nothing, and the later
        // send to add one.
        val reports = AppHost.server.state.issues.size
        send.tap()
        // With a photo but no marked fault, send only shows this toast.
        assertEquals(main.getString(R.string.issue_toast_mark_faults_issue), ShadowToast.getTextOfLatestToast())
        assertEquals(reports, AppHost.server.state.issues.size)

        // The photo is pressed away and another one taken: the strip is the add tile and the new photo.
        row(strip, 1).performLongClick()
        // Waits until the strip's layout has run after the removal, so row positions are current.
        await { !strip.isLayoutRequested }
        row(strip, 0).tap()
        Gallery.pick(main, issue)
        // Two items remain: the add tile and the new photo.
        assertEquals(2, strip.adapter!!.itemCount)
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, row(strip, 0).findViewById<ImageView>(R.id.imageView).scaleType)

        // Row 4 marks the stand, with an empty description.
        markFault(issue, 4, "")
        send.tap()
        // This send is verified on the server rather than by a screen change, so the test waits
        // for the issue count to rise.
        await { AppHost.server.state.issues.size > reports }
        val report = AppHost.server.state.issues.last()
        assertEquals(4001L, report.getLong("targetId"))
        assertEquals("{\"stand\":1}", report.getJSONObject("parts").toString())
        assertEquals(1, report.getInt("photos"))
    }

    @Test
    fun aPowerBankStationProblemIsReported() {
        // The power bank station's report is sent with only a description; no parts or photos are
        // chosen.
        val main = openOnMap("powerbank", LatLng(48.1468, 17.113), PowerBankFragment2::class)
        report(main)
        await { sheet(main) is IssueFragmentCompose }
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and on(main)).performTextInput("No cable in slot 3")
        compose.tap(main, "Send")
        // Waits only for the issue sheet to be gone, whatever the sheet shows next.
        await { sheet(main) !is IssueFragmentCompose }
        assertEquals("Your report was recorded", ShadowToast.getTextOfLatestToast())
        val report = AppHost.server.state.issues.last()
        // For this station the report's target is powerbank_station and its targetId is 1.
        assertEquals("powerbank_station", report.getString("target"))
        assertEquals(1L, report.getLong("targetId"))
        assertEquals("No cable in slot 3", report.getString("description"))
    }
}
