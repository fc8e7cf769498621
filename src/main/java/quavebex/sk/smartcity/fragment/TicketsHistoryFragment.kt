/*
 * Shows a combined ticket list: on first display or on refresh it requests "available" tickets,
 * and setTickets appends them behind a header entry before requesting the first history page.
 * History responses append tickets, keep a trailing entry with id -1 while more history remains,
 * and create or refresh the adapter. The adapter's load callback, loadTickets, requests further
 * history pages using the running count. All steps mutate the one shared mTickets list, so each
 * change is followed by an adapter notification.
 */
package quavebex.sk.smartcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.TicketsHistoryAdapter
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.model.OrderTickets
import quavebex.sk.smartcity.model.TicketsResponse
import quavebex.sk.smartcity.networking.Networking

import kotlin.jvm.JvmStatic

class TicketsHistoryFragment : Fragment(), TicketsHistoryAdapter.OnItemEEIClickListener,
    TicketsHistoryAdapter.OnItemMHDClickListener, TicketsHistoryAdapter.OnLoadListener,
    OnRefreshListener {
    lateinit var progressLayout: ConstraintLayout
    /**
     * Holds, in order, a header with id -2 and the available tickets, a header with id -4 and the
     * history tickets, and a trailing id -1 entry only while actualTicketsCount is below
     * ticketTotalCount.
     */
    private val mTickets = ArrayList<OrderTickets>()
    private lateinit var ticketsRecyclerView: RecyclerView
    private var loadingTickets = false
    /**
     * Counts only history tickets, not available tickets or header entries, and is passed as the
     * last argument of every history request.
     */
    private var actualTicketsCount = 0
    private var ticketTotalCount = 0
    private var emptyTextView: TextView? = null
    /**
     * Stays null until the first history response; if the fragment keeps it across view
     * recreation, onViewCreated reattaches it instead of fetching again.
     */
    private var adapter: TicketsHistoryAdapter? = null
    private lateinit var noRidesTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticketsRecyclerView = view.findViewById(R.id.loansRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        progressLayout = view.findViewById(R.id.progressLayout)
        noRidesTextView = view.findViewById(R.id.noLoansTextView)

        val mDividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        // Both !! operators throw if the fragment has no context or the drawable cannot be loaded.
        mDividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.divider_history
            )!!
        )
        ticketsRecyclerView.addItemDecoration(mDividerItemDecoration)
        ticketsRecyclerView.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout.setOnRefreshListener(this)
        if (adapter == null) {
            progressLayout.visibility = View.VISIBLE
            Networking.getTickets(this, "available", 1, 0)
        } else {
            ticketsRecyclerView.adapter = adapter
        }
    }

    /**
     * Clears the list and count, then restarts the chain with an "available" request;
     * ticketTotalCount is overwritten by the next history response.
     */
    override fun onRefresh() {
        mTickets.clear()
        actualTicketsCount = 0
        adapter?.notifyDataSetChanged()
        progressLayout.visibility = View.VISIBLE
        Networking.getTickets(this, "available", 1, 0)
    }

    fun setTickets(ticketsResponse: TicketsResponse?, state: String?) {
        if (state == "available") {
            // Throws if the response is null; also throws if no fragment tagged
            // "checkNotification" exists, or if it is not a CheckFragment.
            if (ticketsResponse?.tickets!!.size > 0) {
                noRidesTextView.visibility = View.GONE
                mTickets.add(createHeaderForTicket(-2))
                ((activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification") as CheckFragment)
                    .setActiveTicketsCount(ticketsResponse.totalCount)
            }
            // The return skips the adapter update, so nothing is shown until the history response
            // arrives through the other branch.
            mTickets.addAll(ticketsResponse.tickets)
            Networking.getTickets(this, "history", 30, actualTicketsCount)
            return
        } else {
            if (progressLayout.visibility == View.VISIBLE) {
                progressLayout.visibility = View.GONE
            }
        }
        // The empty message shows only when this history page is empty and no available tickets or
        // headers are listed either.
        if (ticketsResponse!!.tickets.size == 0 && mTickets.isEmpty()) {
            noRidesTextView.visibility = View.VISIBLE
            ticketsRecyclerView.visibility = View.GONE
        } else {
            noRidesTextView.visibility = View.GONE
            ticketsRecyclerView.visibility = View.VISIBLE
        }
        // The history header goes once, above the first page of history.
        if (actualTicketsCount == 0 && ticketsResponse.tickets.size > 0) {
            mTickets.add(createHeaderForTicket(-4))
        }
        ticketTotalCount = ticketsResponse.totalCount
        // Example: a total of 50 with 30 loaded leaves the -1 entry last; a page of 15 removes it,
        // raises the count to 45 and appends it again; a final page of 5 reaches 50, so no entry
        // is added.
        if (mTickets.size > 1) {
            if (mTickets[mTickets.size - 1].id == -1L) {
                mTickets.removeAt(mTickets.size - 1)
                ticketsRecyclerView.adapter?.notifyItemRemoved(mTickets.size)
            }
        }
        actualTicketsCount += ticketsResponse.tickets.size
        mTickets.addAll(ticketsResponse.tickets)
        if (actualTicketsCount < ticketTotalCount) {
            mTickets.add(createHeaderForTicket(-1))
        }
        // The first history response creates the adapter over mTickets; later ones only notify it,
        // since the same list was changed in place.
        if (adapter == null) {
            adapter = TicketsHistoryAdapter(this, mTickets)
            ticketsRecyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        swipeRefreshLayout.isRefreshing = false
    }

    private fun createHeaderForTicket(id: Long): OrderTickets {
        return JsonHandler.createEmptyTickets(id)
    }

    private fun createProgressRide(): OrderTickets {
        return JsonHandler.createEmptyTickets(-1L)
    }

    /**
     * Requests 15 more history tickets starting from the current count; the response takes the
     * history branch of setTickets.
     */
    override fun loadTickets() {
        Networking.getTickets(this, "history", 15, actualTicketsCount)
    }

    override fun onItemEEIClick(id: Long) {
        TODO("Not yet implemented")
    }

    override fun onItemMHDClick(id: Long) {
        TODO("Not yet implemented")
    }

    companion object {
        @JvmStatic
        fun newInstance(): TicketsHistoryFragment {
            // The attached Bundle is empty, and onCreate reads nothing from it.
            val fragment = TicketsHistoryFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
