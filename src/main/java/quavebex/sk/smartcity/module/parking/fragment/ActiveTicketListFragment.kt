/*
 * Shows the user's active parking tickets as a swipeable pager and keeps them current by polling
 * the server. onViewCreated shows a progress view and requests vehicles, then onResume posts the
 * poll runnable, which requests the ticket orders. setTickets merges each response into
 * activeTickets, attaches stored vehicle positions, builds the adapter once, toggles the empty
 * view and schedules the next poll. setTickets uses views bound in onViewCreated, so it must only
 * run after the view exists.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.model.OrderLocation
import quavebex.sk.smartcity.module.parking.adapter.ActiveTicketPagerAdapter
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketResponse
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng

// the fragment initialization parameters
private const val ARG_IDS = "ids"
/**
 * Bundle key for the LatLng argument handed in by newInstance.
 */
private const val ARG_LOCATION_IDS = "location"

class ActiveTicketListFragment : Fragment() {
    /**
     * Only the first element is ever read: it picks the initial page and is checked against the
     * stored positions.
     */
    private var ids: LongArray? = null
    /**
     * Cleared as soon as the save-position dialog is built, so the dialog is offered at most once
     * for this instance.
     */
    private var location: LatLng? = null
    /**
     * Kept as the same list object and changed in place. Each change in setTickets and setTicket
     * is followed by a matching notify call on the adapter.
     */
    var activeTickets = ArrayList<OrderTicket>()
    /**
     * Read only when the adapter is first built in setTickets, so it must be set by then for the
     * adapter to get it.
     */
    private var vehicles: ArrayList<Vehicle>? = null

    private lateinit var emptyLayout: ConstraintLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var listProgressLayout: ConstraintLayout

    private var adapter: ActiveTicketPagerAdapter? = null
    /**
     * Main-looper handler that queues the poll runnable; onPause and setTickets remove pending
     * posts so at most one poll waits.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ids = it.getLongArray(ARG_IDS)
            location = it.getParcelable(ARG_LOCATION_IDS)
        }

        // Needed for onCreateOptionsMenu to add the history entry.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_public_transport_active_ticket_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        // Stays visible until the first setTickets call hides it.
        listProgressLayout.visibility = View.VISIBLE
        Networking.vehiclesPubParking(this, 30, 0, null)

        viewPager = view.findViewById(R.id.viewPager)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        // Together with the two lines below, this keeps neighbouring pages laid out and drawn past
        // the pager's padding, so they show at the edges.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 3
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.pageOffset)
        viewPager.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // Pulls each page toward the current one by its distance from the centre. With
            // offsetPx 20 and pageMarginPx 10, the page at position 1 moves by -50 px and the one
            // at -1 moves by +50 px.
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // In right-to-left layouts pages are ordered the other way, so the shift is
                // mirrored.
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.setTranslationY(offset);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling starts at once in onResume. Each response then reschedules the next poll.
        handler.post(updateActiveTicketsRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the fragment is not in the foreground; onResume restarts it.
        handler.removeCallbacks(updateActiveTicketsRunnable)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.parking_active_tickets_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The parking history opens in place of this page; back returns here (MainActivity.onBackPressed).
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.parkingHistory) {
            (parentFragment as? MainFragment)?.replaceFragment(HistoryParkingFragment.newInstance(), false)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on the main thread through handler; it is posted by onResume and re-posted with a delay
     * from setTickets.
     */
    private val updateActiveTicketsRunnable = Runnable {
        Networking.publicParkingOrders(this, "available", 10, 0)
    }

    fun setVehicles(vehicleResponse: VehiclesResponse) {
        this.vehicles = vehicleResponse.vehicles
    }

