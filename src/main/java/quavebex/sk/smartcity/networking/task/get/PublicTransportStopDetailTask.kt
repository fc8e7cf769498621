/*
 * Loads one public transport stop with its name and timetable, and shows it in whichever
 * StopFragment is on screen. getStopDetail must be called from a coroutine. The HTTP request runs
 * on the IO dispatcher inside async, and the awaited result is handled in the caller's context,
 * where the fragments are touched. A 401 is retried once with a token fetched again, and a token
 * that cannot be obtained ends in logout. The activity is held only weakly, so each step reads it
 * afresh and skips its work when it is gone.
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
import quavebex.sk.smartcity.module.publictransport.fragment.StopFragment
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopDetailResponse
import quavebex.sk.smartcity.module.publictransport.model.Timetable
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.json.JSONException

class PublicTransportStopDetailTask(fragment: Fragment, private val stationId: Long?) {
    /**
     * The fragment must be attached to a MainActivity when the task is built, because this
     * unchecked cast throws otherwise. Only a weak reference is kept, so a pending request does
     * not keep the activity alive.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    suspend fun getStopDetail(): Unit = coroutineScope {
        val response = async(Dispatchers.IO) {
            val route = "account/services/public-transport/stops/$stationId"
            // A null or empty token skips the request entirely and leaves the async result null,
            // which the handling below ignores without touching the UI.
            Networking.getAccessToken(activityReference.get(), null)?.takeIf { it != "" }?.let { token ->
                var response = RequestHandler().handleGETRequest(
                    route,
                    activityReference.get()?.applicationContext,
                    token
                )
                // A rejected token is refreshed once and the request repeated
                if (token.isNotEmpty() && response?.code == 401) {
                    val newToken = Networking.getAccessToken(activityReference.get(), 401)
                    // When no replacement token is obtained, the request is not repeated, and this
                    // 401 reaches the logout branch below.
                    if (newToken == null || newToken == "") return@async Response(401)
                    response = RequestHandler().handleGETRequest(
                        route,
                        activityReference.get()?.applicationContext,
                        newToken!!
                    )
                }

                // A null response from the handler also makes the async result null.
                response?.let {
                    when (it.code) {
                        200 -> {
                            it.json?.let { json ->
                                try {
                                    // Name and timetable are filled in separately from the same
                                    // object. optString gives an empty name when the key is
                                    // absent, and the timetable is built from an array that may be
                                    // null.
                                    val stop = Stop.createFromJson(json)
                                    val name = json.optString("name")
                                    val timetable =
                                        Timetable.createFromJson(json.optJSONArray("timeTable"))
                                    stop?.name = name
                                    stop?.timetable = timetable
                                    // Only a stop that parsed returns early as a
                                    // StopDetailResponse. A missing body, a null stop or a
                                    // JSONException all fall through to the 500 below.
                                    stop?.let { stop ->
                                        return@async StopDetailResponse(200, stop)
                                    }
                                } catch (e: JSONException) {
                                }
                            }
                            Response(500)
                        }
                        // Every other code, including 500, is wrapped as a plain Response, so the
                        // UI branch sees only its code.
                        500 -> Response(500)
                        else -> Response(it.code)
                    }
                }
            }
        }
        with(response.await()) {
            when (this) {
                is StopDetailResponse -> {
                    // The stop can be shown in one of two places. One is a StopFragment nested in
                    // the MapFragment's public transport panel, whose progress overlay is hidden
                    // first. The other is a StopFragment that fills contentLayout itself. On any
                    // other screen the result is dropped.
                    val fragment =
                        activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    if (fragment is MapFragment) {
                        val pubTransportFragment =
                            fragment.childFragmentManager.findFragmentById(R.id.publicTransportContentLayout)
                        if (pubTransportFragment is StopFragment) {
                            pubTransportFragment.detailProgressLayout.visibility = View.GONE
                            pubTransportFragment.setStop(this)
                        }
                    }
                    if (fragment is StopFragment) {
                        fragment.setStop(this)
                    }
                }
                else -> {
                    // Only 401 and 501 change the UI. A 500, any other code and a null result are
                    // ignored here.
                    when (this?.code) {
                        401 -> Networking.logout(activityReference.get())
                        // For 501, the bicycle list inside the map, if present, leaves its loading
                        // state and shows its empty text, and then a global no-network toast
                        // appears.
                        501 -> {
                            // Nothing is shown when the activity is already gone.
                            val mainActivity = activityReference.get() ?: return@coroutineScope
                            val fragment =
                                mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)
                            if (fragment is MapFragment) {
                                val vehiclesFragment =
                                    fragment.childFragmentManager.findFragmentById(R.id.listLayout)
                                if (vehiclesFragment is BicycleListFragment) {
                                    vehiclesFragment.listProgressLayout.visibility = View.GONE
                                    vehiclesFragment.noBicycleTextView.visibility = View.VISIBLE
                                    vehiclesFragment.bikesRecyclerView.visibility = View.VISIBLE
                                }
                            }
                            Toast.makeText(
                                activityReference.get(),
                                R.string.toast_no_network_global,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
