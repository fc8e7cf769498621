/*
 * Ends a ride on the server and then updates whichever ride screen the activity is showing.
 * postRideEnd runs the POST on the IO dispatcher, retries it once with a refreshed token after a
 * 401, and reduces the outcome to a Response holding only the HTTP status code, or null when no
 * response came back. After the await, back in the caller's context, the code picks the UI
 * reaction by that code: end the ride on a stop screen, log out, show a no-network toast, show an
 * error dialog, or interrupt the active ride. The activity is only weakly held, so every UI step
 * skips quietly once it is gone.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMountainBikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostRideEndTask(
    val fragment: Fragment,
    val id: Long,
    val latLng: LatLng?
) {

    /**
     * The cast throws unless the fragment is attached to a MainActivity when the task is built;
     * after that, get() may return null and each ?. chain then does nothing.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)

    suspend fun postRideEnd() {
        // Assigned inside the coroutineScope lambda, so it cannot be smart-cast later and is read
        // with !! after each null check.
        var response: Response?

        coroutineScope {

            // async followed at once by await keeps the network work off the caller's thread while
            // suspending until it finishes; the UI code below then runs on the caller's
            // dispatcher, so callers must be on the main thread.
            response = async(Dispatchers.IO) {
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                // A null or empty token skips the request and yields 401, which leads to logout
                // below.
                if (accessToken != null && accessToken != "") {

                    // For example, id 42 with position 48.1, 17.1 gives
                    // "account/services/bicycles/rides/42/end?position=48.1+17.1", and a null
                    // latLng gives ".../rides/42/end".
                    val requestEndPoint =
                        "account/services/bicycles/rides/" + id.toString() + "/end" + (if (latLng == null) ""
                        else "?position=" + latLng.latitude + "+" + latLng.longitude)

                    var handleRequestResponse =
                        RequestHandler().handlePOSTRequest(
                            requestEndPoint!!, activityReference.get()?.applicationContext, accessToken!!
                        )

                    // Token expired: refresh it and retry the request once
                    if (handleRequestResponse != null && handleRequestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {

                        // The refresh passes 401 as its second argument, where the first attempt
                        // passed null; an empty result ends with 401 and so with logout.
                        val accessToken =
                            Networking.getAccessToken(
                                activityReference.get(),
                                HttpURLConnection.HTTP_UNAUTHORIZED
                            )
                        if (accessToken == null || accessToken == "") {
                            return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                        }

                        // Only one retry: a second 401 replaces the first response and is returned
                        // as it stands.
                        handleRequestResponse =
                            RequestHandler().handlePOSTRequest(
                                requestEndPoint!!,
                                activityReference.get()?.applicationContext,
                                accessToken!!
                            )
                    }

                    // A null result from the handler becomes a null response, which falls through
                    // to the last else branch below.
                    if (handleRequestResponse == null) {
                        return@async null
                    } else if (handleRequestResponse.code == HttpURLConnection.HTTP_OK && handleRequestResponse.json != null) {
                        return@async Response(handleRequestResponse.code)
                    } else {
                        return@async Response(handleRequestResponse.code)
                    }

                } else {
                    return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                }
            }.await()


            if (response != null && response!!.code == HttpURLConnection.HTTP_OK) {

                // The fragment currently in contentLayout is tested against each stop screen type,
                // and only a matching one is told to end the ride.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is RideStopMotorbikeFragment) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as RideStopMotorbikeFragment).endRide()
                }

                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is RideStopScooterFragment) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as RideStopScooterFragment).endRide()
                }

                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is RideStopMountainBikeFragment) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as RideStopMountainBikeFragment).endRide()
                }

            } else if (response != null && response!!.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Networking.logout(activityReference.get())
            } else if (response != null && response!!.code == 501) {
                // Here 501 is treated as a connectivity failure: an active ride screen is
                // interrupted and the no-network toast is shown.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ActiveRideFragment2) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as ActiveRideFragment2).interruptRide()
                }
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                ).show()
            } else if (response != null && response!!.code == HttpURLConnection.HTTP_NOT_FOUND) {
                // getString is called on the constructor's fragment, so that fragment must still
                // be attached at this point.
                val infoDialogFragment = InfoDialogFragment.newInstance(
                    title = fragment.getString(R.string.dialog_title_error_occurred_global),
                    message = fragment.getString(R.string.dialog_message_error_occurred_global),
                    buttonText = null
                )
                activityReference.get()?.supportFragmentManager?.let { infoDialogFragment.show(it, "infoDialogFragment") }
                // The dialog is shown first, then the back action leaves the current screen.
                activityReference.get()?.onBackPressed()
            } else {
                // Also reached when the response is null, for example when no response came back
                // at all.
                if (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ActiveRideFragment2) {
                    (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as ActiveRideFragment2).interruptRide()
                }
                // A refused end (e.g. 405): the stop screen checks the ride as after an accepted
                // one, and reports it still running after its retries.
                when (val stop = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)) {
                    is RideStopMotorbikeFragment -> stop.endRide()
                    is RideStopScooterFragment -> stop.endRide()
                    is RideStopMountainBikeFragment -> stop.endRide()
                }
            }
        }
    }
}
