/*
 * Requests public parking zones (limit=100, offset=0) off the main thread and hands them to
 * whichever parking screen is showing. doInBackground builds the query from the optional bounds,
 * city, operator and position, and sends it with the stored access token. On a 401 it refreshes
 * the token once and repeats the request. A 200 reply is parsed into a ParkingZoneResponse, any
 * other code comes back as a plain Response, and a missing token or reply gives null.
 * onPostExecute then runs on the UI thread and delivers zones, logs out on 401 or shows a toast on
 * 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.model.ParkingZoneResponse
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import org.json.JSONException

class PublicParkingZonesAsyncTask(
    fragment: Fragment,
    private val bounds: LatLngBounds?,
    private val cityId: Long?,
    private val operatorId: Long?,
    private val position: LatLng?
) :
    AsyncTask<Void, Void, Response>() {
    /**
     * Held weakly so a running task does not keep a destroyed activity alive; get() may later
     * return null, and it already holds null if the fragment's activity is not a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg `object`: Void): Response? {
        var resource: String

        if (bounds != null) {
            val boundNortheast = bounds.northeast
            val boundSouthwest = bounds.southwest

            // bbox lists southwest latitude, northeast latitude, southwest longitude and northeast
            // longitude joined by '+'; e.g. SW (48.1, 17.0) and NE (48.2, 17.2) give
            // bbox=48.1+48.2+17.0+17.2.
            resource =
                "account/services/public-parking/zones?limit=100&offset=0&bbox=" +
                        boundSouthwest.latitude + "+" +
                        boundNortheast.latitude + "+" +
                        boundSouthwest.longitude + "+" +
                        boundNortheast.longitude
        } else {
            resource =
                "account/services/public-parking/zones?limit=100&offset=0"
        }

        // Each optional filter is appended only when non-null, so the server receives just the
        // parameters the caller supplied.
        if (cityId != null) {
            resource += "&cityId=$cityId"
        }

        if (operatorId != null) {
            resource += "&operatorId=$operatorId"
        }

        if (position != null) {
            resource += "&position=" + position.latitude + "+" + position.longitude
        }

        // get access token
        var token = Networking.getAccessToken(activityReference.get(), null)


        // is not null or empty
        if (token != null && token != "") {
            // token is empty, we need to first refresh our token
            if (token == "") {
                return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
            } else {
                // we have token and it is good to go
                // get our parking zones
                val handler = RequestHandler()
                // If handleGETRequest returns null there is no retry, and the method falls through
                // to return null.
                var zones = handler.handleGETRequest(
                    resource,
                    activityReference.get()?.applicationContext,
                    token
                )

                // our requested returned unauthorized, we need to refresh token
                if (zones != null && zones.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // try refresh our token
                    token = Networking.getAccessToken(activityReference.get(), 401)

                    // token is empty, we need to log out
                    if (token == null || token == "") {
                        // A failed refresh is reported as 401 so that onPostExecute logs the user
                        // out.
                        return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    } else {
                        // we have token, but was just refreshed, we need to get new parking zones
                        zones = RequestHandler()
                            .handleGETRequest(
                                resource,
                                activityReference.get()?.applicationContext,
                                token!!
                            )
                    }
                }

                // our request went all good and we have parking zones
                if (zones != null && zones.code == HttpURLConnection.HTTP_OK) {

                    // If the body has no JSON, count stays 0 and the list stays empty, yet a
                    // ParkingZoneResponse with code 200 is still returned.
                    var count = 0
                    val parsedZones = ArrayList<Zone>()

                    if (zones.json != null) {
                        try {
                            // get total count of zones
                            count = zones.json!!.optInt("totalCount")

                            // get JSONArray of zones
                            // and parse zones
                            val zonesJson = zones.json!!.getJSONArray("result")
                            for (i in 0 until zonesJson.length()) {
                                // Entries the parser returns null for are skipped, so parsedZones
                                // can be shorter than the array and than totalCount.
                                val zone = JsonHandler.parseParkingZoneFromJson(zonesJson.optJSONObject(i))

                                zone?.let {
                                    parsedZones.add(it)
                                }
                            }
                        } catch (e: JSONException) {
                            // keep whatever was parsed before the malformed data
                        }
                    }


                    return ParkingZoneResponse(zones.code, totalCount = count, zones = parsedZones)
                } else {
                    if (zones != null) {
                        // Any non-200 code left after the possible retry is passed up bare; for
                        // example, 501 leads to the toast in onPostExecute.
                        return Response(zones.code)
                    }
                }
            }
        }

        // Reached when no token is stored or the request produced no reply; onPostExecute then
        // does nothing with the null.
        return null
    }

    override fun onPostExecute(result: Response?) {
        if (result is ParkingZoneResponse) {
            // get fragment

            if (result.code == 200) {
                // Only the fragment currently in contentLayout receives the zones; if another
                // screen is showing, the result is dropped.
                val fragment =
                    activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

                if (fragment is MapFragment) {
                    fragment.setPubParkingZones(result.zones)
                }

                if (fragment is MainFragment) {
                    // MainFragment has its own contentLayout, and zones reach it only while a
                    // PreparingTicketFragment is the child shown there.
                    val mapFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                    if (mapFragment is PreparingTicketFragment) {
                        mapFragment.setZones(result)
                    }
                }

            }

        } else {
            // Codes other than 401 and 501, and a null result, are ignored without any message.
            if (result?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Networking.logout(activityReference.get())
            } else if (result?.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }
}
