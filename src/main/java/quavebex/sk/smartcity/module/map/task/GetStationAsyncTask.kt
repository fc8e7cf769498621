/*
 * Decides on a background thread which stations fall inside the map's visible area, widened by a
 * margin that depends on zoom. Visible stations are split into charger and non-charger lists, and
 * a third list is driven by layer and zoom. Coordinates are compared as BigDecimal values built
 * from their decimal strings. The result goes to whichever of MapFragment or
 * ActiveScooterRideFragment fills the content layout, and the activity is held only weakly.
 */
package quavebex.sk.smartcity.module.map.task

import android.os.AsyncTask
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.map.model.Stations
import quavebex.sk.smartcity.module.map.model.VisibleStations
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.ref.WeakReference
import java.math.BigDecimal

class GetStationAsyncTask(fragment: Fragment, val stations: Stations?, val visibleRegion: VisibleRegion?, val zoom: Float?) : AsyncTask<Void, Void, VisibleStations>() {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.requireActivity() as MainActivity)

    /**
     * Returns null when region or zoom is missing, and onPostExecute then does nothing.
     */
    override fun doInBackground(vararg param: Void?): VisibleStations? {
        if (visibleRegion != null && zoom != null) {
            val scooterList: ArrayList<Station> = ArrayList()
            val stationWithCharger: ArrayList<Station> = ArrayList()
            val invisibleStations: ArrayList<Station> = ArrayList()

            // VR holds south and north latitude, and HR holds west and east longitude. Building
            // each BigDecimal from the string keeps the printed decimal digits instead of the
            // double's binary expansion.
            val VR = arrayOf(BigDecimal(visibleRegion.latLngBounds.southwest.latitude.toString()), BigDecimal(visibleRegion.latLngBounds.northeast.latitude.toString()))
            val HR = arrayOf(BigDecimal(visibleRegion.latLngBounds.southwest.longitude.toString()), BigDecimal(visibleRegion.latLngBounds.northeast.longitude.toString()))
            var vzOffSet: BigDecimal
            // margin around the visible area grows with the zoom level
            var latAreaOffSet = (VR[1].subtract(VR[0]))
            // The margin is the latitude span times a factor. Thresholds are checked from the
            // highest down and the first match wins. For example, a span of 0.01 at zoom 17.5
            // matches zoom >= 17, giving a margin of 0.0125. The accepted band then runs from
            // south minus 0.0125 to north plus 0.0125.
            latAreaOffSet = when {
                zoom >= 21 -> latAreaOffSet.multiply(BigDecimal(20.0.toString()))
                zoom >= 20 -> latAreaOffSet.multiply(BigDecimal(10.0.toString()))
                zoom >= 19 -> latAreaOffSet.multiply(BigDecimal(5.0.toString()))
                zoom >= 18 -> latAreaOffSet.multiply(BigDecimal(2.5.toString()))
                zoom >= 17 -> latAreaOffSet.multiply(BigDecimal(1.25.toString()))
                zoom >= 16 -> latAreaOffSet.multiply(BigDecimal(0.625.toString()))
                else -> latAreaOffSet.multiply(BigDecimal(0.005.toString()))
            }

            var hzOffSet: BigDecimal
            var lngAReaOffSet = (HR[1].subtract(HR[0]))
            // Uses the same factors as for latitude, except below zoom 16, where the factor is
            // 0.01.
            lngAReaOffSet = when {
                zoom >= 21 -> lngAReaOffSet.multiply(BigDecimal(20.0.toString()))
                zoom >= 20 -> lngAReaOffSet.multiply(BigDecimal(10.0.toString()))
                zoom >= 19 -> lngAReaOffSet.multiply(BigDecimal(5.0.toString()))
                zoom >= 18 -> lngAReaOffSet.multiply(BigDecimal(2.5.toString()))
                zoom >= 17 -> lngAReaOffSet.multiply(BigDecimal(1.25.toString()))
                zoom >= 16 -> lngAReaOffSet.multiply(BigDecimal(0.625.toString()))
                else -> lngAReaOffSet.multiply(BigDecimal(0.01.toString()))
            }

            // A null stations object gives an empty loop and three empty lists.
            for (s in stations?.stations ?: emptyList<Station>()) {

                var visibility = false
                if (s.mPosition != null) {
                    // vzOffSet and hzOffSet are reused, first as the latitude bounds and then as
                    // the longitude bounds. Both tests are inclusive.
                    vzOffSet = (VR[0].subtract(latAreaOffSet))
                    hzOffSet = (VR[1].add(latAreaOffSet))
                    val stationVisibility = BigDecimal(s.mPosition!!.latitude.toString())
                    if (stationVisibility >= vzOffSet && stationVisibility <= hzOffSet) {
                        vzOffSet = (HR[0].subtract(lngAReaOffSet))
                        hzOffSet = (HR[1].add(lngAReaOffSet))
                        val stationsHZVisibility = BigDecimal(s.mPosition!!.longitude.toString())
                        if (stationsHZVisibility >= vzOffSet && stationsHZVisibility <= hzOffSet) {

                            visibility = true
                            if (s.hasChargers) {
                                stationWithCharger.add(s)
                            } else {
                                scooterList.add(s)
                            }
                        }
                    }
                }

                // && binds tighter than ||, so at zoom 14 or below every station is added whatever
                // its visibility. Above that, only layered stations outside the widened area are
                // added.
                if (s.hasLayer() && !visibility || zoom <= 14) {
                    invisibleStations.add(s)
                }
            }

            return VisibleStations(scooterList, stationWithCharger, invisibleStations)
        }
        return null
    }

    override fun onPostExecute(result: VisibleStations?) {
        val activity = activityReference.get()
        val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        if (result != null) {
            if (fragment is MapFragment) {
                fragment.setVehicleStationsToMap(result.visibleStations, result.visibleChargingStations, result.withPolygon)
            }
            if (fragment is ActiveScooterRideFragment) {
                fragment.setVehicleStationsToMap(result.visibleStations, result.visibleChargingStations, result.withPolygon)
            }
        }
    }
}
