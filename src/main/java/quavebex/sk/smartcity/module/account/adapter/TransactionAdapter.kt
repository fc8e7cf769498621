/*
 * Shows account transactions in a RecyclerView, where each row gets a reference label, a type
 * label, a signed amount coloured by its sign, and a reformatted creation date. An entry whose
 * reference id is -1 is drawn as a progress row instead, and binding that row calls back into the
 * hosting fragment to load more transactions. The fragment passed in serves as the row click
 * listener, as the load listener and as the source of strings and colours, so it must implement
 * both nested interfaces. Row ids come from the reference id and are declared stable.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.CurrencyTransaction
import quavebex.sk.smartcity.module.account.model.TimeTransaction
import quavebex.sk.smartcity.module.account.model.Transaction
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlin.KotlinNullPointerException

/**
 * Output pattern for the row date: two-digit day, two-digit month and four-digit year, separated
 * by a dot and a space.
 */
private const val DATE_OUTPUT_FORMAT = "dd. MM. yyyy"

/**
 * View type codes are returned by getItemViewType and read back in onCreateViewHolder; 1 selects
 * the progress layout and anything else selects the transaction row.
 */
private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_PROGRESS = 1

/**
 * The list is kept by reference, so the owner changes it in place and must notify the adapter
 * itself.
 */
