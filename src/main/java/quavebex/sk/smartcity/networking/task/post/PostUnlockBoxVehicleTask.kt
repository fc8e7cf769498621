/*
 * Asks the server to unlock vehicle `id` from a box and reports failures to the user with toasts.
 * It uses the same token flow as the ride-resume task: look up a token, post on the IO dispatcher,
 * and on a 401 look up a token again and retry once. The status is mapped to an UnlockResponse on
 * 200, or to a bare Response code. A 405 is folded together with the server's error code into one
 * number. After await, the caller's coroutine picks a toast, a logout, or no action based on that
 * number.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.UnlockResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostUnlockBoxVehicleTask(fragment: Fragment, val id: String) {

    /**
     * The cast runs at construction, so the fragment must be attached to a MainActivity at that
     * point.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    /**
     * The function returns only after the UI step completes. That step runs on the caller's
     * dispatcher, which Toast needs to be the main thread.
     */
    suspend fun postUnlockBoxVehicle(): Unit = coroutineScope {

        // Yields UnlockResponse with the ride id on 200, a bare code for 401, 500, 501 and 405-derived
        // errors, and null otherwise.
        val deferredTaskResult = async(Dispatchers.IO) {
            // A null or empty token yields null, which matches no branch below, so the user sees
            // nothing.
            val accessToken = Networking.getAccessToken(activityReference.get(), null)
            when {
                accessToken == null || accessToken.isEmpty() -> {
                    null
                }
                accessToken == "" -> {
                    Response(401)
                }
                else -> {
                    val handler = RequestHandler()
                    val path = "account/services/bicycles/$id/unlock/box"
                    var response = handler.handlePOSTRequest(path, activityReference.get()?.applicationContext, accessToken)
                    // Token rejected: refresh it and retry once
                    if (response != null && response.code == 401) {
                        // The refreshed-token lookup passes 401. A null or empty result becomes
                        // 401 and leads to logout.
                        val refreshedToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (refreshedToken == null || refreshedToken == "") {
                            return@async Response(401)
                        }
                        response = RequestHandler().handlePOSTRequest(path, activityReference.get()?.applicationContext, refreshedToken!!)
                    }
                    when {
                        response != null && response.code == 200 -> {
                            // rideId is null only when the response has no JSON. A body without
                            // "id" gives 0 from optLong.
                            val rideId = response.json?.optLong("id")
                            return@async UnlockResponse(response.code, rideId)
                        }
                        response != null && (response.code == 401 || response.code == 500 || response.code == 501) -> {
                            return@async Response(response.code)
                        }
                        response != null && response.code == 405 -> {
                            // Append the server's error code to 405, e.g. 40507
                            val code = response.code * 100 + (response.json?.optInt("code") ?: 0)
                            return@async Response(code)
                        }
                    }
                    // Other statuses, such as 404, reach here as null and produce no UI feedback.
                    null
                }
            }
        }

        val result = deferredTaskResult.await()
        when {
            // A 200 ends with no further UI step in this function.
            result?.code == 200 -> {
            }
            result?.code == 401 -> {
                Networking.logout(activityReference.get())
            }
            // Integer division recovers the prefix, for example 40512 / 100 = 405. Plain 401, 500
            // and 501 divide to 4 or 5, so they cannot land here.
            result != null && result.code / 100 == 405 -> {
                // Suffixes not listed, including 40500, show nothing.
                when (result.code) {
                    40507 -> {
                        Toast.makeText(activityReference.get(), R.string.toast_unlock_message_unavailable_global, Toast.LENGTH_LONG).show()
                    }
                    40512 -> {
                        Toast.makeText(activityReference.get(), R.string.toast_unlock_message_lock_error_global, Toast.LENGTH_LONG).show()
                    }
                    40510, 40514 -> {
                        Toast.makeText(activityReference.get(), R.string.toast_credit_error_global, Toast.LENGTH_LONG).show()
                    }
                    40511 -> {
                        Toast.makeText(activityReference.get(), R.string.unlock_message_max_count_global, Toast.LENGTH_LONG).show()
                    }
                }
            }
            // 500 and 501 arrive unchanged from the server, each mapped to its own toast.
            result?.code == 500 -> {
                Toast.makeText(activityReference.get(), R.string.toast_unlock_message_failed_global, Toast.LENGTH_LONG).show()
            }
            result?.code == 501 -> {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }
}
