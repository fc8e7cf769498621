/*
 * Shows an informational layout without a title, whose single confirm button only dismisses it and
 * starts no other action.
 */
package quavebex.sk.smartcity.module.account.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import quavebex.sk.smartcity.R

class DeleteInfoDialog(val activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // requestWindowFeature is called before setContentView because window features must be
        // requested before content is set.
        setContentView(R.layout.dialog_account_delete_info)

        val confirmButton = findViewById<Button>(R.id.confirmButton)

        confirmButton.setOnClickListener {
            dismiss()
        }
    }

}
