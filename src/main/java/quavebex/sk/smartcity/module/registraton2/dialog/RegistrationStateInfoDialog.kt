/*
 * Modal info dialog about the registration state that cannot be closed by touching outside it. Its
 * button looks for the fragment nested inside the activity's contentLayout fragment. If that
 * fragment is a CreditFragment, the button refreshes its account before the dialog dismisses
 * itself.
 */
package quavebex.sk.smartcity.module.registraton2.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.CreditFragment

class RegistrationStateInfoDialog(val activity: MainActivity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.registration_state_dialog)
        setCanceledOnTouchOutside(false)
        val dialog = this
        findViewById<Button>(R.id.button)?.setOnClickListener {
            // Despite the variable's name, this holds the top-level Fragment in contentLayout, not
            // a FragmentManager.
            var fragmentManager =
                dialog.activity.supportFragmentManager.findFragmentById(R.id.contentLayout)
            var childFragmentManager = fragmentManager?.childFragmentManager
            // If either level is missing, the result is null, so the type check below fails and
            // the dialog just closes.
            var fragment = if (fragmentManager != null && childFragmentManager != null) {
                childFragmentManager.findFragmentById(R.id.contentLayout)
            } else {
                null
            }
            // The account is refreshed only when the nested fragment is a CreditFragment; on any
            // other screen the button only dismisses.
            if (fragment is CreditFragment) {
                fragment.getAccount()
            }
            dialog.dismiss()

        }
        setCanceledOnTouchOutside(false)
    }
}
