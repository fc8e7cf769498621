/*
 * Filters a vehicle list on a background thread down to those within 500 m of a given position,
 * then hands the result to the map screen. The activity is held weakly, and the fragment is looked
 * up only after the work finishes. If the activity is gone, or another fragment fills the content
 * layout, the result is dropped.
 */
package quavebex.sk.smartcity.module.map.task

import android.location.Location
import android.os.AsyncTask
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.model.Vehicle
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference

class GetBusAsyncTask(fragment: Fragment, val vehicles: ArrayList<Vehicle>, val position: LatLng) : AsyncTask<Void, Void, ArrayList<Vehicle>>() {

    /**
     * requireActivity throws if the fragment is detached, and the cast assumes a MainActivity
     * hosts it. Both happen at construction, on the calling thread.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.requireActivity() as MainActivity)

    override fun doInBackground(vararg param: Void?): ArrayList<Vehicle> {
        val visibleBus: ArrayList<Vehicle> = ArrayList()

        val myLocation = Location("")
        myLocation.latitude = position.latitude
        myLocation.longitude = position.longitude

        for (vehicle in vehicles) {
            val busLocation = Location("")
            busLocation.latitude = vehicle.mPosition.latitude
            busLocation.longitude = vehicle.mPosition.longitude

            // distanceTo returns metres. Because the comparison is strict, a vehicle exactly 500 m
            // away is left out.
            val distance = myLocation.distanceTo(busLocation)
            // keep only vehicles within 500 m
            if (distance < 500f) {
                visibleBus.add(vehicle)
            }
        }

        return visibleBus
    }

    override fun onPostExecute(result: ArrayList<Vehicle>) {
        super.onPostExecute(result)

        val activity = activityReference.get()
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        if (fragment is MapFragment) {
            fragment.setPubTransVehicles(result)
        }
    }
}
