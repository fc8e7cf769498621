/*
 * Fetches the account from the "account" endpoint on the IO dispatcher and retries once with a
 * newly requested token after a 401. It turns a 200 response into credit, deposit and
 * document-state values in shared preferences, and it wraps every outcome in an AccountResponse
 * whose code decides what happens next. After awaiting, getAccount sends a 200 result to the main
 * activity and to whichever fragment currently fills contentLayout, including nested ones in
 * mainForUserData. Code 4010 logs out, and 501 shows a no-network toast. The code after await
 * touches views and runs in the caller's coroutine context.
 */
package quavebex.sk.smartcity.networking.task.get

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.io.JsonHandler
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * Account and it's information is downloaded in this AsyncTask. It requests GET request to server with current access token.
 * If the current access token is invalid, then it's tried to get a new one via [Networking.getAccessToken] and following new
 * request is made to the server to get a Account information.
 *
 * After getting a proper data from server, they are parsed from JSON response via [JsonHandler] and following
 * Account response is send to parent Activity and Fragment.
 */
class GetAccountAsyncTask(activity: MainActivity, fragment: Fragment?) {

    /**
     * Each get() may return null once the activity is gone, and the ?. chains then skip that step.
     */
    private val activityReference: WeakReference<MainActivity?> = WeakReference(activity)
    /**
     * Strong reference, used only for setAccount on success.
     */
    private val mainActivity: MainActivity = activity
    val fragment = fragment
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun getAccount() {
        val result = coroutineScope.async {
            val token: String? = Networking.getAccessToken(activityReference.get(), null)
            // A null or empty token skips the request and goes to the 4010 result at the end of
            // the block, which leads to logout.
            if (token !== null && token != "") {
                val handler = RequestHandler()
                var response: RequestResponse? = handler.handleGETRequest(
                    "account",
                    activityReference.get()?.applicationContext,
                    token
                )
                // Only one retry is made. A second 401 falls through as code 401, which matches
                // none of the branches after await, so nothing is shown.
                if (response != null && response.code == 401) {
                    val newToken = Networking.getAccessToken(activityReference.get(), 401)

                    if (newToken == null || newToken == "") {
                        // 401 * 10 gives the code 4010, which the caller treats as a signal to log
                        // out.
                        return@async AccountResponse(401 * 10, null)
                    }
                    val handler = RequestHandler()

                    response = handler.handleGETRequest(
                        "account",
                        activityReference.get()?.applicationContext,
                        newToken!!
                    )
                }



                // A null response returns null from the block, so code becomes null and no branch
                // after await runs.
                if (response != null) {
                    // Any other code is passed on with a null account.
                    return@async if (response.code == 200 && response.json != null) {
                        val account = JsonHandler.parseAccountFromJson(response.json!!)


                        // default and bonus amounts add to credit, deposit goes separately, and
                        // other names are ignored. Both are saved in hundredths, rounded to the
                        // nearest one, so 2.5 is stored as 250 and 0.29 as 29.
                        var credit = .0
                        var deposit = .0
                        // Null credit types leave both totals at 0.
                        account.credit.types?.let {
                            for (i in it.indices) {
                                when (it[i].name) {
                                    "default", "bonus" -> credit += it[i].amount
                                    "deposit" -> deposit += it[i].amount
                                }
                            }
                        }

                        // Lowest state wins: 3 none pending or rejected, 2 pending, 1 rejected, 0 empty state

                        var documentsVerified = 3
                        // For states ["pending", "rejected"], the value goes 3 to 2 to 1. For ["",
                        // "pending"], it stays 0, because pending only lowers values above 2. Any
                        // other state leaves it unchanged, and a list with no documents keeps 3.
                        for (i in account.documents.indices) {
                            if (account.documents[i].state == "pending") {
                                if (documentsVerified > 2)
                                    documentsVerified = 2
                            } else if (account.documents[i].state == "rejected") {
                                if (documentsVerified > 1)
                                    documentsVerified = 1
                            } else if (account.documents[i].state == "") {
                                documentsVerified = 0
                            }
                        }

                        // Adding credit, deposit and state of documents to shared preferences
                        activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.edit()
                            ?.putInt("credit", Math.round(credit * 100).toInt())
                            ?.putInt("deposit", Math.round(deposit * 100).toInt())
                            ?.putInt("documentsVerified", documentsVerified)?.apply()


                        // As the last expression of the if, this becomes the value of the async
                        // block.
                        AccountResponse(
                            response.code,
                            account
                        )
                    } else {
                        AccountResponse(
                            response.code,
                            null
                        )
                    }
                }
                return@async null
            }
            return@async AccountResponse(401 * 10, null)

        }

        //Show error based on the returned code. If code is ok, just fill the account into main activity.
        val code  = result.await()?.code
        // Awaiting the same Deferred again returns the stored result without rerunning the
        // request.
        if (code == 200) {

            // The top-level fragment in contentLayout, and its child in mainForUserData, pick
            // which screens receive the account.
            val currentFragment =
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            //Detail fragment is handled differently
            val currentDetailFragment =
                currentFragment?.childFragmentManager?.findFragmentById(R.id.mainForUserData)

            mainActivity.setAccount(result.await()!!) // response code is 200, so we are sure that response is not null
            if (currentFragment is MainFragment) {
                // MainFragment may get setAccount again below, unless its own child in
                // contentLayout is a CreditFragment.
                currentFragment.setAccount(result.await()!!.account!!)
            }
            // Debug mode is on only when debug equals 1, and any other value, including a null
            // account field, turns it off.
            if (result.await()?.account?.debug == 1)
                activityReference.get()?.setDebugMode(true)
            else
                activityReference.get()?.setDebugMode(false)

            activityReference.get()?.setActiveCategory(result.await()!!.account!!.activeCategory)

            if (currentFragment is DashboardFragment) {
                // On the dashboard, the progress overlay is hidden and scanning is enabled only
                // after the account arrives.
                activityReference.get()?.setProgressLayout(false, null)
                currentFragment.scanButton.isEnabled = true
                currentFragment.setAccount(result.await()!!)
            }
            activityReference.get()?.documents = result.await()!!.account!!.documents

            if (currentFragment is MapFragment) {
                if (currentFragment.inactiveDialogCrash)
                    // Needs selectCategoryId to be set whenever inactiveDialogCrash is true.
                    currentFragment.showInactiveCategoryMessage(currentFragment.selectCategoryId!!)
            }
            if (currentFragment is MapFragment && currentDetailFragment is MainFragment2)
                currentDetailFragment.setAccount(result.await()!!.account!!)

            if (currentFragment is CreditFragment && currentDetailFragment is MainFragment2)
                currentDetailFragment.setAccount(result.await()!!.account!!)

            if (currentFragment is CreditTabFragment) {
                currentFragment.setAccount(result.await()!!.account!!)
            }

            if (currentFragment is MainFragment) {
                // to handle credit fragment inside
                val fragmentInMainFragment =
                    currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (fragmentInMainFragment is CreditFragment) {
                    val currentCreditFragment =
                        fragmentInMainFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                    if (currentCreditFragment is MainFragment2)
                        currentCreditFragment.setAccount(result.await()!!.account!!)
                } else {
                    currentFragment.setAccount(result.await()!!.account!!)
                }
            }

            if (currentFragment is MapFragment) {
                val currentAccountUpgradeFragment =
                    currentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                // Fully qualified because the imported MainFragment is the account module's class
                // of the same name.
                if (currentAccountUpgradeFragment is quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment)
                    currentAccountUpgradeFragment.isBillingInformationInAccount(result.await()!!)
            }
            //handle scan fragment
            if (currentFragment is ScanFragment) {
                val currentCreditAfterScanFragment =
                    currentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                if (currentCreditAfterScanFragment is MainFragment2)
                    currentCreditAfterScanFragment.setAccount(result.await()!!.account!!)
            }

        } else if (code == 4010) {
            // Reached when no token could be obtained.
            Networking.logout(activityReference.get())
        } else if (code == 501) {
            //no network
            val currentFragment =
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (currentFragment is MainFragment)
                // Only MainFragment has its progress overlay hidden when the network is
                // unavailable.
                currentFragment.progressLayout.visibility = View.GONE

            // The toast needs a live activity as its context.
            if(activityReference.get() != null){
                Toast.makeText(
                activityReference.get(),
                R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
            ).show()
            }

        }
    }


}
