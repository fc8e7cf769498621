/*
 * Fetches one page of public parking tickets in the background and hands the parsed list to the
 * ticket screen that is showing. doInBackground builds the query from the paging values and the
 * optional filters, then sends the GET with the stored access token. After a 401 it retries once
 * with a refreshed token, and it turns the JSON into a TicketsResponse. onPostExecute runs on the
 * main thread and either routes the result by fragment type or logs the user out on a 401.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.TicketsResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference
import java.net.URLEncoder

class GetPubParkingTickets(val fragment: Fragment,
                           private val limit: Int,
                           private val offset: Int,
                           val operatorId: Long?,
                           val cityId: Long?,
                           val zoneId: Long?,
                           val vehicleCode: String?): AsyncTask<Void, Void, Response?>() {

    /**
     * The hard cast throws unless the fragment is attached to a MainActivity. The weak reference
     * lets the activity be collected while the request runs, after which get() returns null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void): Response? {
        // Each non-null filter is appended as another query parameter; for example limit 20,
        // offset 40 and cityId 3 give tickets?limit=20&offset=40&cityId=3. The vehicle code is
        // URL-encoded, so a space in it becomes a plus sign.
        var url = "account/services/public-parking/tickets?limit=$limit&offset=$offset"
        if (operatorId != null) url += "&operatorId=$operatorId"
        if (cityId != null) url += "&cityId=$cityId"
        if (zoneId != null) url += "&zoneId=$zoneId"
        if (vehicleCode != null) url += "&vehicleCode=${URLEncoder.encode(vehicleCode, "UTF-8")}"

        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        if (accessToken == null || accessToken == "") return null
        if (accessToken == "") return Response(401)

        var requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // Only one retry is made: if the refreshed token also gets a 401, that code falls through
        // to the last branch and onPostExecute logs the user out.
        if (requestResponse != null && requestResponse.code == 401) {

            //refresh the access token and try the request again with the new one

            val refreshTokenRequestResponse = Networking.getAccessToken(activityReference.get(), 401)
            if (refreshTokenRequestResponse == null || refreshTokenRequestResponse == "") return Response(401)

            requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, refreshTokenRequestResponse!!)
        }

        if (requestResponse != null && requestResponse.code == 200 && requestResponse.json != null) {
            // optInt yields 0 when totalCount is missing, and entries for which
            // Ticket.createFromJson returns null are skipped, so the list can be shorter than the
            // result array.
            val totalCount = requestResponse.json!!.optInt("totalCount")
            val ticketList = ArrayList<Ticket>()

            val ticketsJsonArray = requestResponse.json!!.optJSONArray("result")
            ticketsJsonArray?.let {
                for (i in 0 until ticketsJsonArray.length()) {
                    val ticket = Ticket.createFromJson(ticketsJsonArray.getJSONObject(i))
                    ticket?.let {ticketList.add(it)}
                }
            }

            return TicketsResponse(200, totalCount, ticketList)
        }
        else if (requestResponse != null) {
            // Any other status is passed on with its code only. A 200 without JSON is passed on as
            // 502, which onPostExecute ignores.
            return Response(if (requestResponse.code == 200) 502 else requestResponse.code)
        }

        return null
    }

    override fun onPostExecute(response: Response?) {
        val responseCode = response?.code
        if (responseCode != null && responseCode == 200) {
            // Fragments are found by container id, so the result goes to whatever is showing when
            // the request ends. If the activity is gone, both lookups are null and nothing is
            // delivered.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val childFragment = fragment?.childFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is ScanFragment) fragment.setParkingTickets(response as TicketsResponse)
            if (fragment is MainFragment) {
                if(childFragment is TicketListFragment)childFragment.setTickets(response as TicketsResponse)
                if(childFragment is ScanFragment)childFragment.setParkingTickets(response as TicketsResponse)
            }
            if (childFragment is PreparingTicketFragment) childFragment.setTickets(response as TicketsResponse)

        }
        else if (responseCode != null && responseCode == 401) {
            Networking.logout(activityReference.get())
        }
    }
}
