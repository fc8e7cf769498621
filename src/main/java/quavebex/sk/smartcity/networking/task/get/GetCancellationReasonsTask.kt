/*
 * Loads the reasons for cancelling an account and hands them to the delete-account screen nested
 * in MainFragment. The request runs on IO inside coroutineScope, so it is a child of the caller
 * and is cancelled along with it. Token handling matches the account fetch: one retry after a 401
 * with a token fetched again. A 200 response with JSON is turned into a list from its result
 * array, with a local "other" option added. The when then passes the list to the screen, logs out
 * on 401, or shows an error toast for anything else, including a null response.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.model.CancellationReason
import quavebex.sk.smartcity.module.account.model.CancellationReasonsResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetCancellationReasonsTask(val fragment : Fragment) {
    /**
     * The fragment must be attached to a MainActivity when this is built; otherwise the cast
     * throws.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun getCancellation() {
        coroutineScope { 
            val response = async(Dispatchers.IO) {


                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                if (accessToken == null) {
                    return@async null
                }

                // An empty token maps to 401 here, not 4010, which sends it to the logout branch.
                if (accessToken == "") {
                    return@async CancellationReasonsResponse(401, null)
                }

                val requestHandler = RequestHandler()
                var requestResponse: RequestResponse? = requestHandler.handleGETRequest("application/cancellation-request-reasons?limit=10", activityReference.get()?.applicationContext, accessToken)

                if (requestResponse != null && requestResponse.code == 401) {
                    val rAccessToken = Networking.getAccessToken(activityReference.get(), 401)

                    if (rAccessToken == null) {
                        return@async null
                    }

                    if (rAccessToken == "") {
                        return@async CancellationReasonsResponse(401, null)
                    }

                    val rRequestHandler = RequestHandler()
                    requestResponse = rRequestHandler.handleGETRequest("application/cancellation-request-reasons?limit=10", activityReference.get()?.applicationContext, rAccessToken!!)
                }

                // Any other outcome returns null, including a second 401 after the retry, so it
                // leads to the error toast and not to logout.
                if (requestResponse != null && requestResponse.code == 200 && requestResponse.json != null) {
                    val reasons: ArrayList<CancellationReason> = ArrayList()

                    // optJSONArray gives null when result is missing or is not an array; the list
                    // then holds only the "other" option.
                    val jsonArray = requestResponse.json!!.optJSONArray("result")
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val reason = CancellationReason(jsonObject)
                            reasons.add(reason)
                        }
                    }

                    // The "other" option is always appended last with id 0; if the activity is
                    // gone, it is left out.
                    val otherReason: String? = activityReference.get()?.getString(R.string.delete_account_reason_other_my_account)

                    if (otherReason != null) {
                        reasons.add(CancellationReason(0L, otherReason))
                    }

                    return@async CancellationReasonsResponse(200, reasons)
                }

                return@async null
            }.await()

            when (response?.code) {
                
                200 -> {
                    val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    if (mainFragment is MainFragment) {
                        // The delete-account screen is found in MainFragment's child manager under
                        // the same contentLayout id.
                        val deleteAccountFragment = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                        if (deleteAccountFragment is DeleteAccountFragment) {
                            deleteAccountFragment.setReasons(response.reasons!!)
                        }
                    }
                }

                401 -> {
                    Networking.logout(activityReference.get())

                }
                
                else -> {
                    if (activityReference.get() != null) {
                        Toast.makeText(activityReference.get()!!, R.string.delete_account_toast_cancellation_reasons_error_my_account, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
