/*
 * Shows a history screen as three swipeable pages, with tabs whose badges count active rides,
 * powerbank loans and tickets. The counts come from a CheckFragment that is looked up by tag once
 * the view exists. Each onResume attaches the adapter, a TabLayoutMediator that labels and badges
 * the tabs, and a page-change callback, then jumps to the stored page. onPause removes all three,
 * so each resume and pause pair leaves at most one callback registered. The page index lives in
 * pageSelected: it is seeded from the "pageSelect" argument and updated on every selection.
 */
package quavebex.sk.smartcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.adapter.HistoryPagerAdapter

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlin.jvm.JvmStatic

class HistoryPagerFragment : Fragment() {
    lateinit var pager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Index of the page to show. It follows each selection, so a later onResume reopens the last
     * page viewed.
     */
    private var pageSelected = 0

    /**
     * Built once in onResume and kept across pauses; onPause clears only the pager's reference to
     * it.
     */
    private var adapter: HistoryPagerAdapter? = null

    /**
     * Kept so onPause can detach the mediator built in onResume; it is null while the fragment is
     * paused.
     */
    private var mediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so the first page is the default.
            pageSelected = it.getInt("pageSelect")
        }
    }
    /**
     * Source of all badge counts. The mediator and the callback read it with !!, so both depend on
     * the lookup in onViewCreated having succeeded.
     */
    var checkFragment: CheckFragment? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_history_pager, container, false)
        (activity as MainActivity).supportActionBar?.title = getString(R.string.history_loan_rentals)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pager = view.findViewById(R.id.pager)
        tabLayout = view.findViewById(R.id.tabLayout)
        // The cast requires a fragment tagged "checkNotification" to already be in the activity's
        // fragment manager; otherwise this throws before any tab is built.
        checkFragment = (activity as MainActivity).supportFragmentManager
                .findFragmentByTag("checkNotification") as CheckFragment
    }

    override fun onResume() {
        super.onResume()
        if (adapter == null) {
            adapter = HistoryPagerAdapter(this)
        }
        pager.adapter = adapter
        pager.offscreenPageLimit = 1
        // The mediator calls this once per page to set the tab's label, badge count and badge
        // style. A badge stays hidden when its count is zero or its tab is the selected one. For
        // example, 2 active rides on an unselected tab 0 shows "2", while a selected tab 0 shows
        // no badge.
        val tabLayoutMediator = TabLayoutMediator(tabLayout, pager) { tab, position ->
            val badgeDrawable: BadgeDrawable = tab.orCreateBadge
            when (position) {
                0 -> {
                    tab.text = getString(R.string.category_rides_title_rentals)
                    tab.badge!!.number = checkFragment!!.getActiveRidesCount()
                    badgeDrawable.setBackgroundColor(
                        resources.getColor(
                            R.color.colorWhite,
                            null
                        )
                    )
                    badgeDrawable.badgeTextColor = resources.getColor(R.color.colorBlack, null)
                    // The same colours, gravity and offsets are repeated in each branch, so the
                    // three badges look alike.
                    badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END)
                    badgeDrawable.verticalOffset = -8
                    badgeDrawable.horizontalOffset = -10
                    if (checkFragment!!.getActiveRidesCount() == 0 || tab.isSelected)
                        tab.badge!!.isVisible = false
                }
                1 -> {
                    tab.text = getString(R.string.category_powerbank_loan_title_rentals)
                    if (checkFragment!!.getActiveLoansCount() == 0 || tab.isSelected)
                        tab.badge!!.isVisible = false
                    tab.badge!!.number = checkFragment!!.getActiveLoansCount()
                    badgeDrawable.setBackgroundColor(
                        resources.getColor(
                            R.color.colorWhite,
                            null
                        )
                    )
                    badgeDrawable.badgeTextColor = resources.getColor(R.color.colorBlack, null)
                    badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END)
                    badgeDrawable.verticalOffset = -8
                    badgeDrawable.horizontalOffset = -10
                }
                2 -> {
                    tab.text = getString(R.string.tickets_tab_history_global)
                    tab.badge!!.number = checkFragment!!.getActiveTicketsCount()
                    badgeDrawable.setBackgroundColor(
                        resources.getColor(
                            R.color.colorWhite,
                            null
                        )
                    )
                    badgeDrawable.badgeTextColor = resources.getColor(R.color.colorBlack, null)
                    badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END)
                    badgeDrawable.verticalOffset = -8
                    badgeDrawable.horizontalOffset = -10
                    if (checkFragment!!.getActiveTicketsCount() == 0 || tab.isSelected)
                        tab.badge!!.isVisible = false
                }
            }
        }
        tabLayoutMediator.attach()
        mediator = tabLayoutMediator
        // The callback is registered before the jump, so restoring the page runs
        // onPageSelected.
        pager.registerOnPageChangeCallback(viewPagerCallback)
        // false skips the scroll animation when the saved page is restored.
        pager.setCurrentItem(pageSelected, false)
    }

    private val viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
        // The selected tab's badge is hidden and cleared because that page is now in view. The
        // other two counts are re-read from checkFragment and shown only when above zero. For
        // example, selecting page 1 with 3 active rides and 0 tickets shows "3" on tab 0 and hides
        // tab 2's badge.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            println("CLICK")
            // Stored so the next onResume jumps back to this page.
            pageSelected = position
            when (pageSelected) {
                0 -> {
                    tabLayout.getTabAt(pageSelected)!!.badge!!.isVisible = false
                    tabLayout.getTabAt(pageSelected)!!.badge!!.clearNumber()
                    tabLayout.getTabAt(1)!!.badge!!.number =
                            checkFragment!!.getActiveLoansCount()
                    tabLayout.getTabAt(1)!!.badge!!.isVisible =
                            tabLayout.getTabAt(1)!!.badge!!.number > 0
                    tabLayout.getTabAt(2)!!.badge!!.number =
                            checkFragment!!.getActiveTicketsCount()
                    tabLayout.getTabAt(2)!!.badge!!.isVisible =
                            tabLayout.getTabAt(2)!!.badge!!.number > 0
                }
                1 -> {
                    tabLayout.getTabAt(pageSelected)!!.badge!!.isVisible = false
                    tabLayout.getTabAt(pageSelected)!!.badge!!.clearNumber()
                    tabLayout.getTabAt(0)!!.badge!!.number =
                            checkFragment!!.getActiveRidesCount()
                    tabLayout.getTabAt(0)!!.badge!!.isVisible =
                            tabLayout.getTabAt(0)!!.badge!!.number > 0
                    tabLayout.getTabAt(2)!!.badge!!.number = checkFragment!!.getActiveTicketsCount()
                    tabLayout.getTabAt(2)!!.badge!!.isVisible = tabLayout.getTabAt(2)!!.badge!!.number > 0
                }
                2 -> {
                    tabLayout.getTabAt(pageSelected)!!.badge!!.isVisible = false
                    tabLayout.getTabAt(pageSelected)!!.badge!!.clearNumber()
                    tabLayout.getTabAt(0)!!.badge!!.number =
                            checkFragment!!.getActiveRidesCount()
                    tabLayout.getTabAt(0)!!.badge!!.isVisible =
                            tabLayout.getTabAt(0)!!.badge!!.number > 0
                    tabLayout.getTabAt(1)!!.badge!!.number =
                            checkFragment!!.getActiveLoansCount()
                    tabLayout.getTabAt(1)!!.badge!!.isVisible =
                            tabLayout.getTabAt(1)!!.badge!!.number > 0
                }
                else -> {
                    // Any position outside 0 to 2 hides all three badges.
                    tabLayout.getTabAt(2)!!.badge!!.isVisible = false
                    tabLayout.getTabAt(0)!!.badge!!.isVisible = false
                    tabLayout.getTabAt(1)!!.badge!!.isVisible = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaching and dropping the mediator and the adapter lets onResume attach fresh ones.
        // Unregistering undoes the registration made in onResume, so callbacks do not pile up
        // across resumes.
        mediator?.detach()
        mediator = null
        pager.adapter = null
        pager.unregisterOnPageChangeCallback(viewPagerCallback)
    }

    companion object {
        @JvmStatic
        fun newInstance(pageSelect: Int) =
            HistoryPagerFragment().apply {
                arguments = Bundle().apply {
                    putInt("pageSelect", pageSelect)
                }
            }
    }
}
