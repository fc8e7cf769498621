/*
 * Loads the detail of one vehicle off the main thread and shows it in the map's vehicle panel. The
 * request uses the same token flow as the ticket task, with a single refresh and repeat on 401. A
 * 200 body is parsed into a Vehicle plus its "timeTable" object, and any parse failure or missing
 * body becomes Response(500). Only a VehicleDetailResponse updates the UI; 401 logs out, 501 shows
 * a no-network toast, and other codes or null do nothing.
 */
package quavebex.sk.smartcity.networking.task.get

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.fragment.VehicleFragment
import quavebex.sk.smartcity.module.publictransport.model.Vehicle
import quavebex.sk.smartcity.module.publictransport.model.VehicleDetailResponse
import quavebex.sk.smartcity.module.publictransport.model.VehicleTimetable
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException

class PublicTransportVehicleDetailTask(
    fragment: Fragment,
    private val stationId: Long?
) {
    /**
     * Construction needs the fragment attached to a MainActivity, because the cast throws
     * otherwise.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    suspend fun getVehicleDetailTask() = coroutineScope {
        val response = async(Dispatchers.IO) {
            val url = "account/services/public-transport/vehicles/$stationId"
            val accessToken = Networking.getAccessToken(
                activityReference.get(),
                null
            )

            // A missing or empty token skips the request and yields null, which the UI step
            // ignores.
            if (accessToken != null && accessToken != "") {
                var response = RequestHandler().handleGETRequest(
                    url,
                    activityReference.get()?.applicationContext,
                    accessToken
                )

                // Only one retry is made, and a repeated 401 is returned as Response(401).
                if (accessToken.isNotEmpty() && response != null && response.code == 401) {
                    val newAccessToken = Networking.getAccessToken(
                        activityReference.get(),
                        401
                    )

                    if (newAccessToken == null || newAccessToken == "") return@async Response(401)

                    response = RequestHandler().handleGETRequest(
                        url,
                        activityReference.get()?.applicationContext,
                        newAccessToken!!
                    )
                }

                if (response != null && response.code == 200) {
                    try {
                        if (response.json != null) {
                            val vehicle = Vehicle.createFromJson(response.json!!)
                            // getJSONObject throws JSONException when "timeTable" is absent, and
                            // the catch below turns that into Response(500).
                            val vehicleTimetable = VehicleTimetable.createFromJson(response.json?.getJSONObject("timeTable"))

                            // The timetable is attached only when the vehicle parsed.
                            vehicle?.timetable = vehicleTimetable
                            return@async if (vehicle != null) {
                                VehicleDetailResponse(200, vehicle)
                            } else {
                                Response(500)
                            }
                        } else {
                            Response(500)
                        }
                    } catch (e: JSONException) {
                        return@async Response(500)
                    }

                } else if (response != null) {
                    Response(response.code)
                } else null

            } else {
                return@async null
            }
        }.await()

        if (response is VehicleDetailResponse) {

            // If the activity has been collected, the result is dropped without touching any view.
            val source = activityReference.get() ?: return@coroutineScope

            val fragmentContent = source.supportFragmentManager.findFragmentById(
                R.id.contentLayout
            )

            if (fragmentContent is MapFragment) {
                val content = fragmentContent.childFragmentManager.findFragmentById(
                    R.id.publicTransportContentLayout
                )

                if (content is VehicleFragment) {
                    // The column titles are revealed and the progress layout hidden before
                    // setVehicle fills the panel.
                    content.directionTitleTextView.visibility = View.VISIBLE
                    content.minuteTitleTextView.visibility = View.VISIBLE
                    content.nameTitleTextView.visibility = View.VISIBLE

                    content.detailProgressLayout.visibility = View.GONE

                    content.setVehicle(response)
                }
            }

        } else if (response != null && response.code == 401) {
            Networking.logout(activityReference.get())
        } else if (response != null && response.code == 501) {
            Toast.makeText(
                activityReference.get(),
                R.string.toast_no_network_global,
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
