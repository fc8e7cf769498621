/*
 * Fetches a single power-bank loan by id on a background thread and passes the parsed loan to the
 * loan fragment in the bottom sheet of the main activity's content fragment. doInBackground gets
 * an access token and sends a GET. On a 401 it retries once with a refreshed token. It then folds
 * the outcome into a Response whose code steers onPostExecute: 200 carries a LoanResponse, 401
 * logs out, 501 shows the no-network toast, and anything else shows the loan error toast. Activity
 * access goes through a weak reference.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.LoanFragmentHistory
import quavebex.sk.smartcity.module.powerbank.io.JsonHandler
import quavebex.sk.smartcity.module.powerbank.model.LoanResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import org.json.JSONException

class GetLoanByIdAsyncTask(
    val activity: MainActivity,
    private val loanId: Long
) : AsyncTask<Void, Void, Response>() {

    /**
     * Both callbacks read the activity only through this reference, so once the activity is gone
     * the ?. chains stop and no fragment is touched.
     */
    private val activityReference = WeakReference<MainActivity>(activity)

    /**
     * A null result means there was no token, the token was empty, or the request produced no
     * response at all. Otherwise the code is the HTTP code, except that a 200 without usable loan
     * JSON becomes 502.
     */
    override fun doInBackground(vararg voids: Void): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        var response: Response? = null

        if (accessToken != null) {
            if (accessToken != "") {
                val requestHandler = RequestHandler()
                val uri = "account/services/powerbanks/loans/$loanId"
                var requestResponse = requestHandler.handleGETRequest(uri, activityReference.get()?.applicationContext, accessToken)

                // Token rejected: refresh it and retry once
                if (requestResponse != null && requestResponse.code == 401) {
                    // Calls getAccessToken again, passing 401 instead of null. A null or empty
                    // result ends the task as Response(401), so onPostExecute logs the user out.
                    val freshAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                    if (freshAccessToken == null || freshAccessToken == "") {
                        return Response(401)
                    }
                    // There is only one retry. If the second request is also rejected, its 401
                    // falls through to the checks below and also leads to logout.
                    val requestHandler2 = RequestHandler()
                    requestResponse = requestHandler2.handleGETRequest(uri, activityReference.get()?.applicationContext, freshAccessToken!!)
                }

                // For example, a 404 becomes Response(404) and shows the generic loan toast. A
                // null requestResponse leaves response null, which shows the same toast.
                if (requestResponse == null || requestResponse.code != 200 || requestResponse.json == null) {
                    if (requestResponse != null) {
                        // A 200 without a JSON body is reported like unparseable loan JSON.
                        response = Response(if (requestResponse.code == 200) 502 else requestResponse.code)
                    }
                } else {
                    try {
                        val loansJsonObject = requestResponse.json!!
                        // A JSONException thrown while parsing is caught below and reported as
                        // 502.
                        val loan = JsonHandler.parseLoanFromJson(loansJsonObject)

                        response = LoanResponse(200, loan)
                    } catch (e: JSONException) {
                        response = Response(502)
                    }
                }
            } else {
                response = null
            }
        }
        return response
    }

    /**
     * The codes are checked in order: 200 delivers the loan, 401 logs out, 501 shows the
     * no-network toast, and null or any other code shows the loan error toast.
     */
    override fun onPostExecute(response: Response?) {
        if (response == null || response.code != 200) {
            if (response == null || response.code != 401) {
                if (response == null || response.code != 501) {
                    if (response == null || response.code != 502) {
                        Toast.makeText(
                            activityReference.get(),
                            R.string.loan_toast_id_error_powerbanks,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            activityReference.get(),
                            R.string.loan_toast_id_error_powerbanks,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        activityReference.get(),
                        R.string.toast_no_network_global,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Networking.logout(activityReference.get())
            }
        } else {
            // The loan fragment is looked up as a child of the content fragment, inside its
            // bottom_sheet container.
            val mainActivityFragment = activityReference.get()
                ?.supportFragmentManager
                ?.findFragmentById(R.id.contentLayout)

            val loansFragment = mainActivityFragment
                ?.childFragmentManager
                ?.findFragmentById(R.id.bottom_sheet)

            // The active-loan and history fragments receive the same loan. Any other fragment, or
            // none at all, drops the result silently.
            if (loansFragment is LoanActiveFragment2) {
                loansFragment.setLoan((response as LoanResponse).loan)
            }

            if (loansFragment is LoanFragmentHistory) {
                loansFragment.setLoan((response as LoanResponse).loan)

            }
        }

    }
}
