/*
 * Loads one page of power-bank loans, optionally filtered by state, on a background thread. It
 * follows the same token flow as the single-loan task: get a token, send a GET, and retry once
 * with a refreshed token on 401. A 200 response is parsed into a LoansResponse with the total
 * count and the loan list. onPostExecute routes that result to the LoansFragment, the history
 * pager's loans page, or the calling CheckFragment. A 401 logs the user out, a 501 shows the
 * no-network toast, and every other failure is silent.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.HistoryPagerAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.powerbank.fragment.LoansFragment
import quavebex.sk.smartcity.module.powerbank.io.JsonHandler
import quavebex.sk.smartcity.module.powerbank.model.LoansResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import org.json.JSONException

class GetLoansAsyncTask(
    val fragment: Fragment,
    private val state: String?,
    private val limit: Int,
    private val offset: Int
) : AsyncTask<Void, Void, Response>() {

    /**
     * The cast runs at construction, so the task must be created while the fragment is attached to
     * a MainActivity; otherwise the cast throws.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg voids: Void): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        var response: Response? = null

        if (accessToken != null) {
            if (accessToken != "") {
                // Only "active" and "inactive" are sent as a filter. With limit 10, offset 20 and
                // state "active", the URI is
                // "account/services/powerbanks/loans?limit=10&offset=20&state=active". With a null
                // or any other state, the "&state" part is left off.
                val uri: String =
                    if (state == "active" || state == "inactive") {
                        "account/services/powerbanks/loans" + "?limit=" + limit +
                                "&offset=" + offset +
                                "&state=" + state
                    } else {
                        "account/services/powerbanks/loans" + "?limit=" + limit +
                                "&offset=" + offset
                    }

                val requestHandler = RequestHandler()
                var requestResponse = requestHandler.handleGETRequest(uri, activityReference.get()?.applicationContext, accessToken)

                // Token rejected: refresh it and retry once
                if (requestResponse != null && requestResponse.code == 401) {
                    // A null or empty refreshed token ends the task as 401, which onPostExecute
                    // turns into a logout.
                    val freshAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                    if (freshAccessToken == null || freshAccessToken == "") {
                        return Response(401)
                    }
                    val requestHandler2 = RequestHandler()
                    requestResponse = requestHandler2.handleGETRequest(uri, activityReference.get()?.applicationContext, freshAccessToken!!)
                }

                if (requestResponse == null || requestResponse.code != 200 || requestResponse.json == null) {
                    if (requestResponse != null) {
                        // A 200 without a JSON body is reported as 502. A null requestResponse
                        // leaves the result null.
                        response = Response(if (requestResponse.code == 200) 502 else requestResponse.code)
                    }
                } else {
                    try {
                        val loansJsonObject = requestResponse.json!!
                        // optInt gives 0 when totalCount is missing. getJSONArray throws when
                        // "result" is missing, which becomes 502 below.
                        val totalCount = loansJsonObject.optInt("totalCount")
                        val loansJsonArray = loansJsonObject.getJSONArray("result")
                        val loans = JsonHandler.parseLoansFromJson(loansJsonArray)

                        // The state is passed through exactly as given, even when it was not added
                        // to the query.
                        response = LoansResponse(200, state, totalCount, loans)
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

    override fun onPostExecute(response: Response?) {
        // A null result, or any code other than 401 and 501, ends here with no message to the
        // user.
        if (response?.code != 200) {
            if (response == null || response.code != 401) {
                if (response != null && response.code == 501) {
                    Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            } else {
                Networking.logout(activityReference.get())
            }
        } else {
            // The content fragment is checked first. The constructor's fragment is used only when
            // the content fragment is neither a LoansFragment nor a HistoryPagerFragment.
            val mainActivityFragment = activityReference.get()
                ?.supportFragmentManager
                ?.findFragmentById(R.id.contentLayout)

            if (mainActivityFragment is LoansFragment) {
                mainActivityFragment.setLoans(response as LoansResponse)
            } else if (mainActivityFragment is HistoryPagerFragment) {
                // If the pager has no HistoryPagerAdapter, or the adapter has no loansFragment
                // yet, the result is dropped.
                val adapter = mainActivityFragment.pager?.adapter as? HistoryPagerAdapter
                adapter?.loansFragment?.setLoans(response as LoansResponse)
            }else if (fragment is CheckFragment) {
                fragment.handleActiveLoan(response as LoansResponse)
            }
        }
    }
}
