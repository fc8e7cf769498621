/*
 * Modal info dialog about the documents' registration state. Its single button only dismisses it,
 * and touches outside the dialog do not close it.
 */
package quavebex.sk.smartcity.module.registraton2.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R

class DocumentsStateInfoDialog(val activity: MainActivity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.documents_reistration_state_dialog)
        setCanceledOnTouchOutside(false)
        val dialog = this
        findViewById<Button>(R.id.button)?.setOnClickListener {
            dialog.dismiss()
        }
        setCanceledOnTouchOutside(false)
    }
}
