/*
 * Posts the user's billing address to the "account" endpoint and routes the outcome to the UI.
 * `doInBackground` builds the JSON body and sends it with the access token. It turns a reply with
 * a body into a `VerificationResponse`, or a reply without one into a bare `Response`.
 * `onPostExecute` then runs on 200, on 202, or in a fallback branch. On 200 it hides the keyboard
 * and hands the verification identifier to each `BillingInformationFragment2` found in any of
 * three fragment locations. On 202 it shows a progress toast, and in every other case a failure
 * toast.
 */
package quavebex.sk.smartcity.networking.task.post.billingInfo

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.registration.model.VerificationResponse
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

//send new billing data to API
class PostBillingInfo(fragment: Fragment, val adress: String, val postalCode: String, val city: String, val cityId: String, val country: String) : AsyncTask<Void, Void, Response?>() {

    /**
     * A weak reference lets the activity be collected while the request is running.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void): Response? {
        // The result stays null when the token is missing, when there is no response, or when
        // parsing throws. A null result reaches the failure toast.
        var result: Response? = null
        val token: String? = Networking.getAccessToken(activityReference.get(), null)

        if (token != null && token != "") {
            val request = createRequestJson(adress, postalCode, city, cityId, country)
            val postResponse = RequestHandler().handlePOSTRequest("account", activityReference.get()?.applicationContext, token, request)
            if (postResponse != null) {
                if (postResponse.json != null) {
                    try {
                        // `optInt` gives 0 and `optString` gives an empty string when a key is
                        // absent, so missing fields do not throw.
                        val json = JSONObject(postResponse.json.toString())
                        val code = json.optInt("code")
                        val verificationIdentifier = json.optString("verificationIdentifier")
                        // Any reply with a body becomes a `VerificationResponse`, whatever its
                        // status code.
                        result = VerificationResponse(postResponse.code, code, verificationIdentifier)
                    } catch (exception: JSONException) {
                    }

                } else {
                    result = Response(postResponse.code)
                }
            }
        }

        return result
    }

    //used to close or not close registration
    override fun onPostExecute(result: Response?) {
        if (result != null && result.code == 200) {
            val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val registrationBottomSheet = mainFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
            val accountBottomSheet = mainFragment?.childFragmentManager?.findFragmentById(R.id.credit_bottom_sheet)

            // The `!!` throws if the activity has already been collected when the result arrives.
            KeyboardUtils.hideKeyboard(activityReference.get()!!)
            if (registrationBottomSheet is BillingInformationFragment2)
                registrationBottomSheet.successPostedBillingInfo((result as VerificationResponse).verificationIdentifier)

            if (mainFragment is MainFragment) {
                // Here `MainFragment` hosts a `CreditFragment` in its own `contentLayout`, whose
                // bottom sheet may be the billing form.
                val creditFragment = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (creditFragment is CreditFragment) {
                    val creditBillingFragment = creditFragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)
                    if (creditBillingFragment is BillingInformationFragment2)
                        creditBillingFragment.successPostedBillingInfo((result as VerificationResponse).verificationIdentifier)
                }
            }

            // The three checks are independent, so every matching form found is notified.
            if (accountBottomSheet is BillingInformationFragment2) {
                accountBottomSheet.successPostedBillingInfo((result as VerificationResponse).verificationIdentifier)
            }

        } else if (result != null && result.code == 202) {
            // A 202 hides the keyboard and shows a progress message without notifying any form.
            KeyboardUtils.hideKeyboard(activityReference.get()!!)
            Toast.makeText(activityReference.get(), R.string.progress_send_data_registration, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(activityReference.get(), "Wasn't successful", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The `adress` field is sent under the "address" key, next to a fixed "action" value of
     * "billingInformation".
     */
    private fun createRequestJson(address: String, postalCode: String, city: String, cityId: String, country: String): JSONObject {
        val json = JSONObject()
        json.put("action", "billingInformation")
        json.put("address", address)
        json.put("postalCode", postalCode)
        json.put("city", city)
        json.put("cityId", cityId)
        json.put("country", country)

        return json
    }

}
