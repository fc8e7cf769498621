/*
 * Performs the same voucher redemption as the AsyncTask version, but as a suspending function. The
 * token lookup, the request and the single retry after a 401 with a refreshed token run in an
 * async block on Dispatchers.IO. postVoucher then awaits that Deferred and calls the fragment back
 * in the caller's own context, so a caller on the main dispatcher gets the UI update there. A null
 * outcome, from a missing token or a missing response, skips the callback.
 */
package quavebex.sk.smartcity.networking.task.post

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.voucher.model.VoucherActivationResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostVoucherTask(val fragment: VoucherFragment, val code: String) {

	private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

	/**
	 * Suspends until both the request and the callback have finished. coroutineScope makes the IO
	 * child part of the caller's job, so cancelling the caller also cancels the request.
	 */
	suspend fun postVoucher() {
		coroutineScope {
			val fetchVoucher: Deferred<Response?> = async(Dispatchers.IO) {
				val accessToken = Networking.getAccessToken(activityReference.get(), null)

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
								// return@async makes this the Deferred's value and skips the rest
								// of the block.
								return@async VoucherActivationResponse(401, null)
							}
						}

						var responseCode: Int? = null
						if (requestResponse?.json != null) {
							// optInt yields 0 when "code" is absent, while null remains only when
							// there is no JSON body.
							responseCode = requestResponse.json!!.optInt("code")
						}

						// If neither attempt produced a response, the Deferred holds null and
						// postVoucher makes no callback.
						result = VoucherActivationResponse(requestResponse?.code ?: return@async null, responseCode)

					} else {
						result = VoucherActivationResponse(401, null)
					}

					return@async result
				}

				return@async null
			}

			val result: Response? = fetchVoucher.await()

			if (result != null) {
				fragment.activationVoucherResponse(result as VoucherActivationResponse)
			}
		}
	}
}
