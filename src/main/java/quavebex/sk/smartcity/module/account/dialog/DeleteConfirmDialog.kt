/*
 * Asks the user to confirm account cancellation and, on confirm, starts
 * Networking.accountCancellation with the given description and reason. The fragment in
 * contentLayout, and the child inside it when that fragment is a MainFragment, are looked up once
 * when the dialog is constructed. If the dialog stops without confirmation, a
 * DeleteAccountBankNumberFragment child gets editing re-enabled.
 */
package quavebex.sk.smartcity.module.account.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class DeleteConfirmDialog(
    val activity: MainActivity,
    val description: String?,
    private val reason: String?
) :
    Dialog(activity) {

    private val activityReference = WeakReference(activity)

    private val fragment =
        activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

    /**
     * Null unless the top fragment is a MainFragment; it is resolved at construction, so the
     * dialog must be built while the target fragment is showing.
     */
    private val childFragment =
        if (fragment is MainFragment) {
            fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
        } else {
            null
        }

    /**
     * Stays false for cancel, back press or an outside touch, so only the confirm button stops
     * onStop from re-enabling editing.
     */
    private var isConfirm = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_account_delete_confirm)

        val cancelButton = findViewById<Button>(R.id.cancelButton)
        val confirmButton = findViewById<Button>(R.id.confirmButton)

        cancelButton.setOnClickListener {
            isConfirm = false
            dismiss()
        }

        confirmButton.setOnClickListener {
            isConfirm = true

            // Runs in the activity's lifecycle scope, so the request is not tied to this dialog
            // and is not awaited before dismiss.
            activity.lifecycleScope.launch {
                Networking.accountCancellation(activity, description, reason)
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
