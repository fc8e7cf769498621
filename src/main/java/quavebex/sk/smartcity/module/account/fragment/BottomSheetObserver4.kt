package quavebex.sk.smartcity.module.account.fragment

import android.view.View
import androidx.lifecycle.Observer

// Hides the bottom sheet only when the value is false; any other value shows it.
class BottomSheetObserver4(private val fragment: CreditFragment) : Observer<Boolean?> {
    override fun onChanged(s: Boolean?) {
        // Comparing with false, not negating, lets a null value fall through and show the sheet.
        if (s == false) {
            fragment.bottom_sheet.visibility = View.GONE
        } else {
            fragment.bottom_sheet.visibility = View.VISIBLE
        }
    }
}