    fun setTickets(activeTicketsResponse: OrderTicketsResponse) {
        // The first response ends the loading state.
        if(listProgressLayout.visibility === View.VISIBLE){
            listProgressLayout.visibility = View.GONE
        }
        var positionDeleteTicket = -1
        // Reconciles with the server list in place, assuming ticket order is kept. Local [A,B,C,D]
        // and server [C,D,E] give: remove A,B (range 0..2), then append E at index 2. If the kept
        // tickets then differ from the server's first ones, the list is replaced from the server.
        if(!activeTickets.isEmpty()){
            // drop the tickets in front of the first one still returned by the server
            if (activeTicketsResponse.orderTickets.isNotEmpty()) {
                // Finds where the server's first ticket sits in the local list; the index stays -1
                // if it is absent or the server list is empty.
                for(i in 0..activeTickets.size - 1){
                    if(activeTickets.get(i).id == activeTicketsResponse.orderTickets.get(0).id){
                        positionDeleteTicket = i
                        break
                    }
                }
            }
            if(positionDeleteTicket != -1){
                // Removes from the back so the indices still to be visited do not shift.
                for (i in positionDeleteTicket - 1 downTo 0) {
                    activeTickets.remove(activeTickets[i]);
                }
            }
            else{
                // No match, so every local ticket counts as removed. Local [A,B,C] with server [X]
                // removes range 0..3, then X is appended below.
                positionDeleteTicket = activeTickets.size
                activeTickets.clear()
            }


            if(positionDeleteTicket > 0 ){
                adapter?.notifyItemRangeRemoved(0, positionDeleteTicket)
            }
            // Compares the kept ids with the server's first ids. Kept [C,D] against server [C,E,D]
            // differs, so the whole list is replaced and the adapter is fully rebound.
            if (activeTickets.map { it.id } != activeTicketsResponse.orderTickets.take(activeTickets.size).map { it.id }) {
                activeTickets.clear()
                activeTickets.addAll(activeTicketsResponse.orderTickets)
                adapter?.notifyDataSetChanged()
            }
            if(activeTickets.size < activeTicketsResponse.orderTickets.size){
                val insertStart = activeTickets.size
                for(i in insertStart .. activeTicketsResponse.orderTickets.size - 1){
                    activeTickets.add(activeTicketsResponse.orderTickets.get(i))
                }
                adapter?.notifyItemRangeInserted(insertStart, activeTickets.size - insertStart)
            }
        }
        else{
            // With an empty local list the server tickets are taken as they are.
            activeTickets.addAll(activeTicketsResponse.orderTickets)
        }

        // Must run before the adapter is built so the pages show the stored positions.
        setLocationActiveTickets()

        // The adapter is created only once; later responses reach it only through the notify calls
        // above.
        if (adapter == null) {
            adapter = ActiveTicketPagerAdapter(this, activeTickets, vehicles)
            viewPager.adapter = adapter
            ids?.let {
                // Opens on the ticket whose id equals ids[0]; on the first build activeTickets
                // matches the response order, so i is a valid page.
                for(i in 0 .. activeTicketsResponse.orderTickets.size - 1){
                    if(it[0] == activeTicketsResponse.orderTickets[i].id){
                        viewPager.setCurrentItem(i, false)
                        break
                    }
                }
            }
        }

        val layoutParams = viewPager.layoutParams as ConstraintLayout.LayoutParams
        // With a single ticket, negative side margins widen the pager on both sides; any other
        // count resets the margins to zero.
        if (activeTickets.size == 1) {
            val margin = -resources.getDimensionPixelOffset(R.dimen.pageMarginAndOffsetOneTicket)
            layoutParams.setMargins(margin, 0, margin, 0)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        // Re-assigning the params is what applies the new margins.
        viewPager.layoutParams = layoutParams

        // The empty view is shown only when totalCount is 0 and hidden otherwise.
        if (activeTicketsResponse.totalCount == 0) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
        }


        // The next poll is due when the first ticket expires, capped at one minute. A
        // remainSeconds of 25 gives 25000 ms, 90 gives 60000 ms, and no tickets or an expired
        // first ticket give 60000 ms.
        val timeUpdate = if(activeTickets.isEmpty() || activeTickets[0].remainSeconds <= 0){
            60000L
        } else {
            if((activeTickets[0].remainSeconds * 1000) < 60000L) activeTickets[0].remainSeconds * 1000 else 60000L
        }
        // Drops any queued poll so polls cannot pile up.
        handler.removeCallbacks(updateActiveTicketsRunnable)
        // A response that arrives after onPause does not restart polling.
        if (isResumed) {
            handler.postDelayed(this.updateActiveTicketsRunnable, timeUpdate)
        }
    }

