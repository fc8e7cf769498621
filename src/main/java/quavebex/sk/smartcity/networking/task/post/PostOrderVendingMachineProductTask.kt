/*
 * Places an order for one product at a vending machine on the server, then updates the UI to match
 * the outcome. The network work runs in the instance's own IO scope and is awaited. Code after the
 * await resumes in the caller's coroutine context, so the view and dialog calls depend on the
 * caller running on the main thread. The activity is held only through a WeakReference. The
 * response code picks what happens next: move to a completion screen, show a dialog or toast, or
 * log out.
 */
package quavebex.sk.smartcity.networking.task.post

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.pricepackage.model.OrderResponse
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseCompleteFragment
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseFragment
import quavebex.sk.smartcity.module.vendingmachine.model.Product
import quavebex.sk.smartcity.module.vendingmachine.model.VendingMachine
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class PostOrderVendingMachineProductTask(val fragment: Fragment, private val machine: VendingMachine,
                                         private val product: Product) {

    /**
     * The cast throws at construction if the fragment's activity is null or is not a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    /**
     * The scope has a fresh Job, so the fragment's lifecycle does not cancel this request.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun postOrderVendingMachine() {
        val response = coroutineScope.async {
            // The first attempt passes null as the second argument, and the retry passes 401.
            var accessToken = Networking.getAccessToken(activityReference.get(), null)
            // A missing token yields null here, which matches no case in the when below, so the
            // generic order-failed dialog is shown.
            if (accessToken == null || accessToken == "") return@async null

            if(accessToken == "") return@async  Response(401)

            var requestResponse = RequestHandler().handlePOSTRequest("account/services/vending/machines/${machine.id}/order/${product.id}",
                activityReference.get()?.applicationContext, accessToken)

            // Token rejected: fetch a refreshed one and retry once
            if (requestResponse?.code == 401) {
                accessToken = Networking.getAccessToken(activityReference.get(), 401)
                // If no refreshed token is available, the result is Response(401), which leads to
                // logout below.
                if (accessToken == null || accessToken == "") return@async Response(401)

                requestResponse = RequestHandler().handlePOSTRequest("account/services/vending/machines/${machine.id}/order/${product.id}",
                    activityReference.get()?.applicationContext, accessToken!!)
            }

            // A null request result gives a null response, which also falls through to the generic
            // failure dialog.
            if (requestResponse != null) {
                return@async OrderResponse(requestResponse.code, requestResponse.json)
            }

            return@async null
        }.await()

        // The progress overlay is hidden only when the caller is a PurchaseFragment. Other
        // fragments keep whatever they were showing.
        if(fragment is PurchaseFragment) {
            fragment.progressLayout.visibility = View.GONE
        }

        when(response?.code) {
            200 -> {
                activityReference.get()?.replaceFragment(PurchaseCompleteFragment.newInstance(machine, product) as Fragment, "account")
                // Reloads account data after a successful purchase. The !! throws if the activity
                // has already been collected.
                Networking.getAccount(activityReference.get()!!)
            }
            405 -> {
                // The body's "code" tells why the order was refused
                if(response is OrderResponse) {
                    // Body code 10 means insufficient credit and 14 means insufficient deposit.
                    // Any other code on a 405 shows nothing.
                    if (response.json?.optInt("code") == 10) {
                        InfoDialogFragment.newInstance(
                            fragment.getString(R.string.dialog_title_order_failed_global),
                            fragment.getString(R.string.dialog_message_insufficient_credit_global),
                            null
                        ).show(fragment.childFragmentManager, "infoDialogFragment")
                    } else if (response.json?.optInt("code") == 14) {
                        InfoDialogFragment.newInstance(
                            fragment.getString(R.string.dialog_title_order_failed_global),
                            fragment.getString(R.string.dialog_message_insufficient_deposit_global),
                            null
                        ).show(fragment.childFragmentManager, "infoDialogFragment")
                    }
                }
            }
            409, 400, 500 -> {
                Toast.makeText(activityReference.get(), R.string.dialog_message_order_failed_global, Toast.LENGTH_LONG).show()
            }
            // A 501 is treated as having no connection.
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            401 -> Networking.logout(activityReference.get())
            else -> {
                InfoDialogFragment.newInstance(
                    fragment.getString(R.string.dialog_title_order_failed_global),
                    fragment.getString(R.string.dialog_message_order_failed_global),
                    null).show(fragment.childFragmentManager, "infoDialogFragment")
            }
        }
    }
}
