/*
 * Looks up a vehicle from a scanned QR value in the background, then opens it in the main activity
 * or tells the scan screen why it can't. doInBackground sends the request only when a non-empty
 * access token exists, and retries once with a refreshed token after a 401. It turns the reply
 * into a VehicleResponse, an Error with the server's code, or a plain Response. onPostExecute runs
 * on the main thread: a found vehicle hides the scan progress and goes to showDevice with the
 * location. A 401 logs out, and 400, 404, 409 and 501 drive the ScanFragment's messages or rescan.
 */
package quavebex.sk.smartcity.networking.task.get

import android.annotation.SuppressLint
import android.location.Location
import android.os.AsyncTask
import android.view.View
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Error
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.VehicleResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

/**
 * AsyncTask for getting vehicle by QR Code
 */
class GetVehicleByQRCodeAsyncTask(activity: MainActivity, val id: String, val location: Location?) : AsyncTask<Void, Void, Response?>() {

    private val activityReference: WeakReference<MainActivity?> = WeakReference(activity)

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg params: Void?): Response? {
        val token: String? = Networking.getAccessToken(activityReference.get(), null)

        // Without a usable token no request is made and the method returns null at the end, which
        // onPostExecute ignores, so the scan screen gets no reply.
        if(token != null && token != ""){
            if (token == "") {
                return Response(401)
            }

            var requestResponse: RequestResponse? = request(token)

            // One retry only: a second 401 falls through to the generic branch as Response(401),
            // which logs out.
            if (requestResponse?.code == 401) {
                val newToken: String? = Networking.getAccessToken(activityReference.get(), 401)
                if (newToken == null || newToken == "") {
                    return Response(401)
                } else {
                    requestResponse = request(newToken!!)
                }
            }

            when {
                requestResponse?.code == 200 -> {
                    return VehicleResponse(
                        requestResponse.code,
                        JsonHandler().parseVehicleFromJson(requestResponse.json!!)
                    )
                }
                requestResponse?.code == 409 -> {
                    // The "code" field of the body carries the server's error number, and a
                    // missing body or field yields 0, which no case below handles.
                    return Error(requestResponse.code, requestResponse.json?.optInt("code") ?: 0)
                }
                // Other statuses, such as 400, 404 or 501, pass through as a bare Response for
                // onPostExecute to route.
                requestResponse != null -> {
                    return Response(requestResponse.code)
                }
                else -> return null
            }
        }
        return null
    }

    override fun onPostExecute(result: Response?) {
        when {
            result is VehicleResponse -> {
                try {
                    activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                        ?.let { activeFragmentRoot ->
                            if (activeFragmentRoot is ScanFragment) {
                                // The spinner is hidden only when the scan screen is on top;
                                // showDevice runs whatever screen is active.
                                activeFragmentRoot.progressLayout.visibility = View.GONE
                            }
                        }

                    // The !! throws once the activity has been collected, and the catch below then
                    // drops the result.
                    activityReference.get()!!.showDevice(result.vehicle, location)
                } catch (e: NullPointerException) {
                }
            }
            result?.code == 401 -> {
                Networking.logout(activityReference.get())
            }
            result?.code == 409 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            // Codes 9 and 30 map to different calls here, while
                            // GetVehicleByIdAsyncTask sends both to bikeUnavailable. Codes 29 and
                            // 35 map to bikeUsed and reserved, and other codes are ignored.
                            when ((result as Error).errorCode) {
                                9 -> activeFragmentRoot.activeRide()
                                30 -> activeFragmentRoot.bikeUnavailable()
                                29 -> activeFragmentRoot.bikeUsed()
                                35 -> activeFragmentRoot.reserved()
                            }
                        }
                    }
            }
            result?.code == 404 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            activeFragmentRoot.bikeUnavailable()
                        }
                    }
            }
            // A 400 is handled only in this task, where the scan screen shows it as a wrong QR
            // code.
            result?.code == 400 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            activeFragmentRoot.wrongQR()
                        }
                    }
            }
            // As in the id lookup, the scan screen is rearmed for one more decode, and the
            // no-network toast is shown on any screen.
            result?.code == 501 -> {
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { activeFragmentRoot ->
                        if (activeFragmentRoot is ScanFragment) {
                            activeFragmentRoot.progressLayout.visibility = View.GONE
                            activeFragmentRoot.zxingBarcodeScanner.decodeSingle(activeFragmentRoot)
                        }
                    }
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds "account/services/find/<id>" with an optional position query, so id "Q7" with no
     * location gives "account/services/find/Q7". The token is passed as given, and doInBackground
     * only calls this with non-empty tokens.
     */
    private fun request(token : String?) : RequestResponse?{

        val locationString =  if (location == null) {
            ""
        } else {
            "?position=${location.latitude}+${location.longitude}"
        }

        var response = RequestHandler().handleGETRequest("account/services/find/$id${locationString}", activityReference.get()?.applicationContext, token)

        return response
    }
}
