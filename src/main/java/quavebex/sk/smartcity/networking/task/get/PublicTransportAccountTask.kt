package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.AccountResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference
import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PublicTransportAccountTask constructor(val fragment: Fragment, val id: Long) {

	/**
	 * Hard cast, so constructing this from a fragment not attached to a MainActivity throws.
	 */
	private val activityReference: WeakReference<MainActivity> =
		WeakReference(fragment.activity as MainActivity)

	/**
	 * The request runs on Dispatchers.IO; the handling after await runs on the caller's
	 * dispatcher, which must be the main thread for the Toast and fragment calls.
	 */
	suspend fun getPublicTransportAccount(): Unit = coroutineScope {
		val response = async (Dispatchers.IO) {
			// get access token
			val token = Networking.getAccessToken( activityReference.get(), null)

			// resource to get
			val resource = "account/services/public-services/account?operatorId=$id"

			// token is not null or empty
			if (token != null && token != "") {
				// token is empty, we need to first refresh our token
				// so we cannot get account either
				if (token == "") {
					Response(HttpURLConnection.HTTP_UNAUTHORIZED)
				} else {
					// we have token
					// get account
					val handler = RequestHandler()

					var account = handler.handleGETRequest(
						resource,
						activityReference.get()?.applicationContext,
						token
					)

					// in case of 401 (unauthorized) => TOKEN_EXPIRATION
					if (account != null && account.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
						// we need to refresh access token
						val refreshToken = Networking.getAccessToken(activityReference.get(), 401)

						// if token is empty, we need to "log out"
						if (refreshToken == null || refreshToken == "") {
							Response(HttpURLConnection.HTTP_UNAUTHORIZED)
						} else { // if we have no issue with refreshing
							// we need to repeat our request with refreshed token
							account = RequestHandler().handleGETRequest(
								resource,
								activityReference.get()?.applicationContext,
								refreshToken!!
							)

						}
					}

					// if we have result to our network call
					// lets parse our result
					if (account != null && account.code == HttpURLConnection.HTTP_OK && account.json != null) {
						// parse account
						val parsedAccount = Account.CREATOR.createFromJson(account.json!!)

						// account is not null
						parsedAccount?.let {
							// If the account cannot be parsed the result is null, and the caller
							// shows the account error toast.
							AccountResponse(HttpURLConnection.HTTP_OK, parsedAccount)
						}
					} else {
						// A 401 kept after a failed or rejected refresh ends here as
						// Response(401), which logs the user out.
						if (account != null) {
							Response(if (account.code == 200) 502 else account.code)
						} else {
							null
						}
					}
				}

			} else { // token is null or empty
				null
			}
		}.await()

		// A null response (no token or no answer) goes to the else branch.
		when (response?.code) {
			HttpURLConnection.HTTP_OK -> {
				// get fragment
				val f =
					activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

				// Not the account the headless PublicTransportFragment asked for, which may come
				// before MainFragment knows its vendor.
				if (f is MainFragment && fragment !is PublicTransportFragment) {
					f.setAccount(response as AccountResponse)
				}

				// we are in different fragment
				if (fragment is PublicTransportFragment) {
					// Found by tag rather than by container, and given the id so it knows which
					// operator's account this is.
					val publicTransportFragment =
						activityReference.get()?.supportFragmentManager?.findFragmentByTag("publicTransportFragment")

					if (publicTransportFragment is PublicTransportFragment) {
						publicTransportFragment.setAccount(id, response as AccountResponse)
					}
				}
			}

			HttpURLConnection.HTTP_UNAUTHORIZED -> {
				// log out
				Networking.logout(activityReference.get())
			}

			HttpURLConnection.HTTP_NOT_IMPLEMENTED -> {
				// not network available
				Toast.makeText(
					activityReference.get(),
					R.string.toast_no_network_global,
					Toast.LENGTH_LONG
				)
					.show()
			}

			else -> {
				Toast.makeText(
					activityReference.get(),
					R.string.main_toast_account_error_public_transport,
					Toast.LENGTH_LONG
				)
					.show()
			}
		}
	}
}
