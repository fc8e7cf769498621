/*
 * Fetches one page of an operator's tickets off the main thread, parses them into a
 * TicketsResponse and hands the result to whichever screen should show it. getTickets gets an
 * access token, builds the query from id, limit, offset and the optional source filters, and on a
 * 401 refreshes the token once and repeats the request. Enabled tickets stay first and disabled
 * ones are moved to the end. After the await, a 200 goes to a nested list or scanner, or to the
 * tagged PublicTransportFragment, while 401 logs out and other results show a toast.
 */
package quavebex.sk.smartcity.networking.task.get

import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketListFragment
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.module.publictransport.model.TicketsResponse
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PublicTransportTicketsTask(
    val fragment: Fragment,
    val id: Long,
    private val limit: Int,
    private val offset: Int,
    val source: String?,
    val sourceType: String?,
    val account: Account
) {
    /**
     * The cast runs at construction, so the fragment must already be attached to a MainActivity; a
     * null or other activity makes it throw.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)

    suspend fun getTickets() = coroutineScope {
        val response = async(Dispatchers.IO) {
            // The first token request passes null, while the retry below passes 401.
            val accessToken = Networking.getAccessToken(
                activityReference.get(),
                null
            )

            // For example, id 5, limit 20 and offset 40 give
            // "account/services/public-services/operators/5/tickets?limit=20&offset=40".
            var url =
                "account/services/public-services/operators/$id/tickets?limit=$limit&offset=$offset"

            // Each filter is appended only when it is non-null, with source first and sourceType
            // second.
            if (source != null) {
                url += "&source=$source"
            }

            if (sourceType != null) {
                url += "&sourceType=$sourceType"
            }

            // A missing or empty token yields null, which the when below treats as a load error.
            if (accessToken != null && accessToken != "") {
                if (accessToken == "") {
                    return@async Response(401)
                }

                var response = RequestHandler().handleGETRequest(
                    url,
                    activityReference.get()?.applicationContext,
                    accessToken
                )

                // There is only one retry, and a second 401 falls through to Response(401), which
                // leads to logout.
                if (response != null && response.code == 401) {
                    val newAccessToken = Networking.getAccessToken(
                        activityReference.get(),
                        401
                    )

                    if (newAccessToken == null || newAccessToken == "") return@async Response(401)

                    response = RequestHandler().handleGETRequest(
                        url,
                        activityReference.get()?.applicationContext,
                        newAccessToken!!
                    )
                }

                return@async if (response != null && response.code == 200 && response.json != null) {

                    // optInt gives 0 when totalCount is absent.
                    val total = response.json!!.optInt("totalCount")
                    var ticketList = arrayListOf<Ticket>()

                    val jSONArray = response.json!!.optJSONArray("result")
                    if (jSONArray != null) {
                        val jSONArraySize = jSONArray.length()

                        for (i in 0 until jSONArraySize) {
                            val publicTransportTicket = Ticket.createFromJson(jSONArray.getJSONObject(i))
                            // Entries that createFromJson turns into null are dropped, so the list
                            // can be shorter than the array.
                            if (publicTransportTicket != null) ticketList.add(publicTransportTicket)
                        }
                    }

                    // sort by enabled/not enabled
                    val disabledTicketList = mutableListOf<Ticket>()

                    // This is a stable partition. For example, [A enabled, B disabled, C enabled]
                    // becomes [A, C, B].
                    for (ticket in ticketList) {
                        if (!ticket.enable) {
                            disabledTicketList.add(ticket)
                        }
                    }

                    for (item in disabledTicketList) {
                        ticketList.remove(item)
                    }

                    ticketList.addAll(disabledTicketList)

                    // The total is kept beside the page so callers can tell how many tickets exist
                    // beyond this offset.
                    TicketsResponse(200, total, ticketList)

                } else if (response != null && response.code != 200) {
                    Response(response.code)
                } else null

            } else {
                return@async null
            }
        }.await()

        when (response?.code) {
            200 -> {

                // The response goes to the nested list or scanner under MainFragment, if shown,
                // unless the headless PublicTransportFragment asked for it (for any operator, while
                // the list may not know its vendor yet).
                val fragmentContent = activityReference.get()?.supportFragmentManager?.findFragmentById(
                    R.id.contentLayout
                )

                if (fragmentContent is MainFragment && fragment !is PublicTransportFragment) {
                    val content = fragmentContent.childFragmentManager.findFragmentById(R.id.contentLayout)

                    // A 200 is only ever built as a TicketsResponse above, so these casts match.
                    if (content is TicketListFragment) {
                        content.setTickets(response as TicketsResponse)
                    }

                    if (content is ScanFragment) {
                        content.setPublicTransportTickets(response as TicketsResponse)
                    }

                }


                // The instance is looked up by tag in the activity's manager, and the tickets are
                // stored under this operator id.
                if (fragment is PublicTransportFragment) {
                    val publicTransportFragment =
                        activityReference.get()?.supportFragmentManager?.findFragmentByTag(
                            "publicTransportFragment"
                        )

                    if (publicTransportFragment is PublicTransportFragment) {

                        publicTransportFragment.setTickets(id, response as TicketsResponse)

                    }
                }

            }
            401 -> {
                // A 401 reaches this point either from the failed refresh or from a second
                // rejected request.
                Networking.logout(activityReference.get())
            }
            501 -> {
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_no_network_global,
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
                // This also covers a null response, for example when there was no token or no
                // reply.
                Toast.makeText(
                    activityReference.get(),
                    R.string.toast_ticket_load_error_public_transport,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
