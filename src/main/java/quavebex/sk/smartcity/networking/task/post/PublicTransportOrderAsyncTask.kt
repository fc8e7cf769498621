/*
 * Places an order for one ticket type in a chosen quantity with a public-transport operator, on a
 * background thread, and then reacts to the outcome on the main thread. doInBackground builds the
 * JSON body and POSTs it with the access token, retrying once with a refreshed token after a 401.
 * It turns the reply into an OrderResponse (200 with the new ticket ids), an ErrorResponse
 * carrying the server's "code", or null. onPostExecute dispatches on the HTTP status: success
 * opens the active tickets, 401 logs out, and the other statuses show a toast or a dialog. The
 * activity is read through a weak reference, so it may be gone by then, and UI steps guard with
 * safe calls or null checks.
 */
package quavebex.sk.smartcity.networking.task.post

import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.ErrorResponse
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.dialog.CreditDialogFragment
import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.model.OrderResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONObject
import quavebex.sk.smartcity.module.publictransport.fragment.PAGE_ACTIVE_TICKETS

class PublicTransportOrderAsyncTask(
    val fragment: Fragment,
    val operatorId: Long,
    private val id: Long,
    val quantity: Int,
    val source: String?
) : AsyncTask<Void, Void, Response?>() {

    /**
     * The cast runs at construction, so the task must be created while the fragment is attached to
     * a MainActivity, or it throws before executing.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    override fun doInBackground(vararg params: Void?): Response? {
        // The first token request passes null, while the retry below passes 401.
        var accessToken: String? = Networking.getAccessToken(activityReference.get(), null)
        val path = "account/services/public-services/operators/$operatorId/order"
        // A missing token returns null, which onPostExecute sends to its else branch as a generic
        // order-failed dialog.
        if (accessToken == null || accessToken == "")
            return null
        if (accessToken == "")
            return Response(401)

        // For example, id 5, quantity 2 and a null source give
        // {"tickets":[{"id":5,"quantity":2}]}, and "source" is added only when it is set.
        val body = JSONObject()
        if (source != null)
            body.put("source", source)
        val ticket = JSONObject()
        ticket.put("id", id)
        ticket.put("quantity", quantity)
        val tickets = JSONArray()
        tickets.put(ticket)
        body.put("tickets", tickets)

        var response: RequestResponse? =
            RequestHandler().handlePOSTRequest(path, activityReference.get()?.applicationContext, accessToken, body)
        // Retry once with a refreshed token
        if (response != null && response.code == 401) {
            // If no refreshed token comes back, Response(401) makes onPostExecute log the user
            // out.
            accessToken = Networking.getAccessToken(activityReference.get(), 401)
            if (accessToken == null || accessToken == "")
                return Response(401)
            // This second reply replaces the first one and is never retried, so a repeated 401
            // becomes an ErrorResponse with code 401 and also ends in logout.
            response = RequestHandler().handlePOSTRequest(
                path,
                activityReference.get()?.applicationContext,
                accessToken!!,
                body
            )
        }

        if (response != null) {
            if (response.code == 200) {
                // A 200 reply with no JSON body gives null ids, so the task returns null and the
                // user sees the generic failure dialog.
                val ids = response.json?.getJSONArray("ids")
                return if (ids != null) {
                    // Server ids [11, 12] become a LongArray of 11 and 12, and those are handed to
                    // the active-ticket list.
                    OrderResponse(response.code, LongArray(ids.length()) { index -> ids.getLong(index) })
                } else {
                    null
                }
            } else {
                // With no JSON body, or no "code" in it, the errorCode is null, so no errorCode
                // branch in onPostExecute matches.
                val code = response.json?.takeIf { !it.isNull("code") }?.getInt("code")
                return ErrorResponse(response.code, code, null, null)
            }
        }

        // A null reply from RequestHandler also falls through to the generic failure dialog.
        return null
    }

    override fun onPostExecute(result: Response?) {
        val activity = activityReference.get()
        val fm = activity?.supportFragmentManager
        // The context is the same activity object, so fm and context are both null once the
        // activity is gone.
        val context = activityReference.get()

        when (result?.code) {
            200 -> {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_successfully_ordered_public_transport,
                    Toast.LENGTH_SHORT
                )
                    .show()
                // Navigation depends on what is in contentLayout now: a MainFragment or a
                // ScanFragment is changed, and any other screen only gets the toast.
                val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                if (fragment is MainFragment) {
                    // Adapter item 2 is marked as selected and redrawn before the inner page is
                    // swapped, so the highlight matches the shown list.
                    fragment.adapter?.selected = 2
                    fragment.adapter?.notifyDataSetChanged()
                    // The cast holds because doInBackground returns status 200 only as an
                    // OrderResponse.
                    fragment.replaceFragment(ActiveTicketListFragment.newInstance((result as OrderResponse).ids), false)
                }
                if (fragment is ScanFragment) {
                    activityReference.get()?.replaceFragment(
                        MainFragment.newInstance(PAGE_ACTIVE_TICKETS, (result as OrderResponse).ids),
                        "publicTransportMainFragment"
                    )
                }
            }
            401 -> Networking.logout(activityReference.get())
            501 -> Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG)
                .show()
            // Statuses 500 and 400 share one toast, and neither looks at an errorCode.
            500, 400 -> Toast.makeText(activityReference.get(), R.string.toast_order_failed_global, Toast.LENGTH_LONG)
                .show()
            // Only the errorCodes listed below react, so an unlisted or null errorCode under 405
            // shows nothing.
            405 -> {
                if (result is ErrorResponse && context != null && fm != null) {
                    when (result.errorCode) {
                        // Each handled errorCode shows a single dialog on the activity's fragment
                        // manager under a fixed tag.
                        10 -> {
                            val fragment = CreditDialogFragment.newInstance(0.0)
                            fragment.show(fm, "publicTransportCreditDialogFragment")
                        }
                        14 -> {
                            val title = context.getString(R.string.dialog_title_insufficient_deposit_global)
                            val message = context.getString(R.string.dialog_message_insufficient_deposit_global)
                            val fragment = InfoDialogFragment.newInstance(title, message, null)
                            fragment.show(fm, "infoDialogFragment")
                        }
                        7 -> {
                            val title = context.getString(R.string.dialog_title_ticket_control_public_transport)
                            val message = context.getString(R.string.dialog_message_ticket_control_public_transport)
                            val fragment = InfoDialogFragment.newInstance(title, message, null)
                            fragment.show(fm, "infoDialogFragment")
                        }
                        27 -> {
                            val title = context.getString(R.string.dialog_title_ticket_limit_error_public_transport)
                            val message = context.getString(R.string.dialog_message_ticket_limit_error_public_transport)
                            val fragment = InfoDialogFragment.newInstance(title, message, null)
                            fragment.show(fm, "infoDialogFragment")
                        }
                        36 -> {
                            if (activityReference.get()?.categories != null) {
                                println(
                                    "))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))))"
                                )
                                println(fragment?.javaClass?.name)
                            }
                        }
                    }
                }
            }
            // Under 409 only errorCode 30 shows a dialog, and anything else is silent.
            409 -> {
                if (fm != null && context != null && result is ErrorResponse) {
                    when (result.errorCode) {
                        30 -> {
                            val title =
                                context.getString(R.string.dialog_title_ticket_buy_error_public_transport)
                            val message =
                                context.getString(R.string.dialog_message_ticket_buy_error_public_transport)
                            val fragment = InfoDialogFragment.newInstance(title, message, null)
                            fragment.show(fm, "infoDialogFragment")
                        }
                    }
                }
            }
            else -> {
                // This branch also takes a null result (no token, no reply, or 200 without JSON),
                // but it shows the dialog only while the fragment manager still exists.
                val message = activityReference.get()?.getString(R.string.dialog_message_order_failed_global) ?: ""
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
