/*
 * Updates one public-parking vehicle's code, description and city on the server, then tells the
 * user how it went. doInBackground gets an access token, sends the JSON body with a PUT, and on a
 * 401 asks Networking for a new token and sends the same body once more. It reduces the reply to a
 * bare 200 Response or an ErrorResponse that keeps the status code. onPostExecute runs on the main
 * thread, maps that code to a log line and a toast, and reaches the activity only through a weak
 * reference, so the task does not keep it alive.
 */
package quavebex.sk.smartcity.networking.task.put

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

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The id becomes the last segment of the request route; cityId may be null.
 */
class PutPubParkingVehicleById(fragment: Fragment, val id: Long, private val code: String, private val description: String, private val cityId: Long?) : AsyncTask<Void, Void, Response>() {

    /**
     * The non-null cast throws if the fragment is detached or hosted by another activity type, so
     * the task must be built while the fragment sits in a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    override fun doInBackground(vararg params: Void?): Response? {
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        val route = "account/services/public-parking/vehicles/$id"

        if(accessToken != null && accessToken != "") {
            if(accessToken == "") {
                return Response(401)
            }

            val json = JSONObject()
            json.put("code", code)
            json.put("description", description)
            // With a null cityId, org.json removes the key instead of storing a value, so the body
            // then carries only code and description.
            json.put("cityId", cityId)

            var response = RequestHandler().handlePUTRequest(route, activityReference.get()?.applicationContext, accessToken, json)

            if(response != null) {
                // Token expired: refresh it and retry once
                if(response.code == 401) {
                    // Passing 401 instead of null is the only difference from the first token
                    // lookup above.
                    val refreshToken = Networking.getAccessToken(activityReference.get(), 401)
                    if(refreshToken == null || refreshToken == "") {
                        return Response(401)
                    }


                    response = RequestHandler().handlePUTRequest(route, activityReference.get()?.applicationContext, refreshToken!!, json)
                }
            }

            if(response != null) {
                return if(response.code == 200) {
                    Response(200)
                } else {
                    // The second argument is the server's own error code from the body's "code"
                    // field, or null when the response has no JSON or no "code" field.
                    ErrorResponse(response.code, response.json?.takeIf { !it.isNull("code") }?.getInt("code"), null, null)
                }


            }
        }
        // Reached when no token is available or neither request produced a response; onPostExecute
        // then matches no branch and shows nothing.
        return null
    }

    override fun onPostExecute(result: Response?) {
        val context = activityReference.get()

        // Any code not listed here, such as 403, ends with no log line and no toast.
        when(result?.code) {
            200 -> {
                Log.d("${result.code}", "OK")
                Toast.makeText(context, R.string.toast_vehicle_garage_vehicle_edited_public_parking, Toast.LENGTH_SHORT).show()
            }

            400 -> {
                Log.d("${result.code}", "missing required fields")
                Toast.makeText(context, R.string.toast_vehicle_garage_missing_ecv_public_parking, Toast.LENGTH_SHORT).show()
            }

            // Covers both a server 401 and a failed token refresh; the user gets no toast.
            401 -> {
                Log.d("${result.code}", "unauthorized")
            }

            404 -> {
                Log.d("${result.code}", "object not found: vehicle")
                Toast.makeText(context, R.string.toast_vehicle_garage_vehicle_not_found_public_parking, Toast.LENGTH_SHORT).show()
            }

            409 -> {
                Log.d("${result.code}", "conflict: already exists")
                Toast.makeText(context, R.string.toast_vehicle_garage_vehicle_already_exist_public_parking, Toast.LENGTH_SHORT).show()
            }

            500 -> {
                Log.d("${result.code}", "request failed")
                Toast.makeText(context, R.string.toast_vehicle_garage_request_failed_public_parking, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
