/*
 * Loads one page of rides off the UI thread and routes it to the screen that fits. doInBackground
 * builds the list URL from limit, offset, an optional state filter and the position, and sends an
 * authenticated GET with one retry on 401. It parses the "result" array into a RidesResponse
 * together with totalCount. onPostExecute first gives the page to an ActiveRideFragment2 in the
 * bottom sheet. It then picks one target: the requesting RidesFragment, an ActiveRideFragment2,
 * the rides page of a HistoryPagerFragment, or, for active rides, the CheckFragment tagged
 * "checkNotification".
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.view.View
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.HistoryPagerAdapter
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.RidesFragment
import quavebex.sk.smartcity.module.ride.io.JsonHandler
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RidesResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

/**
 * limit and offset select the page; state filters the list only when it is "active" or "inactive",
 * and any other value or null lists rides of every state.
 */
class GetRidesAsyncTask(val fragment: Fragment, private val state: String?, private val limit: Int, private val offset: Int, private val latLng: LatLng?) : AsyncTask<Void, Void, Response>() {

    private val activityReference: WeakReference<MainActivity>

    init {
        // The fragment must be attached to a MainActivity when the task is built, because this
        // hard cast throws otherwise.
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    override fun doInBackground(vararg params: Void): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        if (accessToken == null || accessToken == "")
            // Without a token the result is null, which onPostExecute ignores, so unlike a 401
            // after the retry this leads to no logout.
            return null

        // The parameter starts with & because limit and offset already open the query. Example:
        // limit 10, offset 20 and state "active" give
        // "account/services/bicycles/rides?limit=10&offset=20&state=active", followed by any
        // position.
        val position = if (latLng == null) "" else "&position=${latLng.latitude}+${latLng.longitude}"
        val url = if (state == "active" || state == "inactive") {
            "account/services/bicycles/rides?limit=" + limit + "&offset=" + offset + "&state=" + state + position
        } else {
            "account/services/bicycles/rides?limit=" + limit + "&offset=" + offset + position
        }

        var handler = RequestHandler()
        var response = handler.handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // There is a single retry with a token obtained again by passing 401, and an empty answer
        // ends in 401.
        if (response != null && response.code == 401) {
            val refToken = Networking.getAccessToken(activityReference.get(), 401)
            if (refToken == "" || refToken == null)
                return Response(401)

            handler = RequestHandler()
            response = handler.handleGETRequest(url, activityReference.get()?.applicationContext, refToken)
        }

        if (response != null && response.code == 200 && response.json != null) {
            val json = response.json!!

            // optInt yields 0 when totalCount is absent; the number of parsed rides comes from the
            // array length, not from totalCount.
            val totalCount = json.optInt("totalCount")
            val result = json.optJSONArray("result")

            // todo kontrola null result koli nullpointerexception
            val resultParsed = ArrayList<Ride>(result.length())
            // Rides are kept in the order of the server's array.
            for (i in 0 until result.length()) {
                val obj = result.optJSONObject(i)
                resultParsed.add(JsonHandler.parseRideFromJson(obj))
            }

            return RidesResponse(response.code, totalCount, resultParsed)
        } else if (response != null) {
            return Response(response.code)
        }

        return null
    }

    /**
     * Codes other than 200, 401 and 501, as well as a null result, change nothing on screen.
     */
    override fun onPostExecute(response: Response?) {
        if (response != null && response.code == 200 && response is RidesResponse) {
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val fragmentDynamic = fragmentContent?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

            // The bottom-sheet ride screen gets every successful page, whichever branch below
            // runs.
            if (fragmentDynamic is ActiveRideFragment2) {
                fragmentDynamic.setActiveRide(response)
            }

            // A rides list takes only the pages it asked for, not the ride poll's answers.
            if (fragmentContent is RidesFragment && fragment === fragmentContent) {
                fragmentContent.setRides(response, state)
            } else if (fragmentContent is ActiveRideFragment2) {
                fragmentContent.setActiveRide(response)
            } else if (fragmentContent is HistoryPagerFragment && fragment is RidesFragment) {
                val adapter = fragmentContent.pager.adapter as? HistoryPagerAdapter
                val fragment = adapter?.ridesFragment
                fragment?.setRides(response, state)
            } else if (state == "active") {
                // Only active rides go to the ride poll; a history page answered after its screen
                // was left holds past rides, which it can't take.
                val fragment = activityReference.get()?.supportFragmentManager?.findFragmentByTag("checkNotification")
                if (fragment is CheckFragment)
                    fragment.handleActiveRide(response)
            }

        } else if (response != null && response.code == 401) {
            // Logs out after a 401 that survived the token retry.
            Networking.logout(activityReference.get())
        } else if (response != null && response.code == 501) {
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragmentContent is ActiveRideFragment2 && fragmentContent is RidesFragment) {
                fragmentContent.progressLayout.visibility = View.GONE
            }
        }
    }
}
