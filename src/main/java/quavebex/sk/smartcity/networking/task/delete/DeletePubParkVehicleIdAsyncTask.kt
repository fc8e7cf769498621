/*
 * Removes a vehicle from the public-parking service on the backend using the deprecated AsyncTask
 * model. doInBackground reads the access token and sends the delete request off the main thread,
 * keeping only the reply's status code. onPostExecute then runs on the main thread and maps that
 * code to a toast, a logout, or nothing.
 */
package quavebex.sk.smartcity.networking.task.delete

import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

/**
 * Async task responsible for removal of vehicle on backend.
 */

@Suppress("DEPRECATION")
class DeletePubParkVehicleIdAsyncTask (val fragment: Fragment, val id: Long) : AsyncTask<Void, Void, Response>()  {

    /**
     * Held weakly so the task does not keep the activity alive; the cast throws if the fragment is
     * detached or hosted elsewhere.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void): Response? {
        val token = Networking.getAccessToken(activityReference.get(), null)
        var response: Response? = null
        if(token != null && token != ""){
            if(token != ""){
                val requestHandler = RequestHandler()
                // For id 42 the path is account/services/public-parking/vehicles/42.
                val resp = requestHandler.handleDELETERequest("account/services/public-parking/vehicles/$id", activityReference.get()?.applicationContext, token)
                if(resp != null){
                    response = Response(resp.code)
                }
            }else{
                response = Response(HttpURLConnection.HTTP_UNAUTHORIZED)
            }
        }
        // Null when there is no token or the handler returned nothing.
        return response
    }

    override fun onPostExecute(response: Response?) {
        // A null response or any code other than the four below matches no branch, so the user
        // gets no feedback.
        val responseCode: Int? = response?.code

        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                Log.d(response?.code.toString(), "OK")
                Toast.makeText(activityReference.get(), R.string.toast_vehicle_garage_vehicle_removed_public_parking, Toast.LENGTH_SHORT).show()
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // A 401 ends the session instead of showing a toast.
                Networking.logout(activityReference.get())
                Log.d(response?.code.toString(), "unauthorized")
            }

            HttpURLConnection.HTTP_NOT_FOUND -> {
                Toast.makeText(activityReference.get(), R.string.toast_vehicle_garage_vehicle_not_found_public_parking, Toast.LENGTH_SHORT).show()
                Log.d(response?.code.toString(), "object not found: vehicle")
            }

            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                Toast.makeText(activityReference.get(), R.string.toast_vehicle_garage_request_failed_public_parking, Toast.LENGTH_LONG).show()
                Log.d(response?.code.toString(), "request failed")
            }
        }
    }

}
