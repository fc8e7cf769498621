/*
 * Shows a title-less voucher activation dialog whose button closes it. Dismissing the dialog also
 * sends a back press to the owning activity.
 */
package quavebex.sk.smartcity.module.voucher.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R

class ActivationDialog(val activity: MainActivity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_voucher_activation)
        findViewById<Button>(R.id.button).setOnClickListener { dismiss() }
    }

    /**
     * Any dismissal, not just the button, runs the activity's back handling first, so closing the
     * dialog also navigates back.
     */
    override fun dismiss() {
        activity.onBackPressed()
        super.dismiss()
    }
}
