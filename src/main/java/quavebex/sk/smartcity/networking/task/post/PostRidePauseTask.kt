/*
 * Pauses a ride on the server and then tells the active ride screen to show it as paused.
 * postRidePause mirrors the end-ride flow: the POST runs on the IO dispatcher, it is retried once
 * with a refreshed token after a 401, and only the status code is kept. A missing token at the
 * start yields null rather than 401, so it leads to an interrupted ride instead of logout. On
 * success, the paused state is sent either to the ride fragment in the map's bottom sheet or to a
 * full-screen scooter ride fragment.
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
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostRidePauseTask(
    val fragment: Fragment,
    val id: Long
) {

    /**
     * Built from the fragment's activity at construction, so the fragment must be attached to a
     * MainActivity then; later reads may return null and the UI steps are skipped.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)

    suspend fun postRidePause() {
        var response: Response?

        coroutineScope {

            // The await suspends until the request finishes, and the branches below run in the
            // caller's context, which must be the main thread for the fragment calls and the
            // toast.
            response = async(Dispatchers.IO) {
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken != null && accessToken != "") {

                    if (accessToken == "") {
                        return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    }

                    // The endpoint has no query part, so id 7 gives
                    // "account/services/bicycles/rides/7/pause".
                    var handleRequestResponse =
                        RequestHandler().handlePOSTRequest(
                            "account/services/bicycles/rides/" + id.toString() + "/pause",
                            activityReference.get()?.applicationContext, accessToken
                        )

                    // Token expired: refresh it and retry the request once
                    if (handleRequestResponse != null && handleRequestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {

                        // The refresh passes 401 as its second argument; if it yields nothing, the
                        // result is 401 and the user is logged out.
                        val accessToken = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)
                        if (accessToken == null || accessToken == "") {
                            return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                        }

                        // The retry result replaces the first one even if it is again 401; there
                        // is no third attempt.
                        handleRequestResponse =
                            RequestHandler().handlePOSTRequest(
                                "account/services/bicycles/rides/" + id.toString() + "/pause",
                                activityReference.get()?.applicationContext, accessToken!!
                            )
                    }

                    // The JSON body is dropped, so callers see only the status code or null.
                    if (handleRequestResponse == null) {
                        return@async null
                    } else if (handleRequestResponse.code == HttpURLConnection.HTTP_OK && handleRequestResponse.json != null) {
                        return@async Response(handleRequestResponse.code)
                    } else {
                        return@async Response(handleRequestResponse.code)
                    }
                } else {
                    // Unlike ending a ride, a missing token gives null here, which reaches the
                    // final else branch and interrupts the ride.
                    return@async null
                }
            }.await()


            if (response != null && response!!.code == HttpURLConnection.HTTP_OK) {

                // This local hides the constructor's fragment inside this branch; it is the child
                // in the bottom sheet of whatever fills contentLayout, or null when there is none.
                val fragment = (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout))?.childFragmentManager
                    ?.findFragmentById(R.id.bottom_sheet)
                // The bottom-sheet fragments are paused only while the map is the main screen.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is MapFragment) {
                    if (fragment is ActiveMotorcycleRideFragment2) {
                        fragment.pauseRide()
                    }
                    if (fragment is ActiveScooterRideCompose) {
                        fragment.pauseRide()
                    }
                }

                // A full-screen scooter ride is checked separately, so it is paused whether or not
                // a map was found above.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ActiveScooterRideFragment) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as ActiveScooterRideFragment).pauseRide()
                }

            } else if (response != null && response!!.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Networking.logout(activityReference.get())
            } else if (response != null && response!!.code == 501) {
                // 501 is handled as a connectivity failure: the active ride is interrupted and the
                // no-network toast is shown.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ActiveRideFragment2) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as ActiveRideFragment2).interruptRide()
                }
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                ).show()
            } else if (response != null && response!!.code == HttpURLConnection.HTTP_NOT_FOUND) {
                // Here fragment is again the constructor property, since the local one above
                // belongs only to the success branch.
                val infoDialogFragment = InfoDialogFragment.newInstance(
                    title = fragment.getString(R.string.dialog_title_error_occurred_global),
                    message = fragment.getString(R.string.dialog_message_error_occurred_global),
                    buttonText = null
                )
                activityReference.get()?.supportFragmentManager?.let { infoDialogFragment.show(it, "infoDialogFragment") }
                activityReference.get()?.onBackPressed()
            } else {
                // Any other code, and a null response, only interrupts an active ride screen; no
                // message is shown.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ActiveRideFragment2) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as ActiveRideFragment2).interruptRide()
                }
            }
        }
    }
}
