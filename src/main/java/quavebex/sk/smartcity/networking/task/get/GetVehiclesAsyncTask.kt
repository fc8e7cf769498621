/*
 * Fetches a page of vehicles from the account services API on a background thread, then hands the
 * result to the map screen on the main thread. doInBackground builds the request URL from the
 * optional station, bounding box, point and extra parameter. It sends the request with the stored
 * access token and, on a 401, gets a fresh token and retries once. A success becomes a
 * VehiclesResponse, another status a bare Response, and no reply null. onPostExecute fills the
 * list or map on success, logs out on 401, and on 501 shows the empty list with a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.os.AsyncTask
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

import org.json.JSONObject

class GetVehiclesAsyncTask(fragment: Fragment, private val bounds: LatLngBounds?, private val position: LatLng?, private val params: JSONObject?, private val stationId: Long?,
							                 private val categoryIdString: String, private val limit: Int, private val offset: Int) : AsyncTask<Void, Void, Response?>() {

	/**
	 * Held weakly so a closed activity can be collected while the request runs, so every get() may
	 * return null. The safe cast also stores null when the fragment is not in a MainActivity.
	 */
	private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as? MainActivity)

	override fun doInBackground(vararg p0: Void?): Response? {
		// A station request ignores limit and offset and asks for up to 500 entries from the
		// start. Both URLs already carry a query string, so each append below can start with &.
		var url = if (stationId == null) {
			"account/services/bicycles?limit=$limit&offset=$offset"
		} else {
			"account/services/bicycles/stations/$stationId/bicycles?limit=500&offset=0"
		}

		bounds?.let {
			val ne = it.northeast
			val sw = it.southwest

			// Order is south latitude, north latitude, west longitude, east longitude: sw (48.1,
			// 17.0) and ne (48.2, 17.2) give &bbox=48.1+48.2+17.0+17.2.
			url += "&bbox=${sw.latitude}+${ne.latitude}+${sw.longitude}+${ne.longitude}"
		}

		position?.let {
			url += "&point=${it.latitude}+${it.longitude}"
		}
		this@GetVehiclesAsyncTask.params?.let {
			// Only the first key of params is appended, with its value read through optString.
			val key = it.keys().next() as String
			url += "&$key=${it.optString(key)}"
		}

		val accessToken = Networking.getAccessToken(this@GetVehiclesAsyncTask.activityReference.get(), null)

		var requestResponse = RequestHandler().handleGETRequest(url, this@GetVehiclesAsyncTask.activityReference.get()?.applicationContext, accessToken)

		// Refresh the token once and retry the request
		if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			// Passing 401 asks Networking for a refreshed token. A null or empty token ends the
			// task with a 401 result, which onPostExecute turns into a logout.
			val newAccessToken = Networking.getAccessToken(this@GetVehiclesAsyncTask.activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)

			if (newAccessToken == null || newAccessToken == "") {
				return Response(HttpURLConnection.HTTP_UNAUTHORIZED)
			} else {
				requestResponse = RequestHandler().handleGETRequest(url, this@GetVehiclesAsyncTask.activityReference.get()?.applicationContext, newAccessToken!!)
			}
		}

		return if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_OK) {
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

			// optInt makes totalCount 0 when the field is missing.
			VehiclesResponse(requestResponse.code, requestResponse.json!!.optInt("totalCount"), this@GetVehiclesAsyncTask.categoryIdString, bicyclesList, superSocoTsList)
		} else if (requestResponse != null) {
			Response(requestResponse.code)
		} else {
			null
		}
	}

	override fun onPostExecute(result: Response?) {
		// Only VehiclesResponse, 401 and 501 are handled; a null result or any other status code
		// leaves the UI unchanged.
		if (result is VehiclesResponse) {
			// Nothing is shown when the activity is already gone.
			val mainActivity = this@GetVehiclesAsyncTask.activityReference.get() ?: return
			val fragment = mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)

			if (fragment is MapFragment) {
				val fragmentInContent = fragment.childFragmentManager.findFragmentById(R.id.listLayout)

				// A list fragment nested in the map's listLayout takes the vehicles; otherwise the
				// map fragment itself gets them.
				if (fragmentInContent is BicycleListFragment) {
					fragmentInContent.setBicycles(result)
				} else {
					(fragment).setBikes(result)
				}
			}
		} else if (result != null && result.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			Networking.logout(this@GetVehiclesAsyncTask.activityReference.get())
		} else if (result != null && result.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
			val mainActivity = this@GetVehiclesAsyncTask.activityReference.get() ?: return
			val fragment = mainActivity.supportFragmentManager.findFragmentById(R.id.contentLayout)

			if (fragment is MapFragment) {
				val fragmentInContent = fragment.childFragmentManager.findFragmentById(R.id.listLayout)

				if (fragmentInContent is BicycleListFragment) {
					// Ends the loading state: hides the progress view and shows the empty-list
					// text and the list.
					fragmentInContent.listProgressLayout.visibility = View.GONE
					fragmentInContent.noBicycleTextView.visibility = View.VISIBLE
					fragmentInContent.bikesRecyclerView.visibility = View.VISIBLE
				}
			}
			Toast.makeText(this@GetVehiclesAsyncTask.activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
		}
	}
}
