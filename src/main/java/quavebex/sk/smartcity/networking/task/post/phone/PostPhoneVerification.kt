/*
 * Sends a phone number to the account endpoint as a phone verification request on a background
 * thread and turns the reply into on-screen feedback. doInBackground builds the body with
 * createRequestJson, posts it with the stored access token and wraps the HTTP status, plus the
 * body's code and message, in a RegisterResponse. onPostExecute then runs on the main thread. It
 * looks up the fragment in contentLayout and that fragment's child in verifyNumberContentLayout,
 * and picks a reaction from the status and error code: a success callback, a toast, an info
 * dialog, or requestFailed on a registration fragment.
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

class PostPhoneVerification(private val fragment: Fragment, val phone: String) :
    AsyncTask<Void, Void, RegisterResponse?>() {

    /**
     * Points to the hosting MainActivity, captured once at construction, so the fragment must be
     * attached to a MainActivity when the task is created because the cast in init is unchecked.
     */
    private val activityReference: WeakReference<MainActivity?>

    init {
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    override fun doInBackground(vararg params: Void?): RegisterResponse? {
        val context = activityReference.get()
        var registerResponse: RegisterResponse? = null
        // Without a non-empty token no request is made and null is returned, which onPostExecute
        // treats as a generic failure.
        val accessToken = Networking.getAccessToken(context, null)
        if (accessToken != null && accessToken != "" && accessToken != "") {
            val requestJson = createRequestJson(phone)
            val requestHandler = RequestHandler()
            val activityRef = fragment.activity as? MainActivity
            val activity = WeakReference(activityRef).get()
            // The status code and parsed JSON body of this POST are all that the rest of the
            // method reads.
            val reqResponse = requestHandler.handlePOSTRequest(
                "account",
                activity?.applicationContext, accessToken, requestJson
            )
            // With a body, the server's own "code" and "message" are copied; optInt gives 0 and
            // optString gives an empty string when a key is absent.
            if (reqResponse!!.json != null) {
                try {
                    val response =
                        reqResponse.json.toString()
                    val json = JSONObject(response)
                    val errorCode = json.optInt("code")
                    val message = json.optString("message")
                    registerResponse = RegisterResponse(
                        reqResponse.code, null,
                        message,
                        errorCode
                    )
                } catch (e: JSONException) {
                    // Keep registerResponse as null
                }
            } else {
                registerResponse = RegisterResponse(
                    reqResponse.code,
                    reqResponse.json?.optString("nonce", null),
                    reqResponse.json?.optString("message", null),
                    reqResponse.json?.optInt(
                        "code",
                        -1
                    )
                )
            }
        }
        return registerResponse
    }

    /**
     * The branches run in order and each one returns, so only the first match reacts. Example:
     * status 404 with errorCode 13 shows the account-not-found toast and stops before the generic
     * failure path.
     */
    override fun onPostExecute(result: RegisterResponse?) {
        val activity = activityReference.get()
        var messageResource: Int? = null
        val fragmentManager = activity?.supportFragmentManager
        val fragment = if (activity != null && fragmentManager != null) {
            fragmentManager.findFragmentById(R.id.contentLayout)
        } else
            null
        val childFragmentManager = fragment?.childFragmentManager
        val childFragment = if (fragment != null && childFragmentManager != null) {
            childFragmentManager.findFragmentById(R.id.verifyNumberContentLayout)
        } else
            null
        // Any 2xx notifies the verification child first, whatever the content fragment is; 202
        // then also gets its toast below.
        if (result?.code != null && result.code in 200..299) {
            if (childFragment is PhoneVerificationFragment) {
                childFragment.successVerificationCreate()
            }
        }

        // Everything below needs the content fragment to hide the keyboard or report the failure,
        // so a missing one ends handling silently.
        if (fragment == null) return

        if (result != null && result.code == 202) {
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
            return
        } else if (result != null &&
            result.code == 400 &&
            result.errorCode != null && result.errorCode == 3
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.dialog_invalid_data_registration, Toast.LENGTH_LONG).show()
            return
        } else if (result != null &&
            result.code == 400 &&
            result.errorCode != null &&
            result.errorCode == 8
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Invalid data", Toast.LENGTH_LONG)
                .show()
            return
        } else if (result != null &&
            result.code == 404 &&
            result.errorCode != null &&
            result.errorCode == 13
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
            return
        } else if (result != null && result.code == 409 && result.errorCode == 21) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Phone already registered", Toast.LENGTH_LONG)
                .show()
            return
        } else if (result != null && result.code == 429) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(
                activityReference.get(),
                R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG
            ).show()
            return
        } else if (result != null &&
            result.code == 500 &&
            result.errorCode != null &&
            result.errorCode == 1
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), "Request failed", Toast.LENGTH_LONG).show()
            return
        } else if (result != null &&
            result.code == 501
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            return
        } else if (result != null &&
            result.code == 503 &&
            result.errorCode != null &&
            result.errorCode == 33
        ) {
            KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)
            val dialogMessage = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
            // The dialog needs both the activity's FragmentManager and the message string; if
            // either is missing, nothing is shown.
            if (fragmentManager != null && dialogMessage != null) {
                InfoDialogFragment.newInstance(
                    activityReference.get()?.getString(R.string.dialog_failed_registration),
                    dialogMessage, null
                ).show(fragmentManager, "infoDialogFragment")
            }
            return
        }

        // This point is reached for a null result and for any status and error pair not matched
        // above. Example: a null result gives a null errorCode, leaves messageResource null and
        // produces the generic register error text.
        KeyboardUtils.hideKeyboard(fragment?.activity as MainActivity)

        // Codes not listed leave messageResource null, which selects
        // dialog_register_error_registration below.
        when (result?.errorCode) {
            16 -> messageResource = R.string.dialog_invalid_format_phone_registration
            17 -> messageResource = R.string.dialog_invalid_format_password_registration
            19 -> messageResource = R.string.dialog_invalid_data_registration
            21 -> messageResource = R.string.dialog_number_already_registered_registration
            20 -> messageResource = R.string.dialog_email_already_registered_registration
        }

        // Only these two registration fragments receive the failure; any other content fragment
        // gets no message at this point.
        if (fragment is PhoneVerificationRegistrationFragment) {
            fragment.requestFailed(
                fragment.getString(R.string.dialog_failed_registration),
                if (messageResource != null)
                    fragment.getString(messageResource)
                else
                    fragment.getString(R.string.dialog_register_error_registration)
            )
        }

        if (fragment is UserDataFragment2) {
            fragment.requestFailed(
                fragment.getString(R.string.dialog_failed_registration),
                if (messageResource != null)
                    fragment.getString(messageResource)
                else
                    fragment.getString(R.string.dialog_register_error_registration)
            )
        }
    }

}

/**
 * Builds the request body with an "action" of phoneVerification and the given "phone", sent as is
 * without any format check.
 */
internal fun createRequestJson(phone: String): JSONObject {
    val requestJson = JSONObject()
    requestJson.put("action", "phoneVerification")
    requestJson.put("phone", phone)
    return requestJson
}
