package quavebex.sk.smartcity.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import quavebex.sk.smartcity.R

/**
 * Shows the title and body of a push notification that opened the app, with an OK button that
 * closes it.
 */
class NotificationDialog(activity: Activity, title: String, body: String) : AlertDialog(activity) {

    init {
        setTitle(title)
        setMessage(body)
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dialog_ok_button_global)) { dialog, _ ->
            dialog.dismiss()
        }
    }
}
