/*
 * Loads one public parking vehicle by id in the background and passes the detail to the garage or
 * ticket preparation screen. The GET is authorised with the stored access token and retried once
 * with a refreshed token after a 401. A 200 is parsed by JsonHandler into a
 * ParkingVehicleDetailResponse. On the main thread, onPostExecute looks up the fragment in
 * contentLayout and its child and delivers the vehicle. It logs the user out on a 401 and shows a
 * no-network toast on a 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.VehiclesGarageFragment
import quavebex.sk.smartcity.module.parking.model.ParkingVehicleDetailResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetPublicParkingVehicleById(val fragment: Fragment, val id: Long): AsyncTask<Void, Void, Response?>() {

    /**
     * The cast throws unless the fragment is attached to a MainActivity, so the task must be built
     * from an attached fragment.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void): Response? {
        val url = "account/services/public-parking/vehicles/$id"
        Log.d("URL", url)
        val accessToken = Networking.getAccessToken(activityReference.get(), null)
        if (accessToken == null || accessToken == "") return null


        if (accessToken == "") return Response(401)


        var requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, accessToken)

        // A single retry: if the refreshed token also gets a 401, the else branch returns that
        // code and onPostExecute logs the user out.
        if (requestResponse != null && requestResponse.code == 401) {

            //refresh the access token and try the request again with the new one

            val refreshTokenRequestResponse = Networking.getAccessToken(activityReference.get(), 401)
            if (refreshTokenRequestResponse == null || refreshTokenRequestResponse == "") return Response(401)

            requestResponse = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, refreshTokenRequestResponse!!)
        }

        if (requestResponse != null && requestResponse.code == 200) {
            val vehicle = JsonHandler().parseParkingVehicleFromJson(requestResponse.json!!)
            return ParkingVehicleDetailResponse(requestResponse.code, vehicle)
        }
        else if (requestResponse != null) {
            // Every non-200 code is passed on, including 501, which onPostExecute turns into a
            // toast.
            return Response(requestResponse.code)
        }

        return null
    }

    override fun onPostExecute(response: Response?) {
        val responseCode = response?.code
        if (responseCode != null && responseCode == 200) {
            // If the activity has been collected, fragment is null and the vehicle is dropped.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is MainFragment) {
                val childFragment = fragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (childFragment is VehiclesGarageFragment) childFragment.setVehicle(response as ParkingVehicleDetailResponse)
                if (childFragment is PreparingTicketFragment) childFragment.setEcvCode(response as ParkingVehicleDetailResponse)
            }
            // PreparingTicketFragment gets the vehicle's code whether it is the top-level screen
            // or a child of MainFragment.
            if (fragment is PreparingTicketFragment) fragment.setEcvCode(response as ParkingVehicleDetailResponse)
        }
        else if (responseCode != null && responseCode == 401) {
            Networking.logout(activityReference.get())
        }
        else if (responseCode != null && responseCode == 404) {
            //given object id was not found
            Log.d("400", "object not found")
        }
        else if (responseCode != null && responseCode == 501) {
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }
    }

}
