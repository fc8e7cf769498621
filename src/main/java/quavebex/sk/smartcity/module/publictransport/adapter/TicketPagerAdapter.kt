/*
 * Supplies one page fragment per ticket to a ViewPager2 that is hosted in the given fragment. A
 * ticket with a positive freeTicketCount gets a FreeTicketPageFragment, and any other ticket gets
 * a TicketPageFragment. Every page is created with the same vendorId and source.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.smartcity.module.publictransport.fragment.FreeTicketPageFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketPageFragment
import quavebex.sk.smartcity.module.publictransport.model.Ticket

import java.util.ArrayList

class TicketPagerAdapter(
    fragment: Fragment,
    val tickets: ArrayList<Ticket>,
    val vendorId: Long,
    val source: String?
) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun createFragment(position: Int): Fragment {
        return if (tickets[position].freeTicketCount > 0) {
            FreeTicketPageFragment.newInstance(tickets[position], vendorId, source)
        } else {
            TicketPageFragment.newInstance(tickets[position], vendorId, source)
        }
    }
}
