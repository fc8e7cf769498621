/*
 * Shows an account's profiles as a pager of pages in which the neighbouring pages peek in, or an
 * empty-state message when the account has no profiles. The account comes in through the arguments
 * set by newInstance and is read back in onCreate. onViewCreated then renders it, and setAccount
 * later swaps it and rebuilds the pager adapter, which gets the full profile list. The scan button
 * hands navigation to the parent MainFragment.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.ProfilePagerAdapter
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.scanner.ScanFragment

private const val ARG_ACCOUNT = "account"

class ProfileFragment : Fragment() {
    private lateinit var emptyTextView: TextView
    private lateinit var subTitleTextView: TextView
    private lateinit var viewPager: ViewPager2
    /**
     * Null when no account was passed; onViewCreated then leaves the empty message, subtitle and
     * pager adapter as the layout defines them.
     */
    private var account: Account? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            account = it.getParcelable(ARG_ACCOUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_public_transport_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        subTitleTextView = view.findViewById(R.id.subTitleTextView)
        val scanButton: Button = view.findViewById(R.id.scanButton)
        viewPager = view.findViewById(R.id.viewPager)

        // Turning off clipping lets the pages beside the current one draw into the pager's
        // padding. Keeping three pages alive on each side keeps those visible neighbours laid out.
        viewPager.clipToPadding = false
        viewPager.clipChildren = false
        viewPager.offscreenPageLimit = 3
        val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offsetPx = resources.getDimensionPixelOffset(R.dimen.pageOffset)

        viewPager.setPageTransformer(ViewPager2.PageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // Each page is shifted back by its position times twice the offset plus the margin.
            // With a 20 px offset and a 10 px margin, the page at position 1 moves 50 px toward
            // the current page.
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                // Right-to-left layouts mirror the page order, so the shift is negated.
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        })

        account?.let {

            if (it.profiles.isEmpty()) {
                emptyTextView.visibility = View.VISIBLE
            } else {
                subTitleTextView.visibility = View.VISIBLE
                val profilePagerAdapter = ProfilePagerAdapter(this, it.profiles)
                viewPager.adapter = profilePagerAdapter
            }
        }

        // Asks the parent MainFragment to show a ScanFragment, then resets that parent's adapter
        // selection to the first item and redraws it. Each call is skipped when the parent is not
        // a MainFragment.
        scanButton.setOnClickListener {
            (parentFragment as? MainFragment)?.replaceFragment(ScanFragment.newInstance(
                null, "public_transport_profile"
            ), false)
            (this.parentFragment as? MainFragment)?.adapter?.selected = 0
            (parentFragment as? MainFragment)?.adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Sets the visibility of the empty message, subtitle and pager in both branches, so it can
     * refresh a page built from any earlier account. It must run only after onViewCreated, which
     * assigns the lateinit views. An empty list also detaches the adapter so the old pages go
     * away.
     */
    fun setAccount(account: Account) {
        this.account = account

        if (account.profiles.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
            subTitleTextView.visibility = View.GONE
            viewPager.adapter = null
        } else {
            // The page may have been built from an account without profiles.
            emptyTextView.visibility = View.GONE
            subTitleTextView.visibility = View.VISIBLE
            val profilePagerAdapter = ProfilePagerAdapter(this, account.profiles)
            viewPager.adapter = profilePagerAdapter
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(account: Account?) =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ACCOUNT, account)
                }
            }
    }
}
