/*
 * Shows a user's price packages on two tabs: the first tab pages through active packages, and the
 * second swaps in a child history fragment. Package lists and total counts come either from
 * arguments built by newInstance or from network requests started in onResume. setPackages appends
 * each response and requests the next page of 10 until the list reaches the total count, then
 * showPackages fills the pager. History responses are stored and, if the history child is showing,
 * forwarded to it. The parent fragment must implement OnFragmentInteractionListener, which is told
 * when loading starts and when to hide progress.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.PackagePagerAdapter
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackagesResponse
import quavebex.sk.smartcity.networking.Networking

import com.google.android.material.tabs.TabLayout
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

import kotlinx.coroutines.launch

// the fragment initialization parameters
private const val ARG_ACTIVE_PACKAGES = "activePackages"
/**
 * A missing total count is read back as -1 by getInt, and -1 means no count was given.
 */
private const val ARG_ACTIVE_TOTAL_COUNT = "activeTotalCount"

private const val ARG_HISTORY_PACKAGES = "historyPackages"
private const val ARG_HISTORY_TOTAL_COUNT = "historyTotalCount"

/**
 * setPackages compares response.state with these two values to decide which list a response
 * extends.
 */
const val STATE_ACTIVE = 0

const val STATE_HISTORY = 1

