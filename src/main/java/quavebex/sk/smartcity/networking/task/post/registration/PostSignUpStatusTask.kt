/*
 * Asks the server, through a POST to the signup endpoint with action signUpStatus, whether a
 * sign-up for a phone and verification identifier has been processed. doInBackground builds the
 * body with createRequestJson, sends it through RequestHandler and folds the HTTP code and the
 * JSON error code and message into a RegisterResponse. onPostExecute runs on the main thread. It
 * looks up whichever fragment currently fills R.id.contentLayout, which may differ from the
 * fragment passed in. It then marks a SummaryFragment as processed, shows a toast or dialog, or
 * maps the error code to a message for that fragment's requestFailed.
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
import quavebex.sk.smartcity.module.registraton2.fragment.SummaryFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class PostSignUpStatusTask(fragment: Fragment, val phone: String, val verificationIdentifier: String): AsyncTask<Void?, Void?, RegisterResponse>() {

    /**
     * Held weakly so the pending request does not keep the activity alive; the cast needs the
     * fragment to be attached to a MainActivity when the task is built, since a null or other
     * activity makes it throw.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)

    /**
     * Runs on the background thread; the result is null only when the received JSON cannot be
     * reparsed.
     */
    override fun doInBackground(vararg p0: Void?): RegisterResponse? {

        val requestJson = createRequestJson(phone, verificationIdentifier)
        var registerResponse: RegisterResponse?
        val requestResponse = RequestHandler().handlePOSTRequest("signup", activityReference.get()?.applicationContext, requestJson)

        if (requestResponse?.json != null) {

            try {
                // Reparses the text of the received JSON; a JSONException here is caught below and
                // turns the whole result into null.
                val jsonResponse = JSONObject(requestResponse.json.toString())
                // optInt falls back to 0 when the body has no code field, and 0 matches none of
                // the error codes handled in onPostExecute.
                val errorCode = jsonResponse.optInt("code")
                val errorMessage = jsonResponse.optString("message")

                registerResponse = RegisterResponse(requestResponse.code, null, errorMessage, errorCode)

            } catch (e: JSONException) {
                // A null result reaches onPostExecute's else branch with a null error code, so the
                // generic registration error text is shown.
                registerResponse = null
            }

        } else {
            requestResponse!!
            // json is null on this branch, so nonce, message and error code all come out null and
            // only the HTTP code is carried on.
            val nonce = requestResponse.json?.optString("nonce", null)
            val errorMessage = requestResponse.json?.optString("message", null)
            val errorCode = requestResponse.json?.optInt("code", -1)
            registerResponse = RegisterResponse(requestResponse.code, nonce, errorMessage, errorCode)

        }
        return registerResponse
    }

    /**
     * The first matching branch wins, and where a branch names both an HTTP code and a server
     * error code both must match, so a 409 with error code 25 shows the unavailable toast while a
     * 409 with error code 7 falls through to the else mapping.
     */
    override fun onPostExecute(result: RegisterResponse?) {
        val activity = activityReference.get()
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        var errorMessageId: Int? = null

        when {

            // Both 200 and 202 reach setProcessed, with true for 200 and false for 202.
            result?.code == 200 -> {
                if (fragment is SummaryFragment) {
                    fragment.setProcessed(result.code == 200)
                }
            }

            result?.code == 202 -> {
                if (fragment is SummaryFragment) {
                    fragment.setProcessed(result.code == 200)
                }
            }

            result?.code == 404 && result.errorCode == 13 -> {
                Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
                return
            }

            result?.code == 409 && result.errorCode == 25 -> {
                Toast.makeText(activityReference.get(), R.string.toast_unavailable_registration, Toast.LENGTH_LONG).show()
                return
            }
            result?.code == 409 && result.errorCode == 21 -> {
                Toast.makeText(activityReference.get(), R.string.dialog_number_already_registered_registration, Toast.LENGTH_LONG).show()
                return
            }
            result?.code == 429 -> {
                Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG).show()
                return
            }
            result?.code == 500 && result.errorCode == 1 -> {
                // This case is only printed to standard output; the user sees nothing.
                println("Request failed")
                return
            }
            result?.code == 501 -> {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                return
            }

            // The dialog appears only while the activity is still reachable, since both the
            // fragment manager and the message come from it.
            result?.code == 503 && result.errorCode == 33 -> {
                val fm = activityReference.get()?.supportFragmentManager
                val message = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)

                if (fm != null && message != null) {
                    InfoDialogFragment.newInstance(
                        activityReference.get()?.getString(R.string.dialog_failed_registration),
                        message, null
                    ).show(fm, "infoDialogFragment")
                }
                return

            }

            else -> {
                // Maps the server error code to a message resource; for example a 400 with error
                // code 16 picks the invalid phone format text, while a null result or an unlisted
                // code leaves errorMessageId null.
                when (result?.errorCode) {
                    3 -> {
                        errorMessageId = R.string.toast_missing_fields_registration
                    }
                    8 -> {
                        // INVALID REGISTRATION DATA
                        errorMessageId = R.string.toast_invalid_data_registration
                    }
                    15 -> {
                        // INVALID EMAIL FORMAT
                        errorMessageId = R.string.dialog_invalid_email_format_registration
                    }
                    16 -> {
                        // INVALID PHONE FORMAT
                        errorMessageId = R.string.dialog_invalid_format_phone_registration
                    }
                    17 -> {
                        // INVALID PASSWORD FORMAT
                        errorMessageId = R.string.dialog_invalid_format_password_registration
                    }
                    19 -> {
                        // INVALID REGISTRATION DATA
                        errorMessageId = R.string.dialog_invalid_data_registration
                    }
                    38 -> {
                        // INVALID FIRST NAME FORMAT
                        errorMessageId = R.string.toast_inavlid_first_name_registration
                    }
                    39 -> {
                        // INVALID LAST NAME FORMAT
                        errorMessageId = R.string.toast_inavlid_last_name_registration
                    }
                }

                if (fragment is UserDataFragment2) {
                    val title = fragment.getString(R.string.dialog_failed_registration)
                    val message: String = if (errorMessageId != null) {
                        fragment.getString(errorMessageId)
                    } else {
                        fragment.getString(R.string.dialog_register_error_registration)
                    }

                    fragment.requestFailed(title, message)
                }

                if (fragment is SummaryFragment) {
                    // The summary screen hides its progress layout before reporting the failure.
                    fragment.hideProgressLayout()

                    val title = fragment.getString(R.string.dialog_failed_registration)
                    val message: String = if (errorMessageId != null) {
                        fragment.getString(errorMessageId)
                    } else {
                        fragment.getString(R.string.dialog_register_error_registration)
                    }

                    fragment.requestFailed(title, message)
                }
            }
        }
    }

    /**
     * The body holds the fixed action signUpStatus plus the phone and verification identifier
     * given to the constructor.
     */
    private fun createRequestJson(phone: String, verificationIdentifier: String): JSONObject {
        val requestJson = JSONObject()
        requestJson.put("action", "signUpStatus")
        requestJson.put("phone", phone)
        requestJson.put("verificationIdentifier", verificationIdentifier)
        return requestJson
    }

}
