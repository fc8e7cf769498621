/*
 * Loads a page of vehicles from the account services API in a coroutine and shows them on the map
 * screen. The URL building, token lookup, request with one retry after a refreshed token, and JSON
 * parsing run on the IO dispatcher. The result is a VehiclesResponse on success, a Response
 * carrying the status code otherwise, or null. After await, the same function routes that result
 * to the list or map fragment, to a logout on 401, or to an empty-list state and a toast on 501.
 */
package quavebex.sk.smartcity.networking.task.get

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclesResponse
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.vehicle.fragment.BicycleListFragment
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.json.JSONObject

class GetVehiclesTask(fragment: Fragment, private val bounds: LatLngBounds?, private val position: LatLng?, private val params: JSONObject?, private val stationId: Long?,
											private val categoryIdString: String, private val limit: Int, private val offset: Int) {

	/**
	 * The cast requires the fragment to be attached to a MainActivity when the task is built.
	 * Later reads through the weak reference may still return null.
	 */
	private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

	/**
	 * coroutineScope returns to the caller's dispatcher after await. The view updates below
	 * therefore need the caller to run on the main thread.
	 */
	suspend fun getVehiclesTask() = coroutineScope {
		// Only this block runs on Dispatchers.IO; await suspends the caller until it yields its
		// result.
		val vehiclesResponse = async(Dispatchers.IO) {
			// With a station, limit and offset are ignored in favour of 500 entries from offset 0.
			// Both URLs already hold a query string, so the appends below start with &.
			var url = if (stationId == null) {
				"account/services/bicycles?limit=$limit&offset=$offset"
			} else {
				"account/services/bicycles/stations/$stationId/bicycles?limit=500&offset=0"
			}

			bounds?.let {
				val ne = it.northeast
				val sw = it.southwest

				// sw (48.1, 17.0) and ne (48.2, 17.2) append &bbox=48.1+48.2+17.0+17.2: south and
				// north latitude first, then west and east longitude.
				url += "&bbox=${sw.latitude}+${ne.latitude}+${sw.longitude}+${ne.longitude}"
			}

			position?.let {
				url += "&point=${it.latitude}+${it.longitude}"
			}
			this@GetVehiclesTask.params?.let {
				// Only the first key of params goes into the URL; its value comes from optString.
				val key = it.keys().next() as String
				url += "&$key=${it.optString(key)}"
			}

			val accessToken = Networking.getAccessToken(this@GetVehiclesTask.activityReference.get(), null)

			// With no stored token, no request is sent and null is returned. The routing after
			// await ignores a null result, so nothing on screen changes.
			if (accessToken == null || accessToken == "") {
				return@async null
			} else if (accessToken == "") {
				return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
			}

			var requestResponse = RequestHandler().handleGETRequest(url, this@GetVehiclesTask.activityReference.get()?.applicationContext, accessToken)

			// Refresh the token once and retry the request
			if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// The 401 argument asks Networking for a refreshed token. A null or empty token
				// yields a 401 Response, which leads to logout below.
				val newAccessToken = Networking.getAccessToken(this@GetVehiclesTask.activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

				if (newAccessToken == null || newAccessToken == "") {
					return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
				} else {
					requestResponse = RequestHandler().handleGETRequest(url, this@GetVehiclesTask.activityReference.get()?.applicationContext, newAccessToken!!)
				}
			}

			if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_OK) {
				val resultArray = requestResponse.json!!.getJSONArray("result")
				val bicyclesList = arrayListOf<Vehicle>()
				val superSocoTsList = arrayListOf<Vehicle>()
				for (i in 0 until resultArray.length()) {
					val bicycleObj = resultArray.getJSONObject(i)
					val bicycle = JsonHandler().parseVehicleFromJson(bicycleObj)

					// Super Soco TS vehicles are kept apart unless searching around a point
					if (bicycle.modelIdString == "super_soco_ts" && position == null) {
						superSocoTsList.add(bicycle)
					} else {
						bicyclesList.add(bicycle)
					}
				}

				// totalCount becomes 0 if the reply lacks it, through optInt.
				VehiclesResponse(requestResponse.code, requestResponse.json!!.optInt("totalCount"), this@GetVehiclesTask.categoryIdString, bicyclesList, superSocoTsList)
			} else if (requestResponse != null) {
				Response(requestResponse.code)
			} else {
				null
			}
		}.await()

		// A null result or any status other than 401 and 501 falls through all branches without
		// touching the UI.
		if (vehiclesResponse is VehiclesResponse) {
			val mainActivity = this@GetVehiclesTask.activityReference.get()!!
			val fragment = mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)

			if (fragment is MapFragment) {
				val fragmentInContent = fragment.childFragmentManager.findFragmentById(R.id.listLayout)

				// The vehicles go to a BicycleListFragment nested in listLayout if present,
				// otherwise to the map fragment.
				if (fragmentInContent is BicycleListFragment) {
					fragmentInContent.setBicycles(vehiclesResponse)
				} else {
					fragment.setBikes(vehiclesResponse)
				}
			}
		} else if (vehiclesResponse != null && vehiclesResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			Networking.logout(this@GetVehiclesTask.activityReference.get())
		} else if (vehiclesResponse != null && vehiclesResponse.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
			val mainActivity = this@GetVehiclesTask.activityReference.get()!!
			val fragment = mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)

			if (fragment is MapFragment) {
				val fragmentInContent = fragment.childFragmentManager.findFragmentById(R.id.listLayout)

				if (fragmentInContent is BicycleListFragment) {
					// On 501 the list leaves its loading state and shows the no-vehicle text. The
					// toast is shown even when neither fragment is present.
					fragmentInContent.listProgressLayout.visibility = View.GONE
					fragmentInContent.noBicycleTextView.visibility = View.VISIBLE
					fragmentInContent.bikesRecyclerView.visibility = View.VISIBLE
				}
			}
			Toast.makeText(this@GetVehiclesTask.activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
		}
	}
}
