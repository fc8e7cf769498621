/*
 * Resolves a scanned QR code id into a service-specific result and hands that result to whichever
 * screen is showing. getDeviceByQr first runs the lookup on the IO dispatcher. There it gets a
 * fresh token and retries once on a 401, then turns the reply into a Response subtype chosen by
 * HTTP status and the "service" field. It then awaits that result back in the caller's context. It
 * finds the visible fragment, unwrapping one level inside either MainFragment, and calls a
 * ScanFragment or MainFragment method, replaces the fragment, shows a dialog or logs out. The
 * activity is held weakly, so each UI step reads it again and may find it gone.
 */
package quavebex.sk.smartcity.networking.task.get

import android.location.Location
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Device
import quavebex.sk.smartcity.model.DeviceResponse
import quavebex.sk.smartcity.model.Error
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.dialog.CUXNoticeDialogFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.Scan
import quavebex.sk.smartcity.module.publictransport.model.ScanResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.vendingmachine.fragment.PurchaseFragment
import quavebex.sk.smartcity.module.vendingmachine.io.JsonHandler
import quavebex.sk.smartcity.module.vendingmachine.model.VendingResponse
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.json.JSONObject

/**
 * Holds the QR id and optional location for one lookup; the second half of getDeviceByQr touches
 * views, so it needs to be awaited from a main-thread coroutine.
 */
