/*
 * Loads one public parking zone by id in the background and passes it to the ticket list shown
 * inside MainFragment. The GET uses the stored access token and is retried once with a refreshed
 * token after a 401. A 200 is parsed by JsonHandler into a ParkingZoneDetailResponse, and any
 * other code is returned as a plain Response.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.model.ParkingZoneDetailResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPublicParkingZoneById(fragment: Fragment, val id: Long): AsyncTask<Void, Void, Response?>() {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg params: Void): Response? {
        val url = "account/services/public-parking/zones/$id"
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        // No token means no request and a null result, which onPostExecute ignores.
        if (accessToken == null || accessToken == "") return null


        if (accessToken == "") return Response(401)


        var requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // A 401 after the retry is returned as a plain Response, and onPostExecute does not act on
        // it.
        if (requestResponse != null && requestResponse.code == 401) {

            //refresh the access token and try the request again with the new one

            val refreshTokenRequestResponse = Networking.getAccessToken(activityReference.get(), 401)
            if (refreshTokenRequestResponse == null || refreshTokenRequestResponse == "") return Response(401)

            requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, refreshTokenRequestResponse!!)
        }

        if (requestResponse != null && requestResponse.code == 200) {
            val zone = JsonHandler.parseParkingZoneFromJson(requestResponse.json!!)
            return ParkingZoneDetailResponse(requestResponse.code, zone)
        }
        else if (requestResponse != null) {
            return Response(requestResponse.code)
        }
        return null
    }

    override fun onPostExecute(response: Response?) {
        val responseCode = response?.code

        // Only a 200 is handled here; 401, 404 and every other code are ignored, with no logout or
        // message.
        if (responseCode != null && responseCode == 200) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // The zone reaches the screen only when MainFragment is the top-level fragment and
            // TicketListFragment is its child in contentLayout; otherwise it is discarded.
            if (fragment is MainFragment) {
                val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (childFragment is TicketListFragment) childFragment.setZone(response as ParkingZoneDetailResponse)
            }
        }
    }


}
