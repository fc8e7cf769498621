/*
 * Releases a power bank at one station through an authenticated POST, then updates the screen
 * according to the result. The request runs on the IO dispatcher inside async and is awaited,
 * reducing the server reply to a Response whose code, or an UnlockResponse carrying a ride id on
 * success, picks the UI branch below. A 401 gets one retry with a refreshed token. Success swaps
 * the map's bottom sheet for a LoanActiveFragment2, a 401 logs out, and other failures show a
 * toast. The activity is held through a WeakReference, so this task does not keep it alive while
 * the request is in flight.
 */
package quavebex.sk.smartcity.networking.task.post

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.UnlockResponse
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.powerbank.fragment.LoanActiveFragment2
import quavebex.sk.smartcity.module.powerbank.fragment.PowerBankFragment2
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PostReleasePowerBankTask(
    fragment: Fragment,
    val powerBankStation: PowerBankStation
) {

    /**
     * The cast requires the fragment to be attached to a MainActivity when the task is
     * constructed.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    /**
     * coroutineScope makes the caller wait for the async child and lets cancellation of the caller
     * reach it.
     */
    suspend fun postReleasePowerBankTask(): Unit = coroutineScope {

        /* Release the power bank in the background */
        val response = async(Dispatchers.IO) {
            /* Get access token */
            val accessToken = Networking.getAccessToken(activityReference.get(), null)

            // With no stored token the result is null, which ends in the generic failure toast.
            if (accessToken.isNullOrEmpty()) {
                return@async null
            }

            val token = accessToken
            if (token.isEmpty()) {
                return@async Response(401)
            }

            val handler = RequestHandler()

            // The station id is embedded in the path, so the same task object always targets the
            // station passed to the constructor.
            val endpoint = "account/services/powerbanks/stations/${powerBankStation.id}/release"

            var requestResponse = handler.handlePOSTRequest(
                endpoint, activityReference.get()?.applicationContext, token
            )


            /* If code is 401, refresh the token and try it again */
            if (requestResponse?.code == 401) {

                // Passing 401 asks Networking for a refreshed token rather than the cached one.
                val refreshedAccessToken = Networking.getAccessToken(activityReference.get(), 401)

                // A failed refresh is reported as 401 so the UI branch logs the user out.
                if (refreshedAccessToken == null || refreshedAccessToken == "") {
                    return@async Response(401)
                }

                requestResponse = RequestHandler().handlePOSTRequest(
                    endpoint, activityReference.get()?.applicationContext, refreshedAccessToken!!
                )
            }

            val responseCode = requestResponse?.code

            /* Handle response acquired from the server */
            when (responseCode) {
                200 -> {

                    // The ride id is read from the "id" field of the reply body and is later used
                    // to open the active-loan sheet.
                    val rideId = requestResponse?.json?.optLong("id")

                    return@async UnlockResponse(requestResponse!!.code, rideId)
                }

                // These codes are passed on unchanged and each gets its own branch below.
                401, 500, 501 -> {
                    return@async Response(requestResponse!!.code)
                }

                405 -> {

                    // The server's sub-code is folded into one number, for example 405 with body
                    // code 7 gives 405 * 100 + 7 = 40507; a missing code gives 40500, which
                    // matches no toast.
                    val code = requestResponse!!.code * 100 + (requestResponse.json?.optInt("code") ?: 0)

                    return@async Response(code)
                }
            }

            // Any other status, or no reply at all, yields null.
            null
        }.await()


        // The fragments are looked up only after the await, so the current screen is used; if the
        // activity is gone every lookup is null.
        val mainActivity: MainActivity? = activityReference.get()
        val contentFragment: Fragment? = mainActivity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val sheetFragment: Fragment? = contentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)


        // Checked once here so the progress layout is hidden whatever the outcome.
        val sheetFragmentIsPowerBankFragment: Boolean = sheetFragment is PowerBankFragment2

        if (sheetFragmentIsPowerBankFragment) {
            sheetFragment.hideProgressLayout()
        }

        /* When response was successful */
        if (response?.code == 200) {

            // The sheet is replaced only when the map is still the content screen and the sheet is
            // either the loan sheet or the power bank sheet; any other sheet is left alone.
            if (contentFragment is MapFragment) {

                if (sheetFragment is LoanActiveFragment2) {
                    contentFragment.childFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.bottom_sheet,
                            LoanActiveFragment2.newInstance(
                                (response as UnlockResponse).rideId!!,
                                powerBankStation
                            ),
                            "loanActive"
                        )
                        .commit()
                }

                if (sheetFragmentIsPowerBankFragment) {
                    contentFragment.childFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.bottom_sheet,
                            LoanActiveFragment2.newInstance(
                                (response as UnlockResponse).rideId!!,
                                powerBankStation
                            ),
                            "loanActive"
                        )
                        .commit()
                }
            }

            /* Handle failed authorization of the server */
        } else if (response?.code == 401) {

            // Reached both for a plain 401 and for a failed token refresh.
            Networking.logout(activityReference.get())


            /* Handle power bank related errors */
        } else if (response?.code?.div(100) == 405) {

            // Sub-codes not listed here show nothing.
            when (response.code) {

                40507 -> Toast.makeText(
                    activityReference.get(),
                    R.string.power_bank_toast_device_unavailable_powerbanks,
                    Toast.LENGTH_LONG
                ).show()

                40510, 40514 -> Toast.makeText(
                    activityReference.get(),
                    R.string.power_bank_toast_credit_error_powerbanks,
                    Toast.LENGTH_LONG
                ).show()

                40511 -> Toast.makeText(
                    activityReference.get(),
                    R.string.power_bank_toast_unlock_max_count_powerbanks,
                    Toast.LENGTH_LONG
                ).show()

                40512 -> Toast.makeText(
                    activityReference.get(),
                    R.string.power_bank_toast_lock_error_powerbanks,
                    Toast.LENGTH_LONG
                ).show()
            }

            // Handle bad unlock
        } else if (response?.code == 500) {

            // Show that unlocking has failed
            Toast.makeText(
                activityReference.get(),
                R.string.power_bank_toast_unlock_failed_powerbanks,
                Toast.LENGTH_LONG
            ).show()

        } else if (response?.code == 501) {

            Toast.makeText(
                activityReference.get(),
                R.string.toast_no_network_global,
                Toast.LENGTH_LONG
            ).show()

        } else {

            // Covers a null result and every code not handled above.
            Toast.makeText(
                activityReference.get(),
                "Something went wrong.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
