/*
 * Loads one page of the user's public-parking orders filtered by state and delivers it to the
 * ticket list screens. doInBackground gets an access token from Networking, requests the page with
 * limit, offset and state in the query, and parses each element of the "result" array into an
 * OrderTicket. onPostExecute, on the main thread, first hides the progress layout of a visible
 * MainFragment. Then on 200 it passes the OrderTicketsResponse to the active child list and, for
 * the "available" state, also to the fragment tagged "parkingFragment"; a 401 logs the user out.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.HistoryParkingFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPubParkingOrdersAsyncTask(val fragment: Fragment, val state: String, private val limit: Int, private val offset: Int) : AsyncTask<Void, Void, Response>() {

    /**
     * The fragment must be attached to a MainActivity when the task is built; otherwise this cast
     * throws in the constructor.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {

        var token = Networking.getAccessToken(activityReference.get(), null)
        // Values are inserted as-is, without encoding; e.g. limit 20, offset 40 and state
        // "available" give
        // "account/services/public-parking/orders?limit=20&offset=40&state=available".
        val link = "account/services/public-parking/orders?limit=$limit&offset=$offset&state=$state"
        // Without a non-empty token no request is sent and the task yields null.
        if (token != null && token != "") {
            if (token != "") {
                val requestHandler = RequestHandler()
                var requestResponse = requestHandler.handleGETRequest(link, activityReference.get()?.applicationContext, token)
                // Token expired: refresh it and retry once
                if (requestResponse != null && requestResponse.code == 401) {
                    token = Networking.getAccessToken(activityReference.get(), 401)
                    if (token == null || token == "") {
                        return Response(401)
                    }
                    requestResponse = RequestHandler().handleGETRequest(link, activityReference.get()?.applicationContext, token!!)
                }
                // Only a 200 with a JSON body becomes a result; any other reply after the retry,
                // such as 404 or 500, has no branch here and ends at return null.
                if (requestResponse != null && requestResponse.code == 200 && requestResponse.json != null) {
                    // optInt gives 0 when "totalCount" is absent, so a missing count does not fail
                    // the page.
                    var totalCount = requestResponse.json!!.optInt( "totalCount")
                    activityReference.get()?.let {
                        val list = arrayListOf<OrderTicket>()
                        // A missing "result" array leaves the list empty, and entries for which
                        // OrderTicket parsing returns null are skipped, so the list can be shorter
                        // than the array.
                        requestResponse.json!!.optJSONArray("result")?.let {
                            jsonArray ->
                            for (i in 0 until jsonArray.length()) {
                                val data = OrderTicket.CREATOR.createFromJson(jsonArray.getJSONObject(i), it)
                                if (data != null) {
                                    list.add(data)
                                }
                            }
                        }
                        return OrderTicketsResponse(200, totalCount, orderTickets = list )
                    }
                    // Reached only when the activity is gone; the reply is then reduced to its
                    // bare status code.
                    return Response(requestResponse.code)
                }
            } else {
                return Response(401)
            }
        }
        return null

    }

    override fun onPostExecute(result: Response?) {
        // The progress layout is hidden before the when, so it is cleared on every outcome,
        // including a null result.
        var activeTicketFragment : Fragment? = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val validFragment = activeTicketFragment is MainFragment
        if (validFragment) {
            activeTicketFragment.hideProgressLayout()
        }
        val fm = activityReference.get()?.supportFragmentManager
        val activity = activityReference.get()

        when (result?.code) {
            200 -> {
                if (validFragment) {
                    // The list sits inside MainFragment's own contentLayout; only an
                    // ActiveTicketListFragment or HistoryParkingFragment there receives the page.
                    val activeChild = activeTicketFragment.childFragmentManager.findFragmentById(
                        R.id.contentLayout
                    )
                    if (activeChild is ActiveTicketListFragment) {
                        activeChild.setTickets(result as OrderTicketsResponse)
                    }
                    if (activeChild is HistoryParkingFragment) {
                        activeChild.setTickets(result as OrderTicketsResponse)
                    }
                }

                if (activityReference.get() != null) {
                    val parkingFragment = activityReference.get()?.supportFragmentManager?.findFragmentByTag("parkingFragment")
                    // This second delivery does not depend on the MainFragment check above and
                    // happens only for the "available" state.
                    if (state == "available" && parkingFragment is ParkingFragment) {
                        parkingFragment.updateActiveTickets(result as OrderTicketsResponse)
                    }
                }
            }
            400 -> {
                // Only an ErrorResponse whose errorCode is the Int 3 produces a log line; other
                // error codes and types are ignored.
                if (fm != null && activity != null && result is ErrorResponse) {
                    when (result.errorCode) {
                        is Int -> if (result.errorCode == 3) {
                            Log.d("ERROR", "missing required fields")
                        }
                    }
                }
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
        }
    }
}
