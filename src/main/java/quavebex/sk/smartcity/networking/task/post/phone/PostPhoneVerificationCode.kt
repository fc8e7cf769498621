/*
 * Sends a phone number and verification code to the "account" endpoint on a background thread,
 * then turns the reply into on-screen feedback on the main thread. doInBackground gets an access
 * token, builds the body with createRequestJson, posts it through RequestHandler and wraps the
 * reply in a RegisterResponse. onPostExecute picks a reaction from the HTTP status and the
 * server's error code, using the fragment in contentLayout and its child in
 * verifyNumberContentLayout. The activity is held only weakly, so the UI step returns early once
 * it or its content fragment is gone.
 */
package quavebex.sk.smartcity.networking.task.post.phone

import android.os.AsyncTask
import android.widget.Toast
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.module.dashboard.fragment.PhoneVerificationFragment
import quavebex.sk.smartcity.module.registration.model.RegisterResponse
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * The phone and code are sent as given, without checks, as fields of the request body.
 */
class PostPhoneVerificationCode(activity: MainActivity, val phone: String, val code: String) : AsyncTask<Void, Void, RegisterResponse>() {

    /**
     * A weak reference keeps the running task from holding the activity alive, so get() can return
     * null at any later point.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)

    override fun doInBackground(vararg params: Void?): RegisterResponse? {
        val cryptedNonce = Networking.getAccessToken(activityReference.get(), null)
        // With no usable token, no request is made and null is returned; onPostExecute then
        // reaches its final else branch with no error code.
        if (cryptedNonce != null && cryptedNonce != "" && cryptedNonce != "") {
            val requestJson = createRequestJson(phone, code)
            val requestHandler = RequestHandler()
            val response: RequestResponse? = requestHandler.handlePOSTRequest("account", activityReference.get()?.applicationContext, cryptedNonce, requestJson)

            // When the reply has a JSON body, its "code" and "message" become the error code and
            // message; the nonce is left null.
            return if (response?.json != null) {
                try {
                    // Example: status 400 with body {"code":8,"message":"x"} gives
                    // RegisterResponse(400, null, "x", 8), which shows "Invalid data". org.json's
                    // optInt gives 0 and optString gives an empty string when a key is missing.
                    val json = JSONObject(response.json.toString())
                    val errorCode = json.optInt("code")
                    val errorMessage = json.optString("message")
                    RegisterResponse(response.code, null, errorMessage, errorCode)
                } catch (e: JSONException) {
                    // Falls through to the default error handling
                    null
                }
            } else {
                // A null response returns null. Otherwise only the status code is known for sure,
                // because the body is absent on this path.
                RegisterResponse((response ?: return null).code, response.json?.optString("nonce", null), response.json?.optString("message", null), response.json?.optInt("code", -1))
            }
        }
        return null
    }

    override fun onPostExecute(result: RegisterResponse?) {
        // Returns without any feedback if the activity is gone or nothing sits in contentLayout.
        val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) ?: return
        val currentFragment = mainFragment.childFragmentManager?.findFragmentById(R.id.verifyNumberContentLayout)
        println(mainFragment::class.java.name)
        println(currentFragment?.let { it::class.java.name })
        // Branches test the status first and then the error code. A status that matches but has
        // another code, such as 400 with code 5, goes on to the final else.
        if (result?.code == 200) {
            // A 200 is only acted on when the current child is a PhoneVerificationFragment.
            // Otherwise it is silently ignored.
            if (currentFragment is PhoneVerificationFragment) {
                currentFragment.successVerificationVerify()
            }
        } else if (result?.code == 202) {
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 400 && result.errorCode == 3) { // 3: Missing field(s)/Missing Params
            Toast.makeText(activityReference.get(), R.string.toast_missing_fields_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 400 && result.errorCode == 8) { // 8: Invalid data
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Invalid data", Toast.LENGTH_LONG).show()
        } else if (result?.code == 404 && result.errorCode == 13) { // 13: Resource not found/Account not found
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 409 && result.errorCode == 2) { // 2: Phone already registered
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Phone already registered", Toast.LENGTH_LONG).show()
        } else if (result?.code == 429) { // 429: Too many Requests
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 500 && result.errorCode == 1) { // 1: Request Failed/Error
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Request failed", Toast.LENGTH_LONG).show()
        } else if (result?.code == 501) { // 501: No Internet Connection/Network Operation Failed
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        } else if (result?.code == 503 && result.errorCode == 33) { // 33: Service Unavailable
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            val manager = activityReference.get()?.supportFragmentManager
            val message: String? = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
            // The dialog is shown only if both the fragment manager and the message string could
            // still be obtained from the activity.
            if (manager != null && message != null) {
                val infoDialog = InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_failed_registration), message, null)
                infoDialog.show(manager, "infoDialogFragment")
            }
        } else {
            KeyboardUtils.hideKeyboard(mainFragment.activity as MainActivity)
            // A null result gives a null error code here, so the generic registration error
            // message is used.
            val errorDialogMessage = when (result?.errorCode) {
                16 -> R.string.dialog_invalid_format_phone_registration
                17 -> R.string.dialog_invalid_format_password_registration
                19 -> R.string.dialog_invalid_data_registration
                20 -> R.string.dialog_email_already_registered_registration
                21 -> R.string.dialog_number_already_registered_registration
                else -> null
            }
            // The failure dialog is reported only through these two fragment types. For any other
            // fragment, this branch only hides the keyboard.
            if (mainFragment is PhoneVerificationRegistrationFragment) {
                mainFragment.requestFailed(mainFragment.getString(R.string.dialog_failed_registration), if (errorDialogMessage != null)
                    mainFragment.getString(errorDialogMessage) else mainFragment.getString(R.string.dialog_register_error_registration))
            }
            if (mainFragment is UserDataFragment2) {
                mainFragment.requestFailed(mainFragment.getString(R.string.dialog_failed_registration), if (errorDialogMessage != null)
                    mainFragment.getString(errorDialogMessage) else mainFragment.getString(R.string.dialog_register_error_registration))
            }
        }
    }

    private fun createRequestJson(phone: String, code: String): JSONObject {
        val requestJson = JSONObject()
        // The "action" field tells the shared "account" endpoint which operation this body
        // requests.
        requestJson.put("action", "phoneVerificationCode")
        requestJson.put("phone", phone)
        requestJson.put("verificationCode", code)
        return requestJson
    }
}
