/*
 * Shows a paged list of past parking tickets. onCreate requests the first page and shows the
 * parent MainFragment's progress overlay, and onViewCreated hides it again and sets up the list.
 * Each page arrives in setTickets, which appends it to the shared mTickets list. While more
 * tickets remain, setTickets keeps a single progress placeholder row at the end of that list. The
 * adapter asks for the next page through loadTickets, whose offset comes from the same list.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.adapter.HistoryParkingAdapter
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.networking.Networking

class HistoryParkingFragment : Fragment(), HistoryParkingAdapter.OnItemClickListener,
    HistoryParkingAdapter.OnLoadListener {


    /**
     * Backing list shared with the adapter by reference, so every change here must be followed by
     * the matching notify call.
     */
    private val mTickets = ArrayList<OrderTicket>()

    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var listProgressLayout: ConstraintLayout
    /**
     * Stays null until the first page arrives, and is kept across view recreation.
     */
    private var adapter: HistoryParkingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }

        // Requests the first page: 15 tickets from offset 0.
        Networking.publicParkingOrders(this, "history", 15, 0)

        val parent = parentFragment
        if (parent is MainFragment) {
            parent.showProgressLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_ticket_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = parentFragment
        if (parent is MainFragment) {
            parent.hideProgressLayout()
        }
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        historyRecyclerView.layoutManager = LinearLayoutManager(requireContext())

    }

    override fun onResume() {
        super.onResume()
        // After the view is recreated, for example when returning from the back stack, the new
        // RecyclerView has no adapter, so the surviving adapter is reattached with the tickets
        // already loaded.
        if (adapter != null)
            historyRecyclerView.adapter = adapter
    }

    /**
     * Needs onViewCreated to have run, since it touches the views. Example with totalCount 40: the
     * first call adds 15 tickets and a placeholder at index 15. The second call removes it,
     * inserts 15 tickets at 15..29 and adds a placeholder at 30. The third call removes it and
     * adds 10 tickets, reaching 40, so no placeholder follows.
     */
    fun setTickets(activeTicketsResponse: OrderTicketsResponse) {
        // Drop the trailing progress placeholder before appending the next page
        if (mTickets.isNotEmpty()) {
            if (mTickets[mTickets.size - 1].id == -1L) {
                mTickets.removeAt(mTickets.size - 1)
                adapter?.notifyItemRemoved(mTickets.size)
            }
        }
        mTickets.addAll(activeTicketsResponse.orderTickets)
        if (adapter == null) {
            adapter = HistoryParkingAdapter(this, mTickets)
            historyRecyclerView.adapter = adapter
        } else {
            adapter?.notifyItemRangeInserted(
                mTickets.size - activeTicketsResponse.orderTickets.size,
                activeTicketsResponse.orderTickets.size
            )
        }
        // The placeholder is appended only while the server reports more tickets than are held.
        if (activeTicketsResponse.totalCount > mTickets.size) {
            mTickets.add(OrderTicket.createProgressTicket())
            adapter?.notifyItemInserted(mTickets.size - 1)
        }

        // Shown only when the list stays empty; nothing here hides it again.
        if (mTickets.isEmpty()){
            emptyTextView.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(id: Long) {

        val parent = parentFragment
        if (parent is MainFragment) {

            // Pushed on the back stack so that back returns to this list.
            parent.replaceFragment(
                TicketDetailHistoryFragment.newInstance(
                    id
                ), true
            )
        }
    }

    override fun loadTickets() {
        // The offset is the size minus one, which skips the trailing placeholder and so equals the
        // count of real tickets loaded.
        Networking.publicParkingOrders(this, "history", 15, mTickets.size - 1)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment HistoryParkingFragment.
         */
        @JvmStatic
        fun newInstance() =
            HistoryParkingFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
