/*
 * Fetches a page of public parking operators and passes them to whichever ticket or
 * public-transport screen is showing. getOperatorsTask builds the URL from limit, offset and an
 * optional city, and sends the request on the IO dispatcher with one token-refresh retry. The
 * reply is parsed into an OperatorsResponse. After await, the result is handled in the caller's
 * coroutine context: vendors go to matching fragments on 200, and a 401 logs the user out.
 */
package quavebex.sk.smartcity.networking.task.get

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PubParkingOperatorsTask(val fragment: Fragment, private val limit: Int, private val offset: Int, private val cityId: Long?) {

    /**
     * This cast requires the fragment to be attached to a MainActivity; otherwise it throws at
     * construction.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun getOperatorsTask() = coroutineScope {
        val deferred = async(Dispatchers.IO) {
            var url = "account/services/public-parking/operators?limit=$limit&offset=$offset"
            if (cityId != null) {
                // For example, limit 20, offset 0 and cityId 5 give
                // "…operators?limit=20&offset=0&cityId=5".
                url += "&cityId=$cityId"
            }
            val accessToken = Networking.getAccessToken(activityReference.get(), null)
            // With no stored token, no request is sent and null is returned, so nothing happens
            // after await and the user is not logged out.
            return@async if (accessToken == null || accessToken == "") {
                null
            } else {
                if (accessToken == "") {
                    Response(401)
                } else {
                    var response = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, accessToken!!)
                    // Retry once with a refreshed token
                    if (response?.code == 401) {
                        val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (newAccessToken == null || newAccessToken == "") {
                            return@async Response(401)
                        }
                        response = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, newAccessToken!!)
                    }
                    if (response?.code == 200 && response.json != null) {
                        // optInt yields 0 when totalCount is absent.
                        val totalCount = response.json!!.optInt("totalCount")
                        val list: ArrayList<Vendor> = arrayListOf()
                        response.json!!.optJSONArray("result")?.also {
                            for (i in 0 until it.length()) {
                                // Entries that the factory cannot parse are skipped.
                                Vendor.createFromJson(it.getJSONObject(i))?.also {
                                    list.add(element = it)
                                }
                            }
                        }
                        OperatorsResponse(200, totalCount, list)
                    } else if (response != null) {
                        // A 200 reply with no JSON body becomes 502, so code 200 only ever comes
                        // from an OperatorsResponse. This is what makes the casts after await
                        // valid.
                        Response(if (response.code == 200) 502 else response.code)
                    } else {
                        null
                    }
                }
            }
        }
        val response: Response? = deferred.await()
        // Only 200 and 401 are acted on, and other codes are dropped silently.
        if(response?.code == 200) {
            val contentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // The ticket screen may be the top-level content fragment or nested under the same
            // container id inside it, so both are checked.
            val childFragment = contentFragment?.childFragmentManager?.findFragmentById(R.id.contentLayout)
            if (contentFragment is MainFragment) {
                contentFragment.setVendors(response!! as OperatorsResponse)
            }
            if (contentFragment is PreparingTicketFragment) {
                contentFragment.setOperators(response!! as OperatorsResponse)
            }
            if (childFragment is PreparingTicketFragment) {
                childFragment.setOperators(response!! as OperatorsResponse)
            }
        } else if(response?.code == 401) {
            Networking.logout(activityReference.get())
        }
    }
}
