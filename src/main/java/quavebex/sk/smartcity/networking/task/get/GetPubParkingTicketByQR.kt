/*
 * Resolves a scanned QR id to a parking zone by calling account/services/find in the background.
 * The token flow matches the other tasks: a first token, a GET, and on 401 a refreshed token and
 * one retry. On 200 the "zone" object of the reply is parsed into a Scan and returned in a
 * ScanResponse. onPostExecute only logs 404 and 500 and logs the user out on 401, so a successful
 * scan gets no handling in this task.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.model.Scan
import quavebex.sk.smartcity.module.parking.model.ScanResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPubParkingTicketByQR(activity: MainActivity, val id: String) : AsyncTask<Void, Void, Response>() {

    /**
     * The activity is passed in directly rather than through a fragment, so no cast is involved;
     * only a weak reference to it is kept.
     */
    private val activityReference = WeakReference(activity)

    override fun doInBackground(vararg voids: Void): Response? {

        var accessToken = Networking.getAccessToken(activityReference.get(), null)
        // Account/Services/Find/qr

        if (accessToken != null && accessToken != "") {
            if (accessToken != "") {
                val requestHandler = RequestHandler()
                // The id is appended to the path verbatim.
                val link = "account/services/find/$id"
                var requestResponse = requestHandler.handleGETRequest(
                    link,
                    activityReference.get()?.applicationContext,
                    accessToken
                )
                // CODE 401
                if (requestResponse != null && requestResponse.code == 401) {
                    accessToken = Networking.getAccessToken(activityReference.get(), 401)
                    if (accessToken == null || accessToken == "") {
                        return Response(401)
                    }
                    val link = "account/services/find/$id"
                    requestResponse = RequestHandler().handleGETRequest(
                        link,
                        activityReference.get()?.applicationContext,
                        accessToken!!
                    )
                }
                if (requestResponse != null && requestResponse.code == 200) {
                    // A missing "zone" object or a failed Scan parse leaves scanTemp null, and the
                    // code below then returns a bare Response(200).
                    val scanTemp: Scan? = requestResponse.json?.optJSONObject("zone")?.let { Scan.CREATOR.createFromJson(it) }
                    if (scanTemp != null) {
                        return ScanResponse(requestResponse.code, scanTemp)
                    }
                }
                // Every non-null reply not turned into a ScanResponse keeps its status code, so
                // 404 and 500 reach onPostExecute.
                if (requestResponse != null) {
                    return Response(requestResponse.code)
                }
            } else {
                return Response(401)
            }
        }
        // Null when no non-empty token was available at the start or the request returned no
        // response.
        return null

    }

    override fun onPostExecute(result: Response?) {
        when (result?.code) {
            404 -> {
                Log.d("GET/pub-park/qr", "object not found")
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
            500 -> {
                Log.d("GET/pub-park/qr", "\"message\": \"request failed\",\n  \"code\": 1")
            }
        }
    }
}
