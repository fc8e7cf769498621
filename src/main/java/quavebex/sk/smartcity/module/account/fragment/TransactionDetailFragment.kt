/*
 * Shows the details of one account transaction: amount, type, date and time, an image and title
 * for what it concerned, and an optional device or machine row. newInstance puts the transaction
 * in the arguments. onCreate reads it and starts a coroutine that hands this fragment and the
 * transaction id to Networking.getTransactionById. onViewCreated binds the views and shows a
 * progress overlay, and setTransaction fills them, so it needs the views bound first. Each
 * setTransaction that finishes ends in setDataToView, which hides the overlay. The private helpers
 * map server id strings to string and drawable resources, each with a fallback for unknown values.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.CurrencyTransaction
import quavebex.sk.smartcity.module.account.model.TimeTransaction
import quavebex.sk.smartcity.module.account.model.Transaction
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import quavebex.sk.smartcity.util.VehicleIconUtil

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.launch

private const val ARG_TRANSACTION = "transaction"
private const val DATE_OUTPUT_FORMAT = "dd. MM. yyyy"

class TransactionDetailFragment : Fragment() {

    private lateinit var imageView: ImageView
    private lateinit var nameTextView: TextView
    private lateinit var priceTextView: TextView
    private lateinit var typeValueTextView: TextView
    private lateinit var dateValueTextView: TextView
    private lateinit var timeValueTextView: TextView
    private lateinit var deviceTextView: TextView
    private lateinit var deviceValueTextView: TextView
    private lateinit var progressLayout: ConstraintLayout
    private var transaction: Transaction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            transaction = it.getParcelable(ARG_TRANSACTION)
        }
        // lifecycleScope ties the coroutine to this fragment, and it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            // transaction!! throws if the fragment was created without the argument, so it must be
            // created through newInstance.
            Networking.getTransactionById(this@TransactionDetailFragment, transaction!!.id)
        }
    }

    /**
     * The activity is cast to MainActivity without a check, so the fragment must be hosted by
     * MainActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.transaction_detail_app_title_my_account)
        return inflater.inflate(R.layout.fragment_account_transaction_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        priceTextView = view.findViewById(R.id.priceTextView)
        typeValueTextView = view.findViewById(R.id.typeValueTextView)
        dateValueTextView = view.findViewById(R.id.dateValueTextView)
        imageView = view.findViewById(R.id.imageView)
        nameTextView = view.findViewById(R.id.nameTextView)
        deviceTextView = view.findViewById(R.id.deviceTextView)
        deviceValueTextView = view.findViewById(R.id.deviceValueTextView)
        timeValueTextView = view.findViewById(R.id.timeValueTextView)
        // The overlay stays visible until setDataToView hides it at the end of setTransaction.
        progressLayout.visibility = View.VISIBLE
    }

    /**
     * Fills every view from the given transaction: price text, type label and colour, date and
     * time, then the image, title and device row chosen by reference type. It writes lateinit
     * views, so it must run after onViewCreated.
     */
    fun setTransaction(transaction: Transaction) {
        val priceString = when (transaction) {
            is CurrencyTransaction -> {
                // Currency amounts are formatted by DecimalNumberUtil and inserted into the euro
                // price string.
                getString(R.string.price_euro_global, DecimalNumberUtil.format(transaction.amount))
            }

            is TimeTransaction -> {
                when {
                    // Time amounts are a Long cut to Int. A negative one is formatted by its
                    // absolute value with a leading minus, so -90 gives "-" followed by
                    // getTimeString6(90). Any other transaction type gets an empty price.
                    transaction.amount < 0 -> "-" + TimeUtils.getTimeString6(transaction.amount.toInt() * -1)
                    else -> TimeUtils.getTimeString6(transaction.amount.toInt())
                }
            }

            else -> {
                ""
            }
        }
        priceTextView.text = priceString
        // The label comes from the transaction's own type id, not the reference type, and unknown
        // ids show the unsupported text.
        typeValueTextView.setText(bindTransactionType(transaction.type.idString))
        // Z parses an RFC 822 offset such as +0100. The output formats below use the default time
        // zone, so the shown date and time are in the device's zone.
        val parserFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
        val formatToDate = SimpleDateFormat("dd. MM. yyyy", Locale.ENGLISH)
        val date: Date? = parserFormat.parse(transaction.createdAt)
        val dateTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        // If parse returns null, the date and time views keep their layout text.
        if (date != null) {
            dateValueTextView.text = formatToDate.format(date)
            timeValueTextView.text = dateTimeFormat.format(date)
        }
        try {
            // Colour follows the amount's sign: negative uses colorPrimary, zero black and
            // positive green. Other transaction types keep the current colour.
            when (transaction) {
                is CurrencyTransaction -> {
                    when {
                        transaction.amount < 0 -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        }

                        transaction.amount == 0.0 -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
                        }

                        else -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreen500))
                        }
                    }
                }

                is TimeTransaction -> {
                    when {
                        transaction.amount < 0 -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        }

                        transaction.amount == 0L -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
                        }

                        else -> {
                            typeValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreen500))
                        }
                    }
                }
            }
        } catch (_: KotlinNullPointerException) {
        }
        // For example, "bank_transfer" has no branch here, so it falls to else and shows the bonus
        // icon with the bank transfer label from bindTransactionReference.
        when (transaction.reference.type.idString) {
            "vending_machine_order" -> {
                // Vending orders use the product image URL, the product name as title and the
                // machine name under the vending machine label.
                setDataToView(
                    transaction.reference.item?.productImage, null, transaction.reference.item?.productName, transaction.reference.item?.machineName, 0
                )
            }

            "bicycle_ride", "powerbank_loan_compensation", "powerbank_loan", "bicycle_ride_compensation", "bicycle_ride_return_fee" -> {
                // The icon key is the model id, unless that is null or the device type is
                // "bicycle_mountain_electric"; then the device type is used.
                val deviceIconId = if (transaction.reference.item?.modelIdString != null &&
                    transaction.reference.item!!.deviceType != "bicycle_mountain_electric") {
                    transaction.reference.item!!.modelIdString
                } else {
                    transaction.reference.item?.deviceType
                }
                // Here the product name goes in the device row, under the device label.
                setDataToView(
                    null, VehicleIconUtil.getPictureIcon(deviceIconId), getString(bindTransactionReference(transaction.reference.type.idString)), transaction.reference.item?.productName, 1
                )
            }

            "card" -> {
                setDataToView(
                    null, getIconByReferenceType(transaction.reference.type.idString), getString(bindTransactionReference(transaction.reference.type.idString)), null, null
                )
            }

            "bonus" -> {
                setDataToView(
                    null, getIconByReferenceType(transaction.reference.type.idString), getString(bindTransactionReference(transaction.reference.type.idString)), null, null
                )
            }

            "voucher" -> {
                setDataToView(
                    null, getIconByReferenceType(transaction.reference.type.idString), getString(bindTransactionReference(transaction.reference.type.idString)), null, null
                )
            }

            "price_package" -> {
                // Price packages show the product name instead of a resource label.
                setDataToView(
                    null, getIconByReferenceType(transaction.reference.type.idString), transaction.reference.item?.productName, null, null
                )
            }

            "public_parking_order", "public_transport_order" -> {
                // Parking and transport orders get their picture from VehicleIconUtil, keyed by
                // the reference type itself.
                setDataToView(
                    null, VehicleIconUtil.getPictureIcon(transaction.reference.type.idString), getString(bindTransactionReference(transaction.reference.type.idString)), null, null
                )
            }

            else -> {
                setDataToView(
                    null, getIconByReferenceType("bonus"), getString(bindTransactionReference(transaction.reference.type.idString)), null, null
                )
            }
        }
    }

    /**
     * Maps a reference type to a drawable, with unlisted types falling back to the card icon.
     */
    private fun getIconByReferenceType(referenceType: String): Int {
        return when (referenceType) {
            "card" -> {
                R.drawable.ic_card_transaction
            }
            "bonus" -> {
                R.drawable.ic_bonus_transaction
            }
            "price_package" -> {
                R.drawable.ic_package_transaction
            }
            "voucher" -> {
                R.drawable.ic_voucher_transaction
            }
            else -> {
                R.drawable.ic_card_transaction
            }
        }
    }

    /**
     * The parameter holds the transaction type id. Unknown ids map to the unsupported label.
     */
    @StringRes
    private fun bindTransactionType(referenceType: String): Int {
        return when (referenceType) {
            "bonus_time_bicycle" -> {
                R.string.transaction_bonus_time_bicycle_my_account
            }
            "bonus_time_powerbank" -> {
                R.string.transaction_bonus_time_powerbank_my_account
            }
            "bonus_time_bicycle_electric" -> {
                R.string.transaction_bonus_time_ebicycle_my_account
            }
            "bonus_time_scooter" -> {
                R.string.transaction_bonus_time_scooter_my_account
            }
            "bonus_time_scooter_cux" -> {
                R.string.transaction_bonus_time_scooter_cux_my_account
            }
            "bonus_time_electro_bike" -> {
                R.string.transaction_bonus_time_electro_bike_my_account
            }
            "bonus_time" -> {
                R.string.transaction_bonus_time_universal_my_account
            }
            "bonus" -> {
                R.string.transaction_bonus_credit_my_account
            }
            "default" -> {
                R.string.transaction_default_credit_my_account
            }
            "deposit" -> {
                R.string.transaction_deposit_my_account
            }
            else -> {
                R.string.transaction_unsupported_my_account
            }
        }
    }

    /**
     * Maps a reference type to its label resource, with unknown types giving the unsupported
     * label; setTransaction's else branch depends on this fallback.
     */
    @StringRes
    private fun bindTransactionReference(referenceType: String): Int {
        return when (referenceType) {
            "bicycle_ride" -> {
                R.string.transaction_reference_bicycle_ride_my_account
            }
            "bicycle_ride_return_fee" -> {
                R.string.transaction_reference_bicycle_ride_return_fee_my_account
            }
            "bicycle_ride_compensation" -> {
                R.string.transaction_reference_bicycle_ride_compensation_my_account
            }
            "bonus" -> {
                R.string.transaction_reference_bonus_my_account
            }
            "public_parking_order" -> {
                R.string.transaction_reference_public_parking_order_my_account
            }
            "public_parking_order_compensation" -> {
                R.string.transaction_reference_public_parking_order_compensation_my_account
            }
            "price_package_compensation" -> {
                R.string.transaction_reference_price_package_compensation_my_account
            }
            "price_package" -> {
                R.string.transaction_reference_price_package_my_account
            }
            "price_package_refund_proportion" -> {
                R.string.transaction_reference_price_package_refund_proportion_my_account
            }
            "price_package_refund" -> {
                R.string.transaction_reference_price_package_refund_my_account
            }
            "powerbank_loan" -> {
                R.string.transaction_reference_powerbank_loan_my_account
            }
            "powerbank_loan_compensation" -> {
                R.string.transaction_reference_powerbank_loan_compensation_my_account
            }
            "vending_machine_order_compensation" -> {
                R.string.transaction_reference_vending_machine_compensation_my_account
            }
            "vending_machine_order" -> {
                R.string.transaction_reference_vending_machine_order_my_account
            }
            "voucher" -> {
                R.string.transaction_reference_voucher_my_account
            }
            "bank_transfer" -> {
                R.string.transaction_reference_bank_transfer_my_account
            }
            "card" -> {
                R.string.transaction_reference_card_my_account
            }
            "public_transport_order" -> {
                R.string.transaction_reference_public_transport_order_my_account
            }
            "public_transport_order_compensation" -> {
                R.string.transaction_reference_public_transport_order_compensation_my_account
            }
            else -> {
                R.string.transaction_reference_unsupported_my_account
            }
        }
    }

    /**
     * imageUrl, loaded through Glide, takes priority over imageDrawable; with both null the image
     * is left unchanged. deviceType 0 labels the device row as vending machine and 1 as device,
     * while null keeps the layout's label.
     */
    private fun setDataToView(imageUrl: String?, imageDrawable: Int?, name: String?, machine: String?, deviceType: Int?) {
        if (imageUrl != null) {
            Glide.with(
                requireContext()
            ).load(imageUrl).into(imageView)
        } else if (imageDrawable != null) {
            imageView.setImageResource(imageDrawable)
        }
        nameTextView.text = name
        when (deviceType) {
            //Vending Machine Order
            0 -> {
                deviceTextView.setText(R.string.transaction_detail_vending_machine_my_account)
            }
            //Device
            1 -> {
                deviceTextView.setText(R.string.transaction_detail_device_my_account)
            }
        }
        // With no machine text both device views are hidden, and no code here makes them visible
        // again.
        if (machine != null) {
            deviceValueTextView.text = machine
        } else {
            deviceTextView.visibility = View.GONE
            deviceValueTextView.visibility = View.GONE
        }
        // Hides the overlay shown in onViewCreated once the detail is filled.
        progressLayout.visibility = View.GONE
    }

    companion object {
        /**
         * Key that newInstance writes and onCreate reads; it has the same value as the file-level
         * constant.
         */
        private const val ARG_TRANSACTION = "transaction"

        @JvmStatic
        fun newInstance(transaction: Transaction) =
            TransactionDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TRANSACTION, transaction)
                }
            }
    }
}
