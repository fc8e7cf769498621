/*
 * Fetches the detail of one station by its id and passes it to the map or active scooter screen.
 * doInBackground appends at most one query parameter, gets an access token, and sends an
 * authenticated GET with one retry on 401. It parses a 200 body into a StationDetailResponse.
 * onPostExecute delivers the station to the content fragment when it is a MapFragment or an
 * ActiveScooterRideFragment, logs out on 401, and shows the no-network toast on 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.map.io.JsonHandler
import quavebex.sk.smartcity.module.map.model.StationDetailResponse
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Sluzi na ziskanie info o stredisku podla jeho ID z adresy:
 * url: account/services/bicycles/stations/{id}?{param}={value}
 */

class GetStationByIdAsyncTask(fragment: Fragment, val id: Long, private val params: JSONObject?) : AsyncTask<Void, Void, Response>() {

    private val activityReference: WeakReference<MainActivity?>

    init {
        // as? leaves the reference holding null when the host is not a MainActivity.
        activityReference = WeakReference(fragment.activity as? MainActivity)
    }

    override fun doInBackground(vararg voids: Void): Response? {
        var url = "account/services/bicycles/stations/" + id

        // Only the first key of params is used, and its value is inserted as optString returns it.
        // Example: id 7 with {"k":"v"} gives "account/services/bicycles/stations/7?k=v".
        if (params != null) {
            val key = params.keys().next()
            url += "?" + key + "=" + params.optString(key)
        }

        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        if (accessToken == null || accessToken == "")
            // A missing or empty token returns null, so onPostExecute does nothing and no logout
            // follows.
            return null

        if (accessToken == "")
            return Response(401)

        var handler = RequestHandler()
        var response =
            handler.handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // There is one retry with a token obtained by passing 401, and an empty answer ends in
        // 401.
        if (response != null && response.code == 401) {
            val refToken = Networking.getAccessToken(activityReference.get(), 401)
            if (refToken == null || refToken == "")
                return Response(401)

            handler = RequestHandler()
            response = handler.handleGETRequest(url, activityReference.get()?.applicationContext, refToken!!)
        }

        // Only code 200 is parsed; every other code comes back as a bare Response.
        if (response != null && response.code == 200) {
            val station = JsonHandler.parseStationDetailFromJson(response.json!!)
            return StationDetailResponse(response.code, station)
        } else if (response != null) {
            return Response(response.code)
        }

        return null
    }

    /**
     * A 404, any other code and a null result leave the screen unchanged.
     */
    override fun onPostExecute(response: Response?) {
        // The type test alone marks success, since only a 200 produces a StationDetailResponse.
        if (response is StationDetailResponse) {
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragmentContent is MapFragment) {
                fragmentContent.setStationDetail(response.station)
            }
            if (fragmentContent is ActiveScooterRideFragment) {
                fragmentContent.setStationDetail(response.station)
            }
        } else if (response != null && response.code == 401) {
            Networking.logout(activityReference.get())
        } else if (response != null && response.code == 501) {
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }
}
