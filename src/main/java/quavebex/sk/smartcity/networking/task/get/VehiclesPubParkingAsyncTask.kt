/*
 * Loads one page of the user's public-parking vehicles on a background thread and hands it to
 * whichever parking screen is showing. doInBackground builds the query and gets an access token.
 * It then sends a GET, and after a 401 it asks for a fresh token and retries once. A 200 body
 * becomes a VehiclesResponse holding the total count and the parsed vehicles. onPostExecute runs
 * on the main thread: it hides the progress layout, then routes a 200 result to the matching
 * fragment or logs out on 401.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.ProfileFragment
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

import org.json.JSONException

class VehiclesPubParkingAsyncTask(
        fragment: Fragment,
        private val limit: Int,
        private val offset: Int,
        private val search: String?
) : AsyncTask<Void, Void, Response>() {

    /**
     * Only a MainActivity host is kept; any other host leaves the reference empty, so token lookup
     * and UI updates get null.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {

        // Paging is set by the caller. For example, limit=20 and offset=40 asks for the third page
        // of 20. A search term, when given, narrows the list.
        var endpoint = "account/services/public-parking/vehicles?limit=$limit&offset=$offset"
        // The term is added only when it is non-null and non-empty, URL-encoded as UTF-8, so "BA
        // 123" is sent as search=BA+123.
        if (!search.isNullOrEmpty()) endpoint += "&search=${URLEncoder.encode(search, "UTF-8")}"

        // check for access token
        val token = Networking.getAccessToken(activityReference.get(), null)
        // A null token ends with a null result, which onPostExecute handles by only hiding
        // progress. An empty token becomes a 401, so the user is logged out.
        if (token == null) {
            // if token is null something went wrong
            return null
        }
        if (token == "") {
            return Response(HTTP_UNAUTHORIZED)
        }

        var requestResponse: RequestResponse? = RequestHandler().handleGETRequest(endpoint, activityReference.get()?.applicationContext, token)

        // errors
        if (requestResponse?.code == HTTP_UNAUTHORIZED) {
            // unauthorized - get new token
            val newToken = Networking.getAccessToken(activityReference.get(), HTTP_UNAUTHORIZED)
            if (newToken == null || newToken == "") {
                return Response(HTTP_UNAUTHORIZED)
            }

            // There is only one retry. A second 401 falls to the non-200 branch and comes back as
            // a plain Response(401).
            requestResponse = RequestHandler().handleGETRequest(endpoint, activityReference.get()?.applicationContext,
                    newToken!!)
        }

        // response
        if (requestResponse?.code == HTTP_OK) {
            var totalCount = 0
            // rsCount is null when the body has no JSON, false when totalCount is missing or not
            // an integer, and true only after totalCount was read.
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
                // Entries that createFromJson rejects are skipped. If getJSONObject throws, the
                // vehicles parsed so far are kept: a bad 7th item in a list of 10 leaves 6.
                requestResponse.json?.apply {
                    try {
                        val list = getJSONArray("result")
                        for (index in 0 until list.length()) {
                            Vehicle.createFromJson(list.getJSONObject(index))?.let {
                                vehicles.add(it)
                            }
                        }
                    } catch (e: JSONException) {}
                }
            }

            // When the count could not be read, this is still a 200 result, with a count of 0 and
            // an empty list.
            return VehiclesResponse(requestResponse.code, totalCount, vehicles)
        } else if (requestResponse != null) {
            return Response(requestResponse.code)
        }

        // Null here means the request handler returned no response object at all.
        return null
    }

    override fun onPostExecute(result: Response?) {


        // stop refreshing
        val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        // Progress is hidden for every result, null included, before any dispatch.
        if (mainFragment is MainFragment) {
            mainFragment.hideProgressLayout()
        }

        // response
        when (result?.code) {
            // Only the VehiclesResponse branch of doInBackground returns code 200, so the casts
            // below hold.
            HTTP_OK -> {
                // handle result
                if (mainFragment is MainFragment) {
                    // The inner screen is looked up in MainFragment's own child manager under the
                    // same contentLayout id. Each matching fragment type receives the whole
                    // response.
                    val contentFragment = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (contentFragment is ProfileFragment) {
                        contentFragment.setVehicles(result as VehiclesResponse)
                    }

                    if(contentFragment is PreparingTicketFragment) {
                        contentFragment.setVehicles(result as VehiclesResponse)
                    }

                    if(contentFragment is ScanFragment) {
                        contentFragment.setVehicles(result as VehiclesResponse)
                        val fragment = activityReference.get()?.supportFragmentManager?.findFragmentByTag("parkingSelectVehicleDialogFragment")
                        if (fragment is ScanFragment) { println("Scan Fragment") }
                    }

                    if (contentFragment is ActiveTicketListFragment) {
                        contentFragment.setVehicles(result as VehiclesResponse)
                    }
                }

                // A ScanFragment placed directly in the activity's content layout is served too.
                if (mainFragment is ScanFragment) {
                    mainFragment.setVehicles(result as VehiclesResponse)
                }

            }
            HTTP_UNAUTHORIZED -> {
                // unauthorized - logout
                Networking.logout(activityReference.get())
            }
        }
    }
}
