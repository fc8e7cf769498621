/*
 * Sends the phone-number step of a password reset on a background thread, then routes the server's
 * answer to whichever fragment is on screen. doInBackground builds the body with the package-level
 * createRequestJson and posts it to "password-reset". It folds the HTTP status and the body's
 * "code" and "message" into a RegisterResponse. onPostExecute runs on the main thread and picks a
 * reaction from the status and error-code pair. Every UI lookup goes through the weakly held
 * activity, so when that activity is gone the fragment callbacks and the dialog are skipped.
 */
package quavebex.sk.smartcity.networking.task.post.password

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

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
 * The fragment is read once, by the initializer below, to reach its activity; later callbacks
 * target the fragment found in contentLayout instead.
 */
class PostPasswordResetVerefication(private val fragment: Fragment, val phone: String) :
    AsyncTask<Void?, Void?, RegisterResponse?>() {
    /**
     * The cast requires the fragment to be attached to a MainActivity when the task is built;
     * otherwise construction throws.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)
    /**
     * Returns null only when the body fails to re-parse as JSON; that null then reaches the
     * generic failure text in onPostExecute.
     */
    public override fun doInBackground(vararg voids: Void?): RegisterResponse? {
        val requestJson = createRequestJson(phone)
        val requestHandler = RequestHandler()
        val response =
            requestHandler.handlePOSTRequest("password-reset", activityReference.get()?.applicationContext, requestJson)
        if (response?.json != null) {
            try {
                val activityResponse =
                    JSONObject(
                        response.json.toString())
                // optInt yields 0 when "code" is absent, which matches none of the specific error
                // codes checked later.
                val errorCode = activityResponse.optInt("code")
                val message =
                    activityResponse.optString("message")
                // The nonce slot stays null on this path.
                return RegisterResponse(response.code, null, message, errorCode)
            } catch (e: JSONException) {
                //TODO log error
            }
        } else {
            // Here the body is null, so nonce, message and errorCode all come out null and only
            // the HTTP status is kept.
            val registrationNonce = response!!.json?.optString("nonce", null)
            val registrationMessage =
                response.json?.optString("message", null)
            val errorCode = response.json?.optInt("code", -1)
            return RegisterResponse(
                response.code,
                registrationNonce,
                registrationMessage,
                errorCode
            )
        }
        return null
    }

    override fun onPostExecute(response: RegisterResponse?) {
        // Looked up at delivery time, so callbacks reach what is showing now rather than the
        // fragment that started the task.
        val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

        // A null response gives a null code, which counts as outside the range. For example, 202
        // runs this success callback and also shows the toast below.
        if (response?.code in 200..299) {
            val fragmentFinal = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if(fragmentFinal is PhoneVerificationRegistrationFragment){
                fragmentFinal.successVerificationCreate()
            }
            if (fragmentFinal is ForgotPasswordFragment) {
                fragmentFinal.successVerificationCreate()
            }
        }

        // Each status and error-code pair below picks one toast. A status paired with a different
        // error code, such as 400 with code 5, skips these and reaches the final else.
        if (response?.code == 202) {
            Toast.makeText(
               activityReference.get(),
               R.string.progress_send_data_registration,
               Toast.LENGTH_LONG
            ).show()
        } else if (response?.code == 400 && response.errorCode == 3) {
            Toast.makeText(
                activityReference.get(),
                R.string.toast_missing_fields_registration,
                Toast.LENGTH_LONG
            ).show()
        } else if (response?.code == 404 && response.errorCode == 13) {
            Toast.makeText(
                activityReference.get(),
                R.string.not_found_account_registration,
                Toast.LENGTH_LONG
            ).show()
        }
        else if (response?.code == 409 && response.errorCode == 25) {
            Toast.makeText(
                activityReference.get(),
                R.string.toast_unavailable_registration,
                Toast.LENGTH_LONG
            ).show()
        } else if (response?.code == 429) {
            Toast.makeText(
                activityReference.get(),
                R.string.toast_too_many_requests_registration,
                Toast.LENGTH_LONG
            ).show()
        } else if (response?.code == 500 && response.errorCode == 1) {
            // Only printed to standard output; the user sees nothing.
            println("Request failed")
        } else if (response?.code == 501) {
            Toast.makeText(
                activityReference.get(),
                R.string.toast_no_network_global,
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Both the fragment manager and the text must be non-null, which needs the activity
            // still alive.
            if (response?.code == 503 && response.errorCode == 33) {
                val dialogFragmentManager =
                    activityReference.get()?.supportFragmentManager
                val text =
                    activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
                if (dialogFragmentManager != null && text != null) {
                    val dialog = InfoDialogFragment.newInstance(
                        activityReference.get()
                            ?.getString(R.string.dialog_failed_registration), text, null
                    )
                    dialog.show(dialogFragmentManager, "infoDialogFragment")
                }
            } else {
                // Error codes 16, 17, 19, 20 and 21 pick a specific text; any other code,
                // including null, keeps null, so the generic registration error is used.
                var failedDialogMessage: Int? = null
                when (response?.errorCode) {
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
                // Refers to the contentLayout fragment looked up at the top of this method, not
                // the constructor argument.
                var fragment: Fragment? = fragment
                if (fragment is PhoneVerificationRegistrationFragment) {
                    fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (failedDialogMessage != null) fragment.getString(
                            failedDialogMessage
                        ) else fragment.getString(
                            R.string.dialog_register_error_registration
                        )
                    )
                }
                if (fragment is UserDataFragment2) {
                    fragment.requestFailed(
                        fragment.getString(R.string.dialog_failed_registration),
                        if (failedDialogMessage != null) fragment.getString(
                            failedDialogMessage
                        ) else fragment.getString(
                            R.string.dialog_register_error_registration
                        )
                    )
                }
            }
        }
    }
}
