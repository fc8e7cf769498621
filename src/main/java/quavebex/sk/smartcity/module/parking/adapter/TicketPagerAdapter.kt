/*
 * Supplies a ViewPager2 with one fragment page per ticket. Every page gets the same vendor, city,
 * ecv and zone strings that were given to the constructor.
 */
package quavebex.sk.smartcity.module.parking.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.smartcity.module.parking.fragment.FreeTicketPageFragment
import quavebex.sk.smartcity.module.parking.fragment.TicketPageFragment
import quavebex.sk.smartcity.module.parking.model.Ticket

class TicketPagerAdapter(val fragment: Fragment, val tickets: ArrayList<Ticket>, val vendor: String, val city: String, val ecv: String, val zone: String): FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tickets.size
    }

    // Tickets with free uses get their own page type
    override fun createFragment(position: Int): Fragment {
        // A ticket with freeTicketCount 3 gets a FreeTicketPageFragment, and a count of 0 or below
        // gets a TicketPageFragment.
        return if (tickets[position].freeTicketCount > 0)
            FreeTicketPageFragment.newInstance(tickets[position], vendor, city, ecv, zone)
        else
            TicketPageFragment.newInstance(tickets[position], vendor, city, ecv, zone)
    }
}
