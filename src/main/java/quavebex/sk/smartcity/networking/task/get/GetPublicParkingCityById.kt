/*
 * Loads one public parking city by id in the background and gives the detail to the ticket screens
 * nested in MainFragment. The GET uses the stored access token and retries once with a refreshed
 * one after a 401. A 200 is parsed by JsonHandler into a ParkingCityDetailResponse. onPostExecute,
 * on the main thread, routes it to TicketListFragment.setCity or
 * PreparingTicketFragment.setCityById, or logs the user out on a 401.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.parking.model.ParkingCityDetailResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPublicParkingCityById(fragment: Fragment, val id: Long): AsyncTask<Void, Void, Response?>() {

    /**
     * With as?, a host that is not a MainActivity gives a null reference instead of an exception,
     * and every later lookup through get() then yields null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference (fragment.activity as? MainActivity)

    override fun doInBackground(vararg p0: Void): Response? {
        val url = "account/services/public-parking/cities/$id"
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        // Null here means nothing was sent; onPostExecute then does nothing.
        if (accessToken == null || accessToken == "") return null


        if (accessToken == "") return Response(401)


        var requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // After a refresh the request is repeated once; a second 401 is returned as is and leads
        // to logout.
        if (requestResponse != null && requestResponse.code == 401) {

            //refresh the access token and try the request again with the new one

            val refreshTokenRequestResponse = Networking.getAccessToken(activityReference.get(), 401)
            if (refreshTokenRequestResponse == null || refreshTokenRequestResponse == "") return Response(401)

            requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, refreshTokenRequestResponse!!)
        }

        if (requestResponse != null && requestResponse.code == 200) {
            val city = JsonHandler().parseParkingCityFromJson(requestResponse.json!!)
            return ParkingCityDetailResponse(requestResponse.code, city)
        }
        else if (requestResponse != null) {
            return Response(requestResponse.code)
        }

        return null
    }

    override fun onPostExecute(response: Response?) {
        val responseCode = response?.code
        // Codes other than 200, 401 and 404 are dropped without any feedback.
        if (responseCode != null && responseCode == 200) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is MainFragment) {
                // Only children of MainFragment are checked, so a city that arrives while another
                // top-level screen is shown is discarded.
                val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (childFragment is TicketListFragment) {
                    System.out.println("CITY CHECK")
                    childFragment.setCity(response as ParkingCityDetailResponse)}
                if (childFragment is PreparingTicketFragment) childFragment.setCityById(response as ParkingCityDetailResponse)
            }
        }
        else if (responseCode != null && responseCode == 401) {
            Networking.logout(activityReference.get())
        }
        else if (responseCode != null && responseCode == 404) {
            //given object id was not found
            Log.d("400", "object not found")
        }
    }
}
