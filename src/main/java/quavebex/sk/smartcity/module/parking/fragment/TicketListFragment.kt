/*
 * Shows the parking tickets for one operator, city, zone and plate number in a horizontal pager
 * where the neighbouring pages peek in from the sides. onCreate reads the ids and the plate from
 * the arguments and starts three detail lookups and one ticket query through Networking.
 * setOperator, setCity and setZone store the detail replies. setTickets builds the pager once the
 * operator, city and zone names are all present; a non-empty ticket reply that comes earlier is
 * held and replayed by the next detail setter. setTickets uses views bound in onViewCreated, so it
 * must not run before that.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.FreeTicket
import quavebex.sk.smartcity.module.parking.adapter.TicketPagerAdapter
import quavebex.sk.smartcity.module.parking.model.City
import quavebex.sk.smartcity.module.parking.model.ParkingCityDetailResponse
import quavebex.sk.smartcity.module.parking.model.ParkingZoneDetailResponse
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.TicketsResponse
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.publictransport.model.OperatorDetailResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import com.bumptech.glide.Glide

class TicketListFragment : Fragment() {

    /**
     * Bundle.getLong gives 0 for a missing key, so the empty bundle from the parameterless
     * newInstance leaves every id at 0.
     */
    private var operator: Long? = null
    private var city: Long? = null
    private var zone: Long? = null
    /**
     * The raw plate string goes to the pages, while the trimmed ecvString is used for the ticket
     * query.
     */
    private var ecv: String? = null
    private var ecvString: String? = null
    /**
     * Stays at -1 when the key is absent, and the four-argument newInstance never stores it.
     */
    private var ticketId: Long? = null
    private lateinit var listProgressLayout: ConstraintLayout
    private lateinit var emptyTextView: TextView
    private var mTickets: ArrayList<Ticket>? = null
    private var operators: ArrayList<Vendor>? = null
    private var cities: City? = null
    private var zones: Zone? = null
    private var freeTickets: ArrayList<FreeTicket>? = null
    /**
     * A ticket reply waiting for the operator, city or zone details; the detail setters clear it
     * before they replay it.
     */
    private var pendingTickets: TicketsResponse? = null
    private var validityTextView: TextView? = null
    private lateinit var viewPager: ViewPager2
    private lateinit var image : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            operator = it.getLong("operatorId")
            city = it.getLong("cityId")
            zone = it.getLong("zoneId")
            ecv = it.getString("ecv")
            ticketId = it.getLong("ticketId", -1)
        }
        // An arguments bundle is required: without one the ids stay null and !! throws.
        Networking.publicParkingOperatorsById(this, operator!!)
        Networking.getParkingZoneById(this, zone!!)
        Networking.getParkingCityById(this, city!!)
        // plate number without the bracketed suffix: "ABC (x)" and "ABC" both become "ABC"
        ecvString = ecv?.substringBefore("(")?.trim()
        // The ids are already non-null after the calls above, so only a missing ecv can stop the
        // ticket query here.
        if (operator != null && city != null && zone != null && ecvString != null) {
            Networking.publicParkingTickets(this, operator, city, zone, ecvString)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_ticket_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        // The progress layout stays visible until setTickets handles a reply it does not hold
        // back.
        listProgressLayout.visibility = View.VISIBLE
        viewPager = view.findViewById(R.id.viewPager)
        image = view.findViewById(R.id.image)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        mTickets = arrayListOf()

        // With clipping off and up to three pages kept off screen, the neighbouring pages stay
        // laid out and can be drawn in the padding.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 3
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.pageOffset)
        // shifts neighbouring pages so that they peek in from the sides
        viewPager.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // For example, with offsetPx 20 and pageMarginPx 10, the page at position 1 moves by
            // -50 px and the page at -1 moves by +50 px, which pulls both towards the centre.
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layouts the page order is mirrored, so the shift is negated.
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }
    }

    /**
     * Hides the progress layout, then either shows the empty text or installs a
     * TicketPagerAdapter. The adapter gets the tickets, the name of the first operator, the city
     * and zone names, and the raw plate string.
     */
    fun setTickets(ticketsResponse: TicketsResponse) {
        // the pages need the operator, city and zone names, so the reply waits for them
        if (ticketsResponse.totalCount != 0 && (operators == null || cities == null || zones == null)) {
            pendingTickets = ticketsResponse
            return
        }
        if(listProgressLayout.visibility == View.VISIBLE){
            listProgressLayout.visibility = View.GONE
        }
        // Emptiness is decided by totalCount, not by the size of the ticket list.
        if (ticketsResponse.totalCount == 0){
            emptyTextView.visibility = View.VISIBLE
        } else {
            mTickets = ticketsResponse.tickets
            // Any exception while the adapter is built, including one from the !! on the names, is
            // printed and leaves the pager without an adapter. A missing operator name becomes the
            // text "null" through toString.
            try {
                viewPager.adapter =
                    TicketPagerAdapter(
                        this@TicketListFragment,
                        mTickets!!,
                        operators?.get(0)?.name.toString() ,
                        cities?.name!!,
                        ecv!!,
                        zones?.name!!
                    )
            } catch (e: Exception) {
                val stackTrace = e.stackTrace
                println(stackTrace)
            }
            if (ticketId != null && ticketId != -1L){
                repeat(mTickets!!.size){
                    if(mTickets!![it].id == ticketId){
                        return
                    } else{
                        viewPager.setCurrentItem( 0,false)
                    }
                }
            }
        }
    }

    fun setCity(citiesResponse: ParkingCityDetailResponse) {
        cities = citiesResponse.city
        // pendingTickets is cleared before the replay, so a replay that is held back again keeps
        // its new value.
        pendingTickets?.let { pendingTickets = null; setTickets(it) }
    }

    fun setZone(zonesResponse: ParkingZoneDetailResponse){
        zones = zonesResponse.zoneDetail
        pendingTickets?.let { pendingTickets = null; setTickets(it) }
    }

    fun setOperator(operatorResponse: OperatorDetailResponse) {
        operators = operatorResponse.operator
        pendingTickets?.let { pendingTickets = null; setTickets(it) }
        if (operators != null) {
            repeat(operators!!.size) {
                // Every load targets the same ImageView, and Glide replaces the view's earlier
                // request, so the last operator's logo is the one shown. requireContext throws if
                // the fragment is detached.
                Glide.with(requireContext())
                    .load(operators!![it].logo)
                    .into(image)
            }
        }
    }

    companion object {

        /**
         * With an empty bundle the ids become 0 and ecv is null, so the ticket query is never
         * sent.
         */
        @JvmStatic
        fun newInstance() =
            TicketListFragment().apply {
                arguments = Bundle()
            }

        /**
         * These keys match the ones onCreate reads; ticketId is not stored, so it falls back to
         * -1.
         */
        @JvmStatic
        fun newInstance(operator: Long, cityId: Long, zoneId: Long, ecv: String) =
            TicketListFragment().apply {
                arguments = Bundle().apply {
                    putLong("operatorId", operator)
                    putLong("cityId", cityId)
                    putLong("zoneId", zoneId)
                    putString("ecv", ecv)
                }
            }
    }
}
