/*
 * Fetches one vehicle by its id in the background and hands the result to whichever screen the
 * main activity is showing. doInBackground reads an access token and sends a GET for the vehicle,
 * adding the current position when known. After a 401 it retries once with a refreshed token, then
 * maps the reply to a VehicleResponse, an Error carrying the server's code, a plain Response or
 * null. onPostExecute runs on the main thread and routes by type and status: vehicle data goes to
 * the matching fragment setter, 401 logs out, 404 and 409 update the scan screen, and 501 restarts
 * scanning. The activity is held only through a weak reference, so the task does not keep it
 * alive.
 */
package quavebex.sk.smartcity.networking.task.get

import android.annotation.SuppressLint
import android.location.Location
import android.os.AsyncTask
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Error
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.VehicleResponse
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMotorbikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopMountainBikeFragment
import quavebex.sk.smartcity.module.ride.fragment.RideStopScooterFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetVehicleByIdAsyncTask(fragment: Fragment, val id: String, val location: Location?) : AsyncTask<Void, Void, Response?>() {

    /**
     * The cast requires the fragment to be attached to a MainActivity when the task is built; a
     * detached fragment has a null activity, and the cast to the non-null type throws.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(fragment.activity as MainActivity)

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg params: Void?): Response? {
        // The second argument is null here and 401 on the retry below, after the server has
        // rejected this token.
        val token: String? = Networking.getAccessToken(activityReference.get(), null)

        // A null or empty token still sends the request, because request() then passes null
        // instead of a token.
        var requestResponse: RequestResponse? = request(token)

        // Retries once, and only when a non-empty token was sent and the server answered 401. An
        // empty or null refreshed token becomes Response(401), which onPostExecute turns into a logout.
        if (!token.isNullOrEmpty() && requestResponse?.code == 401) {
            val newToken: String? = Networking.getAccessToken(activityReference.get(), 401)
            if (newToken.isNullOrEmpty()) {
                return Response(401)
            } else {
                requestResponse = request(newToken!!)
            }
        }

        when {
            // Only status 200 parses a body; the json!! throws if the server sent none.
            requestResponse?.code == 200 -> {
                return VehicleResponse(
                    requestResponse.code,
                    JsonHandler().parseVehicleFromJson(requestResponse.json!!)
                )
            }
            requestResponse?.code == 409 -> {
                // For 409 the server's own error number is read from the body's "code" field, and
                // a missing body or field gives 0.
                return Error(requestResponse.code, requestResponse.json?.optInt("code") ?: 0)
            }
            // Any other status, such as 404 or 501, passes through as a bare Response; a null from
            // request() gives null, which onPostExecute ignores.
            requestResponse != null -> {
                return Response(requestResponse.code)
            }
            else -> return null
        }
    }

    override fun onPostExecute(result: Response?) {
        when {
            // The vehicle goes to whichever receiver matches the contentLayout fragment or, under
            // MapFragment, its bottom-sheet child. A NullPointerException thrown inside is caught
            // and the result dropped.
            result is VehicleResponse -> {
                try {
                    activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                        ?.let { fragment ->
                            val f = (fragment.childFragmentManager.findFragmentById(R.id.bottom_sheet))
                            if (fragment is MapFragment && f is ScooterCuxFragment) {
                                f.setScooterCUXData(result.vehicle)
                            }
                            if (fragment is MapFragment && f is ScooterCuxFragment) {
                                f.setScooterCUXData(result.vehicle)
                            }
                            // The ride-stop screens take the data on the root fragment itself,
                            // with no bottom sheet involved.
                            if (fragment is RideStopMotorbikeFragment) {
                                fragment.setScooterCUXData(result.vehicle)
                            }
                            if (fragment is MapFragment && f is DetailFragment2) {
                                f.setBicycleData(result.vehicle)
                            }
                            if (fragment is MapFragment && f is ScooterFragmentCompose) {
                                f.setData(result.vehicle)
                            }
                            if (fragment is MapFragment && f is EbikeDetailUnlockFragment) {
                                f.setData(result.vehicle)
                            }

                            if (fragment is RideStopScooterFragment) {
                                fragment.setScooterData(result.vehicle)
                            }
                            if (fragment is RideStopMountainBikeFragment) {
                                fragment.setBikeData(result.vehicle)
                            }
                        }
                } catch (e: NullPointerException) {
                }
            }
            // A 401 arrives here either from a failed token refresh or from a second 401 after the
            // retry.
            result?.code == 401 -> {
                Networking.logout(activityReference.get())
            }
            result?.code == 409 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            // Only the 409 branch of doInBackground builds an Error, so this cast
                            // holds. Codes 9 and 30 both call bikeUnavailable and 29 calls
                            // bikeUsed; any other code, including the 0 default, does nothing.
                            when ((result as Error).errorCode) {
                                9, 30 -> activeFragmentRoot.bikeUnavailable()
                                29 -> activeFragmentRoot.bikeUsed()
                            }
                        }
                    }
            }
            result?.code == 404 -> {
                // A 404 only affects the scan screen and is dropped on any other screen.
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            activeFragmentRoot.bikeUnavailable()
                        }
                    }
            }
            // Here ScanFragment is looked up as the contentLayout fragment itself. The toast is
            // shown whatever screen is active.
            result?.code == 501 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            // The progress overlay is hidden and the scanner is armed for one more
                            // decode, with the fragment as the callback, so the user can scan
                            // again.
                            activeFragmentRoot.progressLayout.visibility = View.GONE
                            activeFragmentRoot.zxingBarcodeScanner.decodeSingle(activeFragmentRoot)
                        }
                    }
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds the path from the id plus an optional position query. For example, id "A1" at 48.1,
     * 17.1 gives "account/services/bicycles/A1?position=48.1+17.1". The two branches differ only
     * in the token, which becomes null when it is null or empty.
     */
    private fun request(token : String?) : RequestResponse?{
        val locationString =  if (location == null) {
            ""
        } else {
            "?position=${location.latitude}+${location.longitude}"
        }

        return if (token.isNullOrEmpty()) { RequestHandler().handleGETRequest("account/services/bicycles/$id${locationString}", activityReference.get()?.applicationContext, null) }
        else {
            RequestHandler().handleGETRequest("account/services/bicycles/$id${locationString}", activityReference.get()?.applicationContext, token) }
    }
}
