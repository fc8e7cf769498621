/*
 * Pages through active tickets in a ViewPager2, with one ActiveTicketFragment per ticket, keyed by
 * the ticket id. Both getItemId and containsItem read the ticket list, and FragmentStateAdapter
 * uses them to match existing fragments to pages. When a page is rebound and its fragment already
 * exists in the child fragment manager, that fragment is refreshed in place through updateData and
 * not recreated. Otherwise binding falls through to the default behaviour, which creates the
 * fragment.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketFragment
import quavebex.sk.smartcity.module.publictransport.fragment.ActiveTicketListFragment
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket

class ActiveTicketPagerAdapter(
    fragment: Fragment,
    private val activeTickets: ArrayList<OrderTicket>
) : FragmentStateAdapter(fragment) {
    private val fragmentManager = fragment.childFragmentManager
    private val parentFragment = fragment

    override fun getItemCount(): Int {
        return activeTickets.size
    }

    /**
     * Scans the list in order and returns true as soon as any ticket carries this id.
     */
    override fun containsItem(itemId: Long): Boolean {
        activeTickets.forEach {
            if (itemId == it.id) return true
        }
        return false
    }

    override fun getItemId(position: Int): Long {
        return activeTickets[position].id
    }

    override fun createFragment(position: Int): Fragment {
        val ticket = activeTickets[position]
        return ActiveTicketFragment.newInstance(ticket)
    }

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // FragmentStateAdapter tags its fragments as "f" + item id
        val fragment = fragmentManager.findFragmentByTag("f" + holder.itemId)
        if (fragment != null) {
            if (fragment is ActiveTicketFragment) {
                System.out.println("IS ACTIVE TICKET FRAGMENT IN PAGER ADAPTER")
                // The host fragment must be an ActiveTicketListFragment, because the cast throws
                // otherwise; the data is read from its list at the same position.
                fragment.updateData((parentFragment as ActiveTicketListFragment).activeTickets[position])
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
