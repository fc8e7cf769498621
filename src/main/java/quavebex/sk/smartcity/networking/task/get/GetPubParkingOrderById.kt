/*
 * Fetches a single public-parking order by its id on a background thread and hands the parsed
 * order to whichever ticket screen is showing. doInBackground obtains an access token through
 * Networking, sends the GET, and turns the reply into an OrderTicketResponse or a plain Response
 * carrying a status code. onPostExecute then runs on the main thread and routes by that code: 200
 * goes to the visible fragment and 401 logs the user out. The activity is reached only through a
 * weak reference, so its uses go through get() and tolerate a null.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketDetailHistoryFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPubParkingOrderById(val fragment: Fragment, val id: Long) : AsyncTask<Void, Void, Response>() {

    /**
     * The fragment must be attached to a MainActivity when the task is built; if its activity is
     * null or of another type, this cast throws in the constructor.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {

        // A null or empty token skips the request entirely and doInBackground returns null, which
        // onPostExecute ignores because no branch of its when matches a null code.
        var token = Networking.getAccessToken(activityReference.get(), null)
        val link = "account/services/public-parking/orders/$id"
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
                // A 200 yields an order only when the body is JSON, the activity is still alive
                // and OrderTicket parsing succeeds; otherwise control falls through to return
                // null.
                if (requestResponse != null && requestResponse.code == 200 && requestResponse.json != null) {
                    val json = requestResponse.json
                    activityReference.get()?.let {
                        val data = OrderTicket.CREATOR.createFromJson(json, it)
                        if (data != null) {
                            return OrderTicketResponse(200, data)
                        }
                    }
                }
                else if (requestResponse != null) {
                    // Any other reply keeps its status code, except a 200 without a JSON body,
                    // which is reported as 502; e.g. code 200 with json null gives Response(502),
                    // while code 404 gives Response(404).
                    return Response(code = if (requestResponse.code == 200) 502 else requestResponse.code)
                }
            } else {
                return Response(401)
            }
        }
        return null

    }

    override fun onPostExecute(result: Response?) {
        // This local shadows the constructor's fragment: the target is looked up through the
        // activity's fragment manager, not taken from the fragment the task was built with.
        var fragment: Fragment? = null

        when (result?.code) {
            200 -> {
                activityReference.get()?.let {
                    // A TicketDetailHistoryFragment shown directly in the activity's contentLayout
                    // receives the order without further lookup.
                    fragment = it.supportFragmentManager.findFragmentById(R.id.contentLayout)
                }
                if (fragment is TicketDetailHistoryFragment) {
                    fragment.setTicket(result as OrderTicketResponse)
                }
                if (fragment is MainFragment) {
                    // MainFragment hosts its own contentLayout, so its child is checked too; only
                    // an ActiveTicketListFragment or TicketDetailHistoryFragment there gets the
                    // order, and other children are left untouched.
                    val activeChild = fragment.childFragmentManager.findFragmentById(
                        R.id.contentLayout
                    )
                    if (activeChild is ActiveTicketListFragment) {
                        activeChild.setTicket(result as OrderTicketResponse)
                    }
                    if (activeChild is TicketDetailHistoryFragment) {
                        activeChild.setTicket(result as OrderTicketResponse)
                    }
                }
            }
            404 -> {
                Log.d("400", "object not found")
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
        }
    }
}
