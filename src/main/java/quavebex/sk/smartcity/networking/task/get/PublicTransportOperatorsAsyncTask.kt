/*
 * Fetches one page of public transport operators in the background and passes the parsed vendor
 * list to the fragments on screen that take it. doInBackground gets an access token and sends a
 * GET with limit and offset as query parameters. On a 401 it asks Networking for a token again,
 * passing 401, and retries once. A 200 with JSON becomes an OperatorsResponse. onPostExecute then
 * acts on the code: 200 goes to fragments, 401 logs out, and anything else shows a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class PublicTransportOperatorsAsyncTask(@field:SuppressLint("StaticFieldLeak")
                                        val fragment: Fragment, private val limit: Int, private val offset: Int) : AsyncTask<Void, Void, Response?>() {
    /**
     * Held weakly so the running task does not keep the activity alive; get() returns null once
     * the activity is collected, and the calls made after that receive null.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        // The cast fails unless the fragment is attached to a MainActivity, so the task must be
        // created while it is attached.
        val activity = fragment.activity as MainActivity
        activityReference = WeakReference(activity)
    }

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg voids: Void): Response? {
        var token = Networking.getAccessToken(activityReference.get(), null)
        if (token != null && token != "") {
            if (token.isEmpty()) {
                return Response(401)
            }
            val requestHandler = RequestHandler()
            var r = requestHandler.handleGETRequest("application/public-services/operators?limit=" + limit + "&offset=" + offset, activityReference.get()?.applicationContext, token)
            // Expired token: request a fresh one and retry once
            if (r != null && r.code == 401) {
                token = Networking.getAccessToken(activityReference.get(), 401)
                if (token == null || token == "") {
                    return Response(401)
                }
                val rh = RequestHandler()
                r = rh.handleGETRequest("application/public-services/operators?limit=" + limit + "&offset=" + offset, activityReference.get()?.applicationContext, token!!)
            }
            // optInt gives 0 when totalCount is absent, and entries that Vendor.CREATOR turns into
            // null are skipped, so the list can be shorter than the page.
            if (r != null && r.code == 200 && r.json != null) {
                val totalCount = r.json!!.optInt("totalCount")
                val vendors = ArrayList<Vendor>()
                val vendorsJson = r.json!!.optJSONArray("result")
                if (vendorsJson != null) {
                    for (i in 0 until vendorsJson.length()) {
                        val vendor: Vendor? = Vendor.CREATOR.createFromJson(vendorsJson.getJSONObject(i))
                        if (vendor != null) vendors.add(vendor)
                    }
                }
                return OperatorsResponse(200, totalCount, vendors)
            }
            if (r != null) {
                // A 200 without JSON becomes 502, so onPostExecute takes the error branch instead
                // of casting a plain Response to OperatorsResponse; other codes pass through
                // unchanged.
                return Response(if (r.code == 200) 502 else r.code)
            }
        }
        // Reached when no token is available or the request gave no response; the null code then
        // shows the operator load error toast.
        return null
    }

    override fun onPostExecute(httpResponse: Response?) {
        // Only a 200 built above is an OperatorsResponse, which keeps the casts in this branch
        // valid.
        when (httpResponse?.code) {
            200 -> {
                val currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                // Not the operators the headless PublicTransportFragment asked for: MainFragment
                // asks for its own, and a second answer would load its account and tickets again.
                if (currentFragment is MainFragment && fragment !is PublicTransportFragment) {
                    currentFragment.setVendors(httpResponse as OperatorsResponse)
                }
                // When a PublicTransportFragment started the task, the result goes to the instance
                // found under the publicTransportFragment tag at delivery time, not to the stored
                // reference.
                if (fragment is PublicTransportFragment) {
                    val publicTransportFragment = activityReference.get()?.supportFragmentManager?.findFragmentByTag("publicTransportFragment")
                    if (publicTransportFragment is PublicTransportFragment) {
                        publicTransportFragment.setVendors(httpResponse as OperatorsResponse)
                    }
                }
                // A TicketDetailHistoryFragment in the content layout gets the vendors whatever
                // fragment started the task.
                if (currentFragment is TicketDetailHistoryFragment) {
                    currentFragment.setVendors(httpResponse as OperatorsResponse)
                }
            }
            // A 401 here means the retry also failed or no new token could be obtained.
            401 -> Networking.logout(activityReference.get())
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(activityReference.get(), R.string.toast_operator_load_error_public_transport, Toast.LENGTH_LONG).show()
        }
    }
}
