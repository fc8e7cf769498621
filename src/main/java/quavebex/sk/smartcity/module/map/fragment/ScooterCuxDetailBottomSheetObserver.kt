/*
 * Keeps the sheet in step after a device type 4 vehicle opens: true makes it visible, false or
 * null hide it via hideBottomSheet.
 */
package quavebex.sk.smartcity.module.map.fragment

import android.view.View
import androidx.lifecycle.Observer

internal class ScooterCuxDetailBottomSheetObserver(private val fragment: MapFragment) : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        if (t == false) {
            fragment.hideBottomSheet();
        } else if (t == true) {
            fragment.bottom_sheet.setVisibility(View.VISIBLE);
        } else {
            fragment.hideBottomSheet();
        }
    }
}
