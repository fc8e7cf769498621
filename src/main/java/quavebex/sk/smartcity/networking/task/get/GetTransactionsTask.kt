/*
 * Loads one page of the account's transactions on the IO dispatcher and hands the result to the
 * UI. The page size is limit and it starts at offset. The background block gets an access token,
 * requests the page, and retries once with a refreshed token after a 401. Every outcome becomes a
 * Response code, which picks the reaction: passing the total count and the page to the visible
 * TransactionFragment, logging out on 401, or showing a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.TransactionFragment
import quavebex.sk.smartcity.module.account.io.JsonHandler
import quavebex.sk.smartcity.module.account.model.TransactionsResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException

/**
 * limit and offset go straight into the query string; for example, limit 20 and offset 40 request
 * account/transactions?limit=20&offset=40.
 */
class GetTransactionsTask(val fragment: Fragment, private val limit: Int, private val offset: Int) {
    /**
     * Weak so an unfinished request does not pin the activity; each get() may return null once it
     * is destroyed.
     */
    private val activityReference: WeakReference<MainActivity>

    /**
     * The fragment must be attached to a MainActivity when the task is created, or the cast
     * throws.
     */
    init {
        val mainActivity: MainActivity = (fragment.activity as MainActivity)
        activityReference = WeakReference(mainActivity)
    }

    suspend fun getTransactions() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                // A null second argument requests the stored token; the retry passes 401 to get a
                // refreshed one.
                var accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken != null && accessToken != "") {
                    if (accessToken == "") return@async Response(401)
                    var retrievedResponse =
                        RequestHandler().handleGETRequest(
                            "account/transactions?limit=$limit&offset=$offset",
                            activityReference.get()?.applicationContext,
                            accessToken
                        )

                    // A single retry; if the refreshed token is also rejected, the 401 passes
                    // through and the user is logged out.
                    if (retrievedResponse != null && retrievedResponse.code == 401) { // refresh access_token and try again
                        accessToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (accessToken == null || accessToken == "") return@async Response(401)
                        retrievedResponse = RequestHandler().handleGETRequest(
                            "account/transactions?limit=$limit&offset=$offset",
                            activityReference.get()?.applicationContext,
                            accessToken!!
                        )
                    }

                    // totalCount is read with optInt, so a missing field gives 0 instead of
                    // failing, while a missing "result" array throws JSONException and becomes
                    // 502.
                    if (retrievedResponse != null && retrievedResponse.code == 200 && retrievedResponse.json != null) {
                        return@async try {
                            TransactionsResponse(
                                200,
                                retrievedResponse.json!!.optInt("totalCount"),
                                JsonHandler.parseTransactionsFromJson(retrievedResponse.json!!.getJSONArray("result"))
                            )
                        } catch (e: JSONException) {
                            Response(502)
                        }
                    }
                    else if (retrievedResponse != null) {
                        // A 200 with no JSON body is reported as 502; any other code, for example
                        // 500, is forwarded as is.
                        return@async Response(if (retrievedResponse.code == 200) 502 else retrievedResponse.code)
                    }
                }
                // A missing token or a null handler result ends here, and the null code shows the
                // generic toast.
                return@async null
            }.await()

            when (response?.code) {
                200 -> {
                    // MainFragment fills the activity's contentLayout and keeps the current
                    // account screen under the same id in its child manager; the page is discarded
                    // if another screen is shown.
                    var mainFragment = (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout))

                    if (mainFragment is MainFragment) {
                        var frag = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                        if (frag is TransactionFragment) {
                            // Safe to cast, since only the TransactionsResponse path yields code
                            // 200; the fragment gets the server's total together with this page.
                            frag.handleTransactionsResponse(
                                (response as TransactionsResponse).totalCount,
                                response.transactions
                            )
                        }
                    }
                }
                401 -> {
                    Networking.logout(activityReference.get())
                }
                501 -> {
                    Toast.makeText(
                        activityReference.get(),
                        R.string.toast_no_network_global,
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Parse failures and every code not listed here show the same account error toast.
                502 -> {
                    Toast.makeText(
                        activityReference.get(),
                        R.string.transaction_detail_toast_error_my_account,
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                    Toast.makeText(
                        activityReference.get(),
                        R.string.transaction_detail_toast_error_my_account,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