class GetDeviceByQrCodeTask(activity: MainActivity, val id: String, val location: Location?) {
    /**
     * The activity can be collected while the request runs, so get() may return null at any later
     * step.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(activity)

    /**
     * Returns Unit; the only outcome is the UI side effect chosen in the second when block.
     */
    suspend fun getDeviceByQr(): Unit = coroutineScope {
        val deferredDeferredResponse = async(Dispatchers.IO) {
            // The second argument is null here and 401 on the retry below.
            val accessToken = Networking.getAccessToken(activityReference.get(), null)

            // With a null or empty token no request is made and the async block yields null, which
            // the final else branch turns into wrongJson.
            if (accessToken != null && accessToken != "") {

                // For latitude 48.1 and longitude 17.1 this gives "?position=48.1+17.1"; with no
                // location the id alone forms the path.
                val locationString = if (location != null)
                    "?position=${location.latitude}+${location.longitude}"
                else
                    ""

                var requestResponse = RequestHandler().handleGETRequest(
                    "account/services/find/$id$locationString",
                    activityReference.get()?.applicationContext,
                    accessToken
                )

                // On 401 get a fresh token and retry once
                if (requestResponse != null && requestResponse.code == 401) {

                    val newToken = Networking.getAccessToken(activityReference.get(), 401)

                    // A failed refresh reports 401, which the UI below turns into a logout.
                    if (newToken == null || newToken == "") return@async Response(401)

                    requestResponse = RequestHandler().handleGETRequest(
                        "account/services/find/$id$locationString",
                        activityReference.get()?.applicationContext,
                        newToken!!
                    )
                }

                when {
                    requestResponse != null && requestResponse.code == 200 -> {
                        var device: Device? = null

                        val service = requestResponse.json?.optString("service")

                        when (service) {
                            "vending" -> {
                                val vendingResponse = requestResponse.json!!.optJSONObject("response")
                                return@async JsonHandler.createVendingResponseFromJson(vendingResponse)
                            }
                            "powerbanks" -> {
                                val powerbankJSON = requestResponse.json!!.optJSONObject("response")
                                if (powerbankJSON != null) {
                                    // A parsed station becomes a DeviceResponse below, and the UI
                                    // side opens the map for it.
                                    device = quavebex.sk.smartcity.module.powerbank.io.JsonHandler.parseStationFromJson(powerbankJSON)
                                } else return@async Response(502)
                            }
                            "bicycles" -> {
                                val vehicle = requestResponse.json!!.optJSONObject("response")
                                if (vehicle != null) {
                                    device = quavebex.sk.smartcity.io.JsonHandler().parseVehicleFromJson(vehicle)
                                } else return@async Response(502)
                            }
                            "public_transport" -> {
                                val ticket = Scan.createFromJson(requestResponse.json!!.optJSONObject("response"))
                                if (ticket != null) {
                                    return@async ScanResponse(200, ticket)
                                } else return@async Response(502)
                            }
                            "public_parking" -> {
                                // The inner return@async exits the whole async block from inside
                                // let. The outer one is reached only through the elvis, when
                                // createFromJson returns null.
                                return@async quavebex.sk.smartcity.module.parking.model.Scan.createFromJson(requestResponse.json!!.optJSONObject("response"))?.let {
                                    return@async quavebex.sk.smartcity.module.parking.model.ScanResponse(200, it)
                                } ?: return@async Response(502)
                            }
                            else -> {}
                        }

                        // Each 200 reply that is not returned early ends here, as 502 when no
                        // device was parsed.
                        return@async if (device != null) {
                            DeviceResponse(200, device)
                        } else Response(502)
                    }
                    requestResponse!= null && requestResponse.code == 409 -> {
                        val error = requestResponse.json!!.optJSONObject("response") ?: return@async Response(502)
                        return@async Error(requestResponse.code, error.optInt("code"))
                    }
                    requestResponse != null && requestResponse.code == 405 -> {
                        val error = requestResponse.json!!.optJSONObject("response") ?: return@async Response(502)
                        return@async when (val msg = error.opt("message")) {
                            is JSONObject -> {
                                val title = msg.optString("title")
                                val body = msg.optString("body")
                                ErrorResponse(405, 0, title, body)
                            }
                            else -> ErrorResponse(405, error.optInt("code"), null, null)
                        }
                    }
                    // Any other status passes through unchanged; a null requestResponse falls out
                    // of this when, and the block yields null.
                    requestResponse != null -> return@async Response(requestResponse.code)
                }

            }

            return@async null
        }

        // Suspends until the IO work finishes; everything after this runs in the caller's context.
        val response = deferredDeferredResponse.await()

        val currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

        // When the top fragment is either MainFragment, its child in contentLayout is used, so a
        // ScanFragment nested inside is reached.
        val fragment = when (currentFragment) {
            is MainFragment, is quavebex.sk.smartcity.module.parking.fragment.MainFragment -> currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
            else -> currentFragment
        }

        // A null response has a null code and lands in the final else branch.
        when (response?.code) {
            200 -> {
                // The !! on the activity reference and on categories throw if the activity is gone
                // or the extra is missing. The catch below then ends the call silently.
                try {
                    if (fragment is ScanFragment) {
                        // Hides the progress layout before any 200 branch acts, but only when the
                        // unwrapped fragment is a ScanFragment.
                        fragment.progressLayout.visibility = View.GONE
                    }
                    when (response) {
                        is DeviceResponse -> {
                            val device = response.device
                            if (device is Vehicle) {
                                // Vehicles go to showDevice with the same location that was sent
                                // in the request.
                                activityReference.get()!!.showDevice(device, location)
                            } else if (device is PowerBankStation) {
                                // as? gives null when the extra is absent or is not Categories.
                                val categories = activityReference.get()!!.intent.getParcelableExtra<Parcelable>("categories") as? Categories
                                activityReference.get()!!.replaceFragment(
                                    MapFragment.newInstance(categories, "powerbank", null, device, "UNLOCK")
                                )
                            }
                        }
                        is VendingResponse -> {
                            // With the vending category active, the purchase screen opens.
                            // Otherwise a notice dialog built from the credit requirements is
                            // shown.
                            if (activityReference.get()!!.isCategoryActive("vending_machine")) {
                                activityReference.get()!!.replaceFragment(
                                    PurchaseFragment.newInstance(response.vendingMachine, response.product),
                                    "vendingMachinePurchase"
                                )
                            } else {
                                val categories = activityReference.get()!!.intent.getParcelableExtra<Parcelable>("categories") as? Categories
                                val cux = DecimalNumberUtil.formatWithoutSeparator(activityReference.get()!!.creditRequirements?.getPowerBankDeposit())
                                val fragment  = CUXNoticeDialogFragment.newInstance(
                                    cux,
                                    categories!!.getCategoryByIdString("vending_machine"))
                                fragment.show(activityReference.get()!!.supportFragmentManager, "cuxNoticeDialogFragment")
                            }
                        }
                        is ScanResponse -> {
                            // This re-reads the top fragment without unwrapping. A
                            // public-transport MainFragment gets scan(), and a ScanFragment gets
                            // buyTicket() only if it is the top fragment itself.
                            val currentFragment =
                                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                            if (currentFragment is MainFragment) {
                                currentFragment.scan(response.scan)
                            } else if (currentFragment is ScanFragment) {
                                currentFragment.buyTicket(response.scan)
                            }
                        }
                        is quavebex.sk.smartcity.module.parking.model.ScanResponse -> {
                            // Only the parking MainFragment is unwrapped here, so getParkingTicket
                            // reaches a ScanFragment nested in it or one shown directly.
                            var currentFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                            if (currentFragment is quavebex.sk.smartcity.module.parking.fragment.MainFragment) {
                                currentFragment = currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                            }
                            if (currentFragment is ScanFragment) {
                                currentFragment.getParkingTicket(response.scan)
                            }
                        }
                    }
                } catch (e: NullPointerException) {
                    return@coroutineScope
                }
            }
            404 -> {
                // Both 404 and 409 with code 30 end in bikeUnavailable.
                if (fragment is ScanFragment) {
                    fragment.bikeUnavailable()
                }
            }
            400 -> {
                if (fragment is ScanFragment) {
                    fragment.wrongQR()
                }
            }
            405 -> {
                when (fragment) {
                    is ScanFragment -> {
                        when ((response as ErrorResponse).errorCode) {
                            27 -> {
                                fragment.limitReached()
                            }
                            0 -> {
                                fragment.showAlertDialog(response.title!!, response.message!!)
                            }
                            else -> {
                                fragment.wrongJson()
                            }
                        }
                    }
                }
            }
            409 -> {
                when (fragment) {
                    is ScanFragment -> {
                        when ((response as Error).errorCode) {
                            13 -> {
                                fragment.noPowerBank()
                            }
                            30 -> {
                                fragment.bikeUnavailable()
                            }
                            9 -> {
                                fragment.activeRide()
                            }
                            29 -> {
                                fragment.bikeUsed()
                            }
                            35 -> {
                                fragment.reserved()
                            }
                            else -> {
                                fragment.wrongJson()
                            }
                        }
                    }
                }
            }
            // Reached when the server still answers 401 after the retry or when the token refresh
            // fails.
            401 -> Networking.logout(activityReference.get())
            501 -> {
                when (fragment) {
                    is ScanFragment -> {
                        fragment.progressLayout.visibility = View.GONE
                        // Hides progress and starts one more decode on the same fragment, so the
                        // user can scan again while the toast is shown.
                        fragment.zxingBarcodeScanner.decodeSingle(fragment)
                    }
                }
                Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Statuses such as 502 from failed parsing, plus a null response, end here.
                when (fragment) {
                    is ScanFragment -> {
                        fragment.wrongJson()
                    }
                }
            }
        }
    }
}
