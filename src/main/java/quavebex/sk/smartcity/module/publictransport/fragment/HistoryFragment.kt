/*
 * Shows the user's ticket order history as a paged list. onCreate requests the first 15 "history"
 * orders and shows the parent MainFragment's progress layout. setTickets takes each response page
 * and appends it to mTickets, the list the adapter also uses, and adds a trailing progress item
 * while more orders remain. loadTickets, the adapter's load callback, requests the next page from
 * the current offset. Tapping an item opens its detail in the parent, on the back stack.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.HistoryAdapter
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketsResponse
import quavebex.sk.smartcity.networking.Networking

class HistoryFragment : Fragment(), HistoryAdapter.OnItemClickListener, HistoryAdapter.OnLoadListener {

    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    /**
     * Stays null until the first page arrives; setTickets uses that to choose between creating the
     * adapter and sending change notifications.
     */
    private var adapter: HistoryAdapter? = null
    /**
     * The adapter uses this same list, so every change here is followed by the matching notify
     * call; its last entry may be a progress item with id -1.
     */
    private val mTickets = ArrayList<OrderTicket>()

    companion object {
        @JvmStatic
        fun newInstance() =
            HistoryFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        Networking.publicTransportOrders(this, "history", 15, 0)
        (parentFragment as? MainFragment)?.showProgressLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_public_transport_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)

        historyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // onCreate is not rerun when only the view is rebuilt, for example when returning from the
        // back stack, so the loaded adapter is reattached to the new RecyclerView.
        if (adapter != null) {
            historyRecyclerView.adapter = adapter
        }
    }

    fun setTickets(activeTicketsResponse: OrderTicketsResponse) {
        // Drop the trailing progress item before appending the next page
        if (mTickets.isNotEmpty()) {
            // Removing before notifying makes the new size equal the removed position, which was
            // the old last index.
            if (mTickets[mTickets.size - 1].id == -1L) {
                mTickets.removeAt(mTickets.size - 1)
                adapter?.notifyItemRemoved(mTickets.size)
            }
        }
        mTickets.addAll(activeTicketsResponse.orderTickets)
        if (adapter == null) {
            adapter = HistoryAdapter(this@HistoryFragment, mTickets)
            historyRecyclerView.adapter = adapter
        } else {
            // With 15 tickets plus a progress item, the item is removed, 15 more are added for 30,
            // and the range starts at 30 - 15 = 15.
            adapter?.notifyItemRangeInserted(
                mTickets.size - activeTicketsResponse.orderTickets.size,
                activeTicketsResponse.orderTickets.size)
        }
        // A progress item is appended only while the server reports more orders than are held; for
        // example, totalCount 40 with 30 held adds one at index 30.
        if (activeTicketsResponse.totalCount > mTickets.size) {
            mTickets.add(OrderTicket.createProgressTicket())
            adapter?.notifyItemInserted(mTickets.size - 1)
        }
        if (mTickets.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(id: Long) {
        (parentFragment as? MainFragment)?.replaceFragment(TicketDetailHistoryFragment.newInstance(id), true)
    }

    override fun loadTickets() {
        // The offset leaves out the trailing progress item: 30 tickets plus the item gives 31
        // entries and offset 30.
        Networking.publicTransportOrders(this, "history", 15, mTickets.size - 1)
    }

}
