/*
 * Fetches one account transaction by id on the IO dispatcher and then acts on the result in the
 * caller's context. The background block gets an access token from Networking and sends a GET.
 * After a 401 it retries once with a refreshed token. Every outcome becomes a Response whose code
 * selects the reaction: handing the parsed transaction to the visible TransactionDetailFragment,
 * logging out, or showing a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.fragment.TransactionDetailFragment
import quavebex.sk.smartcity.module.account.io.JsonHandler
import quavebex.sk.smartcity.module.account.model.TransactionResponse
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException

class GetTransactionByIdTask(
    val fragment: Fragment,
    private val transactionId: Long
) {
    /**
     * Held weakly so the pending request does not keep the activity alive; every use goes through
     * get(), which yields null once the activity is gone.
     */
    private val activityReference: WeakReference<MainActivity>

    /**
     * The task must be built while the fragment is attached to a MainActivity, otherwise this cast
     * throws before any request starts.
     */
    init {
        val mainActivity: MainActivity = (fragment.activity as MainActivity)
        activityReference = WeakReference(mainActivity)
    }

    /**
     * coroutineScope makes the caller wait for both the IO work and the UI reaction, and
     * cancelling the caller also cancels the request.
     */
    suspend fun getTransaction() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                // Passing null asks for the current token; the retry below passes 401 instead.
                var accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken != null && accessToken != "") {
                    if (accessToken == "") return@async Response(401)
                    var retrievedResponse =
                        RequestHandler().handleGETRequest(
                            "account/transactions/$transactionId",
                            activityReference.get()?.applicationContext,
                            accessToken
                        )

                    // Only one retry is made; a second 401 falls through to the generic mapping
                    // below and ends in logout.
                    if (retrievedResponse != null && retrievedResponse.code == 401) { // refresh access_token and try again
                        accessToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (accessToken == null || accessToken == "") return@async Response(401)
                        retrievedResponse = RequestHandler().handleGETRequest(
                            "account/transactions/$transactionId",
                            activityReference.get()?.applicationContext,
                            accessToken!!
                        )
                    }

                    // A 200 is kept only when the body parses; malformed JSON becomes 502, so code
                    // 200 below always comes with a TransactionResponse.
                    if (retrievedResponse != null && retrievedResponse.code == 200 && retrievedResponse.json != null) {
                        return@async try {
                            TransactionResponse(
                                200,
                                JsonHandler.parseTransactionFromJson(retrievedResponse.json!!)
                            )
                        } catch (e: JSONException) {
                            Response(502)
                        }
                    }
                    else if (retrievedResponse != null) {
                        // A 200 without a JSON body is remapped to 502, while other codes pass
                        // through unchanged; for example, 404 stays 404 and reaches the else
                        // toast.
                        return@async Response(if (retrievedResponse.code == 200) 502 else retrievedResponse.code)
                    }
                }
                // Reached when there is no usable token or the handler returned no response; a
                // null code falls into the else branch.
                return@async null
            }.await()

            when (response?.code) {
                200 -> {
                    // The activity's contentLayout holds MainFragment, whose child manager uses
                    // the same id for the account screen being shown; if the user has moved
                    // elsewhere, the result is dropped without notice.
                    var mainFragment = (activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout))

                    if (mainFragment is MainFragment) {
                        var frag = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)

                        if (frag is TransactionDetailFragment) {
                            // This cast holds because code 200 is produced only on the
                            // TransactionResponse path above.
                            frag.setTransaction((response as TransactionResponse).transaction)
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
