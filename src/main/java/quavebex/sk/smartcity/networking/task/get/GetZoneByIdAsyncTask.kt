/*
 * Loads one zone's detail by id on a background thread and routes it to the map screen.
 * doInBackground builds the request URL, obtains a token, retries once after a 401 and wraps a
 * successful body in a ZoneDetailResponse. onPostExecute then updates the shown MapFragment as a
 * regular or speed zone, logs out on 401, or shows a no-network toast on 501.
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
import quavebex.sk.smartcity.module.map.model.ZoneDetail
import quavebex.sk.smartcity.module.map.model.ZoneDetailResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import org.json.JSONObject

class GetZoneByIdAsyncTask(fragment: Fragment, val id: Long, private val params: JSONObject?, val istSpeedZone: Boolean?) : AsyncTask<Void, Void, Response?>() {
    /**
     * as? leaves a null reference when the fragment's activity is not a MainActivity, so any later
     * get() may return null.
     */
    private val activityReference = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg unit: Void?): Response? {
        var url = "account/services/localities/zones/$id"
        // Only the first key of params is appended, e.g. {"date":"x"} with id 7 gives
        // account/services/localities/zones/7?date=x. A non-null params must hold at least one
        // key, since next() on an empty iterator throws.
        params?.let {
            val key = it.keys().next()
            url += "?$key=${it.optString(key)}"
        }

        val token = Networking.getAccessToken(activityReference.get(), null)
        if (token == null) return null

        if (token == "") return Response(HttpURLConnection.HTTP_UNAUTHORIZED)

        val requestHandler = RequestHandler()
        var requestResponse: RequestResponse? = requestHandler.handleGETRequest(url, activityReference?.get()?.applicationContext, token)

        if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            val tok = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)
            // A null renewed token yields null, which onPostExecute ignores.
            if (tok == null) return null
            if (tok == "") return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
            requestResponse = RequestHandler().handleGETRequest(url, activityReference?.get()?.applicationContext, tok!!)
        }

        // Non-200 codes become a plain Response, and a null request result stays null.
        return if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_OK) {
            val zoneDetail = ZoneDetail.createFromJson(requestResponse.json)
            ZoneDetailResponse(requestResponse.code, zoneDetail)
        } else
            requestResponse?.code?.let { Response(it) }
    }

    override fun onPostExecute(response: Response?) {
        if (response is ZoneDetailResponse) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // A null istSpeedZone is treated like false, so the zone goes to setZoneDetail.
            if (fragment is MapFragment && (istSpeedZone == false || istSpeedZone == null))
                fragment.setZoneDetail(response.zoneDetail)

            if (fragment is MapFragment && istSpeedZone == true)
                fragment.setSpeedZoneDetail(response.zoneDetail)
        } else if (response?.code == HttpURLConnection.HTTP_UNAUTHORIZED)
            Networking.logout(activityReference.get())
        else if (response?.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED)
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
    }
}
