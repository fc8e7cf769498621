/*
 * Orders a price package and reacts to the server's reply. The suspend function runs the token
 * lookup and the POST on Dispatchers.IO, retrying once with a fresh token after a 401, and awaits
 * the result. It then hides the parent's progress layout and maps the status code to a toast, a
 * dialog, the account packages screen or a logout.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.SummaryWalletFragment
import quavebex.sk.smartcity.module.pricepackage.model.OrderResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import quavebex.sk.smartcity.module.account.fragment.GROUP_PACKAGES

class PostOrderPricePackageTask(val fragment: Fragment, private val packageId: Long) {

    /**
     * Taken once at construction. The cast throws if the fragment has no activity or it is not a
     * MainActivity, and later get() calls may yield null, so calls made through ?. are skipped.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    /**
     * Task runs on background thread (Coroutine) and sends request to order price package by
     * specified ID. Once the request is complete a result is checked and user is directed
     * to the adequate fragment, error toast or error dialog or dialog is displayed.
     */
    suspend fun postOderPricePackage(): Unit = coroutineScope {

        // The blocking network work runs on the IO dispatcher while await suspends the caller, so
        // the when block below resumes on the caller's own context.
        val response = async<Response?>(Dispatchers.IO) {

            val token = Networking.getAccessToken(activityReference.get(), null)
            if (token == null || token == "") return@async null
            if (token == "") return@async Response(401)
            val requestHandler = RequestHandler()
            val urlAddress = "application/price-packages/$packageId/order"
            // For packageId 42 the path is application/price-packages/42/order. A null result
            // skips the retry and ends as a null response.
            var result = requestHandler.handlePOSTRequest(urlAddress, activityReference.get()?.applicationContext, token)

            /* If Access Token was expired, retry request after refreshing Access Token. */
            if (result?.code == 401) {
                // The second lookup passes 401 as its second argument. If it yields null or empty,
                // a synthetic Response(401) is returned, which leads to logout below; the request
                // is retried only once.
                val newToken = Networking.getAccessToken(activityReference.get(), 401)
                if (newToken == null || newToken == "") return@async Response(401)
                result = RequestHandler().handlePOSTRequest(urlAddress, activityReference.get()?.applicationContext, newToken!!)
            }

            // Wrapped as OrderResponse so the 406 branch can read the error code from the JSON
            // body.
            if (result != null) return@async OrderResponse(result.code, result.json)
            else return@async null
        }.await()

        // Progress is hidden before any result handling, but only when the summary fragment sits
        // inside the price package MainFragment.
        if (fragment is SummaryWalletFragment) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is MainFragment) {
                parentFragment.setProgressLayout(false, null)
            }
        }

        /* Depending on respond code is user shown a relevant message him/her. */
        when (response?.code) {
            200 -> {
                Toast.makeText(activityReference.get(), R.string.summary_wallet_toast_order_successful_packages, Toast.LENGTH_SHORT).show()
                activityReference.get()?.replaceFragment(quavebex.sk.smartcity.module.account.fragment.MainFragment.newInstance(GROUP_PACKAGES), "account")
            }
            // On 202 the fragment manager is read before the account packages screen replaces the
            // current one, and the insufficient-credit dialog is then shown on it.
            202 -> {
                val fragmentManager = activityReference.get()?.supportFragmentManager
                activityReference.get()?.replaceFragment(quavebex.sk.smartcity.module.account.fragment.MainFragment.newInstance(GROUP_PACKAGES), "account")
                fragmentManager?.let {
                    InfoDialogFragment.newInstance(null, fragment.getString(R.string.summary_wallet_dialog_message_purchase_insufficient_credit_packages), null).show(fragmentManager, "infoDialogFragment")
                }
            }
            400, 500 -> Toast.makeText(activityReference.get(), R.string.summary_wallet_toast_order_failed_packages, Toast.LENGTH_LONG).show()
            406 -> {
                // Only codes 10 and 14 in the JSON body produce a dialog. Any other code, or a
                // response that is not an OrderResponse, shows nothing.
                if (response is OrderResponse) {
                    if (response.json?.optInt("code") == 10) InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_insufficient_credit_packages), null).show(fragment.childFragmentManager, "infoDialogFragment")
                    else if (response.json?.optInt("code") == 14) InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_insufficient_deposit_packages), null).show(fragment.childFragmentManager, "infoDialogFragment")
                }
            }
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            // A null response, including the empty-token case, falls through to the generic
            // failure dialog.
            401 -> Networking.logout(activityReference.get())
            else -> InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_order_failed_packages), null).show(fragment.childFragmentManager, "infoDialogFragment")
        }
    }
}
