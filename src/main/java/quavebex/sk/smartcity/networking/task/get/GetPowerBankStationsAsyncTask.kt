/*
 * Loads a page of power bank stations for the map as an AsyncTask. The background step builds a
 * query from limit, offset, an optional bounding box and an optional point. It sends the GET with
 * the current token and retries once with a refreshed token after a 401. The reply becomes a
 * parsed station list, a bare status or null. onPostExecute runs on the main thread: it hands the
 * list to the map screen, logs out on 401, shows a toast on 501 and ignores every other result.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.io.JsonHandler
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationsResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.lang.ref.WeakReference

class GetPowerBankStationsAsyncTask(fragment: Fragment, private val bounds: LatLngBounds?, private val position: LatLng?, val limit: Int, val offset: Int) : AsyncTask<Void?, Void?, Response?>() {
    private val activityReference: WeakReference<MainActivity?>

    init {
        // The safe cast stores null when the host is not a MainActivity, and every later use then
        // falls through its null checks.
        activityReference = WeakReference(fragment.activity as? MainActivity)
    }

    override fun doInBackground(vararg params: Void?): Response? {
        var urlRequest = "account/services/powerbanks/stations?limit=$limit&offset=$offset"
        if (bounds != null) {
            val northeast = bounds.northeast
            val southwest = bounds.southwest
            // The order is south latitude, north latitude, west longitude, east longitude; for
            // example, southwest (48.1, 17.0) and northeast (48.2, 17.2) give
            // "&bbox=48.1+48.2+17.0+17.2".
            urlRequest += "&bbox=" + southwest.latitude + "+" + northeast.latitude + "+" + southwest.longitude + "+" + northeast.longitude
        }
        // Adds the point as "lat+lng", for example "&point=48.15+17.1".
        if (position != null) urlRequest += "&point=" + position.latitude+"+"+position.longitude
        var accessToken = Networking.getAccessToken(activityReference.get(), null)
        // Unlike the single-station task, this request is sent even when the token is null or
        // empty.
        var response: RequestResponse? = RequestHandler().handleGETRequest(urlRequest, activityReference.get()?.applicationContext, accessToken)
        // Retry once with a refreshed token when the current one is rejected
        if (!accessToken.isNullOrEmpty() && response != null && response.code == 401) {
            accessToken = Networking.getAccessToken(activityReference.get(), 401)
            if (accessToken.isNullOrEmpty()) return Response(401)
            else response = RequestHandler().handleGETRequest(urlRequest, activityReference.get()?.applicationContext, accessToken!!)
        }
        if (response != null && response.code == 200) {
            val json = response.json!!
            // The parsed result is returned as it is, and onPostExecute casts it to
            // PowerBankStationsResponse.
            return JsonHandler.parseStationsFromJson(json)
        } else if (response != null) return Response(response.code)
        // A null result, meaning the handler gave no response, makes onPostExecute do nothing.
        return null
    }

    override fun onPostExecute(result: Response?) {
        if (result != null && result.code == 200) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // The "powerbank" tag is passed through to the map fragment together with the list.
            if (fragment is MapFragment) fragment.setPowerBankStations(result as PowerBankStationsResponse, "powerbank")
        }else if (result != null && result.code == 401) {
            Networking.logout(activityReference.get())
        }else if (result != null && result.code == 501) {
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }

}
