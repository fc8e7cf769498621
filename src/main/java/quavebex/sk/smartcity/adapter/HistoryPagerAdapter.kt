/*
 * Supplies a ViewPager2 with NUM_PAGES fragment pages: rides at position 0, loans at 1 and ticket
 * history at 2, with any other position getting an empty Fragment.
 */
package quavebex.sk.smartcity.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.smartcity.fragment.TicketsHistoryFragment
import quavebex.sk.smartcity.module.powerbank.fragment.LoansFragment
import quavebex.sk.smartcity.module.ride.fragment.RidesFragment

class HistoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Each reference stays null until its page is first created, then holds the latest instance
     * created for that position.
     */
    var ridesFragment: RidesFragment? = null
    var loansFragment: LoansFragment? = null
    var ticketsFragment: TicketsHistoryFragment? = null

    override fun getItemCount(): Int = NUM_PAGES

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> RidesFragment.newInstance().also { ridesFragment = it }!!
            1 -> LoansFragment.newInstance().also { loansFragment = it }!!
            2 -> TicketsHistoryFragment.newInstance().also { ticketsFragment = it }!!
            else -> Fragment()
        }
        return fragment
    }
}
