/*
 * Adds a vehicle to public parking on the signed-in account and tells the user how it went.
 * doInBackground gets an access token, POSTs a JSON object of code, description and cityId, and
 * repeats the POST once with a new token after a 401. A 200 becomes a plain Response; any other
 * status becomes an ErrorResponse holding the body's numeric "code" when present. onPostExecute
 * logs the status and toasts for 200, 400, 404, 409 and 500, only logs for 401, and does nothing
 * for null or other statuses.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import org.json.JSONObject
import java.lang.ref.WeakReference

class PostPubParkingVehicle (val fragment: Fragment, private val code: String?, private val description: String?, private val cityId: Long?) : AsyncTask<Void, Void, Response>() {

    /**
     * The cast requires the fragment to be attached to a MainActivity when the task is built, or
     * construction throws.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {
        var accessToken: String?

        // try get access token
        accessToken = Networking.getAccessToken(activityReference.get(), null)

        // With no token the task returns null, which onPostExecute matches to no branch, so the
        // user sees no message.
        if (accessToken == null || accessToken == "") {
            return null
        } else if (accessToken == "") {
            return Response(401)
        }

        // The same object is sent on both attempts; org.json drops a key whose value is null, so a
        // null code, description or cityId is left out of the body.
        val json = JSONObject()
        json.put("code", code)
        json.put("description", description)
        json.put("cityId", cityId)

        // if controller returns 401, try to generate new access token
        var response = RequestHandler().handlePOSTRequest(
                "account/services/public-parking/vehicles",
                activityReference.get()?.applicationContext,
                accessToken,
                json
        )

        // unauthorized
        if (response != null && response.code == 401) {
            // try get new access token
            accessToken = Networking.getAccessToken(activityReference.get(), 401)
            // if we didn't get new token
            if (accessToken == null || accessToken == "") {
                // A failed refresh is turned into 401, which onPostExecute only logs.
                return Response(401)
            }

            response = RequestHandler().handlePOSTRequest(
                    "account/services/public-parking/vehicles",
                    activityReference.get()?.applicationContext,
                    accessToken!!,
                    json
            )

        }

        return if (response != null) {
            if (response.code == 200) Response(response.code)
            else ErrorResponse(response.code, response.json?.takeIf { !it.isNull("code") }?.getInt("code"), null, null)
        } else {
            null
        }
    }

    override fun onPostExecute(result: Response?) {
        val activity = activityReference.get()

        // Only the HTTP status picks the branch; the error code stored in an ErrorResponse is not
        // read.
        when (result?.code) {
            200 -> {
                // Each branch logs with the status number as the tag, for example tag "409" with
                // "conflict: already exists".
                Log.d(result.code.toString(), "OK")
                Toast.makeText(activity, R.string.toast_vehicle_garage_vehicle_added_public_parking, Toast.LENGTH_SHORT).show()
            }
            400 -> {
                Log.d(result.code.toString(), "missing required fields")
                Toast.makeText(activity, R.string.toast_vehicle_garage_missing_ecv_public_parking, Toast.LENGTH_SHORT).show()
            }
            401 -> {
                // 401 shows no toast and does not log the user out.
                Log.d(result.code.toString(), "unauthorized")
            }
            404 -> {
                Log.d(result.code.toString(), "object not found: vehicle")
                Toast.makeText(activity, R.string.toast_vehicle_garage_vehicle_not_found_public_parking, Toast.LENGTH_SHORT).show()
            }
            409 -> {
                Log.d(result.code.toString(), "conflict: already exists")
                Toast.makeText(activity, R.string.toast_vehicle_garage_vehicle_already_exist_public_parking, Toast.LENGTH_SHORT).show()
            }
            500 -> {
                Log.d(result.code.toString(), "request failed")
                Toast.makeText(activity, R.string.toast_vehicle_garage_request_failed_public_parking, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
