/*
 * Asks the server, in the background, for the status of a billing-information verification and
 * passes the outcome to any billing form that is showing. doInBackground reads the stored access
 * token, posts the body from createRequestJson to the "account" endpoint and turns the reply into
 * a VerificationResponse. onPostExecute runs on the main thread, looks up to three places for a
 * BillingInformationFragment2 and calls setProcessed on each one it finds. A null result, from no
 * token, no response or unparsable JSON, leads to the error dialog.
 */
package quavebex.sk.smartcity.networking.task.post.billingInfo

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.registration.model.VerificationResponse
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class PostBillingInfoStatus(
    fragment: Fragment,
    val verificationIdentifier: String,
    ) : AsyncTask<Void, Void, VerificationResponse>() {

    /**
     * Only the fragment's activity is kept. The cast makes construction throw if the fragment is
     * detached or its activity is not a MainActivity. The weak reference lets the activity be
     * collected while the task runs, so every later use goes through a null-safe get().
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void?): VerificationResponse? {
        var verifyResponse: VerificationResponse? = null
        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        // Without a non-empty token no request is sent, and the null result ends in the failure
        // dialog.
        if (accessToken != null && !accessToken.equals("") && accessToken != "") {
            val requestJson = createRequestJson(verificationIdentifier)
            val apiUrl = "account"
            val requestHandler = RequestHandler()
            val response = requestHandler.handlePOSTRequest(
                apiUrl,
                activityReference.get()?.applicationContext,
                accessToken,
                requestJson
            )
            // When the reply has a body, "code" falls back to 0 and "verificationIdentifier" to an
            // empty string if they are missing. The HTTP status is stored separately and is what
            // onPostExecute checks.
            if (response?.json != null) {
                try {
                    val json = response.json.toString()

                    // The body is turned into text and parsed again. Text that doesn't parse
                    // throws JSONException and yields a null result.
                    val jsonObject = JSONObject(json)
                    val verificationCode: Int = jsonObject.optInt("code")
                    val verificationIdentificator: String = jsonObject.optString("verificationIdentifier")

                    verifyResponse =
                        VerificationResponse(response.code, verificationCode, verificationIdentificator)

                } catch (err: JSONException) {
                    verifyResponse = null
                }
            } else if (response != null) {
                // When there is no body, only the HTTP status is kept, so a bodiless 200 still
                // counts as success.
                verifyResponse = VerificationResponse(response.code, 0, "")
            }
        }
        return verifyResponse
    }

    override fun onPostExecute(result: VerificationResponse?) {
        val activity = activityReference.get()
        val fragmentManager = activity?.supportFragmentManager
        // contentLayout holds the top-level fragment. Each nested lookup below starts from it, and
        // the chain stops at null if the activity is gone.
        val currentFragment = fragmentManager?.findFragmentById(R.id.contentLayout)
        // The billing form can sit in three places: the bottom sheet of the current fragment, the
        // credit_bottom_sheet of the wallet top-up screen, or the bottom sheet of a CreditFragment
        // nested inside MainFragment. All are looked up so each one receives the result.
        val currentUpgradeFragment = currentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
        val currentCreditFragment = currentFragment?.childFragmentManager?.findFragmentById(R.id.credit_bottom_sheet)
        //get main fragment
        val mainFragment = currentFragment as? MainFragment
        //get credit fragment from mainfragment container
        val creditFragment = mainFragment?.childFragmentManager?.findFragmentById(R.id.contentLayout)
        //get bottom sheet fragment of the credit fragment inside main fragment container

        val mainCreditFragment = if (currentFragment is MainFragment && creditFragment is CreditFragment) {
            creditFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
        } else null


        // Only HTTP 200 marks the found forms as processed with true.
        if (result != null && result.code == 200) {
            (currentFragment?.activity as? MainActivity)?.let { KeyboardUtils.hideKeyboard(it) }
            if (currentUpgradeFragment is BillingInformationFragment2) {
                currentUpgradeFragment.setProcessed(result.code == 200)
            }

            if (mainCreditFragment is BillingInformationFragment2) {
                mainCreditFragment.setProcessed(result.code == 200)
            }
            if (currentCreditFragment is BillingInformationFragment2) {
                currentCreditFragment.setProcessed(result.code == 200)
            }
        }
        else if (result != null && result.code == 202) {
            (currentFragment?.activity as? MainActivity)?.let { KeyboardUtils.hideKeyboard(it) }
            // Here the argument is false, since the status is 202. The forms are told the request
            // is not yet done, and a toast reports that data is being sent.
            if (currentUpgradeFragment is BillingInformationFragment2) {
                currentUpgradeFragment.setProcessed(result.code == 200)
            }
            if (mainCreditFragment is BillingInformationFragment2) {
                mainCreditFragment.setProcessed(result.code == 200)
            }
            if (currentCreditFragment is BillingInformationFragment2) {
                currentCreditFragment.setProcessed(result.code == 200)
            }
            Toast.makeText(
                activityReference.get(),
                R.string.progress_send_data_registration,
                Toast.LENGTH_LONG
            ).show()
        }
        else {
            // Any other status, or a null result, shows the failure dialog. If the activity has
            // been collected, fragmentManager is null and nothing is shown.
            val messageError =
                activityReference.get()?.getString(R.string.dialog_service_unavailable_registration)
            if (fragmentManager != null && messageError != null) InfoDialogFragment.newInstance(
                activityReference.get()?.getString(
                    R.string.dialog_failed_registration
                ),
                messageError,
                null
            )
                .show(fragmentManager, "infoDialogFragment")
        }
    }
}

private fun createRequestJson(verificationIdentifier: String): JSONObject {
    val postData = JSONObject()
    postData.put("action", "billingInformationStatus")
    postData.put("verificationIdentifier", verificationIdentifier)
    return postData
}
