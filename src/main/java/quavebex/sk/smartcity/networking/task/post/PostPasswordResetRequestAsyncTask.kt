/*
 * Sends a password-reset request for one username on an AsyncTask worker thread, then reports the
 * result in LoginActivity. doInBackground posts the JSON built for the username with "email" as
 * its second argument. onPostExecute runs on the main thread: it hides the keyboard and progress
 * bar, then shows an AlertDialog when the body has a "message" key. If there is no such message, a
 * 501 shows a no-network toast and any other result shows nothing.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.util.KeyboardUtils

import java.lang.ref.WeakReference

class PostPasswordResetRequestAsyncTask(activity: LoginActivity, private val username: String): AsyncTask<Void, Void, RequestResponse?>() {

    /**
     * A weak reference keeps the task from holding the activity alive after it is destroyed.
     */
    private val activityReference: WeakReference<LoginActivity> = WeakReference(activity)



    override fun doInBackground(vararg params: Void?): RequestResponse? {
        val response = RequestHandler().handlePOSTRequest("password-reset/request",
            activityReference.get()?.applicationContext,
            JsonHandler().createResetPasswordJson(username, "email"))

        if(response != null) {
            return response
        }

        return null
    }

    override fun onPostExecute(result: RequestResponse?) {
        // The !! throws if the activity was collected before the task finished.
        KeyboardUtils.hideKeyboard(activityReference.get()!!)
        activityReference.get()?.hideProgressBar()

        val jsonResult = result?.json
        // The dialog needs a "message" key even for the 400 and 503 cases, whose text comes from
        // string resources instead. For example, a 400 body with only a "code" shows no dialog at
        // all.
        if(result != null && jsonResult != null && jsonResult.has("message")) {
            val builder = AlertDialog.Builder(activityReference.get()!!)
            // Codes other than 200, 400, 500 and 503 still get a dialog, but it has only the OK
            // button and no title or message.
            when(result.code) {
                200 -> {
                    builder.setTitle(R.string.dialog_reset_password_succes_title_global)
                    builder.setMessage(result.json.optString("message"))
                }
                400 -> {
                    builder.setTitle(R.string.dialog_reset_password_error_title_global)
                    val errorCode = result.json.optInt("code")

                    // A 400 with a code other than 3 or 6 shows the title with no message.
                    if(errorCode == 3) {
                        builder.setMessage(activityReference.get()?.getString(R.string.dialog_password_reset_no_login_global))
                    }
                    else if(errorCode == 6) {
                        builder.setMessage(activityReference.get()?.getString(R.string.dialog_password_reset_wrong_format_global))
                    }
                }
                500 -> {
                    builder.setTitle(R.string.dialog_reset_password_error_title_global)
                    builder.setMessage(result.json.optString("message"))
                }
                503 -> {
                    builder.setTitle(R.string.dialog_reset_password_error_title_global)
                    if(result.json.optInt("code") == 33) {
                        builder.setMessage(activityReference.get()?.getString(R.string.dialog_reset_password_service_unavailable_global))
                    }
                    else {
                        builder.setMessage(activityReference.get()?.getString(R.string.dialog_reset_password_service_unavailable_global))
                    }
                }
            }
            builder.setNeutralButton(R.string.dialog_reset_password_ok_button_global) { dialog, _ -> dialog.dismiss() }
            builder.show()
        }
        else if(result != null && result.code == 501) {
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }
}
