/*
 * Activates or deactivates a category for the signed-in user, with optional consents, and then
 * updates whichever screen is showing. The POST runs on the IO dispatcher using a stored access
 * token. On a 401 it refreshes the token and retries once. Back on the caller's context, the
 * status code picks the outcome: 200 updates the user-data fragment, 401 logs out, 405 warns about
 * billing, and any other result hides the progress view and shows a connection toast. Only after a
 * 200 does control reach the clean-up below, which on activation removes the user-data and
 * bottom-sheet fragments and shows the registration-state dialog.
 */
package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment as AccountFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registraton2.dialog.RegistrationStateInfoDialog
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

class PostCategoryActivationTask(val fragment: Fragment, val activate: Boolean, val consents: Boolean, val category: Category) {
    /**
     * Holding the activity weakly means every later get() may return null. The cast throws if the
     * fragment is not attached to a MainActivity when the task is built.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    suspend fun postCategoryActivation() {
        coroutineScope {
            // A null result means RequestHandler returned no response at all; it is handled
            // separately from HTTP error codes.
            val response: Response? = async(Dispatchers.IO) {
                var accessTokenInternal: String? = Networking.getAccessToken(activityReference.get(), null)
                // A missing or empty token is turned into a synthetic 401, so the when below logs
                // the user out without sending a request.
                if (accessTokenInternal == null || accessTokenInternal == "") {
                    return@async Response(401)
                }

                var requestHandler = RequestHandler()
                // createJson is rebuilt for each attempt, so the retry marks the consent documents
                // accepted a second time.
                var responseInternal: RequestResponse? = requestHandler.handlePOSTRequest("application/categories/activation", activityReference.get()?.applicationContext, accessTokenInternal, createJson())
                // Retry once with a refreshed token
                if (responseInternal != null && responseInternal.code == 401) {
                    // The retry passes 401 instead of null when asking for a token. A second 401
                    // is not retried and falls through to the logout branch.
                    accessTokenInternal = Networking.getAccessToken(activityReference.get(), 401)
                    if (accessTokenInternal == null || accessTokenInternal == "") {
                        return@async Response(401)
                    }

                    requestHandler = RequestHandler()
                    responseInternal = requestHandler.handlePOSTRequest("application/categories/activation", activityReference.get()?.applicationContext, accessTokenInternal!!, createJson())
                }
                // A null RequestResponse becomes a null Response, which ends in the
                // connection-failure toast.
                responseInternal?.let {
                    return@async Response(it.code)
                } ?: run {
                    return@async null
                }
            }.await()

            // If the activity is gone or has no content fragment, the task ends here without any
            // UI feedback.
            val parentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout) ?: return@coroutineScope
            // Either child lookup may be null; both are used again in the activation clean-up
            // below.
            val fragmentForUserData = parentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
            val fragmentForBottomSheet = parentFragment.childFragmentManager.findFragmentById(R.id.bottom_sheet)

            response?.let {
                when(it.code) {
                    200 -> {
                        val sharedPref = activityReference.get()?.getPreferences(Context.MODE_PRIVATE)
                        val editor = sharedPref?.edit()

                        // The 200 branch does not return, so it is the only outcome that continues
                        // past the when.
                        if (fragmentForUserData is MainFragment2) {
                            fragmentForUserData.activationSuccess(activate)
                            if (activate) {
                                Networking.getAccount(activityReference.get()!!)
                                // The flag is cleared only when activating from a MainFragment2
                                // screen; deactivation leaves it unchanged.
                                editor?.putBoolean("TAG_ACTIVATION_CATEGORY", false)
                                editor?.apply()
                            }
                        }
                    }
                    401 -> {
                        Networking.logout(activityReference.get())
                        return@coroutineScope
                    }

                    405 -> {
                        Toast.makeText(activityReference.get(), R.string.account_upgrade_missing_billing_information, Toast.LENGTH_LONG).show()
                        return@coroutineScope
                    }

                    else -> {
                        // Only the account-upgrade screen has a progress layout to hide here.
                        if (parentFragment is quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment) {
                            parentFragment.progressLayout.visibility = View.GONE
                        }

                        Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
                        return@coroutineScope
                    }
                }
            } ?: run {
                if (parentFragment is quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment) {
                    parentFragment.progressLayout.visibility = View.GONE
                }

                Toast.makeText(activityReference.get(), R.string.toast_unable_to_connect_with_server_global, Toast.LENGTH_LONG).show()
                return@coroutineScope
            }

            // On the account screen, MainFragment2 sits one level deeper, inside the account's own
            // content fragment. The !! throws if that fragment is absent.
            if (parentFragment is AccountFragment) {
                val contentFragment = parentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)!!
                val userDataFragment = contentFragment.childFragmentManager.findFragmentById(R.id.mainForUserData)
                if ((contentFragment is CreditFragment || contentFragment is UserFragment) && userDataFragment is MainFragment2) {
                    userDataFragment.activationSuccess(activate)

                    if (activate) {
                        Networking.getAccount(activityReference.get()!!)
                    }
                }
            }

            // Each removal is its own transaction; commit schedules it rather than running it
            // immediately.
            if (activate) {
                fragmentForUserData?.let {
                    parentFragment.childFragmentManager.beginTransaction().remove(it).commit()
                }

                fragmentForBottomSheet?.let {
                    parentFragment.childFragmentManager.beginTransaction().remove(it).commit()

                    // Calling onResume directly makes the map screen refresh after its bottom
                    // sheet is dismissed.
                    if (parentFragment is MapFragment) {
                        parentFragment.hideBottomSheet()

                        RegistrationStateInfoDialog(activityReference.get() as MainActivity).show()
                        parentFragment.onResume()
                    }
                }

                // The account screen's credit page gets the same treatment: sheet removed, dialog
                // shown, page refreshed.
                if (parentFragment is AccountFragment) {
                    val accountContentFragment = parentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (accountContentFragment is CreditFragment) {
                        accountContentFragment.removeBottomSheet()

                        RegistrationStateInfoDialog(activityReference.get() as MainActivity).show()
                        accountContentFragment.onResume()
                    }
                }
            }
        }
    }

    /**
     * Builds the request body. With activate and consents both true and two documents, the result
     * is {"categoryIdString": idString, "consents": [doc0, doc1]}. With both false it is {}. Each
     * document is set accepted before getJson is called.
     */
    private fun createJson(): JSONObject {
        val params = JSONObject()

        if (activate) {
            params.put("categoryIdString", category.idString)
        }
        if (consents) {
            val jsonArray = JSONArray()
            for (i in 0 until category.documents.size) {
                category.documents[i].accepted = true
                jsonArray.put(category.documents[i].getJson())
            }
            params.put("consents", jsonArray)
        }
        return params
    }

}
