/*
 * Sends a password-reset request in the background and routes the server's reply to the fragment
 * currently on screen. The constructor's email flag picks the request: false posts phone, new
 * password and verification code to "password-reset", and true posts the login with email
 * verification to "password-reset/request". doInBackground turns the reply into a RegisterResponse
 * holding the HTTP status, message and server error code, without any access token. onPostExecute
 * checks status and error code in a fixed order. On success it may sign in straight away with the
 * same phone and password.
 */
package quavebex.sk.smartcity.networking.task.post.password

import android.os.AsyncTask
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.dashboard.fragment.PhoneVerificationFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.EmailFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.NewPasswordFragment
import quavebex.sk.smartcity.module.registration.model.RegisterResponse
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.module.registraton2.fragment.UserDataFragment2
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * In email mode only phone is sent, so code and password may be null there.
 */
class PostPasswordReset(activity: MainActivity, phone: String, code: String?, password: String?, email: Boolean) : AsyncTask<Void, Void, RegisterResponse>() {
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(activity)

    val email = email
    val code = code
    val password = password
    val phone = phone

    val myPhone = phone
    val myPassword = password

    override fun doInBackground(vararg p0: Void?): RegisterResponse? {
        var registerResponse: RegisterResponse? = null
        val requestJson = createRequestJson(phone, code, password)
        // For example, email = true sends to "password-reset/request".
        val apiUrl = if(!email) "password-reset" else "password-reset/request"

        val requestHandler = RequestHandler()

        val response =
            requestHandler.handlePOSTRequest(
                apiUrl,
                activityReference.get()?.applicationContext,
                requestJson
            )
        if (response?.json != null) {
            try {
                val json = response.json.toString()
                val jsonObject = JSONObject(json)
                // optInt gives 0 when "code" is absent, so errorCode is never null on this path. A
                // missing code becomes 0 and falls through to the last branch of onPostExecute.
                val errorCode: Int? = jsonObject.optInt("code")
                val message: String? = jsonObject.optString("message")

                registerResponse =
                    RegisterResponse(response.code, null, message, errorCode)

            } catch (err: JSONException) {
                registerResponse = null
            }
        } else if (response != null) {
            // Reached only when the body is null, so every safe call here yields null. Only the
            // HTTP status is carried forward.
            registerResponse = RegisterResponse(
                response.code,
                response.json?.optString("nonce", null),
                response.json?.optString("message", null),
                response.json?.optInt("code", -1)
            )
        }
        return registerResponse
    }

    override fun onPostExecute(result: RegisterResponse?) {
        val activity = activityReference.get()
        val fragmentManager= activity?.supportFragmentManager
        val currentFragment = fragmentManager?.findFragmentById(R.id.contentLayout)
        // The spinner is hidden first for every outcome. The success branch turns it back on while
        // the login runs.
        if(currentFragment is NewPasswordFragment)
            currentFragment.showProgress(false)



        if (result != null && result.code == 200) {
            if(currentFragment is PhoneVerificationFragment)
                currentFragment?.successVerificationVerify()
            if(currentFragment is NewPasswordFragment) {
                currentFragment.showProgress(true)
                // Login is started only while the activity is still alive. It uses the phone and
                // password given to the constructor.
                if (activity != null && !activity.isDestroyed)
                    Networking.login(
                        null,
                        myPhone,
                        myPassword,
                        activity
                    )
            }
            if(currentFragment is EmailFragment) {
                // Pops back to the entry named TAG_LOGIN_FRAGMENT and leaves that entry on top,
                // then shows the server's message.
                currentFragment.parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
                Toast.makeText(activityReference.get(), result.message, Toast.LENGTH_LONG)
                    .show()
            }

        }
        else if (result != null && result.code == 202) {
            Toast.makeText(
                activityReference.get(),
                R.string.progress_send_data_registration,
                Toast.LENGTH_LONG
            ).show()

        }
        else if (result != null && result.code == 400 && result.errorCode != null && result.errorCode == 3) {
            Toast.makeText(activityReference.get(), R.string.toast_missing_fields_registration, Toast.LENGTH_LONG).show()
        }
        else if (result != null && result.code == 404 && result.errorCode != null && result.errorCode == 13) {
            Toast.makeText(activityReference.get(), R.string.not_found_account_registration, Toast.LENGTH_LONG).show()
        }
        else if (result != null && result.code == 409 && result.errorCode != null && result.errorCode == 25) {
            Toast.makeText(activityReference.get(), R.string.toast_unavailable_registration, Toast.LENGTH_LONG).show()
        }
        else if (result != null && result.code == 429) {
            Toast.makeText(activityReference.get(), R.string.toast_too_many_requests_registration, Toast.LENGTH_LONG).show()
        }
        else if (result != null && result.code == 500 && result.errorCode != null && result.errorCode == 1)
            println("Request failed")
        else if (result != null && result.code == 501)
            // A 501 shows the no-network toast whatever the error code is.
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()

        else if(result != null && result.code == 503 && result.errorCode != null && result.errorCode == 33){
            val messageError = activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
            if(fragmentManager != null && messageError != null) InfoDialogFragment.newInstance(activityReference.get()?.getString(R.string.dialog_failed_registration), messageError, null)
                .show(fragmentManager, "infoDialogFragment")
        }else {
            // Maps the server error code to a message. For example, 409 with code 20 skips the
            // 409/25 branch and shows the "email already registered" text. A null result has a
            // null code, which maps to null, so the generic message is used.
            val errorCodeMessage = when(result?.errorCode){
                16 -> R.string.dialog_invalid_format_phone_registration
                17 -> R.string.dialog_invalid_format_password_registration
                19 -> R.string.dialog_invalid_data_registration
                20 -> R.string.dialog_email_already_registered_registration
                21 -> R.string.dialog_number_already_registered_registration
                else -> null
            }

            // Only these two registration fragments get the failure callback. On any other
            // fragment this branch shows nothing.
            if(currentFragment is PhoneVerificationRegistrationFragment) {
                val dialogTitle = currentFragment.getString(R.string.dialog_failed_registration)
                val dialogMessage = errorCodeMessage?.let { currentFragment.getString(it) } ?: currentFragment.getString(R.string.dialog_register_error_registration)
                currentFragment.requestFailed(dialogTitle, dialogMessage)
            }

            if(currentFragment is UserDataFragment2) {
                val dialogTitle = currentFragment.getString(R.string.dialog_failed_registration)
                val dialogMessage = errorCodeMessage?.let { currentFragment.getString(it) } ?: currentFragment.getString(R.string.dialog_register_error_registration)
                currentFragment.requestFailed(dialogTitle, dialogMessage)
            }
        }
    }





    /**
     * On Android's org.json, putting a null value removes the key, so a null password or code is
     * left out of the body instead of being sent as null.
     */
    private fun createRequestJson(phone: String, code: String?, password: String?): JSONObject {
        val postData = JSONObject()
        if(!email) {
            postData.put("action", "passwordReset")
            postData.put("phone", phone)
            postData.put("password", password)
            postData.put("verificationCode",code)
        }else {
            postData.put("login", phone)
            postData.put("verification", "email")
        }
        return postData


    }
}
