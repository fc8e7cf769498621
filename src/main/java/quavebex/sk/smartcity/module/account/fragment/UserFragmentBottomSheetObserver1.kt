/*
 * Drives the fragment's bottom_sheet view from an observed Boolean. True makes it VISIBLE, while
 * false and null both make it GONE, so only an explicit true shows the sheet.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.view.View

import androidx.lifecycle.Observer

class UserFragmentBottomSheetObserver1(private val fragment: UserFragment) : Observer<Boolean?> {
    override fun onChanged(bottomSheetVisibility: Boolean?) {
        if (bottomSheetVisibility == false) {
            // Close bottom sheet
            fragment.bottom_sheet.visibility = View.GONE
        } else if (bottomSheetVisibility == true) {
            // Open bottom sheet
            fragment.bottom_sheet.visibility = View.VISIBLE
        } else {
            // Null is handled the same as false.
            fragment.bottom_sheet.visibility = View.GONE
        }
    }
}
