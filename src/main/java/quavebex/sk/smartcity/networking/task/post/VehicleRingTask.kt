/*
 * Sends a ring request for the vehicle `id` and reacts to the result in the UI. The request runs
 * on `Dispatchers.IO` and optionally carries a position query. If the server answers 401, the
 * token is refreshed and the request is retried once. The reply code is mapped to a `Response` or
 * `RingResponse`. After `await`, back in the calling coroutine's context, the result updates the
 * scooter bottom sheet, logs the user out, or shows a no-network toast.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.RingResponse
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class VehicleRingTask(fragment: Fragment, val id: String, val location: LatLng?) {

    /**
     * The fragment must be attached to a `MainActivity`, or this cast fails at construction.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun postVehicleRing() {
        coroutineScope {
            val result = async(Dispatchers.IO) {
                val token: String? = Networking.getAccessToken(activityReference.get(), null)
                when {
                    // A missing or empty token yields a synthetic 401, which is the only way the
                    // `when` below reaches `logout`.
                    token == null || token == "" -> Response(401)
                    else -> {
                        // With latitude 48.1 and longitude 17.1, this becomes
                        // "?position=48.1+17.1"; a null location sends no query.
                        val positionArg = if (location == null) "" else "?position=" + location.latitude + "+" + location.longitude

                        //basic request handler
                        val handler = RequestHandler()
                        var response = handler.handlePOSTRequest("account/services/bicycles/" + id + "/ring" + positionArg, activityReference.get()?.applicationContext, token)

                        //token expired, obtaining new token
                        if (response != null && response.code == 401) {
                            // Passing 401 here, instead of the null used above, requests a new
                            // token; the retry happens at most once.
                            val newToken = Networking.getAccessToken(activityReference.get(), 401)
                            if (newToken == null || newToken == "") return@async Response(401)

                            //handler request with new token
                            val handler1 = RequestHandler()
                            response = handler1.handlePOSTRequest("account/services/bicycles/" + id + "/ring" + positionArg, activityReference.get()?.applicationContext, newToken!!)
                        }

                        // A null response, a second 401 or any other code falls to `else` and
                        // gives null, so no UI reaction follows.
                        when (response?.code) {
                            200 -> return@async RingResponse(response.code, response.json!!.getInt("remainingCount"), response.json!!.getInt("remainingTime"), null)
                            405 ->
                                return@async if (response.json != null) {
                                    // For 405 with a body, `remainingCount` is fixed at 0 and the
                                    // server's "code" is carried in the last argument.
                                    RingResponse(response.code, 0, response.json!!.getInt("remainingTime"), response.json!!.getInt("code"))
                                } else
                                    Response(response.code)
                            501 -> return@async Response(response.code)
                            else -> null
                        }

                    }
                }
            }.await()

            // The count is only pushed when the map screen is showing with the scooter sheet as
            // its bottom sheet; otherwise the 200 result is dropped.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val bottomFragment = fragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

            when (result?.code) {
                200 -> {
                    if (fragment is MapFragment && bottomFragment is ScooterFragmentCompose)
                        bottomFragment.setLocalize((result as RingResponse).remainingCount)
                }
                401 -> Networking.logout(activityReference.get())
                501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }

}
