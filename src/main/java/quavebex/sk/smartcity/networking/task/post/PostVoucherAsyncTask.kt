/*
 * Redeems a voucher code in the background and hands the outcome to the voucher fragment on the UI
 * thread. doInBackground gets an access token, posts to the voucher redeem path, retries once with
 * a refreshed token after a 401, and wraps the HTTP status and the body's "code" field in a
 * VoucherActivationResponse. onPostExecute forwards that result only when it is non-null.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.voucher.model.VoucherActivationResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

class PostVoucherAsyncTask(val fragment: VoucherFragment, val code: String) : AsyncTask<Void, Void, Response>() {

	/**
	 * Held weakly so the pending task does not keep the activity alive. The cast throws if the
	 * fragment is not attached to a MainActivity when the task is built.
	 */
	private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

	override fun doInBackground(vararg voids: Void): Response? {
		val accessToken = Networking.getAccessToken(activityReference.get(), null)

		// With no usable token the task returns null, so the fragment gets no callback.
		if (accessToken != null && accessToken != "") {


			var result: Response
			if (accessToken != "") {
				val requestHandler = RequestHandler()
				var requestResponse = requestHandler.handlePOSTRequest("account/vouchers/" + code + "/redeem", activityReference.get()?.applicationContext, accessToken)
				// On 401 refresh the token and retry once
				if (requestResponse?.code == 401) {
					val accessToken = Networking.getAccessToken(activityReference.get(), 401)
					requestResponse = if (accessToken != null && accessToken != "") {
						RequestHandler().handlePOSTRequest("account/vouchers/" + code + "/redeem", activityReference.get()?.applicationContext, accessToken!!)
					} else {
						return VoucherActivationResponse(401, null)
					}
				}

				var responseCode: Int? = null
				if (requestResponse?.json != null) {
					// optInt gives 0 when the body has no "code" field, while null remains only
					// when there is no JSON body at all.
					responseCode = requestResponse.json!!.optInt("code")
				}

				// A missing response from either attempt ends in null, and the fragment is not
				// called.
				result = VoucherActivationResponse((requestResponse ?: return null).code, responseCode)

			} else {
				result = VoucherActivationResponse(401, null)
			}

			return result
		}

		return null

	}

	override fun onPostExecute(result: Response?) {
		if (result != null) {
			fragment.activationVoucherResponse(result as VoucherActivationResponse)
		}
	}

}
