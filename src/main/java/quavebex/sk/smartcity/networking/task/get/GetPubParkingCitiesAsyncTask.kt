/*
 * Loads a page of public-parking cities on the AsyncTask background thread, adding the device
 * position when one is given. If the server answers 401, it gets a new token and retries once. On
 * 200 it builds a ParkingCityResponse with the server's totalCount and the cities it could parse.
 * onPostExecute runs on the main thread and always hides the parking MainFragment's progress
 * layout. It then hands the cities to the ticket-preparation or vehicle-garage screen, or logs out
 * on 401.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.ProfileFragment
import quavebex.sk.smartcity.module.parking.fragment.VehiclesGarageFragment
import quavebex.sk.smartcity.module.parking.model.City
import quavebex.sk.smartcity.module.parking.model.ParkingCityResponse
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import org.json.JSONException

class GetPubParkingCitiesAsyncTask(fragment: Fragment, private val limit: Int, private val offset: Int, private val position: LatLng?) : AsyncTask<Void?, Void?, Response>() {

    /**
     * as? stores null when the fragment has no MainActivity, so later reads yield null instead of
     * throwing.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {
        var urlString = "account/services/public-parking/cities?limit=$limit&offset=$offset"
        var businessResponse: Response? = null
        if (position != null) {
            // Coordinates are joined with a plus sign: latitude 48.14 and longitude 17.1 give
            // "&position=48.14+17.1".
            urlString += "&position=${position.latitude}+${position.longitude}"
        }
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        // Without a usable token, businessResponse stays null, and onPostExecute only hides the
        // progress layout.
        if (accessToken != null && (accessToken != "")) {
            when {
                accessToken == "" -> {
                    businessResponse = Response(401)
                }
                else -> {
                    var fetchResponse: RequestResponse? = RequestHandler().handleGETRequest(urlString, activityReference.get()?.applicationContext, accessToken)
                    if (fetchResponse?.code == 401) {
                        val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                        // A null or empty new token both return 401, which makes onPostExecute log
                        // out.
                        fetchResponse = when (newAccessToken) {
                            "", null -> {
                                return Response(401)
                            }
                            else -> {
                                RequestHandler().handleGETRequest(urlString, activityReference.get()?.applicationContext, newAccessToken!!)
                            }
                        }
                    }
                    // businessResponse is still null at this point, so a missing response is
                    // reported as null.
                    if (fetchResponse == null) {
                        return businessResponse
                    }
                    when (fetchResponse.code) {
                        200-> {
                            val cities = ArrayList<City>()
                            var totalCount = 0
                            // If json is null, or "totalCount" is missing or not an int, parsing
                            // stops. The result is still a 200 ParkingCityResponse with count 0
                            // and an empty list.
                            fetchResponse.json?.let {responseJson ->
                                try {
                                    totalCount = responseJson.getInt("totalCount")
                                } catch (exc: JSONException) {
                                    return@let
                                }
                                try {
                                    // A malformed entry ends the loop with its exception
                                    // swallowed, keeping the cities parsed before it; a null from
                                    // createFromJson drops only that entry.
                                    val citiesArray = responseJson.getJSONArray("result")
                                    for (i in 0 until citiesArray.length()) {
                                        val city: City? = City.createFromJson(citiesArray.getJSONObject(i))
                                        city?.let {
                                            cities.add(it)
                                        }
                                    }
                                } catch (exc1: JSONException) {

                                }
                            }
                            businessResponse = ParkingCityResponse(fetchResponse.code, totalCount, cities)
                        }
                        else -> {
                            businessResponse = Response(fetchResponse.code)
                        }
                    }
                }
            }
        }
        return businessResponse
    }

    override fun onPostExecute(businessResponse: Response?) {
        // This is null when the activity is gone, and the is-checks below are then false.
        val parentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val isParkingMainFragment = parentFragment is MainFragment
        // The progress layout is hidden for every outcome, including a null result.
        if (isParkingMainFragment) parentFragment.hideProgressLayout()
        when (businessResponse?.code) {
            200 -> {
                if (isParkingMainFragment) {
                    // The child fragment in the parking MainFragment's own contentLayout decides
                    // which screen receives the 200 result.
                    val fragment = parentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (fragment is ProfileFragment) {
                        try {
                            fragment.setVehicles(businessResponse as VehiclesResponse);
                        } catch (exc: Exception) {
                            exc.printStackTrace()
                        }
                    }
                    if (fragment is PreparingTicketFragment){
                        fragment.setCities(businessResponse as ParkingCityResponse)

                    }
                    if (fragment is VehiclesGarageFragment){
                        fragment.setCities(businessResponse as ParkingCityResponse)
                    }
                }
                // A PreparingTicketFragment placed directly in the activity's contentLayout also
                // receives the cities.
                if (parentFragment is PreparingTicketFragment){
                    parentFragment.setCities(businessResponse as ParkingCityResponse)

                }

            }
            // Any other code, or a null result, changes nothing beyond the hidden progress layout.
            401 -> {
                Networking.logout(activityReference.get())
            }
        }
    }
}
