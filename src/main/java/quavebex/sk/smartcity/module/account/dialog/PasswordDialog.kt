/*
 * Prompts for the password of the given email and, on confirm, passes it to Networking.login, then
 * turns on the loading progress layout in the fragment shown in contentLayout. For re-enabling
 * editing, the fragment lookups happen once at construction, through the MainFragment child
 * manager. Closing without confirming re-enables editing in a DeleteAccountBankNumberFragment
 * child.
 */
package quavebex.sk.smartcity.module.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.EditText
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference

class PasswordDialog(val activity: MainActivity, val email: String) : Dialog(activity) {

    private val activityReference = WeakReference(activity)

    private val fragment =
        activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

    private val childFragment =
        if (fragment is MainFragment) {
            fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
        } else {
            null
        }

    private var isConfirm = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_account_password)

        val cancelButton = findViewById<Button>(R.id.cancelButton)
        val confirmButton = findViewById<Button>(R.id.confirmButton)
        val passwordEditText = findViewById<EditText>(R.id.passwordEditText)

        cancelButton.setOnClickListener {
            isConfirm = false
            dismiss()
        }

        confirmButton.setOnClickListener {
            // Read as plain text at click time; an empty field is still sent to login.
            val password = passwordEditText.text.toString()
            // Set before dismiss, and dismiss triggers onStop, so onStop skips re-enabling
            // editing.
            isConfirm = true

            Networking.login(null, email, password, activity)

            // This lookup uses the activity's own fragment manager, not the MainFragment child
            // manager used for childFragment. It matches only when one of the delete fragments
            // sits directly in contentLayout.
            var fragmentRefreshListener = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)

            if (fragmentRefreshListener is DeleteAccountBankNumberFragment) {
                fragmentRefreshListener.setProgressLayout(
                    true,
                    activity.getString(R.string.progress_loading_data_global)
                )
            }

            // The two checks are separate rather than an else-if, and both types get the same
            // progress layout. A fragment that matches neither type gets none.
            if (fragmentRefreshListener is DeleteAccountFragment) {
                fragmentRefreshListener.setProgressLayout(
                    true,
                    activity.getString(R.string.progress_loading_data_global)
                )
            }
            dismiss()
        }
    }

    override fun onStop() {
        super.onStop()

        if (childFragment is DeleteAccountBankNumberFragment && !isConfirm) {
            childFragment.setEnabledEditData(true)
        }
    }

}
