/*
 * Orders a vending machine product on an AsyncTask worker thread and shows the outcome on the main
 * thread. doInBackground gets an access token, POSTs the order and retries once with a refreshed
 * token after a 401. onPostExecute hides the progress layout and maps the status code to the
 * purchase-complete screen, a toast, a dialog or a logout.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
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

class PostOrderVendingMachineProductAsyncTask(val fragment: Fragment, private val machine: VendingMachine, private val product: Product) : AsyncTask<Void, Void, Response>() {

    /**
     * The cast throws unless the fragment is attached to a MainActivity. The weak reference lets
     * the activity be released while the task runs.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg p0: Void?): Response? {

        val token = Networking.getAccessToken(activityReference.get(), null)
        if (token == null || token == "") return null
        if (token == "") return Response(401)

        // Sends one POST and wraps any reply as OrderResponse so onPostExecute can read its JSON
        // error code. It returns null when the handler returns null.
        fun orderProduct(token: String, url: String): Response? {

            val requestHandler = RequestHandler()
            val response = requestHandler.handlePOSTRequest(url, activityReference.get()?.applicationContext, token)

            if (response != null) return OrderResponse(response.code, response.json)

            return null
        }

        // For machine id 3 and product id 7 the path is
        // account/services/vending/machines/3/order/7.
        val urlAddress = "account/services/vending/machines/${machine.id}/order/${product.id}"

        var result = orderProduct(token, urlAddress)

        /* If Access Token was expired, retry request after refreshing Access Token. */
        if (result?.code == 401) {
            // Only one retry is made. A failed refresh returns Response(401), which logs the user
            // out in onPostExecute.
            val newToken = Networking.getAccessToken(activityReference.get(), 401)
            if (newToken == null || newToken == "") return Response(401)
            result = orderProduct(newToken!!, urlAddress)
        }

        return result
    }

    override fun onPostExecute(response: Response?) {

        // progressLayout is hidden only when the fragment is a PurchaseFragment.
        if (fragment is PurchaseFragment) fragment.progressLayout.visibility = View.GONE

        when (response?.code) {
            200 -> activityReference.get()?.replaceFragment(PurchaseCompleteFragment.newInstance(machine, product), "account")
            400, 500, 409 -> Toast.makeText(activityReference.get(), R.string.dialog_message_order_failed_global, Toast.LENGTH_LONG).show()
            405 -> {
                if (response is OrderResponse) {
                    // Inside a 405 reply, codes 10 and 14 choose the dialog message. Any other
                    // code shows nothing.
                    when (response.json?.optInt("code")) {
                        10 -> InfoDialogFragment.newInstance(fragment.getString(R.string.dialog_title_order_failed_global), fragment.getString(R.string.dialog_message_insufficient_credit_global), null).show(fragment.childFragmentManager, "infoDialogFragment")
                        14 -> InfoDialogFragment.newInstance(fragment.getString(R.string.dialog_title_order_failed_global), fragment.getString(R.string.dialog_message_insufficient_deposit_global), null).show(fragment.childFragmentManager, "infoDialogFragment")
                    }
                }
            }
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            // A null result, from an empty token or a null reply, reaches the else branch and
            // shows the generic failure dialog.
            401 -> Networking.logout(activityReference.get())
            else -> InfoDialogFragment.newInstance(fragment.getString(R.string.dialog_title_order_failed_global), fragment.getString(R.string.dialog_message_order_failed_global), null).show(fragment.childFragmentManager, "infoDialogFragment")
        }
    }
}
