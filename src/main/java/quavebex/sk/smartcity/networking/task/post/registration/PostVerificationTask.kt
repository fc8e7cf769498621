/*
 * Asks the "signup" endpoint to start phone verification for one number, on a background thread,
 * and routes the result to the registration screens. The constructor takes the MainActivity from
 * the given fragment and keeps it weakly. doInBackground sends the "verification" action built by
 * createRequestJson through RequestHandler and condenses the reply into a RegisterResponse of HTTP
 * status, message and error code. onPostExecute matches that pair to one outcome:
 * successVerificationCreate on PhoneVerificationRegistrationFragment, a toast, a log line, an
 * InfoDialogFragment, or requestFailed on the fragment shown in R.id.contentLayout.
 */
package quavebex.sk.smartcity.networking.task.post.registration

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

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

/**
 * phone is the number sent for verification; fragment is used only to reach its activity and is
 * not kept.
 */
class PostVerificationTask(fragment: Fragment, val phone: String) : AsyncTask<Void, Void, RegisterResponse?>() {

    /**
     * A weak reference, so a finished task does not hold the activity; get() may return null in
     * both callbacks.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        // Requires the fragment to be attached to a MainActivity: a detached fragment or any other
        // host activity makes this cast throw at construction.
        val activity = fragment.activity as MainActivity
        activityReference = WeakReference(activity)
    }


    override fun doInBackground(vararg params: Void?): RegisterResponse? {
        val requestJson: JSONObject = createRequestJson(phone)
        val requestHandler = RequestHandler()
        // Passes null as the context once the activity has been collected.
        val requestResponse = requestHandler.handlePOSTRequest("signup", activityReference.get()?.applicationContext, requestJson)

        // A JSON body is read as an error payload: "code" and "message" go into the error fields
        // and the nonce stays null.
        if (requestResponse?.json != null) {
            try {
                val jsonString = requestResponse.json.toString()
                // A malformed body throws here; the exception is swallowed and the method returns
                // null at its end.
                val serverErrorJson = JSONObject(jsonString)
                // A missing or non-numeric "code" gives 0, which none of the errorCode checks in
                // onPostExecute match.
                val serverErrorCode = serverErrorJson.optInt("code")
                val serverErrorMsg = serverErrorJson.optString("message")
                return RegisterResponse(requestResponse.code, null, serverErrorMsg, serverErrorCode)
            } catch (exception: JSONException) {
            }
        } else {
            // Runs when the response or its JSON is null; a null response returns null, which
            // onPostExecute treats in its last branch with the generic error text.
            val httpCode = (requestResponse ?: return null).code
            val nonce = requestResponse.json?.optString("nonce", null)
            val message = requestResponse.json?.optString("message", null)
            val serverErrorCode = requestResponse.json?.optInt("code", -1)

            // Keeps the HTTP status so status-only branches like 202 or 429 still apply.
            return RegisterResponse(httpCode, nonce, message, serverErrorCode)
        }
        // Reached only after a JSONException in the try block.
        return null
    }

    /**
     * Runs on the main thread; the first matching branch wins, and branches that test errorCode
     * also need the exact status, so 404 with errorCode 7 ends in the last else.
     */
    override fun onPostExecute(registerResponse: RegisterResponse?) {
        val fm = activityReference.get()?.supportFragmentManager
        // Null when the activity has gone, leaving the last branch with no fragment to notify.
        val fragment = fm?.findFragmentById(R.id.contentLayout)

        if (registerResponse != null && registerResponse.code == 200) {
            // 200
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

            // Logs which fragment is on screen when success arrives.
            println(fragment?.javaClass?.name)

            if (fragment is PhoneVerificationRegistrationFragment) {
                // Only this fragment type is told that verification was created; otherwise the
                // server message is just printed.
                fragment.successVerificationCreate()
            } else {
                println(registerResponse.message)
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
            // The dialog needs both the fragment manager and this string, so it is shown only
            // while the activity is still reachable.
            val myErrorMessage = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)

            if (fm != null && myErrorMessage != null) {
                val infoDialog: InfoDialogFragment =
                    InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_failed_registration), myErrorMessage, null)
                infoDialog.show(fm, "infoDialogFragment")
            }
        } else {
            // Stays null for errorCodes not listed below and when registerResponse is null, which
            // picks the generic register-error text.
            var resourceIdMessage: Int? = null

            // Example: status 400 with errorCode 3 picks the missing-fields string, which then
            // goes to requestFailed as the message.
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

            // Each fragment type is checked separately; if the shown fragment is neither type,
            // nothing is reported.
            if (fragment is PhoneVerificationRegistrationFragment) {
                fragment.requestFailed(
                    fragment.getString(R.string.dialog_failed_registration),
                    if (resourceIdMessage != null)
                        fragment.getString(resourceIdMessage)
                    else
                        fragment.getString(R.string.dialog_register_error_registration)
                )
            }

            if (fragment is UserDataFragment2) {
                fragment.requestFailed(
                    fragment.getString(R.string.dialog_failed_registration),
                    if (resourceIdMessage != null)
                        fragment.getString(resourceIdMessage)
                    else
                        fragment.getString(R.string.dialog_register_error_registration)
                )
            }
        }
    }

    /**
     * Body for the "verification" action; unlike the code-check request it carries only the phone
     * number.
     */
    private fun createRequestJson(phone: String): JSONObject {
        val requestJson = JSONObject()
        requestJson.put("action", "verification")
        requestJson.put("phone", phone)

        return requestJson
    }

}