/**
 * A simple [Fragment] subclass.
 * Use the [PackagesFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PackagesFragment : Fragment() {

    /**
     * Set from the parent fragment in onAttach and cleared in onDetach, so the null-safe calls do
     * nothing after detach.
     */
    private var listener: OnFragmentInteractionListener? = null

    private lateinit var actualPackagesLayout: ConstraintLayout

    private lateinit var packagePager: ViewPager2
    private lateinit var dot1: SpringDotsIndicator
    private lateinit var dotsPager: ConstraintLayout
    private lateinit var noPackagesTextView: TextView

    private var packageTabLayout: TabLayout? = null

    /**
     * Grows by one page per response; a null list together with a count of -1 means nothing has
     * been loaded yet.
     */
    private var activeUserPackages: ArrayList<UserPricePackage>? = null
    private var activeTotalCount: Int? = null

    private var historyUserPackages: ArrayList<UserPricePackage>? = null
    private var historyTotalCount: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            activeUserPackages = it.getParcelableArrayList(ARG_ACTIVE_PACKAGES)
            // newInstance stores no count when it receives null, so this default of -1 marks the
            // count as absent.
            activeTotalCount = it.getInt(ARG_ACTIVE_TOTAL_COUNT, -1)

            historyUserPackages = it.getParcelableArrayList(ARG_HISTORY_PACKAGES)
            historyTotalCount = it.getInt(ARG_HISTORY_TOTAL_COUNT, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_packages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = view.findViewById<TabLayout>(R.id.categoryTabLayout)

        packagePager = view.findViewById(R.id.packagePager)
        actualPackagesLayout = view.findViewById(R.id.actualPackagesLayout)
        noPackagesTextView = view.findViewById(R.id.noPackagesTextView)
        dot1 = view.findViewById(R.id.dot1)
        dotsPager = view.findViewById(R.id.dotsPager)

        tabLayout.addTab(tabLayout.newTab().setText(R.string.packages_category_packages_my_account))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.packages_category_packages_history_my_account))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 is the history tab because the tabs are added in that order above.
                if (tab?.position == 1) {
                    actualPackagesLayout.visibility = View.GONE

                    // The history child gets the history list and count as they are now, which may
                    // still be null and -1.
                    childFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.contentLayout,
                            UserPackageHistoryFragment.newInstance(historyUserPackages, historyTotalCount)
                        )
                        .commit()
                }

                if (tab?.position == 0) {
                    actualPackagesLayout.visibility = View.VISIBLE

                    // Going back to the first tab removes whatever child sits in contentLayout, so
                    // only the active pager remains.
                    childFragmentManager.findFragmentById(R.id.contentLayout)?.let { fragment ->
                        childFragmentManager
                            .beginTransaction()
                            .remove(fragment)
                            .commit()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be the parent fragment, not the activity; otherwise attaching fails at
        // once.
        if (parentFragment is OnFragmentInteractionListener) {
            listener = parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException(parentFragment.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // -1 with no packages means nothing was passed in, so the first page is loaded
        if (activeTotalCount != -1 || activeUserPackages != null) {
            // If packages were passed in but fewer than the total, loading resumes at the list
            // size; for example, a count of 25 with 10 packages requests 10 from offset 10.
            if (activeTotalCount!! > activeUserPackages!!.size) {
                listener?.onDataLoading(R.string.packages_progress_loading_packages_my_account)
                lifecycleScope.launch {
                    Networking.getUserPricePackages(this@PackagesFragment, 10, activeUserPackages!!.size, "active")
                }
            } else {
                showPackages()
            }
        } else {
            listener?.onDataLoading(R.string.packages_progress_loading_packages_my_account)
            lifecycleScope.launch {
                // Nothing was passed in, so the first page of 10 is requested from offset 0.
                Networking.getUserPricePackages(this@PackagesFragment, 10, 0, "active")
            }
        }
    }

    fun setPackages(response: UserPricePackagesResponse) {
        if (response.state == STATE_ACTIVE) {
            // Only the first active response sets the total and creates the list; later ones just
            // append. With a total of 23, pages start at offsets 0, 10 and 20, and after the third
            // the size is 23, so showPackages runs.
            if (activeTotalCount == -1 && activeUserPackages == null) {
                activeTotalCount = response.totalCount
                activeUserPackages = ArrayList()
            }

            activeUserPackages?.addAll(response.userPricePackages)

            // Each response triggers the next request from here, so pages load one after another
            // until the count is reached.
            if (activeTotalCount!! > activeUserPackages!!.size) {
                lifecycleScope.launch {
                    Networking.getUserPricePackages(this@PackagesFragment, 10, activeUserPackages!!.size, "active")
                }
            } else {
                showPackages()
            }
        }

        if (response.state == STATE_HISTORY) {
            if (historyTotalCount == -1 && historyUserPackages == null) {
                historyTotalCount = response.totalCount
                historyUserPackages = ArrayList()
            }

            // History is not paged further here; each response is appended and passed on only when
            // the history child is currently in contentLayout.
            historyUserPackages?.addAll(response.userPricePackages)

            childFragmentManager.findFragmentById(R.id.contentLayout)?.let {
                if (it is UserPackageHistoryFragment) {
                    it.updatePackages(response)
                }
            }
        }
    }

    private fun showPackages() {
        // An empty list shows the no-packages text and hides the dot indicator; the non-empty
        // branch leaves the indicator's visibility unchanged.
        noPackagesTextView.visibility = if (activeUserPackages!!.isEmpty()) {
            dotsPager.visibility = View.GONE
            View.VISIBLE
        } else {
            View.GONE
        }

        // A new adapter is built on each call from a reversed copy, so the last package received
        // is shown on the first page.
        packagePager.adapter = PackagePagerAdapter(
            this,
            activeUserPackages!!.reversed()
        )

        // The dot indicator is bound after the adapter is set, so it picks up the current page
        // count.
        dot1.setViewPager2(packagePager)

        // Ends the progress display that onDataLoading started.
        listener?.hideProgressLayout()
    }

    /**
     * Implemented by the parent fragment to show and hide the progress
     * layout while packages are being loaded.
     */
    interface OnFragmentInteractionListener {
        fun hideProgressLayout()

        /**
         * Receives a string resource id for the loading message.
         */
        fun onDataLoading(textResource: Int)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param activePackages User price packages array.
         * @param activeTotalCount User price packages total count.
         * @return A new instance of fragment PackagesFragment.
         */
        @JvmStatic
        fun newInstance(
            activePackages: ArrayList<UserPricePackage>?,
            activeTotalCount: Int?,
            historyPackages: ArrayList<UserPricePackage>?,
            historyTotalCount: Int?
        ) =
            PackagesFragment().apply {
                // The lists are stored even when null, but each count is stored only when it is
                // non-null, so onCreate reads -1 for a missing count.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_ACTIVE_PACKAGES, activePackages)
                    putParcelableArrayList(ARG_HISTORY_PACKAGES, historyPackages)

                    if (activeTotalCount != null) {
                        putInt(ARG_ACTIVE_TOTAL_COUNT, activeTotalCount)
                    }

                    if (historyTotalCount != null) {
                        putInt(ARG_HISTORY_TOTAL_COUNT, historyTotalCount)
                    }
                }
            }
    }
}
