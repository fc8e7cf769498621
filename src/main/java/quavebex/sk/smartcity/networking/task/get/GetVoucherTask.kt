/*
 * Fetches the details of one voucher code from the account API and hands the parsed result to the
 * voucher screen. getVouchers runs the request on the IO dispatcher and retries it once with a
 * renewed token after a 401. It turns the JSON into a VoucherInfoResponse holding a package,
 * credit or public-service voucher, or into a bare Response carrying the status code. The result
 * is then delivered on the caller's dispatcher to whichever VoucherFragment is currently shown,
 * found through the weakly held MainActivity.
 */
package quavebex.sk.smartcity.networking.task.get

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.PricePackageDuration
import quavebex.sk.smartcity.model.PublicService
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.ServiceType
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.module.voucher.model.VoucherCredit
import quavebex.sk.smartcity.module.voucher.model.VoucherInfoResponse
import quavebex.sk.smartcity.module.voucher.model.VoucherPackage
import quavebex.sk.smartcity.module.voucher.model.VoucherPublicService
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * code is inserted unchanged into the request path account/vouchers/<code>, both on the first
 * request and on the retry.
 */
class GetVoucherTask(val fragment: VoucherFragment, val code: String) {
    suspend fun getVouchers() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                // A null token ends the work with a null result, so no fragment is called; an
                // empty token is reported as a 401 response instead.
                val token = Networking.getAccessToken(activityReference.get(), null)
                if (token == null) return@async null
                if (token == "") return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                val requestHandler = RequestHandler()
                var requestResponse = requestHandler.handleGETRequest("account/vouchers/$code", activityReference?.get()?.applicationContext, token)

                // There is only one retry: a fresh token is requested with the 401 code as its
                // second argument and the same path is fetched again. A second 401 falls through
                // to the plain Response at the end.
                if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val tok = Networking.getAccessToken(activityReference.get(), HttpURLConnection.HTTP_UNAUTHORIZED)
                    // Unlike the first token check, a null renewed token here also yields a 401
                    // response rather than null.
                    if (tok == null || tok == "") return@async Response(HttpURLConnection.HTTP_UNAUTHORIZED)
                    requestResponse = RequestHandler().handleGETRequest("account/vouchers/$code", activityReference?.get()?.applicationContext, tok!!)
                }

                if (requestResponse != null && requestResponse.code == HttpURLConnection.HTTP_OK) {
                    // On 200 the body is expected to be present. Fields such as code, from, to and
                    // remainingUsageCount are read from the top-level object, while only the first
                    // element of values decides the voucher kind.
                    val valueJSONArray = requestResponse.json!!.getJSONArray("values")
                    if (valueJSONArray.length() > 0) {
                        val secondJSONObject = valueJSONArray.optJSONObject(0)
                        // The kind is chosen by key: a pricePackage key gives a package voucher,
                        // otherwise a creditType key gives a credit voucher, and otherwise the
                        // element is parsed as a public service.
                        if (secondJSONObject.has("pricePackage")) {
                            //package
                            val pricePackageJson = secondJSONObject.getJSONObject("pricePackage")
                            val voucherCode = requestResponse.json!!.optString("code")
                            // If either factory returns null, the !! throws inside the async
                            // block, and await rethrows it out of getVouchers instead of producing
                            // a response.
                            val serviceType = ServiceType.createFromJson(requestResponse.json!!.optJSONObject("serviceType"))!!
                            // A missing from or to defaults to an empty string, and a missing
                            // remainingUsageCount reads as 0 through optInt.
                            val dateFrom = requestResponse.json!!.optString("from", "")
                            val dateTo = requestResponse.json!!.optString("to", "")
                            val pricePackage = PricePackageDuration.createFromJson(pricePackageJson)!!
                            val remainingUsageCount = requestResponse.json!!.optInt("remainingUsageCount")

                            VoucherInfoResponse(HttpURLConnection.HTTP_OK, VoucherPackage(voucherCode, serviceType, dateFrom, dateTo, pricePackage, remainingUsageCount))
                        } else if (secondJSONObject.has("creditType")) {
                            //credit
                            val serviceType = requestResponse.json!!.optJSONObject("serviceType")
                            val creditType = secondJSONObject.optJSONObject("creditType")?.optString("unit")
                            val voucherCode = requestResponse.json!!.optString("code")
                            // The credit and service branches need a top-level serviceType object,
                            // which is built directly from its id and name rather than through
                            // ServiceType.createFromJson.
                            val serviceTypeObject = ServiceType(serviceType.optLong("id"), serviceType.optString("name"))
                            // Maps the unit string: "time" gives CREDIT_TYPE_TIME and "currency"
                            // gives CREDIT_TYPE_CURRENCY. Any other value, or a missing creditType
                            // object (null), gives CREDIT_TYPE_NONE.
                            val unit = if (creditType == "time") VoucherCredit.CREDIT_TYPE_TIME else if (creditType == "currency") VoucherCredit.CREDIT_TYPE_CURRENCY else VoucherCredit.CREDIT_TYPE_NONE
                            // optDouble yields NaN when amount is absent or not numeric.
                            val amount = requestResponse.json!!.optDouble("amount")
                            val dateFrom = requestResponse.json!!.optString("from", "")
                            val dateTo = requestResponse.json!!.optString("to", "")
                            val remainingUsageCount = requestResponse.json!!.optInt("remainingUsageCount")

                            VoucherInfoResponse(HttpURLConnection.HTTP_OK, VoucherCredit(voucherCode, serviceTypeObject, unit, amount, dateFrom, dateTo, remainingUsageCount))
                        } else {
                            //service
                            val serviceType = requestResponse.json!!.optJSONObject("serviceType")
                            val voucherCode = requestResponse.json!!.optString("code")
                            val serviceTypeObject = ServiceType(serviceType.optLong("id"), serviceType.optString("name"))
                            val dateFrom = requestResponse.json!!.optString("from", "")
                            val dateTo = requestResponse.json!!.optString("to", "")
                            // The same first element of values is passed to
                            // PublicService.createFromJson, so it must be a complete service
                            // object.
                            val service = PublicService.createFromJson(valueJSONArray.optJSONObject(0))!!
                            val remainingUsageCount = requestResponse.json!!.optInt("remainingUsageCount")

                            VoucherInfoResponse(HttpURLConnection.HTTP_OK, VoucherPublicService(voucherCode, serviceTypeObject, dateFrom, dateTo, service, remainingUsageCount))
                        }
                    } else {
                        //error no values
                        Response(requestResponse.code)
                    }
                } else requestResponse?.let { Response(it.code) }
            }.await()

            // After await the code runs on the caller's context again. The fragment is looked up
            // in R.id.contentLayout rather than taken from the constructor, so a result is dropped
            // if the voucher screen is no longer shown or the activity has been collected.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is VoucherFragment && response != null)
                fragment.voucherInfoResponse(response)
        }
    }

    /**
     * This is initialised at construction, so the fragment must already be attached to a
     * MainActivity or the cast throws. The weak reference lets the activity be collected while the
     * request is in flight.
     */
    private val activityReference = WeakReference(fragment.activity as MainActivity)
}
