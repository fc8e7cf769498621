/*
 * Loads the tariff zones for one device type on a background thread and then hands them to
 * whichever screen is showing. doInBackground sends the request, retries once with a refreshed
 * token on 401, and turns a 200 reply into a TariffZoneResponse holding the zones and any
 * zone-type filters. onPostExecute runs on the main thread, stores the zones on the category that
 * matches the device type, and passes them to the map, the filter dialog or the active ride
 * screen. The activity is held only weakly, so if it is gone, each UI step is skipped through the
 * safe calls.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.TariffZoneFilter
import quavebex.sk.smartcity.model.TariffZoneResponse
import quavebex.sk.smartcity.module.map.dialog.ZonesFilterDialogFragmnet
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class GetZonesAsyncTask(fragment: Fragment, val deviceType: String) : AsyncTask<Void, Void, Response?>() {

    /**
     * The safe cast stores null when the fragment's activity is not a MainActivity, and every
     * later get() then yields null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as? MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {
        // Limit and offset are fixed, so at most one page of 300 zones is fetched.
        val url = "account/services/localities/zones?limit=300&offset=0&deviceType=$deviceType"
        // Stays null when the reply has no metaData or no filters array, which is different from
        // an empty list.
        var filters: MutableList<TariffZoneFilter>? = null
        var response = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, Networking.getAccessToken(activityReference.get(), null))
        // Retry once with a refreshed token
        if (response?.code == 401) {
            val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
            // A missing or empty token after the refresh returns 401, which makes onPostExecute log out.
            if (newAccessToken.isNullOrEmpty()) {
                return Response(401)
            }
            response = RequestHandler().handleGETRequest(url, activityReference.get()?.applicationContext, newAccessToken!!)
        }
        when {
            response?.code == 200 -> {
                response.json!!.optJSONObject("metaData")?.let {
                    it.optJSONArray("filters")?.let {
                        filters = mutableListOf()
                        for (i in 0 until it.length()) {
                            // Entries that the factory cannot turn into a filter return null and
                            // are skipped; zones below are treated the same way.
                            TariffZoneFilter.createFromJson(it.optJSONObject(i))?.let {
                                filters?.add(element = it)
                            }
                        }
                    }
                }

                val zones: ArrayList<TariffZone> = arrayListOf()
                response.json!!.optJSONArray("result")!!.also { jsonArray ->
                    for (i in 0 until jsonArray.length()) {
                        TariffZone.createTariffZoneFromJson(jsonArray.optJSONObject(i))?.also { zone ->
                            zones.add(element = zone)
                        }
                    }
                }

                return TariffZoneResponse(
                    code = response.code,
                    tariffZones = zones,
                    zoneTypes = filters)
            }
            // Every other status is passed on as a bare Response, but onPostExecute only acts on
            // 401 and 501.
            response != null -> return Response(response.code)
        }
        // Reached only when no response came back at all, and onPostExecute then does nothing.
        return null
    }

    override fun onPostExecute(result: Response?) {
        when {
            result is TariffZoneResponse -> {
                (activityReference.get()?.categories?.getCategoryByIdString(deviceType))?.apply {
                    zones = result.tariffZones
                }

                val contentFragment = (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout))

                (contentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet))?.let {
                    (it.childFragmentManager.findFragmentByTag("parkingMainFragment") as? ZonesFilterDialogFragmnet)?.also { dialog ->
                        dialog.setZoneTypes(result.zoneTypes)
                    }
                }

                if (contentFragment is MapFragment) {
                    (contentFragment.childFragmentManager.findFragmentByTag("parkingMainFragment") as? ZonesFilterDialogFragmnet)?.also { dialog ->
                        dialog.setZoneTypes(result.zoneTypes)
                    }
                }

                if (contentFragment is ActiveScooterRideFragment) {
                    contentFragment.setTariffZones(result.tariffZones)
                }

                // Runs after the category's zones were set above, so the map redraws from the
                // fresh list.
                if (contentFragment is MapFragment) {
                    contentFragment.setZonesToMap()
                }
            }

            result?.code == 401 -> {
                Networking.logout(activityReference.get())
            }

            result?.code == 501 -> {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
