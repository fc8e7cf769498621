/*
 * Downloads the list of phone dial codes on a background thread and hands them to whichever
 * phone-number screens are showing. The request is sent without first reading an access token, and
 * there is no retry on 401. A 200 response is parsed into a PhoneCodesResponse. onPostExecute then
 * pushes it to the registration verification screen, the forgot-password screen, or the nested
 * phone verification screen. Failures show a toast, and a 401 logs the user out.
 */
package quavebex.sk.smartcity.networking.task.get

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.PhoneCode
import quavebex.sk.smartcity.model.PhoneCodesResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.dashboard.fragment.PhoneVerificationFragment
import quavebex.sk.smartcity.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.smartcity.module.registraton2.fragment.PhoneVerificationRegistrationFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPhoneCodesTask(activity: MainActivity) : AsyncTask<Void, Void, Response>() {

    private val activityReference = WeakReference<MainActivity>(activity)

    override fun doInBackground(vararg voidArr: Void): Response? {
        activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val requestHandler = RequestHandler()
        // An empty string is passed where the other tasks pass an access token.
        val response = requestHandler.handleGETRequest("application/autocomplete/phone-codes", activityReference.get()?.applicationContext, "")
        return if (response != null) {
            if (response.code == 200) {
                // A 200 response must carry a JSON body with a "result" array. The !! asserts both
                // are present.
                val jsonObject = response.json!!

                val phoneCodesJsonArray = jsonObject.optJSONArray("result")!!
                val phoneCodes = ArrayList<PhoneCode>(phoneCodesJsonArray.length())
                for (i in 0 until phoneCodesJsonArray.length()) {
                    // Entries for which createFromJson returns null are skipped, so the list can
                    // be shorter than the array it was sized from.
                    PhoneCode.CREATOR.createFromJson(phoneCodesJsonArray.optJSONObject(i))?.let { phoneCodes.add(it) }
                }
                Log.d("TAG", phoneCodes.toString())
                // totalCount comes from the server, or 0 if it is absent. It is not the size of
                // the parsed list.
                return PhoneCodesResponse(response.code, jsonObject.optInt("totalCount"), phoneCodes)
            }
            // A non-200 code is passed on as is. A null response from the handler becomes a null
            // result.
            Response(response.code)
        } else null
    }

    override fun onPostExecute(result: Response?) {
        // A null result has a null code, so it passes all three checks and shows the generic
        // failure toast.
        if (result?.code != 200) {
            if (result?.code != 401) {
                if (result?.code != 501) {
                    Toast.makeText(activityReference.get(), "FAILED PHONE CODES TASK", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            } else {
                Networking.logout(activityReference.get())
            }
        } else {
            // The three checks are independent. The content fragment and the fragment nested in
            // verifyNumberContentLayout can each receive the codes.
            val mainActivityFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val fragmentPhoneVerify = mainActivityFragment?.childFragmentManager?.findFragmentById(R.id.verifyNumberContentLayout)
            if (mainActivityFragment is PhoneVerificationRegistrationFragment) {
                mainActivityFragment.setDialCodes(result as PhoneCodesResponse)
            }
            if (fragmentPhoneVerify is PhoneVerificationFragment) {
                fragmentPhoneVerify.setDialCodes(result as PhoneCodesResponse)
            }
            if (mainActivityFragment is ForgotPasswordFragment) {
                mainActivityFragment.setDialCodes(result as PhoneCodesResponse)
            }
        }
    }
}
