/*
 * Renders one free ticket as a page. onCreate reads the Ticket, vendor id and source from the
 * arguments set by newInstance, and onViewCreated fills in the name, the free-ticket count and a
 * zero price, then wires the button. An enabled ticket opens BuyTicketDialogFragment with those
 * same three values. A disabled one gets a grey background and different button text, and opens an
 * info dialog whose wording depends on availableDays. The rotated free label gets its own padding,
 * angle and text size for two locale languages.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.publictransport.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.util.DecimalNumberUtil
import java.util.Locale

private const val ARG_TICKET = "ticket"
private const val ARG_SOURCE = "source"
private const val ARG_VENDOR_ID = "vendorId"

class FreeTicketPageFragment : Fragment() {
    private var ticket: Ticket? = null
    private var source: String? = null
    /**
     * Set from getLong, which gives 0 when the key is missing, so it is non-null whenever
     * arguments exist.
     */
    private var vendorId: Long? = null
    private  lateinit var freeText : TextView

    companion object {
        @JvmStatic
        fun newInstance(ticket: Ticket, vendorId: Long, source: String?) =
            FreeTicketPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TICKET, ticket)
                    putLong(ARG_VENDOR_ID, vendorId)
                    putString(ARG_SOURCE, source)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The fragment must be built through newInstance, because onViewCreated and the click
            // handler dereference ticket with !!.
            ticket = it.getParcelable(ARG_TICKET)
            source = it.getString(ARG_SOURCE)
            vendorId = it.getLong(ARG_VENDOR_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_parking_free_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        val buyButton = view.findViewById<Button>(R.id.buyButton)
        val remainTextView = view.findViewById<TextView>(R.id.remainTextView)
        val remainTitleTextView = view.findViewById<TextView>(R.id.remainTitleTextView)
        val parentLayout: ConstraintLayout = view.findViewById(R.id.parentLayout)
        val freeTicketTextView = view.findViewById<TextView>(R.id.freeTicketTextView)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        freeText = view.findViewById(R.id.freeText)

        // Longer translations of the "free" label need a different layout to fit the ribbon
        if (Locale.getDefault().language == "uk") {
            // Converted with dpToPx. At density 2.0, 13 dp becomes 26 px.
            val paddingTortoStart = 13.dpToPx()
            val paddingTorigh = 10.dpToPx()
            val paddingForotginal = 25.dpToPx()
            freeText.setPadding(0, paddingTortoStart, paddingForotginal, paddingTorigh)
            freeText.rotation = -36f
            freeText.textSize = 13f
        } else if(Locale.getDefault().language == "ru") {
            val paddingTortoStart = 10.dpToPx()
            val paddingTorigh = 13.dpToPx()
            val paddingForotginal = 25.dpToPx()
            freeText.setPadding(0, paddingTortoStart, paddingForotginal, paddingTorigh)
            freeText.rotation = -40f
            freeText.textSize = 15f
        }

        // The image is shown and the remaining-time views are hidden for this page type.
        imageView.visibility = View.VISIBLE
        remainTextView.visibility = View.GONE
        remainTitleTextView.visibility = View.GONE

        ticket!!.let {
            timeTextView.text = it.name


            freeTicketTextView.text = it.freeTicketCount.toString()

            // The price is always formatted from 0.0, whatever the ticket holds.
            priceTextView.text = "${getString(R.string.price_euro_global, DecimalNumberUtil.format( 0.0))}"

            // Disabled tickets are restyled here, and the click handler below branches on the same
            // flag.
            if (!it.enable) {
                parentLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rectangle_gray_400_corner_32)
                buyButton.text = getString(R.string.free_ticket_page_info_button_public_transport)
            }

            buyButton.setOnClickListener {
                // The flag is read from the field when the button is clicked, not captured when
                // the view is bound.
                if (ticket!!.enable) {
                    BuyTicketDialogFragment
                        .newInstance(ticket!!, vendorId!!, source)
                        .show(childFragmentManager, "publicTransportMainFragment")
                } else {
                    val title: String
                    val message: String

                    // Compares with the literal "free". If ticket were null, the safe call makes
                    // this false and the notice texts are used.
                    if (ticket?.availableDays == "free") {
                        title = getString(R.string.dialog_title_family_ticket_public_transport)
                        message = getString(R.string.dialog_title_message_ticket_family_public_transport)
                    } else {
                        title = getString(R.string.dialog_title_notice_public_transport)
                        message = getString(R.string.dialog_message_notice_public_transport)
                    }

                    InfoDialogFragment
                        .newInstance(title, message, null)
                        .show(childFragmentManager, "infoDialogFragment")
                }
            }
        }
    }

    /**
     * Uses the system display density rather than the fragment's context. The result is truncated,
     * so 13 at density 1.5 gives 19.
     */
    private fun Int.dpToPx(): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (this * density).toInt()
    }
}
