/*
 * Places a public parking ticket order and reacts to the outcome in the UI. doInBackground builds
 * a JSON order with the vehicle code and one ticket entry and posts it with the account token.
 * After a 401 it refreshes the token and retries once. The reply becomes an OrderResponse with the
 * new order ids on 200, an ErrorResponse for other statuses, or a plain 401 Response when no new
 * token is obtained. onPostExecute switches on the status: on success it opens the active tickets
 * list, and on failure it logs, shows toasts or the credit dialog, or logs out.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.fragment.MainFragment
import quavebex.sk.smartcity.module.parking.fragment.PreparingTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketListFragment
import quavebex.sk.smartcity.module.publictransport.model.OrderResponse
import quavebex.sk.smartcity.module.publictransport.dialog.CreditDialogFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONObject
import quavebex.sk.smartcity.module.parking.fragment.PAGE_ACTIVE_TICKETS_PARKING

/**
 * quantity, from and to may be null. JSONObject.put with a null value drops the key, so the ticket
 * then carries only the fields that were given.
 */
class PublicParkingOrderAsyncTask(val fragment: Fragment, private val id: Long, val quantity: Int?, val from: String?, val to: String?, val ecv: String, val location: LatLng?) : AsyncTask<Void, Void, Response>() {

    /**
     * Held weakly so the running task does not keep the activity alive. The cast fails if the
     * fragment is not attached to a MainActivity when the task is constructed.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg voids: Void): Response? {

        val accessToken = Networking.getAccessToken(activityReference.get(), null)

        if (accessToken != null && accessToken != "") {

            if (accessToken != "") {

                // Only the first part of the vehicle code is sent
                val parts = ecv.split(" ")

                val order = JSONObject()
                order.put("vehicleCode", parts[0])
                val ticket = JSONObject()
                ticket.put("id", id)
                ticket.put("quantity", quantity)
                ticket.put("from", from)
                ticket.put("to", to)
                val array = JSONArray()
                array.put(ticket)
                order.put("tickets", array)

                val requestHandler = RequestHandler()
                var requestResponse = requestHandler.handlePOSTRequest("account/services/public-parking/order", activityReference.get()?.applicationContext, accessToken!!, order)

                if (requestResponse != null) {

                    // On 401 refresh the token and retry once
                    if (requestResponse.code == 401) {
                        val newAccessToken = Networking.getAccessToken(activityReference.get(), 401)
                        if (newAccessToken != null && newAccessToken != "") {
                            // The same order object is sent again unchanged; only the token
                            // differs.
                            requestResponse = RequestHandler().handlePOSTRequest("account/services/public-parking/order", activityReference.get()?.applicationContext, newAccessToken!!, order)
                        } else {
                            // This is a plain Response rather than an ErrorResponse, and
                            // onPostExecute's 401 branch logs out for it.
                            return Response(401)
                        }
                    }

                    // A null response from either attempt falls through to the final null, and
                    // onPostExecute then matches no branch.
                    if (requestResponse != null) {
                        if (requestResponse.code == 200) {
                            val idJSONArray = requestResponse.json?.getJSONArray("ids")
                            if (idJSONArray != null) {
                                // Copies "ids" into a LongArray, e.g. [12, 15] becomes
                                // longArrayOf(12, 15), which is passed on to the active ticket
                                // list.
                                val orderIds = LongArray(idJSONArray.length())
                                for (a in orderIds.indices) {
                                    orderIds[a] = idJSONArray.getLong(a)
                                }

                                return OrderResponse(requestResponse.code, orderIds)
                            }
                            // A 200 reply without an "ids" array yields null, so the UI does not
                            // react.
                            return null
                        } else {
                            // Every non-200 reply after the retry becomes an ErrorResponse, which
                            // is the type the 400, 405, 409 and 503 branches check for. A second
                            // 401 here also leads to logout.
                            return ErrorResponse(requestResponse.code, null, null, null)
                        }
                    }

                }


            } else {
                return Response(401)
            }

        }
        return null
    }

    override fun onPostExecute(result: Response?) {
        // Both are read once. Either is null if the activity has been collected, and that disables
        // the error-code handling below.
        val fragmentManager = activityReference.get()?.supportFragmentManager
        val activity = activityReference.get()
        // A null result matches no branch, so nothing happens.
        when (result?.code) {
            200 -> {
                Toast.makeText(activityReference.get(), R.string.buy_ticket_dialog_toast_order_successful_public_parking, Toast.LENGTH_SHORT).show()

                val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (mainFragment is MainFragment) {
                    mainFragment.adapter?.selected = 2
                    mainFragment.adapter?.notifyDataSetChanged()

                    // Only these four page types are replaced; any other child page stays as it
                    // is.
                    val contentPage = mainFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                    if (contentPage is PreparingTicketFragment ||
                            contentPage is ActiveTicketListFragment ||
                            contentPage is TicketListFragment ||
                            contentPage is ScanFragment
                    ) {
                        // The cast to OrderResponse holds because doInBackground produces code 200
                        // only as an OrderResponse.
                        mainFragment.replaceFragment(ActiveTicketListFragment.newInstance((result as OrderResponse).ids, location), false)
                    }

                }

                if (mainFragment is ScanFragment) {
                    // From the scanner, the whole content is replaced with a new MainFragment that
                    // opens on the active parking tickets page with the new ids.
                    activityReference.get()?.replaceFragment(MainFragment.newInstance(PAGE_ACTIVE_TICKETS_PARKING, (result as OrderResponse).ids, location), "parkingMainFragment")
                }

            }
            400 ->
                if (fragmentManager != null && activity != null && result is ErrorResponse) {
                    when (result.errorCode) {
                        8 -> Log.d("ERROR", "invalid data: vehicle code")
                    }
                }
            // Reached both when the token refresh failed and when the retried request still
            // returned 401.
            401 -> Networking.logout(activityReference.get())
            404 -> Log.d("404", "Object Not found")
            405 -> {
                // Only a BuyTicketDialogFragment has a progress layout to hide; other fragments
                // just get the toast.
                if (fragment is BuyTicketDialogFragment) {
                    fragment.hideProgressLayout()
                }
                // This toast is shown for every 405, in addition to any reaction to a specific
                // error code below.
                Toast.makeText(activityReference.get(), R.string.dialog_error_message_scooter_cux, Toast.LENGTH_SHORT).show()

                if (fragmentManager != null && activity != null && result is ErrorResponse) {
                    when (result.errorCode) {
                        10 -> {
                            Log.d("ERROR", "insufficient credit")

                            CreditDialogFragment.newInstance(0.0)
                                    .show(fragmentManager, "parkingCreditDialogFragment")


                        }
                        30 ->
                            Toast.makeText(activityReference.get(), R.string.out_of_time_parking_global, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            409 -> if (fragmentManager != null && activity != null && result is ErrorResponse) {
                when (result.errorCode) {
                    30 -> {
                        Log.d("ERROR", "purchase unavailable")
                    }
                }
            }
            503 -> if (fragmentManager != null && activity != null && result is ErrorResponse) {
                when (result.errorCode) {
                    30 -> {
                        Log.d("ERROR", "purchase unavailable")
                    }
                }
            }
        }
    }

}
