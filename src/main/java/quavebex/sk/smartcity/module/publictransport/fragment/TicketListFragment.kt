/*
 * Shows a vendor's public transport tickets as pages in a ViewPager2, with neighbouring pages
 * peeking in from the sides. onCreate starts the ticket request through Networking when the
 * arguments carry both a vendor and an account, and setVendor starts it again with new values.
 * setTickets installs the pager adapter for a TicketsResponse, and it must run after onViewCreated
 * because it uses the lateinit views. The page change callback reads mTickets to show the selected
 * ticket's delay and description, and it relies on setTickets having stored the list first.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.TicketPagerAdapter
import quavebex.sk.smartcity.module.publictransport.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.Scan
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.module.publictransport.model.TicketsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import kotlinx.coroutines.launch

private const val ARG_VENDOR = "vendor"
private const val ARG_SOURCE = "source"
private const val ARG_SOURCE_TYPE = "sourceType"
private const val ARG_ACCOUNT = "account"
private const val ARG_TICKET_ID = "ticketId"

class TicketListFragment : Fragment() {

    private var vendor: Vendor? = null
    private var source: String? = null
    private var sourceType: String? = null
    private var mAccount: Account? = null
    private var ticketId: Long? = null
    private var mTickets: ArrayList<Ticket>? = null

    private lateinit var viewPager: ViewPager2
    private lateinit var emptyTextView: TextView
    private lateinit var validityTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vendor = it.getParcelable(ARG_VENDOR)
            source = it.getString(ARG_SOURCE)
            sourceType = it.getString(ARG_SOURCE_TYPE)
            mAccount = it.getParcelable(ARG_ACCOUNT)
            // A missing ticket id comes back as -1, not null, so the first factory yields -1,
            // which setTickets treats as no ticket requested.
            ticketId = it.getLong(ARG_TICKET_ID, -1)
        }
        // Without both values no request starts here, so the tickets only load once setVendor is
        // called.
        if (vendor != null && mAccount != null) {
            lifecycleScope.launch {
                Networking.publicTransportTickets(this@TicketListFragment, vendor!!.id, source, sourceType, mAccount!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_public_transport_ticket_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.viewPager)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        validityTextView = view.findViewById(R.id.validityTextView)
        // Turning clipping off and keeping three pages laid out on each side lets the neighbouring
        // pages draw beside the current one.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 3
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.pageOffset)
        // Shift neighbouring pages so that they peek in from the sides
        viewPager.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // Position is relative to the centred page. With offsetPx 20 and pageMarginPx 10, the
            // page to the right (position 1) moves by -50 px toward the centre, and the centred
            // page (0) does not move.
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // Right-to-left layouts order the pages in reverse, so the shift is mirrored.
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }
        // This applies only until the first page is selected, when onPageSelected sets the
        // visibility from that ticket's text.
        if(source == null) {
            validityTextView.visibility = View.VISIBLE
        }

        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    fun setTickets(ticketsResponse: TicketsResponse) {
        mTickets = ticketsResponse.tickets
        // This throws if vendor was never set, and each call replaces the adapter with one built
        // on the new list.
        viewPager.adapter = TicketPagerAdapter(this, mTickets!!, vendor!!.id, source)
        // The empty message follows totalCount from the response, not the size of the returned
        // list.
        if (ticketsResponse.totalCount == 0) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
        // The -1 sentinel and null both mean no ticket was requested.
        if (ticketId != null && ticketId != -1L && mTickets!!.isNotEmpty()) {
            // Falls back to the first ticket when the requested one is not in the list
            var position = 0
            for (i in 0 until mTickets!!.size) {
                if (mTickets!![i].id == ticketId) {
                    position = i
                    break
                }
            }
            // false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(position, false)
            val ticket = mTickets!![position]
            BuyTicketDialogFragment.newInstance(
                ticket,
                vendor!!.id,
                source
            ).show(childFragmentManager, "publicTransportMainFragment")
            // Clearing the id ensures that later setTickets calls do not open the dialog again.
            ticketId = null
        }
    }

    private val onPageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            var text = ""
            // Pages exist only after setTickets has set the adapter, and it stores mTickets before
            // that, so the list is present here.
            val tickets = mTickets!!
            // A delay of -1 means the ticket has none. Otherwise the Long is cut to Int for
            // formatting.
            if(tickets[position].delay != -1L) {
                val delaySum = TimeUtils.getTimeString7(requireContext(), tickets[position].delay.toInt())
                text =  "" + getString(R.string.ticket_list_validity_ticket_delay_public_transport, delaySum)
            }
            if(tickets[position].description != null) {
                // When there is both a delay line and a description, they appear on separate
                // lines.
                if(text.isNotEmpty()) {
                    text += "\n"
                }
                text += tickets[position].description
            }
            if(text.isNotEmpty()) {
                validityTextView.visibility = View.VISIBLE
                validityTextView.text = text
            } else {
                validityTextView.visibility = View.GONE
            }
        }
    }

    /**
     * This replaces the vendor, source and account and then fetches again. The scan's sourceType
     * is passed straight to the request and is not stored.
     */
    fun setVendor(vendor: Vendor, scan: Scan?, account: Account) {
        this.vendor = vendor
        this.source = scan?.source
        this.mAccount = account
        lifecycleScope.launch {
            Networking.publicTransportTickets(this@TicketListFragment, vendor.id, scan?.source, scan?.sourceType, mAccount!!)
        }
    }

    companion object {
        /**
         * Leaves out ARG_TICKET_ID, so no ticket is opened automatically.
         */
        @JvmStatic
        fun newInstance(vendor: Vendor?, source: String?, sourceType: String?, account: Account?) =
            TicketListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VENDOR, vendor)
                    putString(ARG_SOURCE, source)
                    putParcelable(ARG_ACCOUNT, account)
                    putString(ARG_SOURCE_TYPE, sourceType)
                }
            }

        /**
         * Adds a ticket id, so the first setTickets call moves to that ticket and opens its
         * purchase dialog.
         */
        @JvmStatic
        fun newInstance(vendor: Vendor?, source: String?, sourceType: String?, account: Account?, ticketId: Long) =
            TicketListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VENDOR, vendor)
                    putString(ARG_SOURCE, source)
                    putParcelable(ARG_ACCOUNT, account)
                    putLong(ARG_TICKET_ID, ticketId)
                    putString(ARG_SOURCE_TYPE, sourceType)
                }
            }
    }
}
