/*
 * Fetches a single public-parking ticket by id in the background, with the same token flow as the
 * order tasks: obtain a token, GET the ticket, and on 401 refresh the token and retry once. A 200
 * with a JSON body is parsed into a Ticket and wrapped in a TicketResponse. onPostExecute does not
 * pass the ticket on; it only logs 200 and 404 and logs the user out on 401.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.TicketResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPubParkingTicketById(val fragment: Fragment, val id: Long) : AsyncTask<Void, Void, Response>() {

    /**
     * The fragment must be attached to a MainActivity when the task is built; otherwise this cast
     * throws in the constructor.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {

        var token = Networking.getAccessToken(activityReference.get(), null)
        val link = "account/services/public-parking/tickets/$id"
        if (token != null && token != "") {
            if (token != "") {
                val requestHandler = RequestHandler()
                var requestResponse = requestHandler.handleGETRequest(link, activityReference.get()?.applicationContext, token)
                // Token expired: refresh it and retry once
                if (requestResponse != null && requestResponse.code == 401) {
                    token = Networking.getAccessToken(activityReference.get(), 401)
                    if (token == null || token == "") {
                        return Response(401)
                    }
                    requestResponse = RequestHandler().handleGETRequest(link, activityReference.get()?.applicationContext, token!!)
                }
                if (requestResponse != null && requestResponse.code == 200 && requestResponse.json != null) {
                    val json = requestResponse.json
                    // The activity must still be alive for the ticket to be returned, even though
                    // Ticket parsing does not use it; if it is gone or parsing yields null, the
                    // result is null.
                    activityReference.get()?.let {
                        val data = Ticket.CREATOR.createFromJson(json!!)
                        if (data != null) {
                            return TicketResponse(200, data)
                        }
                    }
                }
                else if (requestResponse != null) {
                    return Response(requestResponse.code)
                }
            } else {
                return Response(401)
            }
        }
        // Reached when no token was available, the request returned nothing, or a 200 could not be
        // turned into a TicketResponse.
        return null

    }

    override fun onPostExecute(result: Response?) {

        when (result?.code) {
            200 -> {
                Log.d("200", "OK")
            }
            404 -> {
                Log.d("404", "Object Not found")
            }
            401 -> {
                Networking.logout(activityReference.get())
            }
        }
    }
}
