/*
 * Sends an unlock request for one vehicle on the IO dispatcher, then turns the result into a UI
 * reaction: it swaps the bottom sheet for an active-ride screen, logs the user out, opens an
 * agreements dialog or shows a toast. unlockVehicle runs the whole flow, and request picks one of
 * two POST endpoints depending on whether a speed limit was given. After a first 401, the token is
 * refreshed and the request is retried once. For 405 and 409 replies, the server's error code is
 * folded into the status number, so a single when can branch on it. The activity is reached
 * through a weak reference that is read again at each use and may return null.
 */
package quavebex.sk.smartcity.networking.task.post

import android.content.Context
import android.widget.Toast
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.UnlockResponse
import quavebex.sk.smartcity.module.bicycle.DetailFragment2
import quavebex.sk.smartcity.module.ebike.fragment.EbikeDetailUnlockFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.scooter.fragment.ScooterFragmentCompose
import quavebex.sk.smartcity.module.scootercux.ScooterCuxFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * Holds the inputs of one unlock attempt. typeId picks the ride screen, speedLimit picks the
 * endpoint, and selectedCategoryIdString is passed to the agreements dialog.
 */
class UnlockVehicleTask(
    activity: MainActivity,
    val id: String,
    private val typeId: Long,
    val speedLimit: Int?,
    val selectedCategoryIdString: String?
) {

    /**
     * A weak reference lets a slow network call not keep the activity alive. Every use calls get()
     * again, so a destroyed activity makes the later safe-call chains yield null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)

    /**
     * coroutineScope suspends until the async block is done. The code after await runs in the
     * caller's context, so fragment transactions and toasts need a caller on the main thread.
     */
    suspend fun unlockVehicle(): Unit = coroutineScope {

        // Yields null, a Response holding only a status code, or an UnlockResponse on success. A
        // null result matches no branch below, so nothing is shown.
        val requestResponse = async(Dispatchers.IO) {

            var response: RequestResponse?
            val activity = activityReference.get()

            // The second argument is null on this first fetch and 401 on the refresh after a
            // rejected request.
            var accessToken = Networking.getAccessToken(activity, null)

            // With no token the request is never sent, and the null result leads to no UI
            // reaction, unlike a 401, which logs the user out.
            if (accessToken.isNullOrEmpty() == true) {
                return@async null
            }

            if (accessToken == "") {
                return@async Response(401)
            }

            response = request(accessToken)

            // There is only one retry. A second 401 reaches the 401 branch below and causes a
            // logout.
            if (response?.code == 401) {
                accessToken = Networking.getAccessToken(activityReference.get(), 401)

                if (accessToken == null || accessToken == "") {
                    // new accessToken token is empty - showMessage dialog and logout user
                    return@async Response(401)
                }
                response = request(accessToken!!)
            }
            if (response?.code == 200) {
                // org.json's optLong returns 0 when "id" is absent, so rideId is null only when
                // the response has no JSON body.
                return@async UnlockResponse(response.code, response.json?.optLong("id"))
            } else if (response?.code == 401) {
                return@async Response(401)
            } else if (response?.code == 501) {
                return@async Response(501)
            } else if (response?.code == 405) {
                // Packs the server's error code into the status code, for example 405 with code 7
                // gives 40507. A missing "code" field gives 40500, which matches no inner branch.
                // A missing body is treated the same way.
                return@async Response(405 * 100 + (response.json?.optInt("code") ?: 0))
            } else if (response?.code == 409) {
                // Uses the same packing as 405. For example, 409 with server code 9 gives 40909,
                // which shows the in-use toast.
                return@async Response(409 * 100 + (response.json?.optInt("code") ?: 0))
            } else if (response?.code == 500) {
                return@async Response(500)
            } else {
                // Any other status, or a null response, gives null and no reaction.
                return@async null
            }
        }.await()

        // The fragments are looked up after the request returns, so the result applies to whatever
        // is on screen then. If the activity is gone, both values are null.
        val mainFragment =  activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val bottomSheetFragment = mainFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)

        // Packed codes that no inner branch lists, such as 40500, fall through without any
        // message.
        when (requestResponse?.code) {
            200 -> {
                // The current bottom sheet's type decides which ride screen replaces it. Any other
                // fragment type gets no transaction.
                when (bottomSheetFragment) {
                    is ScooterCuxFragment -> {
                        if (requestResponse is UnlockResponse) {
                            // Both branches use the tag "rideActiveMotorcycle" and differ only in
                            // whether the ride id is passed.
                            if (requestResponse.rideId == null) {
                                val activeRideFragment =
                                    ActiveMotorcycleRideFragment2.newInstance(null)
                                mainFragment?.childFragmentManager?.beginTransaction()
                                    ?.replace(
                                        R.id.bottom_sheet,
                                        activeRideFragment,
                                        "rideActiveMotorcycle"
                                    )
                                    ?.commit()
                            } else {
                                val activeRideFragment =
                                    ActiveMotorcycleRideFragment2.newInstance(requestResponse.rideId)
                                mainFragment?.childFragmentManager?.beginTransaction()
                                    ?.replace(
                                        R.id.bottom_sheet,
                                        activeRideFragment,
                                        "rideActiveMotorcycle"
                                    )
                                    ?.commit()
                            }
                        }
                    }
                    is DetailFragment2 -> {
                        if (requestResponse is UnlockResponse) {
                            // The two-argument form is used only when the server returned a ride
                            // id.
                            val activeRideFragment =
                                if (requestResponse.rideId == null) ActiveRideFragment2.newInstance(
                                    typeId
                                )
                                else ActiveRideFragment2.newInstance(typeId, requestResponse.rideId!!)
                            mainFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(R.id.bottom_sheet, activeRideFragment, "rideActive")
                                ?.commit()
                        }
                    }
                    is ScooterFragmentCompose -> {
                        if (requestResponse is UnlockResponse) {
                            // Both branches use the tag "rideActiveScooter". The one-argument form
                            // is reached when rideId is null and gets that null.
                            val activeRideFragment =
                                if (requestResponse.rideId == null) ActiveScooterRideCompose.newInstance(
                                    requestResponse.rideId
                                )
                                else ActiveScooterRideCompose.newInstance(requestResponse.rideId!!, typeId)
                            mainFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(R.id.bottom_sheet, activeRideFragment, "rideActiveScooter")
                                ?.commit()
                        }
                    }
                    is EbikeDetailUnlockFragment -> {
                        // typeId 12 opens the scooter compose ride screen under the tag
                        // "rideActiveMtb". Every other type opens ActiveRideFragment2 without a
                        // ride id.
                        when (typeId) {
                            12L -> {
                                // The ride id comes from the success result through a cast to
                                // UnlockResponse.
                                val activeRideFragment = ActiveScooterRideCompose.newInstance(
                                    (requestResponse as UnlockResponse).rideId,
                                    typeId
                                )
                                mainFragment?.childFragmentManager?.beginTransaction()
                                    ?.replace(R.id.bottom_sheet, activeRideFragment, "rideActiveMtb")
                                    ?.commit()
                            }
                            else -> {
                                val activeRideFragment = ActiveRideFragment2.newInstance(typeId)
                                mainFragment?.childFragmentManager?.beginTransaction()
                                    ?.replace(R.id.bottom_sheet, activeRideFragment, "rideActive")
                                    ?.commit()
                            }
                        }
                    }
                }
            }
            401 -> {

                // Reached by a 401 on the retry and also by an empty refreshed token.
                Networking.logout(activityReference.get())
            }
            // detailed 405 codes: HTTP code * 100 + server error code
            in 40500..40599 -> {
                when (requestResponse?.code) {
                    40507 -> {
                        // itemUnavailable
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_unlock_message_unavailable_global,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                    // Server codes 14 and 10 share the credit toast.
                    40514,
                    40510 -> {
                        // Nedostatok kreditu
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_credit_error_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // The message wording depends on the bottom sheet type. Any type not listed
                    // shows no toast.
                    40511 -> {
                        // Maximum aktívnych rezervácií
                        when (bottomSheetFragment) {
                            is DetailFragment2 -> {
                                Toast.makeText(
                                    activityReference.get(),
                                    R.string.toast_unlock_message_max_count_bicycle_global,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            is ScooterCuxFragment -> {
                                Toast.makeText(
                                    activityReference.get(),
                                    R.string.toast_unlock_message_max_count_cux_global,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            is EbikeDetailUnlockFragment -> {
                                Toast.makeText(
                                    activityReference.get(),
                                    R.string.toast_unlock_message_max_count_ebike_global,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            is ScooterFragmentCompose -> {
                                Toast.makeText(
                                    activityReference.get(),
                                    R.string.toast_unlock_message_max_count_scooter_global,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                    // Server code 12 shows the lock-error toast.
                    40512 -> {
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_unlock_message_lock_error_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    40534 -> {
                        // Both conditions are required, otherwise this code does nothing. The flag
                        // is written to the activity's private preferences with apply, which
                        // commits asynchronously, and then the dialog opens.
                        if (mainFragment is MapFragment && selectedCategoryIdString != null) {

                            activityReference.get()?.getPreferences(Context.MODE_PRIVATE)
                                ?.edit()
                                ?.putBoolean("TAG_ACTIVATION_CATEGORY", false)
                                ?.apply()

                            mainFragment.inactiveAgreementsDialog(selectedCategoryIdString)
                        }
                    }
                    40536 -> {
                        // Handled exactly like 40534.
                        if (mainFragment is MapFragment && selectedCategoryIdString != null) {

                            activityReference.get()?.getPreferences(Context.MODE_PRIVATE)
                                ?.edit()
                                ?.putBoolean("TAG_ACTIVATION_CATEGORY", false)
                                ?.apply()

                            mainFragment.inactiveAgreementsDialog(selectedCategoryIdString)

                        }
                    }
                }
            }
            // detailed 409 codes: HTTP code * 100 + server error code
            in 40900..40999 -> {
                when (requestResponse?.code) {
                    // Server codes 29 and 30 show the same unavailable toast as 40507.
                    40929 -> {
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_unlock_message_unavailable_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    40909 -> {
                        // item is used
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_unlock_message_used_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    40930 -> {
                        Toast.makeText(
                            activityReference.get(),
                            R.string.toast_unlock_message_unavailable_global,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            // A plain 500 is not packed, so it lands here rather than in a range.
            500 -> {
                // server error
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_unlock_message_failed_global,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            // The status 501 shows the no-network message.
            501 -> {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Runs inside the IO async block, so the blocking handler call stays off the caller's thread.
     * The handler's result, including null, is passed back unchanged.
     */
    private fun request(accessToken: String): RequestResponse? {

        // Without a speed limit, the vehicle id is posted to the collection endpoint. With one, a
        // JSON body goes to a per-vehicle unlock path. For example, id "abc" with limit 20 posts
        // {"speedLimit":20} to account/services/bicycles/abc/unlock.
        val response = if (speedLimit == null) {
            val handler = RequestHandler()
            handler.handlePOSTRequest(
                "account/services/bicycles",
                activityReference.get()?.applicationContext,
                accessToken,
                id
            )
        } else {
            val body = JSONObject()
            body.put("speedLimit", speedLimit)

            val handler = RequestHandler()
            handler.handlePOSTRequest(
                "account/services/bicycles/" + id + "/unlock",
                activityReference.get()?.applicationContext,
                accessToken,
                body
            )
        }
        return response
    }
}
