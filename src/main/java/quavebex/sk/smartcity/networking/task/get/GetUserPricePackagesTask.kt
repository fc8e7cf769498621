/*
 * Fetches one page of the user's price packages, filtered by state, and delivers it to the account
 * screen or the check fragment. getUserPricePackages sends the authenticated GET on the IO
 * dispatcher and retries once with a refreshed token after a 401. On 200 it parses the "result"
 * array into a UserPricePackagesResponse with a state flag and a total count. After the await, 200
 * feeds the matching fragments, 401 logs out and 501 shows the no-network toast; every other
 * outcome, null included, is ignored.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.STATE_ACTIVE
import quavebex.sk.smartcity.module.account.fragment.STATE_HISTORY
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackagesResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * limit, offset and state go straight into the query; for example 10, 20 and active request
 * "account/price-packages?limit=10&offset=20&state=active".
 */
class GetUserPricePackagesTask(val fragment: Fragment, private val limit: Int, private val offset: Int, val state: String) {
    private val activityReference: WeakReference<MainActivity>

    init {
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun getUserPricePackages() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                var accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (!accessToken.isNullOrEmpty()) {

                    if (accessToken != "") {

                        var requestResponse = RequestHandler().handleGETRequest("account/price-packages?limit=${limit}&offset=${offset}&state=${state}", activityReference.get()?.applicationContext, accessToken)

                        // Token rejected: refresh it and retry once
                        if (requestResponse?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            accessToken = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

                            if (accessToken.isNullOrEmpty()) {
                                // A refresh that yields no token ends as 401, so the user is
                                // logged out below.
                                return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                            }

                            requestResponse = RequestHandler().handleGETRequest("account/price-packages?limit=${limit}&offset=${offset}&state=${state}", activityReference.get()?.applicationContext, accessToken)
                        }

                        requestResponse?.let {
                            return@async if (it.code == HttpURLConnection.HTTP_OK) {
                                val userPricePackages = ArrayList<UserPricePackage>()
                                // getJSONArray throws if the body has no "result" array, and that
                                // exception leaves this method.
                                val jsonArray = it.json!!.getJSONArray("result")
                                val length = jsonArray.length()

                                for (i in 0 until length) {
                                    val userPricePackageJson = jsonArray.optJSONObject(i)
                                    val userPricePackage = UserPricePackage.parseAndCreateFromJson(userPricePackageJson)
                                    userPricePackages.add(userPricePackage)
                                }
                                // Only the exact value "active" maps to STATE_ACTIVE; any other
                                // state, such as "expired", maps to STATE_HISTORY.
                                val packagesState = if (state == "active") STATE_ACTIVE else STATE_HISTORY
                                // optInt gives 0 when totalCount is absent; with 3 items and a
                                // totalCount of 12, the response carries 3 packages and reports 12
                                // in all for paging.
                                val totalCount = it.json!!.optInt("totalCount")
                                UserPricePackagesResponse(it.code, packagesState, totalCount, userPricePackages)
                            } else {
                                Response(it.code)
                            }
                        }

                    } else {
                        return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    }
                }

                // Reached when no token was obtained or the request gave null; a null response
                // matches no branch below, so nothing is shown.
                return@async null
            }.await()

            when (response?.code) {
                HttpURLConnection.HTTP_OK -> {
                    // This check is independent of the CheckFragment branch, so both fragments can
                    // receive the same response.
                    val f = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    if (f is MainFragment) {
                        f.setPackages(response as UserPricePackagesResponse)
                    }

                    // The type test uses the fragment passed in, but the data goes to whichever
                    // CheckFragment is now registered under the tag, so a recreated instance still
                    // gets it.
                    if (fragment is CheckFragment) {
                        val checkFragment = activityReference.get()?.supportFragmentManager?.findFragmentByTag(TAG_CHECK_NOTIFICATION_FRAGMENT)
                        if (checkFragment is CheckFragment) {
                            checkFragment.setPackages(response as UserPricePackagesResponse)
                        }
                    }
                }

                HttpURLConnection.HTTP_UNAUTHORIZED -> Networking.logout(activityReference.get())

                HttpURLConnection.HTTP_NOT_IMPLEMENTED -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