class TransactionAdapter(
    private val parentFragment: Fragment,
    private val transactions: ArrayList<Transaction>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in init from the fragment and only read in the row click handler, through a safe
     * call.
     */
    private var callback: TransactionAdapter.OnItemClickListener? = null
    private var loadListener: TransactionAdapter.OnLoadListener

    /**
     * Both casts throw ClassCastException during construction unless the fragment implements both
     * interfaces. Stable ids let RecyclerView match rows by getItemId across data changes, so
     * reference ids should be distinct within the list.
     */
    init {
        callback = parentFragment as OnItemClickListener
        loadListener = parentFragment as OnLoadListener
        setHasStableIds(true)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnLoadListener {
        fun loadTransactions()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_account_transaction, parent, false)
            ViewHolder(view)
        }
    }

    override fun getItemCount() = transactions.size

    /**
     * The progress entry also uses -1 as its id.
     */
    override fun getItemId(position: Int) = transactions[position].reference.id

    /**
     * A reference id of -1 marks the loading placeholder: such an entry yields VIEW_TYPE_PROGRESS,
     * so it is inflated from item_progress and bound as a ProgressViewHolder.
     */
    override fun getItemViewType(position: Int) =
        if (transactions[position].reference.id == -1L) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM

    /**
     * Real rows get their text and colour filled in here. A progress row instead fires the load
     * callback.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val transaction = transactions[position]

            // Both labels are string resource ids looked up from text keys. Keys that are not
            // listed fall back to the "unsupported" strings.
            holder.nameTextView.setText(bindTransactionReference(transaction.reference.type.idString))
            holder.transactionTextView.setText(bindTransactionType(transaction.type.idString))

            // Currency amounts are formatted into the euro price string. Time amounts go to
            // TimeUtils as a non-negative Int with any sign put in front, so -90 becomes "-"
            // followed by getTimeString6(90).
            if (transaction is CurrencyTransaction) {
                holder.priceTextView.text = parentFragment.getString(
                    R.string.price_euro_global,
                    DecimalNumberUtil.format(transaction.amount)
                )
            } else if (transaction is TimeTransaction) {
                if (transaction.amount < 0) {
                    holder.priceTextView.text =
                        "-" + TimeUtils.getTimeString6(transaction.amount.toInt() * -1)
                } else {
                    holder.priceTextView.text = TimeUtils.getTimeString6(transaction.amount.toInt())
                }
            }

            // createdAt must match this pattern, with a numeric zone offset such as "+0100" after
            // the seconds. The date text is set only when parsing returns a Date.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val newSdf = SimpleDateFormat(DATE_OUTPUT_FORMAT, Locale.ENGLISH)

            val date = sdf.parse(transaction.createdAt)
            date?.let {
                holder.dateTextView.text = newSdf.format(it)
            }

            // The colour follows the sign of the amount: negative gives colorPrimary, exactly zero
            // gives colorBlack, and positive gives colorGreen500. Currency amounts are compared as
            // Double and time amounts as Long.
            try {
                if (transaction is CurrencyTransaction) {
                    if (transaction.amount < 0) {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorPrimary
                            )
                        )
                    } else if (transaction.amount == 0.0) {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorBlack
                            )
                        )
                    } else {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorGreen500
                            )
                        )
                    }
                } else if (transaction is TimeTransaction) {
                    if (transaction.amount < 0) {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorPrimary
                            )
                        )
                    } else if (transaction.amount == 0L) {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorBlack
                            )
                        )
                    } else {
                        holder.priceTextView.setTextColor(
                            ContextCompat.getColor(
                                parentFragment.requireContext(),
                                R.color.colorGreen500
                            )
                        )
                    }
                }
            } catch (e: KotlinNullPointerException) {

            }

            // The click reports the position this row had when it was bound.
            holder.item.setOnClickListener {
                callback?.onItemClick(position)
            }
        } else {
            // RecyclerView binds the placeholder as it scrolls into view, and that binding is what
            // triggers loadTransactions.
            loadListener.loadTransactions()
        }
    }

    /**
     * Maps transaction.type.idString to the label shown in transactionTextView. It needs an exact
     * string match; any other key gives the generic unsupported label.
     */
    private fun bindTransactionType(idString: String): Int {
        return when (idString) {
            "bonus_time_bicycle" -> R.string.transaction_bonus_time_bicycle_my_account
            "bonus_time_powerbank" -> R.string.transaction_bonus_time_powerbank_my_account
            "bonus" -> R.string.transaction_bonus_credit_my_account
            "bonus_time_bicycle_electric" -> R.string.transaction_bonus_time_ebicycle_my_account
            "bonus_time_electro_bike" -> R.string.transaction_bonus_time_electro_bike_my_account
            "bonus_time_scooter" -> R.string.transaction_bonus_time_scooter_my_account
            "bonus_time_scooter_cux" -> R.string.transaction_bonus_time_scooter_cux_my_account
            "default" -> R.string.transaction_default_credit_my_account
            "deposit" -> R.string.transaction_deposit_my_account
            "bonus_time" -> R.string.transaction_bonus_time_universal_my_account
            else -> R.string.transaction_unsupported_my_account
        }
    }

    /**
     * Maps reference.type.idString to the label shown in nameTextView. Any key not listed gives
     * the reference-unsupported label.
     */
    private fun bindTransactionReference(idString: String): Int {
        return when (idString) {
            "vending_machine_order" -> R.string.transaction_reference_vending_machine_order_my_account
            "bank_transfer" -> R.string.transaction_reference_bank_transfer_my_account
            "price_package_compensation" -> R.string.transaction_reference_price_package_compensation_my_account
            "price_package_refund_proportion" -> R.string.transaction_reference_price_package_refund_proportion_my_account
            "bicycle_ride" -> R.string.transaction_reference_bicycle_ride_my_account
            "public_parking_order" -> R.string.transaction_reference_public_parking_order_my_account
            "powerbank_loan_compensation" -> R.string.transaction_reference_powerbank_loan_compensation_my_account
            "public_parking_order_compensation" -> R.string.transaction_reference_public_parking_order_compensation_my_account
            "powerbank_loan" -> R.string.transaction_reference_powerbank_loan_my_account
            "bicycle_ride_compensation" -> R.string.transaction_reference_bicycle_ride_compensation_my_account
            "card" -> R.string.transaction_reference_card_my_account
            "bonus" -> R.string.transaction_reference_bonus_my_account
            "price_package_refund" -> R.string.transaction_reference_price_package_refund_my_account
            "voucher" -> R.string.transaction_reference_voucher_my_account
            "price_package" -> R.string.transaction_reference_price_package_my_account
            "vending_machine_order_compensation" -> R.string.transaction_reference_vending_machine_compensation_my_account
            "bicycle_ride_return_fee" -> R.string.transaction_reference_bicycle_ride_return_fee_my_account
            "public_transport_order_compensation" -> R.string.transaction_reference_public_transport_order_compensation_my_account
            "public_transport_order" -> R.string.transaction_reference_public_transport_order_my_account
            else -> R.string.transaction_reference_unsupported_my_account
        }
    }

    /**
     * Views are looked up once per holder. Each !! throws at creation if the inflated layout lacks
     * that id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)!!
        val transactionTextView = itemView.findViewById<TextView>(R.id.transactionTextView)!!
        val priceTextView = itemView.findViewById<TextView>(R.id.priceTextView)!!
        val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)!!
    }

    /**
     * Placeholder holder. onBindViewHolder recognises it only by its not being a ViewHolder.
     */
    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
    }
}
