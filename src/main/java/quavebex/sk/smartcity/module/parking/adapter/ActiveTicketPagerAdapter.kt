/*
 * Pages through the active tickets in a ViewPager2, one ActiveTicketFragment per ticket, keyed by
 * ticket id. getItemId and containsItem give each page a stable identity, and onBindViewHolder
 * refreshes an existing page through updateData instead of letting the base class attach a new
 * one.
 */
package quavebex.sk.smartcity.module.parking.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketFragment
import quavebex.sk.smartcity.module.parking.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.Vehicle

class ActiveTicketPagerAdapter(fragment: Fragment, private val activeTickets: ArrayList<OrderTicket>, private val myVehicles: ArrayList<Vehicle>?): FragmentStateAdapter(fragment) {

    private val fragmentManager = fragment.childFragmentManager
    private val parentFragment = fragment

    override fun getItemCount(): Int {
        return activeTickets.size
    }

    /**
     * A false result here lets the pager discard the fragment it kept for an id that is no longer
     * in the list.
     */
    override fun containsItem(itemId: Long): Boolean {

        for(activeTicket in activeTickets)
            if(itemId == activeTicket.id)
                return true

        return false
    }

    override fun getItemId(position: Int): Long {
        return activeTickets[position].id
    }

    override fun createFragment(position: Int): Fragment {
        return ActiveTicketFragment.newInstance(activeTickets[position], myVehicles)
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {

        // FragmentStateAdapter tags its fragments "f" plus the item id in this child manager, so
        // this lookup finds the page already made for this ticket.
        val fragment = fragmentManager.findFragmentByTag("f" + holder.itemId)
        if(fragment == null)
            super.onBindViewHolder(holder, position, payloads)
        else if (fragment is ActiveTicketFragment)
            // The ticket is read from the parent's list, so the parent must be an
            // ActiveTicketListFragment or this cast throws.
            fragment.updateData((parentFragment as ActiveTicketListFragment).activeTickets[position])
    }
}
