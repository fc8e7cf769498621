/*
 * Fetches bicycle stations on a background thread and hands them to the screen currently showing.
 * The request can be limited to a map bounding box and extra query parameters. doInBackground
 * builds the query and sends it with the stored access token, asking for a token once more and
 * retrying if the server answers 401. A 200 answer becomes a StationsResponse; any other answer
 * becomes a plain Response carrying only its code. onPostExecute then runs on the main thread and
 * either gives the stations to the map or ride fragment, logs the user out on 401, or shows a
 * toast on 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.StationList
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.DeviceTypeModel
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.model.StationsResponse
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import org.json.JSONObject

class GetStationsAsyncTask(fragment: Fragment, private var bounds: LatLngBounds?, private var params:JSONObject?, val categoryIdString:String)
    : AsyncTask<Void, Void, Response?>() {

    /**
     * Held weakly so the pending task does not keep the activity alive. The safe cast leaves the
     * reference empty when the fragment's host is not a MainActivity, so get() can return null
     * later.
     */
    private var activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as? MainActivity)


    override fun doInBackground(vararg voids: Void?): Response? {

        var stationsEndPoint: String

        // The bbox order is southwest latitude, northeast latitude, southwest longitude, northeast
        // longitude, joined by "+". For example, SW (48.1, 17.0) and NE (48.2, 17.2) give
        // "bbox=48.1+48.2+17.0+17.2".
        stationsEndPoint = if (bounds != null){
            val upperRightCorner = bounds!!.northeast
            val lowerLeftCorner = bounds!!.southwest
            "account/services/bicycles/stations?limit=500&offset=0&bbox=" +
                    lowerLeftCorner.latitude +
                "+" +
                    upperRightCorner.latitude +
                "+" +
                    lowerLeftCorner.longitude +
                "+" +
                    upperRightCorner.longitude
        }else{
            "account/services/bicycles/stations?limit=500&offset=0"
        }

        var response: RequestResponse?

        if (params != null){
            val keys = params!!.keys()
            // Takes exactly the first two keys in the JSONObject's iteration order. Each is
            // appended as "&key=value", with the value read by optString and added as it is.
            for (i in 0..1) {
                val key = keys.next()
                val value = params!!.optString(key)
                stationsEndPoint += "&"+key+"="+value
            }
        }

        // A null argument asks for the current token. A null or empty token ends the task with a
        // null result, which onPostExecute ignores.
        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        if (accessToken != "" && accessToken != null) {
            if (accessToken == "") {
                return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
            } else {

                response = RequestHandler().handleGETRequest(stationsEndPoint, activityReference.get()?.applicationContext, accessToken)

                // On 401, the token is requested again with the 401 code and the same URL is
                // retried once. If no token comes back, the task returns 401, and onPostExecute
                // turns that into a logout.
                if (response != null && response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val newAccessToken  = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

                    if (newAccessToken.isNullOrEmpty()) {
                        return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    } else {
                        response = RequestHandler().handleGETRequest(stationsEndPoint, activityReference.get()?.applicationContext, newAccessToken)
                    }
                }

                if (response != null && response.code == HttpURLConnection.HTTP_OK) {
                    val json = response.json
                    val result = json?.optJSONArray("result")

                    // Sized to the number of stations in the "result" array.
                    val stations = StationList(result!!.length())

                    for (i in 0 until result.length()) {
                        val stationResult = result.optJSONObject(i)
                        var position : LatLng? = null
                        val geometry: Geometry?
                        val geometryJson: JSONObject?
                        var deviceBrand : DeviceBrand? = null
                        var deviceTypeModel : DeviceTypeModel? = null
                        // The position is optional; stations without one keep a null position.
                        if (stationResult!!.has("position")) {
                            val latitude = stationResult.optJSONObject("position")!!.optDouble("latitude")
                            val longitude = stationResult.optJSONObject("position")!!.optDouble("longitude")
                            position = LatLng(latitude, longitude)
                        }
                        if (stationResult!!.optJSONObject("deviceBrand") != null){
                            val id = stationResult.optJSONObject("deviceBrand")!!.optLong("id")
                            deviceBrand = DeviceBrand(id)
                        }
                        if (stationResult!!.optJSONObject("deviceTypeModel") != null){
                            val id = stationResult.optJSONObject("deviceTypeModel")!!.optLong("id")
                            val idString = stationResult.optJSONObject("deviceTypeModel")!!.optString("idString")
                            val name = stationResult.optJSONObject("deviceTypeModel")!!.optString("name")
                            deviceTypeModel = DeviceTypeModel(id, idString, name)
                        }
                        // Reads only the first coordinate ring. The code takes index 1 of each
                        // point as latitude and index 0 as longitude, so [17.1, 48.15] becomes
                        // LatLng(48.15, 17.1).
                        if (stationResult!!.has("geometry")){
                            val coordinates = stationResult.optJSONObject("geometry")!!.optJSONObject("geometry")!!.optJSONArray("coordinates").optJSONArray(
                                0
                            )
                            val latLngList = ArrayList<LatLng>(coordinates.length())
                            var pointIndex = 0
                            val length = coordinates.length()
                            while (pointIndex < length) {
                                val array = coordinates.optJSONArray(pointIndex)
                                val latLng = LatLng(array.optDouble(1), array.optDouble(0))
                                latLngList.add(latLng)
                                pointIndex++
                            }
                            val type = stationResult.optJSONObject("geometry")!!.optJSONObject("geometry")!!.optString("type")
                            geometry = Geometry(type, latLngList)
                        } else {
                            geometry = null
                        }
                        // The opt* getters fall back to 0, "" or false when a field is missing, so
                        // absent values do not throw.
                        val id = stationResult.optLong("id")
                        val name = stationResult.optString("name")
                        val description = stationResult.optString("description")
                        val slots = stationResult.optInt("slots")
                        val slotsUsed = stationResult.optInt("slotsUsed")
                        // The raw geometry JSON is kept next to the parsed Geometry.
                        geometryJson = stationResult.optJSONObject("geometry")
                        val hasChargers = stationResult.optBoolean("hasChargers")
                        stations.add(Station(id, name, description, slots, slotsUsed, position, geometry, geometryJson, hasChargers,deviceBrand,deviceTypeModel))
                    }
                    // categoryIdString is passed through unchanged so the receiver can tell which
                    // request these stations answer.
                    return StationsResponse(response.code, categoryIdString, stations)
                } else {
                    // Any other code yields a bare Response with that code; a null response yields
                    // null.
                    return response?.let { Response(it.code) }
                }
            }
        } else {
            return null
        }
    }

    /**
     * The target is the fragment in R.id.contentLayout when the result arrives, not necessarily
     * the one that started the task. If neither fragment type is showing, the stations are
     * dropped.
     */
    override fun onPostExecute(result: Response?) {
        if (result is StationsResponse) {
            val activity = activityReference.get()
            var fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is MapFragment) {
                fragment.setBikeStations(result)
            }

            if (fragment is ActiveScooterRideFragment) {
                fragment.setBikeStations(result)
            }

        } else if (result != null && result.code == HttpURLConnection.HTTP_UNAUTHORIZED){
            // Reached when the retry above found no usable token.
            Networking.logout(activityReference.get())

        } else if (result != null && result.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED){
            // Only 501 shows the no-network toast; every other code is ignored here.
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }
}
