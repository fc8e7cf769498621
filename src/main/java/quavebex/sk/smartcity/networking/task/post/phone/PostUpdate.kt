/*
 * Sends a phone-number update with its verification code to the "account" endpoint off the main
 * thread, then turns the server reply into UI feedback. doInBackground gets an access token, posts
 * the JSON body built by createRequestJson, and packs the HTTP status plus the body's numeric code
 * and message into a RegisterResponse. onPostExecute finds the fragment in contentLayout and its
 * child in verifyNumberContentLayout, then branches on status and error code. Success notifies a
 * PhoneVerificationFragment, known failures show a toast or dialog, and anything else goes to
 * requestFailed on the registration fragments.
 */
package quavebex.sk.smartcity.networking.task.post.phone

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.dashboard.fragment.PhoneVerificationFragment
import quavebex.sk.smartcity.module.registration.model.RegisterResponse
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class PostUpdate(activity: MainActivity, phone: String, code: String) : AsyncTask<Void, Void, RegisterResponse>(){
    /**
     * Held weakly so a pending task does not keep a finished activity alive; each get() may return
     * null once it is gone, hence the safe calls.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)
    val phone = phone
    val code = code

    override fun doInBackground(vararg p0: Void?): RegisterResponse? {
        var registerResponse: RegisterResponse? = null
        val token = Networking.getAccessToken(activityReference.get(), null)
        // Without a non-empty token no request is sent and null is returned. In onPostExecute a
        // null result skips every status branch and ends at the generic registration error
        // message.
        if (token == null || token == "" || token == "") return registerResponse
        val json = createRequestJson(phone, code)
        val requestHandler = RequestHandler()
        // The application context comes through a safe call, so it is null if the activity was
        // already released.
        val response = requestHandler.handlePOSTRequest("account", activityReference.get()?.applicationContext, token, json)
        // With a body present, the HTTP status becomes the response code and the body's "code"
        // becomes the value later read as errorCode. optInt yields 0 when that key is absent. A
        // JSONException leaves the result null.
        if (response?.json != null) {
            try {
                val result = JSONObject(response.json.toString())
                val resultCode = result.optInt("code")
                val resultMessage = result.optString("message")
                registerResponse = RegisterResponse(response.code, null, resultMessage, resultCode)
            } catch (e: JSONException) {}
        } else {
            // This branch runs when the response or its body is null. A null response returns null
            // at once. Otherwise the body is null, so nonce, message and error code all come out
            // null and only the status survives.
            registerResponse = RegisterResponse((response ?: return null).code, response.json?.optString("nonce", null),
                    response.json?.optString("message", null), response.json?.optInt("code", -1))
        }
        return registerResponse
    }

    override fun onPostExecute(result: RegisterResponse?) {
        val fragmentManager = activityReference.get()?.supportFragmentManager
        // The child fragment is looked up only inside the host fragment's own child manager.
        var fragment = fragmentManager?.findFragmentById(R.id.contentLayout)
        var frgm: Fragment? = fragment?.childFragmentManager?.findFragmentById(R.id.verifyNumberContentLayout)

        // Without a host fragment nothing is shown, not even the keyboard hide.
        if (fragment == null) return
        println(fragment.javaClass.name)
        println(frgm?.javaClass?.name)

        // Status 200 counts as success whatever the error code. If the child is not a
        // PhoneVerificationFragment, only the keyboard is hidden.
        if (result != null && result.code == 200) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            if(frgm is PhoneVerificationFragment)
                frgm.successUpdatedPhone()
            return

        }

        if(result != null && result.code == 202) {
            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG)
                    .show()
            return
        }

        // The 400, 404, 409, 500 and 503 branches need both status and error code to match. For
        // example, 400 with error code 16 falls through to the mapping below and shows the invalid
        // phone format message.
        if (result != null && result.code == 400 && result.errorCode == 3) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_missing_fields_registration, Toast.LENGTH_LONG)
                    .show()
            return
        }

        if (result != null && result.code == 400 && result.errorCode == 8) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Invalid data", Toast.LENGTH_LONG)
                    .show()
            return
        }

        if (result != null && result.code == 404 && result.errorCode == 13) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG)
                    .show()
            return
        }

        if (result != null && result.code == 409 && result.errorCode == 2) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Phone already registered", Toast.LENGTH_LONG)
                    .show()
            return
        }

        // Statuses 429 and 501 match whatever the error code is.
        if (result != null && result.code == 429) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG)
                    .show()
            return
        }

        if (result != null && result.code == 500 && result.errorCode == 1) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Request failed", Toast.LENGTH_LONG)
                    .show()
            return
        }

        if (result != null && result.code == 501) {

            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            return
        }

        if (result != null && result.code == 503 && result.errorCode == 33) {
            KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)

            val fm = activityReference.get()?.supportFragmentManager
            val message = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
            // The dialog is shown only when both the fragment manager and the message string are
            // still obtainable.
            if (fm != null && message != null) {
                InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_failed_registration),
                        message, null).show(fm, "infoDialogFragment")
            }
            return
        }

        // Fallback for every result not handled above. The error code alone picks the message: 409
        // with code 21 gives the number-already-registered text, while 409 with code 2 was already
        // caught earlier. Unknown or null codes leave errorMessageId null.
        KeyboardUtils.hideKeyboard(fragment.activity as MainActivity)
        var errorMessageId: Int? = null
        when(result?.errorCode) {
            16 -> errorMessageId = R.string.dialog_invalid_format_phone_registration
            17 -> errorMessageId = R.string.dialog_invalid_format_password_registration
            19 -> errorMessageId = R.string.dialog_invalid_data_registration
            20 -> errorMessageId = R.string.dialog_email_already_registered_registration
            21 -> errorMessageId = R.string.dialog_number_already_registered_registration
        }
        // Only these two fragment types receive requestFailed. Any other host fragment ends with
        // the keyboard hidden and no message.
        if (fragment is PhoneVerificationRegistrationFragment) {
            val title = fragment.getString(R.string.dialog_failed_registration)
            val message: String

            if (errorMessageId != null)
                message = fragment.getString(errorMessageId)
            else
                message = fragment.getString(R.string.dialog_register_error_registration)

            fragment.requestFailed(title, message)
            return
        }

        if (fragment is UserDataFragment2) {
            val title = fragment.getString(R.string.dialog_failed_registration)
            val message: String

            if (errorMessageId != null)
                message = fragment.getString(errorMessageId)
            else
                message = fragment.getString(R.string.dialog_register_error_registration)

            fragment.requestFailed(title, message)
            return
        }

    }

    /**
     * The body carries a fixed "phoneUpdate" action plus the raw phone and code strings,
     * unvalidated here.
     */
    private fun createRequestJson(phone: String, code: String): JSONObject {
        val json = JSONObject()
        json.put("action", "phoneUpdate")
        json.put("phone", phone)
        json.put("verificationCode", code)

        return json
    }
}
