package quavebex.sk.smartcity.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {
    companion object {
        /**
         * Closes the soft keyboard of the activity's window. currentFocus is null when no view has
         * focus; a new view then supplies the token, and the call does nothing.
         */
        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.currentFocus ?: View(activity)
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Focuses the view and opens the soft keyboard for it.
         */
        fun showKeyboard(activity: Activity, view: View) {
            view.requestFocus()
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
