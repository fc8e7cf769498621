/*
 * Links the drawer layout to the toolbar's navigation button, with the two strings as the open and
 * close descriptions, and extends the open callback.
 */
package quavebex.sk.smartcity

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

// Drawer setup
class DrawerToggle (
    private val activity: MainActivity,
    toolbar: Toolbar,
    drawerLayout: DrawerLayout
) :
    ActionBarDrawerToggle(
        activity,
        drawerLayout,
        toolbar,
        R.string.navigation_drawer_open_navigation_menu,
        R.string.navigation_drawer_close_navigation_menu
    ) {

    @Suppress("DEPRECATION")
    override fun onDrawerOpened(drawerView: View) {
        // The base class sets the toggle icon's open state here.
        super.onDrawerOpened(drawerView)
        // Any open soft keyboard is closed whenever the drawer opens.
        activity.hideKeyboard()
    }
}
