/*
 * Fetches a page of public transport stops, optionally limited to a map area and near a point, and
 * passes them to the map screen. doInBackground builds the route and makes the request on a worker
 * thread, then parses the body into a StopsResponse. onPostExecute, on the main thread, hands that
 * response to MapFragment or reacts to the error code. A 401 is retried once with a token fetched
 * again, and failing that the user is logged out. The activity is only weakly held, so when it is
 * gone each UI step does nothing.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopsResponse
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONException

class PublicTransportStopsAsyncTask(
    fragment: Fragment,
    private val bounds: LatLngBounds?,
    private val position: LatLng?,
    private val limit: Int?,
    private val offset: Int?

) : AsyncTask<Void, Void, Response>() {

    /**
     * The as? cast leaves the reference empty, instead of throwing, when the fragment's activity
     * is not a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity?> =
        WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {
        // Paging is sent only when both limit and offset are set; if only one is set, neither is
        // sent. For example, limit 20 and offset 40 give stops?limit=20&offset=40.
        var route =
            if (limit != null && offset != null) "account/services/public-transport/stops?limit=$limit&offset=$offset" else "account/services/public-transport/stops"

        bounds?.let {
            // Each filter starts with ? when the route has no query yet, and with & otherwise.
            // With the paging above and bounds from (48.1, 17.0) to (48.2, 17.2), the route gains
            // &bbox=48.1+48.2+17.0+17.2, in the order south latitude, north latitude, west
            // longitude, east longitude.
            route += (if (route.contains('?')) "&" else "?") + "bbox=${it.southwest.latitude}+${it.northeast.latitude}+${it.southwest.longitude}+${it.northeast.longitude}"
        }
        position?.let {
            // Without paging or bounds, a position of (48.15, 17.1) gives stops?point=48.15+17.1.
            route += (if (route.contains('?')) "&" else "?") + "point=${position.latitude}+${position.longitude}"
        }

        // A null or empty token returns null without making a request, and onPostExecute then
        // changes nothing.
        return Networking.getAccessToken(activityReference.get(), null)?.takeIf { it != "" }?.let { token ->

            var response = RequestHandler().handleGETRequest(
                route,
                activityReference.get()?.applicationContext,
                token
            )
            // A rejected token is refreshed once and the request repeated
            if (token.isNotEmpty() && response?.code == 401) {
                val newToken = Networking.getAccessToken(activityReference.get(), 401)
                // If no replacement token arrives, the request is not repeated, and this 401 leads
                // to logout in onPostExecute.
                if (newToken == null || newToken == "") return Response(401)
                response = RequestHandler().handleGETRequest(
                    route,
                    activityReference.get()?.applicationContext,
                    newToken!!
                )
            }

            // A null response from the handler also ends the task with a null result.
            with(response ?: return null) {
                when (this.code) {
                    200 -> {
                        // A 200 always produces a StopsResponse, with an empty list and a count of
                        // zero when there is no body.
                        val stops = ArrayList<Stop>()
                        var count = 0
                        this.json?.let {
                            try {
                                // totalCount is read first. If it is missing, the outer catch
                                // skips the stop list too and count stays 0.
                                val totalCount = it.getInt("totalCount")
                                try {
                                    val ids = it.getJSONArray("result")
                                    // A malformed element throws and ends the loop, but the stops
                                    // already added are kept. An element for which createFromJson
                                    // returns null is simply skipped.
                                    for (i in 0 until ids.length()) {
                                        Stop.createFromJson(ids.getJSONObject(i))?.let { stop ->
                                            stops.add(stop)
                                        }
                                    }
                                } catch (e: JSONException) {
                                }
                                // count reports the server's total, not how many stops parsed, so
                                // it can exceed the list size when paging or when parsing stopped
                                // early.
                                count = totalCount
                            } catch (e: JSONException) {
                            }
                        }
                        StopsResponse(
                            code = this.code,
                            totalCount = count,
                            stops = stops
                        )
                    }
                    500 -> Response(500)
                    else -> Response(this.code)
                }
            }
        }
    }

    override fun onPostExecute(result: Response?) {
        when (result) {
            is StopsResponse -> {
                (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout))?.let {
                    if (it is MapFragment) {
                        // Stops are delivered only when the map is the fragment in contentLayout;
                        // otherwise the result is dropped.
                        it.setPubTransStops(result)
                    }
                }

            }
            else -> {
                // Only 401 and 501 are acted on. A null result, a 500 or any other code leaves the
                // UI unchanged.
                when (result?.code) {
                    401 -> Networking.logout(activityReference.get())
                    501 -> {
                        // Nothing is shown when the activity is already gone.
                        val mainActivity = activityReference.get() ?: return
                        val fragment =
                            mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)
                        // For 501, the bicycle list nested in the map, when present, hides its
                        // progress and shows its empty text and list before the no-network toast.
                        if (fragment is MapFragment) {
                            val vehiclesFragment =
                                fragment.childFragmentManager.findFragmentById(R.id.listLayout)
                            if (vehiclesFragment is BicycleListFragment) {
                                vehiclesFragment.listProgressLayout.visibility = View.GONE
                                vehiclesFragment.noBicycleTextView.visibility = View.VISIBLE
                                vehiclesFragment.bikesRecyclerView.visibility = View.VISIBLE
                            }
                        }
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_no_network_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }
        }
    }
}