    /**
     * Replaces the ticket with the same id and refreshes only that page; an unknown id changes
     * nothing.
     */
    fun setTicket(activeTicketResponse: OrderTicketResponse){
        var positionChangeTicket = -1
        for(i in 0..activeTickets.size - 1){
            if(activeTickets.get(i).id == activeTicketResponse.activeTicket.id){
                positionChangeTicket = i
                activeTickets.set(i,activeTicketResponse.activeTicket)
                break
            }
        }
        if(positionChangeTicket != -1){
            viewPager.adapter?.notifyItemChanged(positionChangeTicket)
        }
    }

    /**
     * Reads the stored map from ticket id to [lat, lng], may ask to keep the position passed in,
     * copies stored positions onto the current tickets and hands back only entries for tickets
     * still active.
     */
    fun setLocationActiveTickets(){
        val locationActiveTickets =  OrderLocation(context, null, null)
        val dataTickets = locationActiveTickets.readFromMemory()
        var findLocationCurrent = false
        if(dataTickets != null && !dataTickets.isEmpty()){
            // Only ids[0] decides whether a position is already stored.
            ids?.let { if(dataTickets.containsKey(it[0])) findLocationCurrent = true }
        }
        // If no location is stored yet for the first id, offers to save the passed one. Showing
        // the prompt clears location so the prompt is not repeated.
        if(!findLocationCurrent && ids != null && location != null) {
            var dialog: AlertDialog? = null
            this.activity?.let {
                val builder = AlertDialog.Builder(it)
                // Captured before clearing the field, so the Yes handler still has the location to
                // pass on.
                val pendingLocation = location
                location = null

                builder.setPositiveButton(R.string.dialog_yes_button_global) { dialogInterface, _ ->
                    OrderLocation(builder.context, pendingLocation, ids)
                    location = null
                    dialogInterface.dismiss()
                }
                builder.setNegativeButton(R.string.dialog_no_button_global) { dialogInterface, _ ->
                    location = null
                    dialogInterface.dismiss()
                }
                builder.setTitle(R.string.dialog_title_vehicle_location_public_parking)
                builder.setMessage(R.string.dialog_message_vehicle_location_public_parking)
                dialog = builder.create()
            }
            // Without an activity nothing is shown, and location stays set so a later call can
            // still offer the dialog.
            dialog?.show()
        }
        if(dataTickets != null && !dataTickets.isEmpty()){
            for (ticket in activeTickets){
                // A bad entry, such as one with fewer than two values, is logged and that ticket
                // keeps its position unchanged.
                try {
                    if (dataTickets.containsKey(ticket.id)) {
                        val lat = dataTickets[ticket.id]!![0]
                        val lng = dataTickets[ticket.id]!![1]
                        ticket.position = LatLng(lat, lng)
                    }
                }catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        if (!activeTickets.isEmpty()) {
            // Holds only the ids of current tickets that have a stored position, so entries for
            // tickets no longer active are left out; the last call in the loop passes the complete
            // map.
            val data = HashMap<Long, Array<Double>>()
            for (ticket in activeTickets){
                if (dataTickets != null && !dataTickets.isEmpty()) {
                    if(dataTickets.containsKey(ticket.id)){
                        data[ticket.id] = arrayOf(dataTickets[ticket.id]!![0], dataTickets[ticket.id]!![1])
                    }
                }
                locationActiveTickets.restoreInMemory(data)
            }
        } else {
            // With no active tickets, null is passed instead of a map.
            locationActiveTickets.restoreInMemory(null)
        }
    }



    companion object {
        /**
         * Both arguments may be null; when either is null, setLocationActiveTickets offers no
         * dialog.
         */
        @JvmStatic
        fun newInstance(ids: LongArray?, location: LatLng?) =
            ActiveTicketListFragment().apply {
                arguments = Bundle().apply {
                    putLongArray(ARG_IDS, ids)
                    putParcelable(ARG_LOCATION_IDS, location)
                }
            }
    }
}
