/*
 * Dialog for buying 1 to 10 copies of one Ticket. It shows the ticket, the running total and the
 * stored credit. Arguments set in newInstance are read back in onCreate, and onViewCreated binds
 * the views. After any count change, updateBuyCount and updateCredit must both run. On buy, a
 * total above the credit opens the credit screen with the shortfall. Otherwise the order goes to
 * Networking.postPublicTransportOrder. The dialog closes in both cases.
 */
package quavebex.sk.smartcity.module.publictransport.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.publictransport.fragment.FreeTicketPageFragment
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil

import kotlin.jvm.JvmStatic

/**
 * The same keys are written by newInstance and read in onCreate, so each pair must stay in step.
 */
private const val ARG_TICKET = "ticket"
private const val ARG_SOURCE = "source"
private const val ARG_VENDOR_ID = "vendorId"

class BuyTicketDialogFragment : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(ticket: Ticket, vendorId: Long, source: String?): BuyTicketDialogFragment {
            return BuyTicketDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TICKET, ticket)
                    putString(ARG_SOURCE, source)
                    putLong(ARG_VENDOR_ID, vendorId)
                }
            }
        }
    }

    private var ticket: Ticket? = null
    private var source: String? = null
    private var vendorId: Long? = null
    /**
     * The minus and plus handlers keep this within 1..10.
     */
    private var ticketCount: Int = 1

    /**
     * Credit in euros, converted from the whole cents kept in preferences.
     */
    private var mCredit: Double = 0.0

    private lateinit var countTextView: TextView
    private lateinit var priceSumTextView: TextView
    private lateinit var creditTextView: TextView
    private lateinit var buyButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable(ARG_TICKET)
            source = it.getString(ARG_SOURCE)
            // Bundle.getLong returns 0 when the key is absent, so vendorId is never null once
            // arguments exist.
            vendorId = it.getLong(ARG_VENDOR_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_public_transport_buy_ticket_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
        val typeTextView = view.findViewById<TextView>(R.id.typeTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        buyButton = view.findViewById(R.id.buyButton)
        val minusImageButton = view.findViewById<ImageButton>(R.id.minusImageButton)
        val plusImageButton = view.findViewById<ImageButton>(R.id.plusImageButton)
        countTextView = view.findViewById(R.id.countTextView)
        priceSumTextView = view.findViewById(R.id.priceSumTextView)
        creditTextView = view.findViewById(R.id.creditTextView)

        // The dialog needs a ticket argument. Without one, the !! throws NullPointerException
        // here.
        timeTextView.text = ticket!!.name
        // A ticket with no type shows its own name in both fields.
        typeTextView.text = if (ticket!!.type != null) ticket!!.type!!.name else ticket!!.name
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket!!.price))

        // This must run after countTextView and priceSumTextView are assigned, because reading a
        // lateinit property before assignment throws.
        updateBuyCount()

        val preferences = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        preferences?.let {

            // For example, a stored 1250 becomes 12.5. Without a context, mCredit stays 0.0.
            mCredit = it.getInt("credit", 0).toDouble() / 100.0
        }
        // This needs buyButton assigned and mCredit loaded, since it sets the button text from the
        // comparison.
        updateCredit()

        buyButton.setOnClickListener {

            val price = priceSum()

            // Comparing rounded cents absorbs floating error. Three tickets at 0.1 sum to
            // 0.30000000000000004, which rounds to 30 and does not exceed a credit of 0.3.
            if (Math.round(price * 100) > Math.round(mCredit * 100)) {

                // The host activity must be MainActivity, or this cast throws ClassCastException.
                val activity = activity as MainActivity
                val creditRequirements = activity.creditRequirements

                // The last argument is the shortfall: a 3.00 total against 1.20 credit passes
                // about 1.80. A null creditRequirements passes an empty list.
                activity.replaceFragment(CreditTabFragment.newInstance(creditRequirements?.getList() ?: arrayListOf(), 0.0, price - mCredit), "creditMain")

            } else
                Networking.postPublicTransportOrder(this@BuyTicketDialogFragment, vendorId!!, ticket!!.id, ticketCount, source)

            dismiss()
        }

        minusImageButton.setOnClickListener {

            // Both updates run because the total, the credit colour and the button text all depend
            // on the count.
            if (ticketCount > 1) {

                ticketCount--

                updateBuyCount()
                updateCredit()
            }
        }

        plusImageButton.setOnClickListener {

            // The upper limit of 10 is checked before incrementing, so the count never passes 10.
            if (ticketCount < 10) {

                ticketCount++

                updateBuyCount()
                updateCredit()
            }
        }
    }

    private fun updateBuyCount() {

        countTextView.text = ticketCount.toString()

        // The displayed sum is zero under FreeTicketPageFragment, and so is the sum updateCredit
        // and the buy button check against the credit (priceSum).
        if (parentFragment is FreeTicketPageFragment)
            priceSumTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(0.00 * ticketCount))
        else
            priceSumTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket!!.price * ticketCount))
    }

    /**
     * This mirrors the branch in updateBuyCount, so the two must change together.
     */
    private fun priceSum() = if (parentFragment is FreeTicketPageFragment) 0.00 * ticketCount else ticket!!.price * ticketCount

    private fun updateCredit() {

        creditTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(mCredit))

        // Uses the same cents comparison as the buy handler, so a red credit and the recharge
        // label appear exactly when a click would open the credit screen.
        if (Math.round(priceSum() * 100) > Math.round(mCredit * 100)) {

            creditTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRed))
            buyButton.text = getString(R.string.buy_ticket_dialog_recharge_button_public_transport)

        } else {

            creditTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            buyButton.text = getString(R.string.buy_ticket_dialog_buy_button_public_transport)
        }
    }

    override fun onStart() {
        super.onStart()

        // By onStart the dialog's window exists, so the size is set here: full width, with height
        // wrapping the content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
