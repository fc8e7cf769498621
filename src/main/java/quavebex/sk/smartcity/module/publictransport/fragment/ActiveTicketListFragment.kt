/*
 * Shows the user's active tickets as pages in a ViewPager2 with neighbouring pages peeking in, and
 * keeps them current by reloading on a timer. onStart posts a runnable on a main-looper handler
 * that calls Networking.publicTransportOrders with this fragment, and onStop removes it.
 * setTickets takes a list response, merges it into activeTickets in place, notifies the adapter of
 * each removal, change and insertion, and schedules the next reload. setTicket replaces one ticket
 * by id. The adapter is created on the first setTickets call and is given the same activeTickets
 * list, so every change to that list must be paired with a notify call.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.ActiveTicketPagerAdapter
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketResponse
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketsResponse
import quavebex.sk.smartcity.networking.Networking

private const val ARG_IDS = "ids"

class ActiveTicketListFragment : Fragment() {
    /**
     * Only the first element is read, and only once, to pick the starting page when the adapter is
     * created.
     */
    private var ids: LongArray? = null
    private lateinit var viewPager: ViewPager2
    private lateinit var emptyLayout: ConstraintLayout
    private var adapter: ActiveTicketPagerAdapter? = null
    /**
     * This list object is handed to the adapter at creation, so it is mutated in place and never
     * reassigned by this class.
     */
    var activeTickets = ArrayList<OrderTicket>()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Removed in onStop and re-posted with a delay at the end of setTickets, so at most one reload
     * is pending.
     */
    private val updateActiveTicketsRunnable = Runnable {
        Networking.publicTransportOrders(this, "available", 10, 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(ids: LongArray?) =
            ActiveTicketListFragment().apply {
                arguments = Bundle().apply {
                    putLongArray(ARG_IDS, ids)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ids = it.getLongArray(ARG_IDS)
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_public_transport_active_ticket_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById(R.id.viewPager)
        emptyLayout = view.findViewById(R.id.emptyLayout)

        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        // Keeps three pages bound on each side so the peeking neighbours are already laid out.
        viewPager.offscreenPageLimit = 3

        val pageMargin = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val pageOffset = resources.getDimensionPixelOffset(R.dimen.pageOffset)
        // Shift neighbouring pages so that their edges peek into the visible area
        viewPager.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // With pageOffset 20 px and pageMargin 10 px the factor is -50, so the page at
            // position 1 moves 50 px toward the centre and the page at -1 moves 50 px the other
            // way.
            val offset = position * -(2 * pageOffset + pageMargin)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layout pages run the other way, so the sign of the shift is
                // flipped.
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Posting with no delay means every return to the started state triggers an immediate
        // reload.
        handler.post(updateActiveTicketsRunnable)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(updateActiveTicketsRunnable)
    }

    /**
     * Example: the list holds A,B,C and the server sends B,C,D. B is found at 1, A is removed and
     * reported as range (0,1), B and C are replaced and reported as changed, and D is appended and
     * reported as inserted at 2 with count 1.
     */
    fun setTickets(activeTicketsResponse: OrderTicketsResponse) {
        var index = -1
        var badIndex = -1
        if (activeTickets.isNotEmpty()) {
            // Drop tickets that precede the first ticket still returned by the server
            if (activeTicketsResponse.orderTickets.isNotEmpty()) {
                for (i in activeTickets.indices) {
                    if (activeTickets[i].id == activeTicketsResponse.orderTickets[0].id) {
                        index = i
                        break
                    }
                }
            }

            if (index != -1) {
                badIndex = index
                // Walking down from index-1 to 0 removes every element before the match.
                for (i in index - 1 downTo 0) {
                    activeTickets.remove(activeTickets[i])
                }
            } else {
                // If the server's first ticket is not in the list, or the server returns none (the
                // last ticket ran out), everything is dropped and all old positions are reported as
                // removed.
                badIndex = activeTickets.size
                activeTickets.clear()
            }

            if (badIndex > 0) {
                adapter?.notifyItemRangeRemoved(0, badIndex)
            }

            // Kept tickets take the server's current data when the ids still match
            val keptCount = minOf(activeTickets.size, activeTicketsResponse.orderTickets.size)
            for (i in 0 until keptCount) {
                // A position is updated only if its id matches the server's id at that position.
                // Otherwise it is left as it is and not reported.
                if (activeTickets[i].id == activeTicketsResponse.orderTickets[i].id) {
                    activeTickets[i] = activeTicketsResponse.orderTickets[i]
                    adapter?.notifyItemChanged(i)
                }
            }

            if (activeTickets.size < activeTicketsResponse.orderTickets.size) {
                val refreshIndex = activeTickets.size
                for (i in activeTickets.size until activeTicketsResponse.orderTickets.size) {
                    activeTickets.add(activeTicketsResponse.orderTickets[i])
                }
                adapter?.notifyItemRangeInserted(
                    refreshIndex,
                    activeTickets.size - refreshIndex
                )
            }
        } else {
            // On the first call the adapter is still null, so this notify does nothing and the
            // adapter is built below from the filled list.
            activeTickets.addAll(activeTicketsResponse.orderTickets)
            adapter?.notifyItemRangeInserted(0, activeTicketsResponse.orderTickets.size)
        }

        // The adapter and the starting page are set only once. Later calls only mutate the list.
        if (adapter == null) {
            adapter = ActiveTicketPagerAdapter(this, activeTickets)
            viewPager.adapter = adapter

            ids?.let {
                for (i in 0 until activeTicketsResponse.orderTickets.size) {
                    // Uses the response index as the page index. If no id matches, the pager stays
                    // on page 0.
                    if (it[0] == activeTicketsResponse.orderTickets[i].id) {
                        viewPager.setCurrentItem(i, false)
                        break
                    }
                }
            }
        }

        val param = (viewPager.layoutParams as ConstraintLayout.LayoutParams)
        // With a single ticket, negative side margins widen the pager so the lone page is not
        // narrowed by the space kept for neighbours.
        if (activeTickets.size == 1) {
            val margin =
                -resources.getDimensionPixelOffset(R.dimen.pageMarginAndOffsetOneTicket)
            param.setMargins(margin, 0, margin, 0)
        } else {
            param.setMargins(0, 0, 0, 0)
        }
        viewPager.layoutParams = param

        // The empty view follows the server's totalCount, not the size of the local list.
        if (activeTicketsResponse.totalCount == 0) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
        }

        // Refresh every minute, or sooner when the first ticket expires earlier
        var time = 60 * 1000L
        // Example: remainSeconds 25 gives a delay of 25000 ms. A value of 0 or below, or above 60,
        // keeps the 60000 ms default.
        if (activeTickets.isNotEmpty() && activeTickets[0].remainSeconds > 0 && activeTickets[0].remainSeconds * 1000L < time) {
            time = activeTickets[0].remainSeconds * 1000L
        }

        handler.removeCallbacks(updateActiveTicketsRunnable)
        // A response that arrives after onStop does not restart polling.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.postDelayed(updateActiveTicketsRunnable, time)
    }

    /**
     * Replaces the ticket whose id matches the response and reports that one position. An id not
     * in the list is ignored.
     */
    fun setTicket(activeTicketResponse: OrderTicketResponse) {
        var idx = -1
        for (i in activeTickets.indices) {
            if (activeTickets[i].id == activeTicketResponse.activeTicket.id) {
                activeTickets[i] = activeTicketResponse.activeTicket
                idx = i
                break
            }
        }

        if (idx != -1) {
            viewPager.adapter?.notifyItemChanged(idx)
        }
    }
}
