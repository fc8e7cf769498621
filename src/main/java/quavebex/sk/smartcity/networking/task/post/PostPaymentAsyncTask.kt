/*
 * Starts a card payment for the signed-in account, optionally tied to a price package, and sends
 * the user to the payment page. doInBackground gets an access token, POSTs the payment JSON, and
 * repeats the POST once with a new token if the server answers 401. Every non-null reply is
 * wrapped as a CreditResponse holding the body's "url", and onPostExecute opens that url in a web
 * view on 200. A 401 logs the user out, 501 shows a no-network toast, and every other outcome,
 * null included, shows the same payment-failed dialog.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.model.CreditResponse
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.pricepackage.fragment.MainFragment
import quavebex.sk.smartcity.module.webview.WebViewFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference

/**
 * default, deposit, packageId and rememberCard are passed unchanged to createPaymentJson on both
 * attempts; packageId may be null.
 */
class PostPaymentAsyncTask(val fragment: Fragment, private val default: Double, private val deposit: Double, private val packageId: Long?, private val rememberCard: Boolean) : AsyncTask<Void, Void, Response>() {

    /**
     * The cast requires the fragment to be attached to a MainActivity when the task is built, or
     * construction throws.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {
        var accessToken: String?

        // try get access token
        accessToken = Networking.getAccessToken(activityReference.get(), null)

        // With no token no request is made; the null result reaches the else branch of
        // onPostExecute and shows the failure dialog, not a logout.
        if (accessToken == null || accessToken == "") {
            return null
        } else if (accessToken == "") {
            return Response(401)
        }

        // if controller returns 401, try to generate new access token
        var response = RequestHandler().handlePOSTRequest(
                "account/payment",
                activityReference.get()?.applicationContext,
                accessToken,
                JsonHandler().createPaymentJson(
                        default,
                        deposit,
                        packageId,
                        rememberCard
                )
        )

        // unauthorized
        if (response != null && response.code == 401) {
            // try get new access token
            accessToken = Networking.getAccessToken(activityReference.get(), 401)
            // if we didn't get new token
            if (accessToken == null || accessToken == "") {
                // A failed refresh is reported as 401 so onPostExecute logs the user out.
                return Response(401)
            }

            // The retry's reply replaces the first one, so a second 401 also reaches onPostExecute
            // as 401 and logs out.
            response = RequestHandler().handlePOSTRequest(
                    "account/payment",
                    activityReference.get()?.applicationContext,
                    accessToken!!,
                    JsonHandler().createPaymentJson(
                            default,
                            deposit,
                            packageId,
                            rememberCard
                    )
            )
        }

        return if (response != null) {
            // Wraps the reply whatever its status; url is empty when the key is missing and null
            // when there is no JSON body.
            CreditResponse(response.code, response.json?.optString("url", ""))
        } else {
            null
        }
    }

    override fun onPostExecute(result: Response?) {
        // At most one of the two casts below succeeds for the fragment in contentLayout; the other
        // is null and its call is skipped, so the progress UI is cleared before any outcome is
        // shown.
        val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val packageFragment: MainFragment? = mainFragment as? MainFragment
        packageFragment?.setProgressLayout(false, null)
        val creditTab: CreditTabFragment? = mainFragment as? CreditTabFragment
        creditTab?.hideProgressLayout()

        when {
            // The is-check smart-casts result so its url can be handed to the web view fragment.
            result?.code == 200 && result is CreditResponse -> {
                activityReference.get()?.replaceFragment(WebViewFragment.newInstance(result.url), "webView")
            }
            result?.code == 401 -> {
                Networking.logout(activityReference.get())
            }
            result?.code == 400 -> {
                // Dialogs use the content fragment's child fragment manager, so none appears if no
                // fragment fills contentLayout.
                mainFragment?.let {
                    val title = it.getString(R.string.dialog_title_payment_failed_packages)
                    val msg = it.getString(R.string.dialog_message_payment_failed_packages)
                    InfoDialogFragment.newInstance(
                            title,
                            msg,
                            null
                    ).show(it.childFragmentManager, "infoDialogFragment")
                }
            }
            result?.code == 501 -> {
                // The toast needs only the activity, unlike the dialog branches, so it still shows
                // when no content fragment exists.
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
            result?.code == 500 || result?.code == 503 -> {
                mainFragment?.let {
                    val title = it.getString(R.string.dialog_title_payment_failed_packages)
                    val msg = it.getString(R.string.dialog_message_payment_failed_packages)
                    InfoDialogFragment.newInstance(
                            title,
                            msg,
                            null
                    ).show(it.childFragmentManager, "infoDialogFragment")
                }
            }
            else -> {
                mainFragment?.let {
                    val title = it.getString(R.string.dialog_title_payment_failed_packages)
                    val msg = it.getString(R.string.dialog_message_payment_failed_packages)
                    InfoDialogFragment.newInstance(
                            title,
                            msg,
                            null
                    ).show(it.childFragmentManager, "infoDialogFragment")
                }
            }
        }
    }
}
