/*
 * Orders a price package by its id on a background thread and reacts to the result on the UI
 * thread. doInBackground posts to the package's order path through RequestHandler with a bearer
 * token. On a 401 it refreshes the token once and retries, then wraps any reply in an
 * OrderResponse. onPostExecute first hides the parent's progress layout when the fragment is a
 * SummaryWalletFragment. It then maps the status code to a toast, a move to the account packages
 * screen, an info dialog or a logout.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.SummaryWalletFragment
import quavebex.sk.smartcity.module.pricepackage.model.OrderResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import quavebex.sk.smartcity.module.account.fragment.MainFragment as AccountMainFragment
import quavebex.sk.smartcity.module.account.fragment.GROUP_PACKAGES

class PostOrderPricePackageAsyncTask(
        val fragment: Fragment,
        private val packageId: Long
) : AsyncTask<Void, Void, Response?>() {

    /**
     * The cast runs at construction, so the fragment must already be attached to a MainActivity; a
     * null or different activity throws here.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {

        // A null or empty token returns null, which reaches the else branch of onPostExecute and
        // shows the generic order-failed dialog.
        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        if (accessToken == null || accessToken == "")
            return null

        if (accessToken == "")
            return Response(401)

        var reqResponse: RequestResponse? = RequestHandler().handlePOSTRequest("application/price-packages/${packageId}/order", activityReference.get()?.applicationContext, accessToken)

        // Token expired: refresh it and retry once
        if (reqResponse?.code == 401) {

            // Passing 401 requests a refreshed token; null or empty means logout in onPostExecute.
            val refreshedToken = Networking.getAccessToken(activityReference.get(), 401)

            if (refreshedToken == null || refreshedToken == "")
                return Response(401)

            // The retry sends the token returned by the refresh call rather than the first token.
            reqResponse = RequestHandler().handlePOSTRequest("application/price-packages/${packageId}/order", activityReference.get()?.applicationContext, refreshedToken!!)
        }

        if (reqResponse != null) {
            // Every non-null reply, whatever its code, keeps its JSON body so that onPostExecute
            // can read the body's "code" on a 406.
            return OrderResponse(reqResponse.code, reqResponse.json)
        }

        return null

    }

    override fun onPostExecute(result: Response?) {

        if (fragment is SummaryWalletFragment) {
            (fragment.parentFragment as? MainFragment)?.setProgressLayout(false, null)
        }

        when (result?.code) {
            200 -> {
                Toast.makeText(activityReference.get(), R.string.summary_wallet_toast_order_successful_packages, Toast.LENGTH_SHORT).show()
                activityReference.get()?.replaceFragment(AccountMainFragment.newInstance(GROUP_PACKAGES), "account")
            }
            202 -> {
                // The dialog uses the activity's fragment manager, because the current fragment is
                // replaced by the account screen on the line above.
                val supportFragmentManager: FragmentManager? = activityReference.get()?.supportFragmentManager
                activityReference.get()?.replaceFragment(AccountMainFragment.newInstance(GROUP_PACKAGES), "account")
                supportFragmentManager?.let {
                    InfoDialogFragment.newInstance(null, fragment.getString(R.string.summary_wallet_dialog_message_purchase_insufficient_credit_packages), null)
                            .show(supportFragmentManager, "infoDialogFragment")
                }
            }
            401 -> {
                // This code comes from a failed refresh in doInBackground or from a retry that
                // still returned 401.
                Networking.logout(activityReference.get())
            }
            501 -> {
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
            500, 400 -> Toast.makeText(activityReference.get(), R.string.summary_wallet_toast_order_failed_packages, Toast.LENGTH_LONG).show()
            406 -> {
                // The body's code picks the dialog: 10 shows insufficient credit and 14 shows
                // insufficient deposit; any other value, or no body, shows nothing.
                if (result is OrderResponse && result.json?.optInt("code") == 10) {
                    InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_insufficient_credit_packages), null)
                            .show(fragment.childFragmentManager, "infoDialogFragment")
                } else if (result is OrderResponse && result.json?.optInt("code") == 14){
                    InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_insufficient_deposit_packages), null)
                            .show(fragment.childFragmentManager, "infoDialogFragment")
                }
            }
            else -> {
                // This branch covers a null result and any code not listed above, such as 403, and
                // shows the generic order-failed dialog.
                InfoDialogFragment.newInstance(fragment.getString(R.string.summary_wallet_dialog_title_order_failed_packages), fragment.getString(R.string.summary_wallet_dialog_message_order_failed_packages), null)
                        .show(fragment.childFragmentManager, "infoDialogFragment")
            }
        }

    }

}
