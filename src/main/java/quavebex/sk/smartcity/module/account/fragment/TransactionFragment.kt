/*
 * Shows a paged list of transactions in a RecyclerView. Pages of 15 are requested through
 * Networking.getTransactions, and each result is appended in handleTransactionsResponse. The
 * transactions list is shared with the adapter, and while more items remain it ends with a
 * placeholder progress item whose reference id is -1. Both the paging offset and the removal logic
 * depend on that trailing item. The loading flag allows only one page request at a time. The list
 * outlives the view, so a recreated view reuses it instead of reloading.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.TransactionAdapter
import quavebex.sk.smartcity.module.account.model.Transaction
import quavebex.sk.smartcity.module.account.model.TransactionReference
import quavebex.sk.smartcity.module.account.model.TransactionReferenceType
import quavebex.sk.smartcity.module.account.model.TransactionType
import quavebex.sk.smartcity.networking.Networking

import kotlinx.coroutines.launch

/**
 * Page size sent with every request.
 */
private const val ITEMS_LIMIT = 15

class TransactionFragment : Fragment(), TransactionAdapter.OnItemClickListener, TransactionAdapter.OnLoadListener {

    /**
     * Total reported with the latest response; it is overwritten on failures too.
     */
    private var totalCount: Int = 0
    /**
     * The adapter holds this same instance, so every change here must be followed by the matching
     * notify call.
     */
    private var transactions: ArrayList<Transaction> = ArrayList()
    /**
     * Set when a page request starts and cleared by handleTransactionsResponse, which blocks
     * overlapping requests.
     */
    private var loading = false

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var textView: TextView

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
        return inflater.inflate(R.layout.fragment_account_transaction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        progressLayout = view.findViewById(R.id.progressLayout)
        textView = view.findViewById(R.id.textView)
        val context = requireContext()
        val divider: RecyclerView.ItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        (divider as DividerItemDecoration).setDrawable(
            ContextCompat.getDrawable(context, R.drawable.divider_transaction)!!
        )
        recyclerView.addItemDecoration(divider)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // An empty list means nothing has been fetched yet; otherwise the view was recreated and
        // the retained list is reattached without a network call.
        if (transactions.isEmpty()) {
            // first loading
            progressLayout.visibility = View.VISIBLE
            val self = this@TransactionFragment
            // lifecycleScope cancels this coroutine when the fragment is destroyed.
            lifecycleScope.launch {
                Networking.getTransactions(self, ITEMS_LIMIT, 0)
            }
        } else {
            val rAdapter = TransactionAdapter(this, transactions)
            recyclerView.adapter = rAdapter
        }
    }

    /**
     * The cast requires the parent to be a MainFragment and throws otherwise.
     */
    override fun onItemClick(position: Int) {
        (parentFragment as MainFragment).replaceFragmentAddToBackStack(
            TransactionDetailFragment.newInstance(
                transactions[position]
            )
        )
    }

    override fun loadTransactions() {
        // Only one request runs at a time, and requests stop once the list holds totalCount items
        // (the progress item at the end is not one of them).
        if (!loading && totalCount > transactions.size - 1) {
            loading = true
            val self = this@TransactionFragment
            // last item is the progress item, so it is not counted in the offset
            val offset = transactions.size - 1

            // With 15 loaded rows plus the progress item the size is 16, so the next page starts
            // at offset 15.
            lifecycleScope.launch {
                Networking.getTransactions(self, ITEMS_LIMIT, offset)
            }
        }
    }

    /**
     * A null list means failure: the message goes to textView on the first load, or to a Toast
     * after the progress row is dropped on a later page.
     */
    fun handleTransactionsResponse(totalCount: Int, transactions: ArrayList<Transaction>?) {
        this.totalCount = totalCount
        loading = false

        if (transactions == null) {
            //error
            if (this.transactions.isEmpty()) {
                // first loading error
                textView.setText(R.string.transaction_error_my_account)
                textView.visibility = View.VISIBLE
            } else {
                // pagination error
                removeProgressItem()
                Toast.makeText(context, R.string.transaction_error_my_account, Toast.LENGTH_SHORT).show()
            }
        } else {
            //success
            if (totalCount == 0) {
                // no transaction
                textView.setText(R.string.transaction_empty_my_account)
                textView.visibility = View.VISIBLE
            } else {
                // has transactions
                removeProgressItem()

                // Example: total 40, the list holds 15 after the progress row is removed, so start
                // is 15, it grows to 30, a progress row makes 31, and 16 inserts are notified from
                // 15.
                val start = this.transactions.size
                this.transactions.addAll(transactions)

                if (this.transactions.size < totalCount) {
                    this.transactions.add(createProgressItem())
                }

                // The first successful page creates the adapter; later pages only notify
                // insertions.
                if (recyclerView.adapter == null) {
                    val rAdapter = TransactionAdapter(this, this.transactions)
                    recyclerView.adapter = rAdapter
                } else {
                    val transactionAdapter = recyclerView.adapter as TransactionAdapter
                    transactionAdapter.notifyItemRangeInserted(start, this.transactions.size - start)
                }
            }
        }
        // This runs on every branch, so the full-screen progress layout hides after any response.
        progressLayout.visibility = View.GONE
    }

    /**
     * Placeholder row; the -1 reference id is the only marker removeProgressItem checks.
     */
    private fun createProgressItem(): Transaction {
        return Transaction(
            0,
            "",
            TransactionType("", 0, "", ""), //fake item
            TransactionReference(
                -1, //fake id
                TransactionReferenceType(
                    0,
                    "",
                    ""
                ), null
            )
        )
    }

    private fun removeProgressItem() {
        if (transactions.isNotEmpty() && transactions[transactions.size - 1].reference.id == -1L) {
            transactions.remove(transactions[transactions.size - 1])
            val transactionAdapter = recyclerView.adapter as? TransactionAdapter
            if (transactionAdapter != null) {
                // After removal the size equals the removed row's former index.
                transactionAdapter.notifyItemRemoved(transactions.size)
            }
        }
    }

    companion object {
        /**
         * The arguments bundle is created empty.
         */
        @JvmStatic
        fun newInstance() =
            TransactionFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
