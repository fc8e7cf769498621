/*
 * Asks the server to resume ride `id` and then updates whichever ride screen is showing to match
 * the outcome. The request runs on the IO dispatcher: it reads the access token, posts, and on a
 * 401 fetches a token again and retries once. The result is reduced to a Response holding only a
 * status code, or null. After await, the caller's coroutine acts on that code: 200 resumes the
 * ride, 401 logs out, 404 shows an error dialog and leaves the screen, and every other case, null
 * included, interrupts an active ride screen.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostRideResumeTask(val fragment: Fragment, val id: Long) {

    /**
     * The cast runs at construction, so the task must be built while the fragment is attached to a
     * MainActivity. The weak reference lets the activity be collected while the request is in
     * flight; get() then returns null and the ?. chains below skip their work.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    /**
     * coroutineScope returns only after both the async block and the UI handling finish. The when
     * after await runs on the caller's dispatcher, which must be the main thread for the fragment
     * and Toast calls.
     */
    suspend fun postRideResume() = coroutineScope {

        val deferredTaskResult = async(Dispatchers.IO) {
            // A null or empty token makes the block yield null, which falls through to the else
            // branch below and interrupts the ride.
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
                    val path = "account/services/bicycles/rides/$id/resume"
                    var response = handler.handlePOSTRequest(path, activityReference.get()?.applicationContext, accessToken)
                    // Token rejected: refresh it and retry once
                    if (response != null && response.code == 401) {
                        // The second lookup passes 401. A null or empty refreshed token is
                        // reported as 401, so the UI step logs the user out.
                        val refreshedToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (refreshedToken == null || refreshedToken == "") {
                            return@async Response(401)
                        }
                        response = RequestHandler().handlePOSTRequest(path, activityReference.get()?.applicationContext, refreshedToken!!)
                    }
                    // Only the status code leaves this block and the body is dropped. A 200
                    // without JSON takes the next branch and still returns 200, so the ride is
                    // resumed either way.
                    if (response != null && response.code == 200 && response.json != null) {
                        return@async Response(response.code)
                    } else {
                        if (response != null) {
                            return@async Response(response.code)
                        }
                    }
                    // Reached only when the handler returned null, for example when the retry
                    // produced no response.
                    null
                }
            }
        }

        val result = deferredTaskResult.await()
        when (result?.code) {
            200 -> {
                // On 200, the main content fragment is checked, and for a map screen so is its
                // bottom sheet. If none of the three shapes match, nothing is resumed.
                val fragmentX = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                val bottomSheetFragment = fragmentX?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                if (fragmentX is MapFragment && bottomSheetFragment is ActiveMotorcycleRideFragment2) {
                    bottomSheetFragment.resumeRide()
                }
                if (fragmentX is MapFragment && bottomSheetFragment is ActiveScooterRideCompose) {
                    bottomSheetFragment.resumeRide()
                }
                if (fragmentX is ActiveScooterRideFragment) {
                    fragmentX.resumeRide()
                }
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
            501 -> {
                // Any ActiveRideFragment2 on screen is interrupted before the no-network toast is
                // shown.
                val fragmentX = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (fragmentX is ActiveRideFragment2) {
                    fragmentX.interruptRide()
                }
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
            404 -> {
                // The strings are read through the fragment field, which is held strongly rather
                // than through the weak reference.
                val title = fragment.getString(R.string.dialog_title_error_occurred_global)
                val message = fragment.getString(R.string.dialog_message_error_occurred_global)

                activityReference.get()?.supportFragmentManager?.let {
                    InfoDialogFragment.newInstance(title, message, null).show(it, "infoDialogFragment")
                }

                // The dialog is attached to the activity's manager before the screen is
                // left.
                activityReference.get()?.onBackPressed()
            }
            else -> {
                // Codes not listed above, and a null result, interrupt an active ride screen
                // without any message.
                val fragmentX = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (fragmentX is ActiveRideFragment2) {
                    fragmentX.interruptRide()
                }
            }
        }
    }
}
