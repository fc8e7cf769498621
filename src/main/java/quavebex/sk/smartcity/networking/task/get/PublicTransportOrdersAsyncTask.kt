/*
 * Loads one page of public transport orders filtered by state and gives the parsed tickets to the
 * list fragments that show them. doInBackground gets a token and builds the URL from limit, offset
 * and state. It retries once with a fresh token after a 401 and parses each result entry into an
 * OrderTicket. onPostExecute first hides MainFragment's progress layout, then routes a 200 to a
 * ticket list nested in MainFragment. For state available it also updates the tagged
 * PublicTransportFragment. It logs out on 401 and otherwise shows a toast.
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
import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.HistoryFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketsResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

/**
 * state is sent as a query parameter and also decides delivery: only "available" reaches
 * PublicTransportFragment.
 */
class PublicTransportOrdersAsyncTask(@field:SuppressLint("StaticFieldLeak")
                                     val fragment: Fragment, val state: String, private val limit: Int, private val offset: Int) : AsyncTask<Void, Void, Response?>() {
    private val activityReference: WeakReference<MainActivity>

    init {
        val activity = fragment.activity as MainActivity

        activityReference = WeakReference(activity)
    }

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg voids: Void): Response? {
        var token = Networking.getAccessToken(activityReference.get(), null)
        // For example limit 10, offset 20 and state available give
        // orders?limit=10&offset=20&state=available.
        val url = "account/services/public-services/orders?limit=" + limit + "&offset=" + offset + "&state=" + state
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
                // optInt gives 0 if totalCount is missing; tickets that OrderTicket.CREATOR
                // returns as null are skipped, so the list may be shorter than the page.
                val totalCount = r.json!!.optInt("totalCount")
                val activity = activityReference.get()
                if (activity != null) {
                    val orderTickets = ArrayList<OrderTicket>()
                    val tickets = r.json!!.optJSONArray("result")
                    if (tickets != null) {
                        for (i in 0 until tickets.length()) {
                            val ticket: OrderTicket? = OrderTicket.CREATOR.createFromJson(tickets.getJSONObject(i), activity)
                            if (ticket != null) orderTickets.add(ticket)
                        }
                    }
                    return OrderTicketsResponse(200, totalCount, orderTickets)
                } else {
                    // The activity is already collected here, and a cleared weak reference stays
                    // null, so onPostExecute finds no fragments and casts nothing.
                    return Response(r.code)
                }
            } else {
                // A 200 without JSON becomes 502 so the error toast is shown instead of casting a
                // plain Response.
                if (r != null) return Response(if (r.code == 200) 502 else r.code)
            }
        }
        // No token or no response; a null code falls to the orders error toast.
        return null
    }

    override fun onPostExecute(httpResponse: Response?) {
        val currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val isMainFragment = currentFragment is MainFragment
        // Hidden before the code is checked, so the progress layout clears on success, logout and
        // error alike.
        if (isMainFragment) {
            currentFragment.hideProgressLayout()
        }
        when (httpResponse?.code) {
            200 -> {
                if (isMainFragment) {
                    // MainFragment's child manager uses the same container id; whichever list is
                    // shown there, active or history, receives the tickets.
                    val childFragment = currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (childFragment is ActiveTicketListFragment) {
                        childFragment.setTickets(httpResponse as OrderTicketsResponse)
                    }
                    if (childFragment is HistoryFragment) {
                        childFragment.setTickets(httpResponse as OrderTicketsResponse)
                    }
                }
                val fragmentElse = activityReference.get()?.supportFragmentManager?.findFragmentByTag("publicTransportFragment")
                // Only the available state updates the active tickets, so a history page never
                // overwrites them.
                if ("available" == state && fragmentElse is PublicTransportFragment) {
                    fragmentElse.updateActiveTickets(httpResponse as OrderTicketsResponse)
                }
            }
            // Reached only when the retried request also returned 401 or no fresh token was
            // available.
            401 -> Networking.logout(activityReference.get())
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(activityReference.get(), R.string.toast_orders_error_public_transport, Toast.LENGTH_LONG).show()
        }
    }

}
