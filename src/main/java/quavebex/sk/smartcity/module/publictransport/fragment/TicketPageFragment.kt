/*
 * Shows one public transport ticket as a card with its name, type and price, and a button whose
 * behavior depends on whether the ticket is enabled. newInstance stores the ticket, vendor id and
 * source in the fragment arguments, and onCreate reads them back into fields. onViewCreated then
 * fills the views from those fields. It also wires the button: an enabled ticket opens the buy
 * dialog, and a disabled one shows an information dialog instead.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.publictransport.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.util.DecimalNumberUtil

/**
 * These keys are shared by newInstance and onCreate, so a key renamed in one place must be renamed
 * in the other.
 */
private const val ARG_TICKET = "ticket"
private const val ARG_VENDOR_ID = "vendorId"
private const val ARG_SOURCE = "source"

/**
 * A simple [Fragment] subclass.
 * Use the [TicketPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketPageFragment : Fragment() {

    /**
     * Stays null until onCreate reads the arguments; onViewCreated dereferences it with !!, so the
     * fragment must be built through newInstance.
     */
    private var ticket: Ticket? = null
    private var vendorId: Long? = null
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable(ARG_TICKET)
            source = it.getString(ARG_SOURCE)
            // Bundle.getLong returns 0 for a missing key, so vendorId is non-null whenever
            // arguments exist.
            vendorId = it.getLong(ARG_VENDOR_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_public_transport_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
        val typeTextView = view.findViewById<TextView>(R.id.typeTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        val buyButton = view.findViewById<Button>(R.id.buyButton)
        val parentLayout = view.findViewById<ConstraintLayout>(R.id.parentLayout)

        timeTextView.text = ticket!!.name
        // Falls back to the ticket name when the ticket has no type, so both text views can then
        // show the same text.
        typeTextView.text = if (ticket!!.type != null) ticket!!.type!!.name else ticket!!.name
        priceTextView.text =
            getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket!!.price))

        // A disabled ticket gets a grey background and an info label on the button, but it keeps
        // the same click listener.
        if (!ticket!!.enable) {
            parentLayout.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.bg_rectangle_gray_400_corner_32
            )
            buyButton.text = getString(R.string.ticket_page_info_button_public_transport)
        }

        buyButton.setOnClickListener {
            // The enable flag is checked again at click time to choose between buying and
            // explaining.
            if (ticket!!.enable) {
                BuyTicketDialogFragment.newInstance(ticket!!, vendorId!!, source)
                    .show(childFragmentManager, "publicTransportMainFragment")
            } else {
                // An availableDays value of "free" selects the family ticket texts; any other
                // value, including null, selects the generic notice texts.
                val (title, message) = if (ticket?.availableDays == "free") {
                    getString(R.string.ticket_page_dialog_title_family_ticket_public_transport) to
                            getString(R.string.ticket_page_dialog_message_family_ticket_public_transport)
                } else {
                    getString(R.string.ticket_page_dialog_title_notice_public_transport) to
                            getString(R.string.ticket_page_dialog_message_notice_public_transport)
                }

                InfoDialogFragment.newInstance(
                    title, message, null
                ).show(childFragmentManager, "infoDialogFragment")
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TicketPageFragment.
         */
        @JvmStatic
        fun newInstance(ticket: Ticket, vendorId: Long, source: String?) =
            TicketPageFragment().apply {
                // Values go into arguments rather than fields so the framework can restore them
                // when it recreates the fragment.
                arguments = Bundle().apply {
                    putParcelable(ARG_TICKET, ticket)
                    putLong(ARG_VENDOR_ID, vendorId)
                    putString(ARG_SOURCE, source)
                }
            }
    }
}
