/*
 * Submits a phone number and a verification code as the second password-reset step, on a
 * background thread. doInBackground posts action "verificationCode" to the same "password-reset"
 * endpoint and converts the reply into a RegisterResponse, as the phone step does. onPostExecute
 * then reacts on the main thread through the weakly held activity. Success means exactly status
 * 200 and sits in the same if/else chain, so a success never also runs a failure branch.
 */
package quavebex.sk.smartcity.networking.task.post.password

import android.os.AsyncTask
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.smartcity.module.registration.model.RegisterResponse
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Takes the activity directly, so no attached fragment is needed at construction.
 */
class PostPasswordVerificationCode(
    activity: MainActivity,
    val phone: String,
    val code: String
) : AsyncTask<Void?, Void?, RegisterResponse?>() {
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)
    /**
     * Returns null only on a JSONException; that null then flows through onPostExecute to the
     * generic failure text.
     */
    public override fun doInBackground(vararg voids: Void?): RegisterResponse? {
        val requestJson = createRequestJson(phone, code)
        val requestHandler:RequestHandler = RequestHandler()
        val response = requestHandler.handlePOSTRequest("password-reset", activityReference.get()?.applicationContext, requestJson)
        if (response?.json != null) {
            try {
                val activityResponse = JSONObject(
                    response.json.toString())
                // A missing "code" reads as 0, which matches none of the specific error checks.
                val errorCode = activityResponse.optInt("code")
                val message = activityResponse.optString("message")
                return RegisterResponse(response.code, null, message, errorCode)
            } catch (e: JSONException) {
                //TODO log error
            }
        } else {
            // Reached when the body is null, so nonce, message and errorCode are all null and only
            // the HTTP status survives.
            val registrationNonce = response!!.json?.optString("nonce", null)
            val registrationMessage = response.json?.optString("message", null)
            val errorCode = response.json?.optInt("code", -1)
            return RegisterResponse(response.code, registrationNonce, registrationMessage, errorCode)
        }
        return null
    }
    override fun onPostExecute(result: RegisterResponse?) {
        // Looked up at delivery time, so this is whatever sits in contentLayout now, or null if
        // the activity has gone.
        val fragment = activityReference.get()?.getSupportFragmentManager()?.findFragmentById(R.id.contentLayout)
        // Other 2xx statuses except 202 fall to the final else. For example, 201 with no body code
        // ends in the generic registration error text.
        if (result?.code == 200) {
            if (fragment is ForgotPasswordFragment) {
                fragment.successPasswordForgotten()
            }
        } else if (result?.code == 202) {
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 400 && result.errorCode == 3) {
            Toast.makeText(activityReference.get(), R.string.toast_missing_fields_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 404 && result.errorCode == 13) {
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
        }

        else if (result?.code == 409 && result.errorCode == 25) {
            Toast.makeText(activityReference.get(), R.string.toast_unavailable_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 429) {
            Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG).show()
        } else if (result?.code == 500 && result.errorCode == 1) {
            // Only printed to standard output; no message reaches the user.
            println("Request failed")
        } else if (result?.code == 501) {
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        } else {
            // The dialog is skipped when the activity is gone, because the manager and the text
            // are then null.
            if (result?.code == 503 && result.errorCode == 33) {
                val dialogFragmentManager = activityReference.get()?.supportFragmentManager
                val text = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
                if (dialogFragmentManager != null && text != null) {
                    val dialog = InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_failed_registration), text, null)
                    dialog.show(dialogFragmentManager, "infoDialogFragment")
                }
            } else {
                // Error codes 16, 17, 19, 20 and 21 pick a specific text; anything else, including
                // a null result, keeps null, so the generic registration error is used.
                var failedDialogMessage: Int? = null
                when (result?.errorCode) {
                    16 -> failedDialogMessage =
                        R.string.dialog_invalid_format_phone_registration
                    17 -> failedDialogMessage =
                        R.string.dialog_invalid_format_password_registration
                    19 -> failedDialogMessage = R.string.dialog_invalid_data_registration
                    20 -> failedDialogMessage =
                        R.string.dialog_email_already_registered_registration
                    21 -> failedDialogMessage =
                        R.string.dialog_number_already_registered_registration
                    else -> {
                    }
                }
                val fragment = fragment
                // A fragment that is neither of these two types gets no failure callback, so the
                // failure shows nothing.
                if (fragment is PhoneVerificationRegistrationFragment) {
                    fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (failedDialogMessage != null) fragment.getString(
                            failedDialogMessage!!
                        ) else fragment.getString(
                            R.string.dialog_register_error_registration
                        )
                    )
                }
                if (fragment is UserDataFragment2) {
                    fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (failedDialogMessage != null) fragment.getString(
                            failedDialogMessage!!
                        ) else fragment.getString(
                            R.string.dialog_register_error_registration
                        )
                    )
                }
            }
        }
    }

    /**
     * This member takes two parameters, so the call in doInBackground resolves here rather than to
     * the package-level one-parameter builder.
     */
    private fun createRequestJson(phone: String, verificationCode: String): JSONObject {
        val mainObject = JSONObject()
        mainObject.put("action", "verificationCode")
        mainObject.put("phone", phone)
        mainObject.put("verificationCode", verificationCode)
        return mainObject
    }

}
