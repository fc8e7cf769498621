/*
 * Sends a phone number and verification code to the "signup" endpoint on a background thread and
 * acts on the server's answer on the main thread. doInBackground builds the body with
 * createRequestJson, posts it through RequestHandler, and reduces the reply to a RegisterResponse
 * holding the HTTP status plus the body's "code" and "message". onPostExecute matches that status
 * and error-code pair to one reaction: a success call on PhoneVerificationRegistrationFragment, a
 * toast, a log line, an InfoDialogFragment, or requestFailed on whichever fragment sits in
 * R.id.contentLayout. The activity is reached only through a weak reference, so both methods may
 * find it gone.
 */
package quavebex.sk.smartcity.networking.task.post.registration

import android.os.AsyncTask
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.registration.model.RegisterResponse
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class PostVerificationCodeTask(activity: MainActivity, val phone: String, val code: String) : AsyncTask<Void, Void, RegisterResponse?>() {

    /**
     * Weak so that a running task does not keep a destroyed MainActivity alive; every get() here
     * may return null.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        activityReference = WeakReference(activity)
    }

    override fun doInBackground(vararg params: Void?): RegisterResponse? {
        val requestJson: JSONObject = createRequestJson(phone, code)
        val requestHandler = RequestHandler()
        // The application context is passed when the activity is still reachable, otherwise null
        // is passed in its place.
        val requestResponse = requestHandler.handlePOSTRequest("signup", activityReference.get()?.applicationContext, requestJson)

        // Any reply that has a JSON body is read as an error payload: its "code" and "message"
        // fill the error fields and the nonce is left null on this path.
        if (requestResponse?.json != null) {
            try {
                val jsonString = requestResponse.json.toString()
                // Parsing the body again from its string form means a malformed body throws
                // JSONException, which is swallowed so the method ends at the final return null.
                val serverErrorJson = JSONObject(jsonString)
                // optInt gives 0 when "code" is absent or not numeric, and 0 matches none of the
                // errorCode checks in onPostExecute.
                val serverErrorCode = serverErrorJson.optInt("code")
                // optString gives an empty string when "message" is absent.
                val serverErrorMsg = serverErrorJson.optString("message")
                return RegisterResponse(requestResponse.code, null, serverErrorMsg, serverErrorCode)
            } catch (exception: JSONException) {
            }
        } else {
            // This branch runs when the response or its JSON is null; a null response ends the
            // task with null, which onPostExecute sends to its last branch and the generic error
            // text.
            val httpCode = (requestResponse ?: return null).code
            val nonce = requestResponse.json?.optString("nonce", null)
            val message = requestResponse.json?.optString("message", null)
            val serverErrorCode = requestResponse.json?.optInt("code", -1)

            // Keeps the HTTP status so onPostExecute can still branch on status alone, such as 429
            // or 501.
            return RegisterResponse(httpCode, nonce, message, serverErrorCode)
        }
        // Reached only when the JSON parsing above threw.
        return null
    }

    /**
     * Branches are tested top-down and the first match wins. Those that also test errorCode need
     * the exact status too, so for example 409 with errorCode 30 falls through to the last else.
     */
    override fun onPostExecute(registerResponse: RegisterResponse?) {
        val fm = activityReference.get()?.supportFragmentManager
        // Null when the activity is gone; in that case the last branch finds no fragment to report
        // to.
        val fragment = fm?.findFragmentById(R.id.contentLayout)

        if (registerResponse != null && registerResponse.code == 200) {
            // 200
            if (fragment is PhoneVerificationRegistrationFragment) {
                // Only PhoneVerificationRegistrationFragment is told of success; any other
                // fragment in contentLayout gets no call.
                fragment.successVerificationVerify()
            }
        } else if (registerResponse != null && registerResponse.code == 202) {
            // 202
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 404 && registerResponse.errorCode == 13) {
            // 404 / 13
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 409 && registerResponse.errorCode == 25) {
            // 409 / 25
            Toast.makeText(activityReference.get(), R.string.toast_unavailable_registration, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 409 && registerResponse.errorCode == 21) {
            // 409 / 21
            Toast.makeText(activityReference.get(), R.string.dialog_number_already_registered_registration, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 429) {
            // 429
            Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 500 && registerResponse.errorCode == 1) {
            // 500 / 1
            println("Request failed")
        } else if (registerResponse != null && registerResponse.code == 501) {
            // 501
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        } else if (registerResponse != null && registerResponse.code == 503 && registerResponse.errorCode == 33) {
            // 503 / 33
            // DIALOG
            val fm = activityReference.get()?.supportFragmentManager
            // The dialog is shown only when both the fragment manager and the message could be
            // fetched, which needs the activity to still be reachable.
            val myErrorMessage = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)

            if (fm != null && myErrorMessage != null) {
                val infoDialog: InfoDialogFragment =
                    InfoDialogFragment.newInstance(
                        activityReference.get()?.getString(R.string.dialog_failed_registration),
                        myErrorMessage,
                        null
                    )
                infoDialog.show(fm, "infoDialogFragment")
            }


        } else {
            // Stays null for any errorCode not listed below, including when registerResponse is
            // null, and that selects the generic register-error text.
            var resourceIdMessage: Int? = null

            // Example: status 400 with errorCode 16 sets the invalid phone format string, which
            // then becomes the message passed to requestFailed.
            when (registerResponse?.errorCode) {
                3 -> {
                    resourceIdMessage = R.string.toast_missing_fields_registration
                }
                8 -> {
                    resourceIdMessage = R.string.toast_invalid_data_registration
                }
                16 -> {
                    resourceIdMessage = R.string.dialog_invalid_format_phone_registration
                }
                15 -> {
                    resourceIdMessage = R.string.dialog_invalid_email_format_registration
                }
                38 -> {
                    resourceIdMessage = R.string.toast_inavlid_first_name_registration
                }
                39 -> {
                    resourceIdMessage = R.string.toast_inavlid_last_name_registration
                }
                17 -> {
                    resourceIdMessage = R.string.dialog_invalid_format_password_registration
                }
                19 -> {
                    resourceIdMessage = R.string.dialog_invalid_data_registration
                }
            }

            // Each fragment type is checked separately; if contentLayout holds neither type, the
            // failure is reported nowhere.
            if (fragment is PhoneVerificationRegistrationFragment) {
                fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (resourceIdMessage != null)
                            fragment.getString(resourceIdMessage)
                        else
                            fragment.getString(R.string.dialog_register_error_registration))
            }

            if (fragment is UserDataFragment2) {
                fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (resourceIdMessage != null)
                            fragment.getString(resourceIdMessage)
                        else
                            fragment.getString(R.string.dialog_register_error_registration))
            }
        }
    }

    /**
     * Body for the "verificationCode" action, which carries the phone together with the code the
     * user typed.
     */
    private fun createRequestJson(phone: String, code: String): JSONObject {
        val requestJson = JSONObject()
        requestJson.put("action", "verificationCode")
        requestJson.put("phone", phone)
        requestJson.put("verificationCode", code)

        return requestJson
    }

}
