/*
 * Applies the same 500 m filter used for vehicles, but to public transport stops. The result is
 * passed to setPubTransStops only if a MapFragment still fills the content layout.
 */
package quavebex.sk.smartcity.module.map.task

import android.location.Location
import android.os.AsyncTask
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

class GetStopsAsyncTask(fragment: Fragment, val stops: ArrayList<Stop>, val position: LatLng) : AsyncTask<Void, Void, ArrayList<Stop>>() {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.requireActivity() as MainActivity)

    override fun doInBackground(vararg param: Void?): ArrayList<Stop> {
        val visibleStops: ArrayList<Stop> = ArrayList()

        val myLocation = Location("")
        myLocation.latitude = position.latitude
        myLocation.longitude = position.longitude

        for (stop in stops) {
            val stopLocation = Location("")
            // A stop whose mPosition is null throws NullPointerException here, on the background
            // thread, before onPostExecute can run.
            stopLocation.latitude = stop.mPosition!!.latitude
            stopLocation.longitude = stop.mPosition!!.longitude

            // This is the straight-line distance in metres from the given position. The strict <
            // 500f leaves out a stop exactly 500 m away.
            val distance = myLocation.distanceTo(stopLocation)
            // keep only stops within 500 m
            if (distance < 500f) {
                visibleStops.add(stop)
            }
        }

        return visibleStops
    }

    override fun onPostExecute(result: ArrayList<Stop>) {
        super.onPostExecute(result)

        val activity = activityReference.get()
        // If the activity has been collected, the ?. chain yields null and the result is dropped.
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        if (fragment is MapFragment) {
            fragment.setPubTransStops(result)
        }
    }
}
