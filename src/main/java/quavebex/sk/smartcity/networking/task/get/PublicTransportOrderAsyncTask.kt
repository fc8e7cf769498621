/*
 * Loads a single public transport order by id in the background and hands the parsed ticket to the
 * fragment showing it. doInBackground gets a token and requests the order. On a 401 it fetches a
 * token again and retries once, then wraps a parsed ticket in an OrderTicketResponse.
 * onPostExecute sends a 200 to a TicketDetailHistoryFragment in the content layout, or to a ticket
 * list or detail nested inside MainFragment. It logs out on 401 and otherwise shows a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class PublicTransportOrderAsyncTask(@field:SuppressLint("StaticFieldLeak")
                                    val fragment: Fragment, val id: Long) : AsyncTask<Void, Void, Response?>() {
    /**
     * Weak so the task does not hold the activity; after collection get() returns null and parsing
     * and delivery are skipped.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        // Requires the fragment to be attached to a MainActivity when the task is created, or the
        // cast fails.
        val activity = fragment.activity as MainActivity

        activityReference = WeakReference(activity)
    }

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg voids: Void): Response? {
        var token = Networking.getAccessToken(activityReference.get(), null)
        // The id becomes a path segment, for example id 42 gives
        // account/services/public-services/orders/42.
        val url = "account/services/public-services/orders/" + id.toString()
        if (token != null && token != "") {
            if (token == "") {
                return Response(401)
            }
            val requestHandler = RequestHandler()
            var r = requestHandler.handleGETRequest(url, activityReference.get()?.applicationContext, token)
            // Expired token: request a fresh one and retry once
            if (r != null && r.code == 401) {
                token = Networking.getAccessToken(activityReference.get(), 401)
                if (token == null || token == "") {
                    return Response(401)
                }
                val rh = RequestHandler()
                r = rh.handleGETRequest(url, activityReference.get()?.applicationContext, token!!)
            }
            if (r != null && r.code == 200 && r.json != null) {
                val ticket: OrderTicket?
                val activity = activityReference.get()
                // Parsing needs the activity, so the ticket stays null if it was collected; a null
                // ticket falls through to return null and the orders error toast.
                ticket = activity?.let { OrderTicket.CREATOR.createFromJson(r.json, it) }
                if (ticket != null) {
                    return OrderTicketResponse(200, ticket)
                }
            } else {
                // A 200 without JSON becomes 502 so the 200 branch never casts a plain Response;
                // other codes pass through.
                if (r != null) return Response(if (r.code == 200) 502 else r.code)
            }
        }
        return null
    }

    override fun onPostExecute(httpResponse: Response?) {
        when (httpResponse?.code) {
            200 -> {
                val currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (currentFragment is TicketDetailHistoryFragment) {
                    currentFragment.setTicket(httpResponse as OrderTicketResponse)
                }
                if (currentFragment is MainFragment) {
                    // MainFragment's own child manager is searched with the same container id,
                    // reaching a list or detail nested inside it.
                    val childFragment = currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (childFragment is ActiveTicketListFragment) {
                        childFragment.setTicket(httpResponse as OrderTicketResponse)
                    }
                    if (childFragment is TicketDetailHistoryFragment) {
                        childFragment.setTicket(httpResponse as OrderTicketResponse)
                    }
                }
            }
            // Reached when the retried request still got 401 or no fresh token was available.
            401 -> Networking.logout(activityReference.get())
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(activityReference.get(), R.string.toast_orders_error_public_transport, Toast.LENGTH_LONG).show()
        }
    }

}
