/*
 * Fetches public-transport vehicles on a background thread, optionally limited to a map bounding
 * box, and passes them to the map screen. doInBackground chooses the endpoint and gets an access
 * token. It then sends a GET, and after a 401 it retries once with a fresh token. A 200 body
 * becomes a VehiclesResponse of the total count and the parsed vehicles. onPostExecute dispatches
 * on the result: vehicles go to MapFragment, a 401 logs the user out, and a 501 updates the
 * bicycle list and shows a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.model.Vehicle
import quavebex.sk.smartcity.module.publictransport.model.VehiclesResponse
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLngBounds

import java.lang.ref.WeakReference
import java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

import org.json.JSONException

class VehiclesPubTransAsyncTask(
        fragment: Fragment,
        private val bounds: LatLngBounds?
) : AsyncTask<Void, Void, Response>() {

    /**
     * Only a MainActivity host is kept; any other host leaves the reference empty and makes the UI
     * steps below no-ops.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {

        var endpoint = ""
        if (bounds != null) {
            val northeast = bounds.northeast
            val southwest = bounds.southwest
            // The bbox lists south latitude, north latitude, west longitude and east longitude,
            // joined by '+'. For example, southwest (48.10, 17.05) and northeast (48.20, 17.20)
            // give bbox=48.1+48.2+17.05+17.2.
            endpoint = "account/services/public-transport/vehicles?bbox=${southwest.latitude}+${northeast.latitude}+${southwest.longitude}+${northeast.longitude}"
        } else {
            // Without bounds, the vehicle list is requested with no area filter.
            endpoint = "account/services/public-transport/vehicles"
        }

        // check for access token
        val token = Networking.getAccessToken(activityReference.get(), null)
        // Both a null and an empty token end with a null result. onPostExecute ignores a null
        // result, so no logout follows.
        if (token == null || token.isEmpty()) {
            // if token is null something went wrong
            return null
        }

        var requestResponse: RequestResponse? = RequestHandler().handleGETRequest(endpoint, activityReference.get()?.applicationContext, token)

        // errors
        if (token.isNotEmpty() && requestResponse?.code == HTTP_UNAUTHORIZED) {
            // unauthorized - get new token

            val newToken = Networking.getAccessToken(activityReference.get(), HTTP_UNAUTHORIZED)
            if (newToken == null || newToken == "") {
                return Response(HTTP_UNAUTHORIZED)
            }

            // There is only one retry. A repeated 401 is returned as Response(401) by the non-200
            // branch below, which leads to logout.
            requestResponse = RequestHandler().handleGETRequest(endpoint, activityReference.get()?.applicationContext, newToken!!)
        }

        // response
        if (requestResponse?.code == HTTP_OK) {
            var totalCount = 0
            // rsCount is true only when totalCount was read. Missing JSON gives null and a bad
            // count gives false, and in both cases the list is not parsed.
            val rsCount = requestResponse.json?.let {
                try {
                    totalCount = it.getInt("totalCount")
                    true
                } catch (e: JSONException) {
                    false
                }
            }

            val vehicles = ArrayList<Vehicle>()
            // result, parsed only when the total count could be read
            if (rsCount == true) {
                requestResponse.json?.apply {
                    try {
                        val list = getJSONArray("result")
                        for (index in 0 until list.length()) {
                            // Items that createFromJson rejects are skipped. A JSONException keeps
                            // whatever was parsed before it.
                            Vehicle.createFromJson(list.getJSONObject(index))?.let {
                                vehicles.add(it)
                            }
                        }
                    } catch (e: JSONException) {}
                }
            }

            // If the count was unreadable, the result is still a 200 with a count of 0 and no
            // vehicles.
            return VehiclesResponse(requestResponse.code, totalCount, vehicles)
        } else if (requestResponse != null) {
            return Response(requestResponse.code)
        }

        // Null is returned only when the request handler gave no response object.
        return null
    }

    override fun onPostExecute(result: Response?) {

        when {
            // Matching on type picks out exactly the successful results, because only the 200
            // branch builds a VehiclesResponse.
            result is VehiclesResponse -> {
                // handle result
                val mapFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                // The vehicles are dropped when the content layout holds another fragment or the
                // activity is gone.
                if (mapFragment is MapFragment) {
                    mapFragment.setPubTransVehicles(result)
                }
            }
            result?.code == HTTP_UNAUTHORIZED -> {
                // unauthorized - logout
                Networking.logout(activityReference.get())
            }

            result?.code == HTTP_NOT_IMPLEMENTED -> {
                // Nothing is shown when the activity is already gone.
                val mainActivity = activityReference.get() ?: return
                val mapFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)
                if (mapFragment is MapFragment) {
                    // The bicycle list sits in the map's own listLayout. On a 501 its progress is
                    // hidden and its empty text and recycler are shown, and then a long toast with
                    // the no-network message appears.
                    val bicycleFragment = mapFragment.childFragmentManager.findFragmentById(R.id.listLayout)
                    if (bicycleFragment is BicycleListFragment) {
                        bicycleFragment.listProgressLayout.visibility = View.GONE
                        bicycleFragment.noBicycleTextView.visibility = View.VISIBLE
                        bicycleFragment.bikesRecyclerView.visibility = View.VISIBLE
                    }
                }
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
