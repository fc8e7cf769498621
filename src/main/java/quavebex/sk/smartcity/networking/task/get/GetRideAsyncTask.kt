/*
 * Fetches one ride by id off the UI thread and hands the parsed ride to whichever ride screen is
 * showing. doInBackground builds the ride URL, adding the position when one is given, and sends an
 * authenticated GET. On a 401 it gets a token again and retries once, then turns a 200 body into a
 * RideResponse and any other code into a bare Response. onPostExecute runs on the main thread and
 * branches on that code: it updates ride screens on success, logs out on 401, interrupts the
 * active ride and shows a toast on 501, shows an error dialog and goes back on 404, and otherwise
 * interrupts the active ride. The activity is reached only through a weak reference, so every step
 * reads it afresh and does nothing with it once it is gone.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.ride.fragment.RideDetailFragmentCompose
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMountainBikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.module.ride.io.JsonHandler
import quavebex.sk.smartcity.module.ride.model.RideResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

/**
 * The id goes into the request path, and latLng, when not null, goes into the query; fragment
 * supplies the activity and, on 404, the strings and child fragment manager for the error dialog.
 */
class GetRideAsyncTask(val fragment: Fragment, val id : Long, val latLng: LatLng?) : AsyncTask<Void, Void, Response>() {

    private val activityReference: WeakReference<MainActivity?>

    init {
        // as? gives null when the host is not a MainActivity or the fragment is detached, so the
        // reference may hold null from the start.
        activityReference = WeakReference(fragment.activity as? MainActivity)
    }

    override fun doInBackground(vararg params: Void): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        // A missing or empty token ends the task with a 401 result before any request is sent, and
        // onPostExecute turns that into a logout.
        if (accessToken == null || accessToken == "")
            return Response(401)

        // Example: latitude 48.1 and longitude 17.1 give "?position=48.1+17.1"; with no latLng the
        // path ends at the id.
        val position = if (latLng == null) "" else "?position=${latLng.latitude}+${latLng.longitude}"
        val url = "account/services/bicycles/rides/" + id + position
        var handler = RequestHandler()
        var response = handler.handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // There is a single retry: the token is asked for again with 401 as the second argument,
        // an empty answer ends in 401, and a second 401 from the server falls through to the
        // bare-code branch below.
        if (response != null && response.code == 401) {
            val refToken = Networking.getAccessToken(activityReference.get(), 401)
            if (refToken == null || refToken == "")
                return Response(401)

            handler = RequestHandler()
            response = handler.handleGETRequest(url, activityReference.get()?.applicationContext, refToken!!)
        }

        // A 200 without a JSON body is not parsed and comes back as Response(200), which
        // onPostExecute sends to its last branch, interrupting an active ride.
        if (response != null && response.code == 200 && response.json != null) {
            val ride = JsonHandler.parseRideFromJson(response.json!!)
            return RideResponse(response.code, ride)
        } else if (response != null) {
            return Response(response.code)
        }

        // A null result means no response came back, and onPostExecute handles it in its last
        // branch.
        return null
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun onPostExecute(response: Response?) {
        if (response != null && response.code == 200 && response is RideResponse) {
            // Both the main content fragment and the fragment inside its bottom sheet are looked
            // up, and each one that matches one of the ride screen types below receives the same
            // ride.
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val fragmentDynamic = fragmentContent?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

            if (fragmentContent is ActiveRideFragment2) {
                fragmentContent.updateRide(response.ride)
            } else if (fragmentContent is ActiveMotorcycleRideFragment2) {
                fragmentContent.updateRide(response.ride)
            }  else if (fragmentContent is RideDetailFragmentCompose) {
                fragmentContent.updateRide(response.ride)
            } else if (fragmentContent is RideStopMotorbikeFragment) {
                fragmentContent.updateRide(response.ride)
            } else if (fragmentContent is ActiveScooterRideCompose) {
                fragmentContent.updateRide(response.ride)
            } else if (fragmentContent is RideStopScooterFragment) {
                fragmentContent.updateRide(response.ride)
            }  else if (fragmentContent is RideStopMountainBikeFragment) {
                fragmentContent.updateRide(response.ride)
            }

            if (fragmentDynamic is ActiveRideFragment2) {
                fragmentDynamic.updateRide(response.ride)
            } else if (fragmentDynamic is ActiveMotorcycleRideFragment2) {
                fragmentDynamic.updateRide(response.ride)
            } else if (fragmentDynamic is RideDetailFragmentCompose) {
                fragmentDynamic.updateRide(response.ride)
            } else if (fragmentDynamic is RideStopMotorbikeFragment) {
                fragmentDynamic.updateRide(response.ride)
            } else if (fragmentDynamic is ActiveScooterRideCompose) {
                fragmentDynamic.updateRide(response.ride)
            } else if (fragmentDynamic is RideStopScooterFragment) {
                fragmentDynamic.updateRide(response.ride)
            }  else if (fragmentDynamic is RideStopMountainBikeFragment) {
                fragmentDynamic.updateRide(response.ride)
            }

        } else if (response != null && response.code == 401) {
            // This 401 comes either from a missing token or from a second 401 after the retry.
            Networking.logout(activityReference.get())
        } else if (response != null && response.code == 501) {
            // On 501 only an ActiveRideFragment2 in the content area is interrupted, but the
            // no-network toast is shown on every screen.
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragmentContent is ActiveRideFragment2) {
                fragmentContent.interruptRide()
            }

            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        } else if (response != null && response.code == 404) {
            // getString and dialog.show throw IllegalStateException when the fragment is detached
            // or its state is already saved; the exception is caught so that the back step below
            // still runs.
            try {
                val title = fragment.getString(R.string.dialog_title_error_occurred_global)
                val text = fragment.getString(R.string.dialog_message_error_occurred_global)
                @Suppress("DEPRECATION")
                val dialog = InfoDialogFragment.newInstance(title, text, null)

                dialog.show(fragment.childFragmentManager, "infoDialogFragment")
            } catch ( e: IllegalStateException) {

            }
            

            // Leaves the screen for a ride the server did not find, whether or not the dialog was
            // shown.
            activityReference.get()?.onBackPressed()
        } else {
            // Every other outcome, including a null result and a 200 that carried no ride,
            // interrupts an ActiveRideFragment2 in the content area.
            val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragmentContent is ActiveRideFragment2) {
                fragmentContent.interruptRide()
            }
        }
    }
}
