/*
 * Loads one power bank station by id and reacts to the result in the UI, all within a single
 * suspend call. A block on the IO dispatcher gets an access token, sends the GET, retries once
 * with a refreshed token after a 401, and turns the reply into a station result, a server error
 * code or a bare status. After awaiting it, the code routes each status either to the station
 * sheet or to the scanner screen, or logs out or shows a toast. The UI half runs in the caller's
 * coroutine context, so the caller must be on a context where touching views is allowed.
 */
package quavebex.sk.smartcity.networking.task.get

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Error
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.module.powerbank.io.JsonHandler
import quavebex.sk.smartcity.module.powerbank.model.PowerBankStationResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetPowerBankStationTask(fragment: Fragment, val id: String) {
    /**
     * Held weakly so a pending request does not keep the activity alive; each use reads it again
     * and may get null.
     */
    private val activityReference: WeakReference<MainActivity?>

    init {
        activityReference = WeakReference(fragment.activity as MainActivity)
    }

    suspend fun getPBStation(): Unit = coroutineScope{
        val response = async(context = Dispatchers.IO) {
            // The first token request passes null as the second argument; the retry below passes
            // the rejected status 401 instead.
            var accessToken = Networking.getAccessToken(activityReference.get(), null)
            // With no token, no request is sent and the block yields null, so none of the UI
            // branches run.
            if (accessToken != null && accessToken != "") {
                var response: RequestResponse? =
                    RequestHandler().handleGETRequest("account/services/powerbanks/stations/$id", activityReference.get()?.applicationContext, accessToken)
                // Retry once with a refreshed token when the current one is rejected
                if (accessToken.isNotEmpty() && response != null && response.code == 401) {
                    accessToken = Networking.getAccessToken(activityReference.get(), 401)
                    // An empty refreshed token is reported as a 401, which the UI half handles by
                    // logging out.
                    if (accessToken == null || accessToken == "") return@async Response(401)
                    else response = RequestHandler().handleGETRequest("account/services/powerbanks/stations/$id", activityReference.get()?.applicationContext, accessToken!!)
                }
                if (response != null && response.code == 200) {
                    val code = response.code
                    val json = response.json!!
                    val station = JsonHandler.parseStationFromJson(json)
                    return@async PowerBankStationResponse(code, station)
                } else if (response != null && response.code == 409) {
                    val code = response.code
                    val json = response.json!!
                    // optInt gives 0 when the body has no "code" field, and 0 matches none of the
                    // scanner states handled below.
                    val errorCode = json.optInt("code")
                    return@async Error(code, errorCode)
                } else if (response != null) {
                    // Any other status, including a 401 from the retried request, is passed on
                    // without a body; 404, 400 and 501 have their own UI branches.
                    return@async Response(response.code)
                }
            }
            // Reached when there is no token or the handler returned no response.
            return@async null
        }.await()
        // Runs after await, back in the caller's context.
        if (response != null && response.code == 200) {
            try {
                // The station view is nested: it is the bottom_sheet fragment inside the child
                // manager of the fragment in contentLayout.
                val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                // Only the 200 path above builds a PowerBankStationResponse, so the cast matches
                // that path.
                if (fragment is PowerBankFragment2) fragment.updatePowerBankStation((response as PowerBankStationResponse).powerBankStation)
            } catch (e: NullPointerException) { }
        } else if (response != null && response.code == 401) {
            // A 401 here means either that refreshing failed or that the retried request was still
            // rejected.
            Networking.logout(activityReference.get())
        } else if (response != null && response.code == 409) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // Map the server's conflict error code to the matching scanner state
            if (fragment is ScanFragment) when ((response as Error).errorCode) {
                9 -> fragment.activeRide()
                35 -> fragment.reserved()
                29 -> fragment.bikeUsed()
                30 -> fragment.bikeUnavailable()
            }
        } else if (response != null && response.code == 404) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is ScanFragment) fragment.bikeUnavailable()
        } else if (response != null && response.code == 400) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is ScanFragment) fragment.wrongQR()
        } else if (response != null && response.code == 501) {
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is ScanFragment){
                // Hides the progress view and starts a single-shot decode again so the user can
                // rescan; the toast is shown whichever fragment is visible.
                fragment.progressLayout.visibility = View.GONE
                fragment.zxingBarcodeScanner.decodeSingle(fragment)
            }
            Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
        }

    }
}
