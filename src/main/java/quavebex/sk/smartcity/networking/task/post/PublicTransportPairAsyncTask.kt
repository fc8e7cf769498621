/*
 * Pairs a source value and its source type with a user's public-transport operator account on a
 * background thread, then updates the UI with the result. doInBackground POSTs {"source",
 * "sourceType"} to the operator's pair path, retries once with a refreshed token after a 401, and
 * returns Response(200), an ErrorResponse with the server's "code", or null. onPostExecute
 * dispatches on the HTTP status: success moves to the profile page, 401 logs out, and the other
 * statuses show a toast or a dialog. The activity is held through a weak reference and is checked
 * before any UI work.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.Scan
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import org.json.JSONObject
import quavebex.sk.smartcity.module.publictransport.fragment.PAGE_PROFILE

class PublicTransportPairAsyncTask(
    val fragment: Fragment,
    val operatorId: Long,
    val source: String,
    val sourceType: String
) : AsyncTask<Void, Void, Response?>() {
    /**
     * The cast runs at construction and throws unless the fragment is attached to a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {
        var accessToken: String? = Networking.getAccessToken(activityReference.get(), null)
        val path = "account/services/public-services/operators/$operatorId/pair"
        // A missing token returns null, so onPostExecute shows the generic failure dialog.
        if (accessToken == null || accessToken == "")
            return null
        if (accessToken == "")
            return Response(401)

        // Both fields are always sent, since neither constructor value can be null.
        val body = JSONObject()
        body.put("source", source)
        body.put("sourceType", sourceType)

        var response: RequestResponse? =
            RequestHandler().handlePOSTRequest(path, activityReference.get()?.applicationContext, accessToken, body)
        // Retry once with a refreshed token
        if (response != null && response.code == 401) {
            // The retry token is requested with 401, and an empty result turns into Response(401),
            // which means logout.
            accessToken = Networking.getAccessToken(activityReference.get(), 401)
            if (accessToken == null || accessToken == "")
                return Response(401)
            // Only one retry happens, and a second 401 comes back as ErrorResponse(401), which
            // also logs out.
            response = RequestHandler().handlePOSTRequest(
                path,
                activityReference.get()?.applicationContext,
                accessToken!!,
                body
            )
        }

        if (response != null) {
            return if (response.code == 200) {
                // Success carries no payload because pairing returns nothing the UI needs.
                Response(200)
            } else {
                // With no JSON body, or no "code" in it, the errorCode is null, so no errorCode
                // branch matches.
                val code = response.json?.takeIf { !it.isNull("code") }?.getInt("code")
                ErrorResponse(response.code, code, null, null)
            }
        }

        // A null reply from RequestHandler ends in the generic failure dialog.
        return null
    }

    override fun onPostExecute(result: Response?) {
        val activity = activityReference.get()
        when (result?.code) {
            200 -> {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_successfully_ordered_public_transport,
                    Toast.LENGTH_SHORT
                )
                    .show()
                // A MainFragment already shown switches to tab 3 and loads it through onItemClick,
                // then asks for the account again, whose new profile setAccount hands to tab 3.
                // A ScanFragment is replaced by a MainFragment on tab 3 with no scan.
                val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (fragment is MainFragment) {
                    fragment.adapter?.selected = 3
                    fragment.adapter?.notifyDataSetChanged()
                    fragment.onItemClick(PAGE_PROFILE.toLong())
                    // The account reload runs in the fragment's lifecycleScope, so it is cancelled
                    // if that fragment is destroyed.
                    fragment.lifecycleScope.launch { Networking.getPublicTransportAccount(fragment, operatorId) }
                }
                if (fragment is ScanFragment) {
                    activityReference.get()?.replaceFragment(
                        MainFragment.newInstance(PAGE_PROFILE, null as Scan?),
                        "publicTransportMainFragment"
                    )
                }
            }
            401 -> Networking.logout(activityReference.get())
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG)
                .show()
            500, 400 -> Toast.makeText(activityReference.get(), R.string.toast_order_failed_global, Toast.LENGTH_LONG)
                .show()
            // With the activity gone, a 405 is dropped silently.
            405 -> when (activity) {
                null -> {
                }
                else -> {
                    if (result is ErrorResponse) {
                        when (result.errorCode) {
                            // Only errorCode 36 is handled here, and any other errorCode under 405
                            // shows nothing.
                            36 -> {
                                val title =
                                    activity.getString(R.string.dialog_title_inactive_category_public_transport)
                                val message =
                                    activity.getString(R.string.dialog_message_inactive_category_public_transport)
                                val infoDialogFragment = InfoDialogFragment.newInstance(title, message, null)
                                // This uses the task's constructor fragment, not a screen found in
                                // contentLayout, and shows the dialog on its child fragment
                                // manager only while it is still added.
                                if (fragment.isAdded)
                                    infoDialogFragment.show(fragment.childFragmentManager, "infoDialogFragment")
                            }
                        }
                    }
                }
            }
            409 -> {
                val fm = activityReference.get()?.supportFragmentManager
                // Under 409 only errorCode 29 shows a dialog, on the activity's fragment manager.
                if (fm != null && activity != null && result is ErrorResponse) {
                    when (result.errorCode) {
                        29 -> {
                            val title =
                                activity.getString(R.string.dialog_title_benefit_error_public_transport)
                            val message =
                                activity.getString(R.string.dialog_message_benefit_error_public_transport)
                            val fragment = InfoDialogFragment.newInstance(title, message, null)
                            fragment.show(fm, "infoDialogFragment")
                        }
                    }
                }
            }
            else -> {
                // Any other status, or a null result, shows the generic order-failed dialog if the
                // activity's fragment manager is still available.
                val message = activityReference.get()?.getString(R.string.dialog_message_order_failed_global) ?: ""
                val fm = activityReference.get()?.supportFragmentManager
                if (fm != null) {
                    val fragment = InfoDialogFragment.newInstance(
                        activityReference.get()?.getString(R.string.dialog_title_order_failed_global), message, null
                    )
                    fragment.show(fm, "infoDialogFragment")
                }
            }
        }
    }
}
