/*
 * Shows the user's power bank loans in a paged, pull-to-refresh list built from three chained
 * requests. Loading starts with inactive loans, whose response triggers the active request, whose
 * response in turn triggers an unfiltered request. Only that last response, with a null state,
 * stops the spinners and hands the shared loans list to LoansAdapter. Marker loans with negative
 * ids separate the sections, and a trailing id -1 marks that more pages exist. The adapter calls
 * loadLoans to fetch the next unfiltered page at offset count, and onRefresh clears everything and
 * restarts the chain.
 */
package quavebex.sk.smartcity.module.powerbank.fragment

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

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.module.powerbank.adapter.LoansAdapter
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoansResponse
import quavebex.sk.smartcity.module.powerbank.model.PowerBank
import quavebex.sk.smartcity.networking.Networking

/**
 * Page size sent with every getLoans request.
 */
private const val LIMIT = 20

/**
 * State filters passed to getLoans and echoed back in LoansResponse.state, which setLoans uses to
 * tell the chained responses apart.
 */
internal const val STATE_ACTIVE = "active"

internal const val STATE_INACTIVE = "inactive"

/**
 * Receives getLoans results through setLoans and serves as the adapter's load listener.
 */
class LoansFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoansAdapter.OnLoadListener {

    private var adapter: LoansAdapter? = null
    /**
     * Number of unfiltered loans already appended; it is both the offset for the next page and the
     * test for the first page.
     */
    private var count = 0
    private var loadingLoans = false
    private lateinit var loansRecyclerView: RecyclerView
    private val loans: ArrayList<Loan> = ArrayList()
    private lateinit var noLoansTextView: TextView
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Server-reported total from the last unfiltered page, -1 before any has arrived.
     */
    private var totalCount = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        loansRecyclerView = view.findViewById(R.id.loansRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        noLoansTextView = view.findViewById(R.id.noLoansTextView)
        loansRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // Needs an attached context; the !! throws if the context or the drawable is null.
            setDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.divider_history) }!!)
        })
        loansRecyclerView.layoutManager = LinearLayoutManager(context)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Paging state is reset before the first request so that a recreated view starts from an
        // empty list.
        loans.clear()
        totalCount = -1
        count = 0
        progressLayout.visibility = View.VISIBLE
        Networking.getLoans(this, STATE_INACTIVE, LIMIT, 0)
    }

    override fun onRefresh() {
        progressLayout.visibility = View.VISIBLE
        loans.clear()
        totalCount = -1
        count = 0
        // Tells the adapter the list is empty before the chain refills it.
        loansRecyclerView.adapter?.notifyDataSetChanged()
        Networking.getLoans(this, STATE_INACTIVE, LIMIT, 0)
    }

    /**
     * Callback for every getLoans response; the state field routes it to one step of the chain.
     */
    fun setLoans(data: LoansResponse?) {
        if (data?.state == STATE_ACTIVE) {
            if (data != null) {
                if (data.count > 0) {
                    // Marker id -2 is placed before the active loans, but only when there are any.
                    loans.add(Loan(-2, PowerBank(0, "", null, null, null, null, null), ""))
                }
                // The active count goes to the fragment tagged checkNotification, which must exist
                // as a CheckFragment or the cast throws.
                loans.addAll(data.loans)
                (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification").apply {
                    (this as CheckFragment).setActiveLoansCount(data.count)
                }
            }
            // Next step is the unfiltered request, whose response has a null state.
            Networking.getLoans(this, null, LIMIT, 0)
            return
        } else if (data?.state == STATE_INACTIVE) {
            if (data != null) {
                if (data.count > 0) {
                    // Marker id -3 is placed before the inactive loans.
                    loans.add(Loan(-3, PowerBank(0, "", null, null, null, null, null), ""))
                }
                loans.addAll(data.loans)
            }
            Networking.getLoans(this, STATE_ACTIVE, LIMIT, 0)
            return
        } else if (data?.state != null) {
            return
        }

        // Only the unfiltered response or a null response reaches this point, so loading ends
        // here.
        loadingLoans = false

        swipeRefreshLayout.isRefreshing = false
        progressLayout.visibility = View.GONE

        // A null response shows the empty text, but items already appended stay in the list.
        if (data == null) {
            noLoansTextView.visibility = View.VISIBLE
            return
        }

        // On the first unfiltered page, marker -4 is added when the page has items; otherwise the
        // empty text shows only if the earlier steps added nothing.
        if (count == 0) {
            noLoansTextView.visibility = View.GONE
            if (data.count > 0) {
                loans.add(Loan(-4, PowerBank(0, "", null, null, null, null, null), ""))
            } else if (loans.isEmpty()) {
                noLoansTextView.visibility = View.VISIBLE
            }
        }

        // The trailing id -1 load-more marker is dropped before the next page is appended; after
        // removal, loans.size equals its old index.
        if (loans.size > 1 && loans[loans.size - 1].id == (-1).toLong()) {
            loans.removeAt(loans.size - 1)
            loansRecyclerView.adapter?.notifyItemRemoved(loans.size)
        }

        val insertStart = loans.size
        loans.addAll(data.loans)

        // Example: count 20, 20 new loans and a total of 45 gives 40 < 45, so a new -1 marker is
        // appended and the next loadLoans uses offset 40.
        if (count + data.loans.size < data.count) {
            loans.add(Loan(-1, PowerBank(0, "", null, null, null, null, null), ""))
        }

        // The first completed chain creates the adapter over the shared loans list; later pages
        // only report the inserted range, markers included.
        if (loansRecyclerView.adapter == null) {
            loansRecyclerView.adapter = LoansAdapter(this, loans)
        } else {
            loansRecyclerView.adapter?.notifyItemRangeInserted(insertStart, loans.size - insertStart)
        }

        totalCount = data.count
        count += data.loans.size
    }

    /**
     * Called by the adapter to request the next unfiltered page at the current offset.
     */
    override fun loadLoans() {
        Networking.getLoans(this, null, LIMIT, count)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            LoansFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
