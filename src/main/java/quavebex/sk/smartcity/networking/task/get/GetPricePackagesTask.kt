/*
 * Fetches up to 100 price packages on the IO dispatcher and turns the "result" array into
 * PricePackageProduct items. If the server answers 401, it gets a new token and retries once. The
 * async block produces a plain Response, a PricePackageResponse on 200, or null. getPricePackages
 * awaits that value and, back in the caller's context, acts on the code. On 200 it hands the list
 * to the screen in the activity's contentLayout, on 401 it logs out, and on 501 it shows a
 * no-network toast. The activity is held only weakly, so every use reads it again and may get
 * null.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.DeviceBrand
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.model.PricePackageResponse
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.ServiceType
import quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.PackageFragment
import quavebex.sk.smartcity.module.pricepackage.io.JsonHandler
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetPricePackagesTask(val fragment: Fragment) {
    /**
     * The activity is read once, at construction; the hard cast throws if the fragment is not
     * attached to a MainActivity at that moment.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(this.fragment.activity as MainActivity)

    /**
     * Suspends until both the request and the UI update finish; an exception thrown inside the
     * async block leaves this method through coroutineScope.
     */
    suspend fun getPricePackages() {
        coroutineScope {
            val deferrable = async(Dispatchers.IO){
                val accessToken = Networking.getAccessToken(this@GetPricePackagesTask.activityReference.get(), null)
                // A null or empty token skips the request, and the block ends at the final null,
                // which the code switch below ignores.
                if (accessToken != null && (accessToken != "")) {
                    when (accessToken) {
                        "" -> {
                            return@async Response(401)
                        }
                        else -> {
                            // Only the first page of at most 100 packages is requested; no further
                            // pages are fetched.
                            var fetchResponse: RequestResponse? = RequestHandler().handleGETRequest("application/price-packages?limit=100&offset=0", this@GetPricePackagesTask.activityReference.get()?.applicationContext, accessToken)
                            // After a 401 the token is requested again with 401 as the second
                            // argument and the request is repeated once. A second 401 is not
                            // retried: it ends as Response(401) and triggers a logout.
                            if (fetchResponse?.code == 401) {
                                val newAccessToken = Networking.getAccessToken(this@GetPricePackagesTask.activityReference.get(), 401)
                                fetchResponse = when (newAccessToken) {
                                    null -> {
                                        // A null new token gives a null result and no UI change,
                                        // while an empty one gives 401 and a logout.
                                        return@async null
                                    }
                                    "" -> {
                                        return@async Response(401)
                                    }
                                    else -> {
                                        RequestHandler().handleGETRequest("application/price-packages?limit=100&offset=0", this@GetPricePackagesTask.activityReference.get()?.applicationContext, newAccessToken!!)
                                    }
                                }
                            }
                            // A null fetchResponse skips this block and falls through to the final
                            // null.
                            fetchResponse?.let {
                                when (it.code) {
                                    200 -> {
                                        val pricePackages: ArrayList<PricePackageProduct> = arrayListOf<PricePackageProduct>()
                                        // On 200 the body must hold a "result" array; without one,
                                        // getJSONArray throws JSONException, and a null json
                                        // throws before that.
                                        val resultArray = it.json!!.getJSONArray("result")
                                        for (i in 0 until resultArray.length()) {
                                            val productJson = (resultArray.optJSONObject(i))
                                            var pricePackageProduct: PricePackageProduct? = null
                                            val pricePackage = JsonHandler.parsePricePackageFromJson(productJson)
                                            // The brand is optional: only its id is kept, and an
                                            // entry without "deviceBrand" gets a null brand.
                                            val deviceBrand: DeviceBrand? = if (productJson.optJSONObject("deviceBrand") != null) {
                                                val deviceBrandJson = productJson.optJSONObject("deviceBrand")
                                                DeviceBrand(deviceBrandJson.optLong("id"))
                                            } else {
                                                null
                                            }
                                            // deviceType is read without a null check; its missing
                                            // id or name fall back to the optLong and optString
                                            // defaults.
                                            pricePackageProduct = PricePackageProduct(productJson.optLong("id"), ServiceType(productJson.optJSONObject("deviceType").optLong("id"), productJson.optJSONObject("deviceType").optString("name")), pricePackage, deviceBrand)
                                            pricePackages.add(pricePackageProduct)
                                        }
                                        return@async quavebex.sk.smartcity.model.PricePackageResponse(it.code, pricePackages);
                                    }
                                    else -> {
                                        // Every non-200 code, including the 501 handled below, is
                                        // passed on with only its code.
                                        return@async Response(it.code)
                                    }
                                }
                            }
                        }
                    }
                }
                return@async null
            }
            // A null result matches none of the branches, so nothing happens.
            val result = deferrable.await();
            when (result?.code) {
                200 -> {
                    var globalFragment: Fragment? = null
                    if (activityReference.get() != null) {
                        // The top fragment in the activity's contentLayout decides the target. A
                        // price-package MainFragment passes the list to a PackageFragment nested
                        // in its own contentLayout, while the account MainFragment takes the list
                        // directly.
                        globalFragment =  (activityReference.get() as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)
                        if (globalFragment is MainFragment) {
                            val fragment = globalFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                            if (fragment is PackageFragment) {
                                fragment.setPackages((result as PricePackageResponse).pricePackages)
                            }
                        }
                        if (globalFragment is quavebex.sk.smartcity.module.account.fragment.MainFragment) {
                            globalFragment.setPricePackages((result as PricePackageResponse).pricePackages)
                        }
                    }
                }
                401 -> {
                    // The activity may already be null here; it is passed to logout as it is.
                    Networking.logout(this@GetPricePackagesTask.activityReference.get())
                }
                501 -> {
                    Toast.makeText(this@GetPricePackagesTask.activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
