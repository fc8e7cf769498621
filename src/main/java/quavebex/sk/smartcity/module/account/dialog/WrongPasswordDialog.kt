/*
 * Reports a wrong password for the given email and offers to try again or cancel. Trying again
 * opens a fresh PasswordDialog before this one is dismissed, which hands the job of re-enabling
 * editing to that dialog.
 */
package quavebex.sk.smartcity.module.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import java.lang.ref.WeakReference

class WrongPasswordDialog(val activity: MainActivity, val email : String) :
    Dialog(activity) {

    private val activityReference = WeakReference(activity)

    private val fragment =
        activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

    private val childFragment =
        if (fragment is MainFragment) {
            fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
        } else {
            null
        }

    /**
     * Defaults to true, the reverse of the other dialogs: any close other than the again button
     * re-enables editing in a DeleteAccountBankNumberFragment child.
     */
    private var isConfirm = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_account_wrong_password)

        val cancelButton = findViewById<Button>(R.id.cancelButton)
        val againButton = findViewById<Button>(R.id.againButton)

        cancelButton.setOnClickListener {
            isConfirm = true
            dismiss()
        }

        againButton.setOnClickListener {
            isConfirm = false

            // The new PasswordDialog resolves its own fragments at construction. Because isConfirm
            // is false here, this onStop leaves editing disabled and the new dialog handles it.
            PasswordDialog(activity,email).show()

            dismiss()
        }
    }

    override fun onStop() {
        super.onStop()

        if (childFragment is DeleteAccountBankNumberFragment && isConfirm) {
            childFragment.setEnabledEditData(true)
        }
    }

}
