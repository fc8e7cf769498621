/*
 * Validates an IBAN and an optional SWIFT code by posting them to the server, then reacts to the
 * result in the UI. The suspend method does the network work on the IO dispatcher and retries once
 * with a fresh token after a 401. It turns the outcome into a parsed IbanValidatorResponse or a
 * bare Response carrying the status code. The handling step looks up the visible fragments again
 * through the weakly held activity, turns off progress on the bank-number deletion screen, and
 * then passes the result on, logs out, shows a toast or shows an info dialog.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.fragment.DeleteAccountBankNumberFragment
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.account.model.IbanValidatorResponse
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class IbanValidatorTask(val fragment: Fragment, val iban: String, val swift: String?) {

    /**
     * Holds the hosting MainActivity weakly so a pending request does not keep it alive; every
     * later use goes through get() and may see null.
     */
    internal val activityReference: WeakReference<MainActivity>

    init {
        // The cast requires the fragment to be attached to a MainActivity when the task is built,
        // otherwise construction throws.
        val activity = fragment.activity as MainActivity
        this.activityReference = WeakReference(activity)
    }

    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun ibanValidator() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                // Null is passed as the second argument here; the retry below passes 401 after a
                // rejected request.
                val accessToken = Networking.getAccessToken(activityReference.get(), null)

                // A missing or empty token yields a null result, which the handling below answers
                // with the generic failure dialog.
                if (accessToken == null || accessToken == "") {
                    null
                } else if (accessToken == "") {
                    Response(401)
                } else {
                    var response = request(accessToken)

                    // The token is fetched again and the request repeated only once, so a second
                    // 401 goes on to the logout branch.
                    if (response?.code == 401) {
                        val accessToken = Networking.getAccessToken(activityReference.get(), 401)

                        if (accessToken == null || accessToken == "") {
                            return@async Response(401)
                        }
                        response = request(accessToken!!)

                    }

                    if (response != null) {
                        // Only a 200 is parsed; any other code, e.g. 400, becomes Response(400) so
                        // the branches below can match on the code alone.
                        return@async if (response.code == 200) IbanValidatorResponse.createFromJson(response.json) else Response(response.code)
                    } else {
                        return@async null
                    }
                }
            }.await()

            /*
             * Handle response - the activity is held weakly to prevent memory leaks
             */
            val activity = activityReference.get()
            // The fragment is looked up again rather than taken from the constructor because the
            // screen may have changed while the request ran.
            val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val mainFragment = (fragment as? MainFragment)?.childFragmentManager?.findFragmentById(R.id.contentLayout)

            // The child shown in MainFragment's contentLayout decides whether the deletion screen
            // still receives the progress and validation calls.
            val deleteAccBankFragment = (mainFragment is DeleteAccountBankNumberFragment)
            if (deleteAccBankFragment)
                // Progress is turned off before any branch runs, so it is cleared on the failure
                // paths as well.
                mainFragment.setProgressLayout(false, null)

            // Both the code and the type are checked because the result is handed on as an
            // IbanValidatorResponse.
            if (response != null && response!!.code == 200 && response is IbanValidatorResponse) {
                if (deleteAccBankFragment)
                    mainFragment.ibanValidation(response)

            } else if (response != null && response!!.code == 401) {
                Networking.logout(activityReference.get())
            } else if (response != null && response!!.code == 400) {
                if (fragment != null) {
                    val title = fragment.getString(R.string.delete_account_dialog_title_iban_validation_failed_my_account)
                    val message = fragment.getString(R.string.delete_account_dialog_message_iban_validation_failed_my_account)
                    InfoDialogFragment.newInstance(title, message, null).show(fragment.childFragmentManager, "infoDialogFragment")
                }
            } else if (response != null && response!!.code == 501) {
                // A 501 gets the global no-network toast instead of a dialog.
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()

            } else if (response != null && response!!.code == 500) {
                // A 500 shows the same failure dialog as a 400.
                if (fragment != null) {
                    val title = fragment.getString(R.string.delete_account_dialog_title_iban_validation_failed_my_account)
                    val message = fragment.getString(R.string.delete_account_dialog_message_iban_validation_failed_my_account)
                    InfoDialogFragment.newInstance(title, message, null).show(fragment.childFragmentManager, "infoDialogFragment")
                }
            } else {
                // A null result and any other code reach this same dialog.
                if (fragment != null) {
                    val title = fragment.getString(R.string.delete_account_dialog_title_iban_validation_failed_my_account)
                    val message = fragment.getString(R.string.delete_account_dialog_message_iban_validation_failed_my_account)
                    InfoDialogFragment.newInstance(title, message, null).show(fragment.childFragmentManager, "infoDialogFragment")
                }
            }
        }
    }

    internal fun request(accessToken: String): RequestResponse? {
       // The request body is built from the constructor's iban and swift; a cleared activity
       // passes a null context to the handler.
       return RequestHandler().handlePOSTRequest("application/validators/iban", activityReference.get()?.applicationContext, accessToken, JsonHandler.createIbanJson(iban, swift))
    }
}
