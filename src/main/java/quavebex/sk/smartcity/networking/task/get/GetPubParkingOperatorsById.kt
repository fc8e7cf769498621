/*
 * Fetches one public-parking operator by id on the AsyncTask background thread. If the server
 * answers 401, it gets a new token and retries once. A parsed Vendor is wrapped as the single
 * element of an OperatorDetailResponse. onPostExecute passes that to a TicketListFragment nested
 * in the activity's contentLayout, logs out on 401 and writes a debug log on 404.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.publictransport.model.OperatorDetailResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import org.json.JSONException

/**
 * id is interpolated into the path unchanged; a null id becomes the text "null" in the URL.
 */
class GetPubParkingOperatorsById (val fragment: Fragment,private val id: Long?): AsyncTask<Void?, Void?, Response>() {

    /**
     * The hard cast throws at construction if the fragment's activity is not a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {
        val urlString = "account/services/public-parking/operators/$id"
        var businessResponse: Response? = null
        val accessToken = Networking.getAccessToken(this.activityReference.get(), null)
        // Without a usable token the task returns null, and onPostExecute does nothing.
        if (accessToken != null && (accessToken != "")) {
            when (accessToken) {
                "" -> {
                    businessResponse = Response(401)
                }
                else -> {
                    var fetchResponse: RequestResponse? = RequestHandler().handleGETRequest(urlString, activityReference.get()?.applicationContext, accessToken)
                    if (fetchResponse?.code == 401) {
                        val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                        fetchResponse = when (newAccessToken) {
                            null, "" -> {
                                // A null or empty new token returns 401, which leads to a logout.
                                return Response(401)
                            }
                            else -> {
                                RequestHandler().handleGETRequest(urlString, activityReference.get()?.applicationContext, newAccessToken!!)
                            }
                        }
                    }
                    // businessResponse is still null here, so a missing response reaches
                    // onPostExecute as null.
                    if (fetchResponse == null) {
                        return businessResponse
                    }
                    when (fetchResponse.code) {
                        200 -> {
                            // A 200 response gives a result only when the body is present and
                            // createFromJson returns a Vendor. Otherwise, including on a swallowed
                            // JSONException, the method returns null.
                            fetchResponse.json?.let {responseJson ->
                                try {
                                    val operators = ArrayList<Vendor>()
                                    val operator = Vendor.createFromJson(responseJson)
                                    operator?.let {
                                        operators.add(it)
                                        // HTTP_OK is 200, which matches the success branch of
                                        // onPostExecute.
                                        return OperatorDetailResponse(HttpURLConnection.HTTP_OK, operators)
                                    }
                                } catch (exception: JSONException) {

                                }
                            }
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
        var fragment: Fragment? = null
        when (businessResponse?.code) {
            200 -> {
                if (activityReference.get() != null) fragment = (activityReference.get() as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)
                // The lookup goes two levels deep: the top fragment in the activity's
                // contentLayout, then its child in that fragment's own contentLayout. Only a
                // TicketListFragment found there receives the operator.
                if (fragment != null) fragment = fragment!!.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (fragment is TicketListFragment) {
                    fragment.setOperator(businessResponse as OperatorDetailResponse)
                }
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
            // Codes other than 200, 401 and 404, and a null result, are ignored.
            404-> { Log.d("400","object not found")}
        }
    }
}
