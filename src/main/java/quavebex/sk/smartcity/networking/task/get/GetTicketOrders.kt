/*
 * Loads one page of the user's ticket orders, selected by limit and offset and optionally filtered
 * by state. It uses the same token flow as the station task: the current token first, then one
 * retry with a new token after a 401. A 200 answer with a JSON body becomes a TicketsResponse
 * holding the total count and the parsed orders. onPostExecute sends it to the tickets history
 * screen, to the tickets page inside the history pager, or to the CheckFragment that started the
 * task, whichever matches first.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.HistoryPagerAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.fragment.TicketsHistoryFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.OrderTickets
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.TicketsResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class GetTicketOrders(val fragment: Fragment, private val state: String?, private val limit: Int, private val offset: Int) : AsyncTask<Void, Void, Response?>() {
    /**
     * Held weakly so a finished task does not retain the activity; get() may return null by the
     * time results arrive.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg voids: Void): Response? {

        var orderTicketsEndPoint : String
        var ticketOrdersResponse: RequestResponse?

        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        if (accessToken != "" && accessToken != null) {

            if (accessToken == "") {
                return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
            } else {

                // Only "available" and "history" add a state parameter; any other value, null
                // included, sends none. For example, limit 20, offset 40 and state "history" give
                // "...ticket-orders?limit=20&offset=40&state=history".
                orderTicketsEndPoint = if (state == "available"||state=="history") {
                    "account/services/public-services/ticket-orders" +
                            "?limit=" +
                            limit +
                            "&offset=" +
                            offset +
                            "&state=" +
                            state
                } else {
                    "account/services/public-services/ticket-orders" +
                            "?limit=" +
                            limit +
                            "&offset=" +
                            offset
                }

                ticketOrdersResponse = RequestHandler().handleGETRequest(orderTicketsEndPoint, activityReference.get()?.applicationContext, accessToken)

                // The retry uses the same URL with the token obtained after the 401.
                if (ticketOrdersResponse != null && ticketOrdersResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val newAccessToken  = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

                    if (newAccessToken == null || newAccessToken == "") {
                        return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    } else {
                        ticketOrdersResponse = RequestHandler().handleGETRequest(orderTicketsEndPoint, activityReference.get()?.applicationContext, newAccessToken!!)
                    }
                }

                val json = ticketOrdersResponse?.json

                // Needs a 200 code and a JSON body. totalCount is read separately from the
                // "result" array, which holds only this page.
                return if (ticketOrdersResponse != null && ticketOrdersResponse.code == HttpURLConnection.HTTP_OK && json != null) {
                    val totalCount = json.optInt("totalCount")
                    val results = json.optJSONArray("result")
                    val ticketOrders : ArrayList<OrderTickets> = ArrayList(results.length())

                    for (i in 0 until results.length()) {
                        val orderJson = results.optJSONObject(i)
                        // Each order is built by OrderTickets.CREATOR.createFromJson and added in
                        // array order.
                        val order = OrderTickets.CREATOR.createFromJson(orderJson)
                        ticketOrders.add(order!!)
                    }
                    TicketsResponse(ticketOrdersResponse.code, totalCount, ticketOrders)
                } else {
                    ticketOrdersResponse?.let { Response(it.code) }
                }
            }
        } else {
            return null
        }
    }

    override fun onPostExecute(result: Response?) {
        // Tried in this order: a TicketsHistoryFragment in the content layout, then a
        // HistoryPagerFragment's tickets page, then the originating fragment if it is a
        // CheckFragment. The state is passed along so the receiver knows which list it got.
        if (result != null && result.code == HttpURLConnection.HTTP_OK && result is TicketsResponse) {
            val activity = activityReference.get()
            var fragment: Fragment? = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is TicketsHistoryFragment) {
                fragment.setTickets(result, state)
            } else if (fragment is HistoryPagerFragment){
                // If the adapter is not a HistoryPagerAdapter or holds no tickets fragment, the
                // result is dropped.
                val ticketsFragment = (fragment.pager.adapter as? HistoryPagerAdapter)?.ticketsFragment
                if (ticketsFragment != null) {
                    ticketsFragment.setTickets(result, state)
                }
            } else {
                // Uses the fragment passed to the constructor, which this task holds strongly,
                // rather than the one currently shown.
                if (this.fragment is CheckFragment) {
                    (this.fragment as CheckFragment?)!!.handleActiveTickets(result)
                }
            }
        } else if (result != null && result.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Reached when the token retry produced no token.
            Networking.logout(activityReference.get())
        } else if (result != null && result.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
            // On 501 the progress layout is hidden only for TicketsHistoryFragment, but the toast
            // is shown either way.
            val activity = activityReference.get()
            var fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is TicketsHistoryFragment) {
                fragment.progressLayout.visibility = View.GONE
            }
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }
}
