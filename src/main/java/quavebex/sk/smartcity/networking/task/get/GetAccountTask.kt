/*
 * Fetches the signed-in user's account on a background IO coroutine and applies the result to the
 * activity and to whichever fragment sits in the content layout. The background block retries once
 * with a token fetched again after a 401. It folds the account's credit types into credit and
 * deposit totals and its documents into one verification level, saves them to shared preferences
 * and returns an AccountResponse. After await, getAccount branches on the code in the caller's
 * coroutine context: 200 updates activity state and the visible fragment, 4010 logs out, and 501
 * hides progress and shows a no-network toast. A null response or any other code changes nothing
 * on screen.
 */
package quavebex.sk.smartcity.networking.task.get

import android.content.Context.MODE_PRIVATE
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.io.JsonHandler
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class GetAccountTask(activity: MainActivity, val fragment : Fragment?) {
    /**
     * Each use calls get() again, so the activity can vanish between steps; the ?. chains below
     * then skip that step.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)
    private val mainActivity = activity
    /**
     * Its own Job means the IO block is not a child of the caller, so cancelling the caller stops
     * the await but not the request.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun getAccount() {
        val response = coroutineScope.async {
            val accessToken: String? = Networking.getAccessToken(activityReference.get(), null)

            // A null token yields a null response, which matches no branch below, so
            // nothing is updated.
            if (accessToken == null) {
                return@async null
            }

            // 4010 is an internal code, distinct from HTTP 401, that the when below handles by
            // logging out.
            if (accessToken == "") {
                return@async AccountResponse(4010, null)
            }


            val requestHandler = RequestHandler()
            var requestResponse: RequestResponse? = requestHandler.handleGETRequest("account", activityReference.get()?.applicationContext, accessToken)
            // Only one retry is made: if the second request also returns 401, it reaches the
            // non-200 branch and comes back as code 401, which no branch of the when handles.
            if (requestResponse != null && requestResponse.code == 401) {
                val rAccessToken: String? = Networking.getAccessToken(activityReference.get(), 401)

                if (rAccessToken == null) {
                    return@async null
                }

                if (rAccessToken == "") {
                    return@async AccountResponse(4010, null)
                }

                val rRequestHandler = RequestHandler()
                requestResponse = rRequestHandler.handleGETRequest("account", activityReference.get()?.applicationContext, rAccessToken!!)
            }

            if (requestResponse != null) {
                // Codes such as 501 pass through with no account, so only the 200 branch reads
                // account data.
                if (requestResponse.code != 200) {
                    return@async AccountResponse(requestResponse.code, null)
                }

                if (requestResponse.json == null) {
                    return@async AccountResponse(requestResponse.code, null)
                }

                val account = JsonHandler.parseAccountFromJson(requestResponse.json!!)

                // aggregate all credits into a user's credit deposit sum and
                // credit sum
                var deposit = 0.0
                // Amounts are stored in hundredths, rounded to the nearest one. For example, default
                // 5.0 plus bonus 2.5 gives credit 7.5, stored as 750, and 0.29 is stored as 29.
                var credit = 0.0

                // Types named other than default, bonus or deposit are skipped; a null list leaves
                // both totals at 0.0.
                if (account.credit.types != null) {
                    for (i in account.credit.types.indices) {
                        when (account.credit.types[i].name) {
                            "default", "bonus" -> credit += account.credit.types[i].amount
                            "deposit" -> deposit += account.credit.types[i].amount
                        }
                    }
                }

                // aggregate user documents into a single verification state
                var documentState = 3 // default => no pending, rejected or empty document
                val documents = account.documents

                // Lower values win and nothing raises them. An empty state sets 0 outright.
                // Pending lowers the value only from 3, so the states rejected then pending give
                // 1, and pending then rejected give 2 then 1.
                for (j in documents.indices) {
                    if (documents[j].state == "pending") {
                        if (documentState > 2) {
                            documentState = 2
                        }
                    } else if (documents[j].state == "rejected") {
                        if (documentState > 1) {
                            documentState = 1
                        }
                    } else if (documents[j].state == "") {
                        documentState = 0
                    }
                }

                // remember account status in shared preferences
                val sharedPreferences = activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)
                // If the activity is gone, nothing is saved, but the parsed account is still
                // returned.
                sharedPreferences?.edit()?.putInt("credit", Math.round(credit * 100).toInt())?.putInt("deposit", Math.round(deposit * 100).toInt())?.putInt("documentsVerified", documentState)?.apply()

                return@async AccountResponse(requestResponse.code, account)
            }

            return@async null
        }.await()

        // A null response matches no branch.
        when (response?.code) {
            200 -> {
                // The fragment is looked up once here, and each type check below uses this same
                // instance.
                val fragment = activityReference.get()
                    ?.supportFragmentManager
                    ?.findFragmentById(R.id.contentLayout)
                
                // This goes through the strong reference, so it runs even when the weak one has
                // been cleared.
                mainActivity.setAccount(response)
                
                if (fragment is MainFragment) {
                    fragment.setAccount(response.account!!)
                }
                
                // debug mode
                if (response.account?.debug == 1) {
                    activityReference.get()?.setDebugMode(true)
                } else {
                    activityReference.get()?.setDebugMode(false)
                }
                
                activityReference.get()?.setActiveCategory(response.account!!.activeCategory)

                // The dashboard's progress overlay is hidden and its scan button re-enabled before
                // it gets the account.
                if (fragment is DashboardFragment) {
                    activityReference.get()?.setProgressLayout(false, null)

                    fragment.scanButton.isEnabled = true

                    fragment.setAccount(response)
                }
                
                activityReference.get()?.documents = response.account!!.documents
                
                if (fragment is MapFragment) {
                    // The inactive-category message is shown again when the map fragment has
                    // flagged it, using the category it stored.
                    if (fragment.inactiveDialogCrash) {
                        fragment.showInactiveCategoryMessage(fragment.selectCategoryId!!)
                    }
                }
            }
            
            4010 -> {
                Networking.logout(activityReference.get())

            }

            501 -> {
                val fragment = activityReference.get()
                    ?.supportFragmentManager
                    ?.findFragmentById(R.id.contentLayout)

                if (fragment is MainFragment) {
                    fragment.progressLayout.visibility = View.GONE
                }

                if (activityReference.get() != null) {
                    Toast.makeText(activityReference.get()!!, R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
