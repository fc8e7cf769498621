/*
 * Exercises a category's map against the seeded server. It covers the vehicles around the phone
 * and switching category from the strip, the list view and the fullscreen toggle, and stations
 * with their free places and areas. It also covers zone details, the zone type filter, and a
 * category notice that is remembered in preferences. Map markers, info windows and polygons are
 * read through the map's shadow. Markers arrive with the map's periodic polls, so several waits
 * allow 60 seconds.
 */
package quavebex.sk.smartcity.map

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.map.dialog.ZonesFilterDialogFragmnet
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.tap
import stubs.device.DeviceLocation

/** The map of a category with its vehicles, stations and zones. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    /**
     * The three bicycles that the first test expects around the phone. The same list then shows
     * they are gone after switching to scooters.
     */
    private val bikes = listOf(LatLng(48.1490, 17.1150), LatLng(48.1520, 17.1000), LatLng(48.1455, 17.1180))

    @Test
    fun aTileShowsTheCategorysVehiclesAroundThePhoneAndThePagerSwitchesCategory() {
        val main = start()
        val map = openCategory(main, "bicycle")
        zoomOut(map)
        // zoomOut already waited for the camera's latitude to match the phone, so only the
        // longitude is compared here.
        assertEquals(DeviceLocation.location.longitude, map.cameraPosition.target.longitude, 1e-9)
        assertTrue(map.isMyLocationEnabled)
        // Waits until every bicycle has a marker at its position, since the markers come in over
        // several polls.
        passing(60) { bikes.all { bike -> shadow(map).markers.any { it.position == bike } } }

        // The rider taps the scooters' icon on the category strip at the map's foot.
        val strip = map(main).requireView().findViewById<ViewPager>(R.id.pager)
        // Picks the strip icon by the drawable resource it was created from. single fails if no
        // page, or more than one page, shows the scooter icon.
        click(strip.children.map { it.findViewById<ImageView>(R.id.bikeImageView) }
            .single { shadowOf(it.drawable).createdFromResId == R.drawable.ic_scooter_white_front })
        passing(60) { shadow(map).markers.any { it.position == LatLng(48.1445, 17.1075) } }
        // Once a scooter marker is drawn, no bicycle marker remains, so switching category
        // replaces the markers rather than adding to them.
        assertTrue(shadow(map).markers.none { it.position in bikes })
        // The scooters' map message shows in the panel on top of the map.
        assertEquals("Old Town speed limit", map(main).requireView().findViewById<TextView>(R.id.infoTopTextView).text)
    }

    @Test
    fun theListViewOpensAVehicleAndFullscreenHidesTheBars() {
        val main = start()
        val map = openCategory(main, "bicycle_electric")
        passing { shadow(map).markers.any { it.position == LatLng(48.1500, 17.1100) } }
        val view = map(main).requireView()
        // The toggle menu action shows a list of the category's vehicles in the listLayout
        // container.
        shadowOf(main).clickMenuItem(R.id.action_toggle)
        passing { map(main).childFragmentManager.findFragmentById(R.id.listLayout) is BicycleListFragment }
        val list = view.findViewById<RecyclerView>(R.id.bikesRecyclerView)
        // Waits for both entries and for the first row to be laid out before reading that row.
        passing { (list.adapter?.itemCount ?: 0) == 2 && list.findViewHolderForAdapterPosition(0) != null }
        // Nearest first: E-bike 2001 is some 270 m from the phone.
        assertEquals("E-bike 2001", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleTextView).text)
        list.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        passing { sheet(main) is EbikeDetailUnlockFragment }
        // Opening a vehicle from the list removes the list fragment.
        assertTrue(map(main).childFragmentManager.findFragmentById(R.id.listLayout) == null)

        // The fullscreen button toggles bottomLayout: the first tap hides it and the second tap
        // shows it again.
        click(view.findViewById(R.id.fullscreenImageButton))
        assertEquals(View.GONE, view.findViewById<View>(R.id.bottomLayout).visibility)
        click(view.findViewById(R.id.fullscreenImageButton))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bottomLayout).visibility)
    }

    @Test
    fun aStationShowsHowManyPlacesAreFree() {
        val main = start()
        // The rider stands by the scooters' charging hub, which has six charging places, none taken.
        DeviceLocation.set(48.1478, 17.1185)
        val map = openCategory(main, "scooter")
        tapMarker(map, LatLng(48.1480, 17.1190))
        // Waits on the info window's text, because the tap and the station's data arrive
        // asynchronously.
        passing { shadow(map).infoWindowView?.findViewById<TextView>(R.id.descriptionTextView)?.text?.toString() == "Free 6 of 6" }
        assertEquals("Scooter charging hub", shadow(map).infoWindowMarker!!.title)
        // Its area is drawn around it.
        assertTrue(shadow(map).polygons.any { LatLng(48.1478, 17.1186) in it.points })
    }

    @Test
    fun theEbikesAtStationsShowTheirDockingStations() {
        val main = start()
        val map = openCategory(main, "electro_bike")
        zoomOut(map)
        // Two bikes stand in Main Square's ten places.
        tapMarker(map, LatLng(48.1437, 17.1097))
        // Ten places with two bikes standing in them read as Free 8 of 10.
        passing { shadow(map).infoWindowView?.findViewById<TextView>(R.id.descriptionTextView)?.text?.toString() == "Free 8 of 10" }
        assertEquals("Main Square", shadow(map).infoWindowMarker!!.title)
    }

    @Test
    fun zonesShowTheirDetailAndTheFilterHidesAType() {
        val main = start()
        val map = openCategory(main, "scooter")
        val outerDistrict = LatLng(48.1480, 17.1375)
        // Waits for the outer district's marker and for at least four zone polygons before
        // tapping.
        passing { shadow(map).markers.any { it.position == outerDistrict } && shadow(map).polygons.size >= 4 }
        tapMarker(map, outerDistrict)
        // The paid return zone's info window shows its 2.0€ fee.
        passing { shadow(map).infoWindowView?.findViewById<TextView>(R.id.returnFeeTitleTextView)?.text?.contains("2.0€") == true }
        assertEquals(main.getString(R.string.paid_return_zone_title), shadow(map).infoWindowView!!.findViewById<TextView>(R.id.zoneTextView).text)
        // The Old Town's speed limit sits on a marker of its own.
        tapMarker(map, LatLng(48.1441, 17.1075))
        passing { shadow(map).infoWindowView?.findViewById<TextView>(R.id.speedTitleTextView)?.text?.contains("10 km/h") == true }

        // The legend button opens the filter with the server's zone types; paid return is switched off.
        click(map(main).requireView().findViewById(R.id.backgroundView))
        // The filter dialog is added to the map's child fragment manager under the tag
        // parkingMainFragment.
        passing { map(main).childFragmentManager.findFragmentByTag("parkingMainFragment") is ZonesFilterDialogFragmnet }
        val filter = map(main).childFragmentManager.findFragmentByTag("parkingMainFragment") as ZonesFilterDialogFragmnet
        passing { filter.requireView().findViewById<View>(R.id.paidReturnZones).visibility == View.VISIBLE }
        // Switching paid return off and then dismissing the dialog applies the filter.
        click(filter.requireView().findViewById<SwitchCompat>(R.id.switchPaidReturnZone))
        filter.dismiss()
        // The outer district's marker goes away while the zone marker at 48.1480, 17.1100 stays,
        // so only the paid return type is hidden.
        passing { shadow(map).markers.none { it.position == outerDistrict } && shadow(map).markers.any { it.position == LatLng(48.1480, 17.1100) } }
        click(map(main).requireView().findViewById(R.id.backgroundView))
        passing { map(main).childFragmentManager.findFragmentByTag("parkingMainFragment")?.view != null }
        // When the filter is reopened the switch is still off, so the choice lasts beyond the
        // dialog.
        val again = map(main).childFragmentManager.findFragmentByTag("parkingMainFragment") as ZonesFilterDialogFragmnet
        assertFalse(again.requireView().findViewById<SwitchCompat>(R.id.switchPaidReturnZone).isChecked)
    }

    @Test
    fun aCategoryNoticeShowsUntilItIsRead() {
        val main = start()
        // Removes the stored hash of the notice text first, so the notice counts as unread.
        AppHost.preferences.edit().remove("hashMessagescooter_cux").commit()
        openCategory(main, "scooter_cux")
        // The notice is an InfoDialogFragment shown through the map's child fragment manager under
        // the tag infoDialogFragment.
        passing { (map(main).childFragmentManager.findFragmentByTag("infoDialogFragment") as? InfoDialogFragment)?.dialog?.isShowing == true }
        // Its text is remembered, so it won't show again until it changes.
        assertTrue(AppHost.preferences.getString("hashMessagescooter_cux", "")!!.isNotEmpty())
    }
}
