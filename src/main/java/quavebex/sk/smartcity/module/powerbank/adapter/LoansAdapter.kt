/*
 * Shows a paged list of power bank loans in a RecyclerView, where placeholder loans mark header
 * rows and a loading row. getItemViewType sorts rows by id: -1 is the loading row, any id below -1
 * is a section header, and everything else is a real loan. Binding the loading row asks the parent
 * fragment to fetch more loans, so scrolling to the end drives paging. Loan rows show a
 * reformatted start time and a euro price, and clicks go to the host activity's
 * RideListAdapter.ClickListener.
 */
package quavebex.sk.smartcity.module.powerbank.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.powerbank.model.Loan
import quavebex.sk.smartcity.module.powerbank.model.LoanActive
import quavebex.sk.smartcity.module.powerbank.model.LoanHistory
import quavebex.sk.smartcity.module.ride.adapter.RideListAdapter
import quavebex.sk.smartcity.util.DecimalNumberUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Row kinds that getItemViewType returns and onCreateViewHolder switches on to pick a layout.
 */
private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_ITEM = 1
private const val VIEW_TYPE_PROGRESS = 2
/**
 * Shown as day.month.year, a literal dash, then 24-hour time.
 */
private const val OUTPUT_PATTERN = "dd.MM.yyyy '-' HH:mm"

class LoansAdapter(
    private val parentFragment: Fragment?,
    private val loans: ArrayList<Loan>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads start timestamps that end in a numeric zone offset, as the Z letter in the pattern
     * requires.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputFormat = SimpleDateFormat(OUTPUT_PATTERN, Locale.ENGLISH)
    /**
     * The cast runs at construction, so the fragment passed in must implement OnLoadListener.
     */
    private var loadListener: OnLoadListener = parentFragment as OnLoadListener

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
        val priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    interface OnLoadListener {
        fun loadLoans()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_PROGRESS -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)
                ProgressViewHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.item_ride_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_loan, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    /**
     * Ids also mark placeholder rows, so the header and loading rows share negative ids.
     */
    override fun getItemId(position: Int): Long {
        return loans[position].id
    }

    /**
     * For example, id -1 gives a loading row, -2, -3 or any lower id gives a header, and 0 or
     * above gives a loan row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = loans[position]
        return when {
            item.id == -1L -> VIEW_TYPE_PROGRESS
            item.id < -1L -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return loans.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val loan = loans[position]
        // The cast runs on every bind, so the host activity must implement
        // RideListAdapter.ClickListener.
        val clickListener = parentFragment?.activity as RideListAdapter.ClickListener

        if (holder is ItemViewHolder) {
            // Active and past loans keep their start time under different property names, so each
            // is read from its own subtype.
            if (loan is LoanHistory) {
                val date = inputFormat.parse(loan.start)
                holder.timeTextView.text = outputFormat.format(date)
                holder.priceTextView.text = "${DecimalNumberUtil.format(loan.price)} €"

            } else if (loan is LoanActive) {
                val date = inputFormat.parse(loan.startTime)
                holder.timeTextView.text = outputFormat.format(date)
                holder.priceTextView.text = "${DecimalNumberUtil.format(loan.price)} €"
            }

            holder.item.setOnClickListener {
                // The first argument is null, and the loan itself goes in the second.
                clickListener.onItemClick(null, loan)
            }
        } else if (holder is HeaderViewHolder) {
            // -2 titles the active section, -3 the inactive section, and any other id below -1
            // falls through to the history title.
            if (loan.id == -2L) {
                holder.titleTextView.setText(R.string.active_loan_rentals)
            } else if (loan.id == -3L) {
                holder.titleTextView.setText(R.string.inactive_loan_rentals)
            } else {
                holder.titleTextView.setText(R.string.history_loan_rentals)
            }
        } else if (holder is ProgressViewHolder) {
            // loadLoans runs every time this row is bound, including rebinds, so the caller has to
            // replace the placeholder once the data arrives.
            loadListener.loadLoans()
        }
    }
}
