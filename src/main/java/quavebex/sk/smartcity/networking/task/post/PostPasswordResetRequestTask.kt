/*
 * Sends a password-reset request for a username from the login screen and reports the outcome to
 * the user. postPasswordResetRequest runs the POST on the IO dispatcher and waits for it, then
 * hides the keyboard and progress bar. It then picks a dialog title and message from the HTTP
 * status and, for 400 and 503, from the body's numeric "code" field. A dialog appears only when
 * the reply has a JSON body with a "message" key; otherwise a 501 status gives a no-network toast
 * and anything else shows nothing.
 */
package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.util.KeyboardUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostPasswordResetRequestTask(
        activity: LoginActivity,
        private val username: String
) {

    /**
     * Weak reference so a pending request does not keep the login activity in memory; each use
     * reads it again and can get null once the activity is gone.
     */
    private val activityReference: WeakReference<LoginActivity> = WeakReference(activity)
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Suspends until the request finishes; coroutineScope inherits the caller's context, so the UI
     * steps after the await run on the caller's dispatcher, which must be the main thread for the
     * dialog and toast.
     */
    suspend fun postPasswordResetRequest() = coroutineScope {

        // async followed at once by await only moves the blocking network call off the caller's
        // thread; its value is the handler's response, which may be null.
        val internResponse = async(Dispatchers.IO) { // kotlinx.coroutines.Dispatchers.IO
            val requestHandler = RequestHandler()
            val appContext = activityReference.get()?.applicationContext

            requestHandler.handlePOSTRequest(
                    "password-reset/request",
                    appContext,
                    JsonHandler().createResetPasswordJson(
                            username,
                            "email"
                    )
            )

        }.await()

        KeyboardUtils.hideKeyboard(activityReference.get()!!)
        activityReference.get()?.hideProgressBar()
        val context: Context

        // All three checks must pass for a dialog, so a reply without a "message" key, for example
        // a 501 with no body, goes to the toast branch instead.
        if (internResponse != null && internResponse.json != null && internResponse.json.has("message")) {
            val internJson = internResponse.json

            context = activityReference.get()!!

            AlertDialog.Builder(context).apply {
                when {
                    // The server's own message text is shown only for 200 and 500; 400 and 503 use
                    // local strings instead.
                    internResponse.code == 200 -> {
                        setTitle(R.string.dialog_reset_password_succes_title_global)
                        setMessage(internJson.optString("message"))
                    }
                    internResponse.code == 500 -> {
                        setTitle(R.string.dialog_reset_password_error_title_global)
                        setMessage(internJson.optString("message"))
                    }
                    internResponse.code == 400 -> {
                        setTitle(R.string.dialog_reset_password_error_title_global)
                        val internCode = internJson.optInt("code")

                        // Only codes 6 (wrong format) and 3 (no login) set a message here; any
                        // other code leaves the dialog with just the error title and the OK
                        // button.
                        when (internCode) {
                            6 -> setMessage(activityReference.get()?.getString(R.string.dialog_password_reset_wrong_format_global))
                            3 -> setMessage(activityReference.get()?.getString(R.string.dialog_password_reset_no_login_global))
                        }
                    }
                    internResponse.code == 503 -> {
                        setTitle(R.string.dialog_reset_password_error_title_global)
                        val internCode = internJson.optInt("code")

                        when (internCode) {
                            33 -> setMessage(activityReference.get()?.getString(R.string.dialog_reset_password_service_unavailable_global))
                            else -> setMessage(activityReference.get()?.getString(R.string.dialog_reset_password_service_unavailable_global))
                        }
                    }
                }
                setNeutralButton(R.string.dialog_reset_password_ok_button_global) { dialog, _ ->
                    dialog.dismiss()
                }
                show()
            }
        } else {
            if (internResponse?.code == 501) {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
