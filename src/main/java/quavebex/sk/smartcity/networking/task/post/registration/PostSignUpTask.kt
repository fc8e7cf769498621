/*
 * Submits a new user's registration with a POST to the signup endpoint using action signUp, and
 * reports the outcome to the registration screens. createRequestJson turns UserData into the
 * request body, including the policy consent. doInBackground sends it through RequestHandler and,
 * for a 2xx answer with JSON, also reads the returned verification identifier into a
 * RegistrationResponse. onPostExecute, on the main thread, passes a 200 result's key to a
 * SummaryFragment in R.id.contentLayout. It shows toasts or a dialog for known failures and
 * otherwise maps the error code to a message for that fragment's requestFailed.
 */
package quavebex.sk.smartcity.networking.task.post.registration

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.registraton2.fragment.SummaryFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2
import quavebex.sk.smartcity.module.registraton2.model.RegistrationResponse
import quavebex.sk.smartcity.module.registraton2.model.UserData

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostSignUpTask (fragment: Fragment, val userData : UserData) : AsyncTask<Void, Void, RegistrationResponse>(){

    /**
     * Held weakly so the pending request does not keep the activity alive; the cast needs the
     * fragment to be attached to a MainActivity at construction, since a null or other activity
     * makes it throw.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void?): RegistrationResponse? {

        val requestJson = createRequestJson(userData)
        val registrationResponse: RegistrationResponse?
        val requestResponse = RequestHandler().handlePOSTRequest("signup", activityReference.get()?.applicationContext, requestJson)

        // The elvis return ends the task with a null result when RequestHandler gives no response,
        // and smart-casts requestResponse to non-null afterwards. For example, a 201 with a body
        // reads the key, while a 400 with a body, or a 200 without one, takes the else branch with
        // no key.
        if ((requestResponse ?: return null).code in 200..299 && requestResponse.json != null) {
            registrationResponse = try {
                val securityKey = requestResponse.json!!.optString("verificationIdentifier")
                // The error code defaults to -1 when the body has no code field, a value no branch
                // in onPostExecute matches.
                RegistrationResponse(requestResponse.code, requestResponse.json?.optInt("code", -1), requestResponse.json?.optString("message", null), securityKey)
            } catch (e: JSONException) {
                null
            }
        } else {
            registrationResponse = RegistrationResponse(requestResponse.code,  requestResponse.json?.optInt("code", -1), requestResponse.json?.optString("message", null), null)
        }
        return registrationResponse
    }

    /**
     * Unlike the status task, 202 only shows a progress toast and 200 hands the registration key
     * on; a null result falls to the else mapping with a null error code.
     */
    override fun onPostExecute(result: RegistrationResponse?) {
        val activity = activityReference.get()
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        var errorMessageId: Int? = null

        when {

            result?.code == 200 -> {
                if (fragment is SummaryFragment) {
                    // The key is passed on only when the summary screen fills the container; any
                    // other fragment gets nothing.
                    fragment.successRegistration(result.registrationKey)
                }
            }

            result?.code == 202 -> {
                Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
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
                // For example, a 400 with error code 17 picks the invalid password format text,
                // while -1 from a body without a code field leaves errorMessageId null and the
                // generic text is used.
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

                // The summary screen hides its progress layout before reporting the failure.
                if (fragment is SummaryFragment) {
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
     * Builds the signUp body: login is sent as phone and surname as lastName, and email is added
     * only when it is neither null nor empty.
     */
    private fun createRequestJson(user : UserData): JSONObject {
        val requestJson = JSONObject()
        requestJson.put("action", "signUp")
        requestJson.put("phone", user.login)
        requestJson.put("firstName", user.firstName)
        requestJson.put("lastName", user.surname)
        requestJson.put("password", user.password)
        requestJson.put("verificationCode", user.verificationCode)

        if (!user.email.isNullOrEmpty())
            requestJson.put("email", user.email)

        // add consents
        val consentsArray = JSONArray()
        val policyConsentParams = JSONObject()
        val consentFields = JSONObject()

        // The consent fields are filled only for a policy consent marked accepted; otherwise the
        // object stays empty.
        if (user.mPolicyConsent?.accepted == true) {
            policyConsentParams.put("documentId", user.mPolicyConsent!!.documentId)
            policyConsentParams.put("documentRevisionId", user.mPolicyConsent!!.documentRevisionId)
            policyConsentParams.put("accepted", user.mPolicyConsent!!.accepted)
        }

        // The array always holds this one object, so consents is always sent, holding an empty
        // object when the policy was not accepted.
        consentsArray.put(policyConsentParams)
        if (consentsArray.length() > 0) {
            requestJson.put("consents", consentsArray)
        }

        return requestJson
    }
}
