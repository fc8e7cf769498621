/*
 * Fetches one user price package by id and hands it to the ride detail screen. getUserPricePackage
 * runs the authenticated GET on the IO dispatcher and retries once with a refreshed token after a
 * 401. It turns the reply into a UserPricePackageResponse, or into a bare Response that carries
 * only the status code. Back in the caller's context, 200 feeds the fragment shown in the content
 * layout, 401 logs out, and every other result shows a toast. The activity is held weakly, so each
 * use may find it gone.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackageResponse
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetUserPricePackageTask(val fragment: Fragment, val id: Long) {
    /**
     * Held weakly so a pending request does not keep the activity alive; every get() may return
     * null, and the calls it feeds then receive null.
     */
    private val activityReference: WeakReference<MainActivity>

    init {
        // The cast fails if the fragment is not attached to a MainActivity when the task is built.
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun getUserPricePackage() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                var accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (!accessToken.isNullOrEmpty()) {

                    if (accessToken != "") {

                        var requestResponse = RequestHandler().handleGETRequest("account/price-packages/$id", activityReference.get()?.applicationContext, accessToken)

                        // Token rejected: refresh it and retry once
                        if (requestResponse?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            accessToken = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

                            if (!accessToken.isNullOrEmpty()) {
                                requestResponse = RequestHandler().handleGETRequest("account/price-packages/$id", activityReference.get()?.applicationContext, accessToken!!)
                            } else {
                                // A refresh that yields no token ends as 401, which leads to
                                // logout below.
                                return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                            }
                        }

                        requestResponse?.let {
                            return@async if (it.code == HttpURLConnection.HTTP_OK) {
                                // Only a 200 body is parsed; any other code is passed on as a
                                // Response holding just that code.
                                UserPricePackageResponse(it.code, UserPricePackage.parseAndCreateFromJson(it.json!!))
                            } else {
                                Response(it.code)
                            }
                        }

                    } else {
                        return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    }
                }

                // Reached when no token was obtained or the request gave null; a null response
                // falls to the else branch and shows the rentals error toast.
                return@async null
            }.await()


            // The lookup runs after the await, so the result goes to whichever fragment
            // contentLayout shows then, not to the fragment passed in.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

            when (response?.code) {
                HttpURLConnection.HTTP_OK -> {
                    if (fragment is RideDetailFragmentCompose) {
                        fragment.setPackageLimit(response as UserPricePackageResponse)
                    }

                    if (fragment is ActiveRideFragment2) {
                    }
                }

                HttpURLConnection.HTTP_UNAUTHORIZED -> Networking.logout(activityReference.get())

                HttpURLConnection.HTTP_NOT_IMPLEMENTED -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()

                else -> Toast.makeText(activityReference.get(), R.string.ride_detail_toast_user_price_package_error_rentals, Toast.LENGTH_LONG).show()
            }
        }
    }

}
