/*
 * Hosts the public transport module: a horizontal menu of four pages and a content area whose
 * child fragment is swapped through replaceFragment. The start page and an optional scan or list
 * of ticket ids come from the arguments. onViewCreated shows that page's child, then requests the
 * operators. setVendors picks a vendor and requests its account, and setAccount hands the vendor
 * and account to whichever child is showing at that moment, because on first creation the children
 * are built before either is known. Child fragments call back into showProgressLayout and
 * replaceFragment.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.MenuAdapter
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.AccountResponse
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.Scan
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

private const val ARG_MENU_PAGE = "menuPage"
private const val ARG_SCAN = "scan"
private const val ARG_IDS = "ids"

/**
 * Menu page indexes. The start page argument uses these values, and onItemClick compares them, as
 * Long, with the id the menu reports.
 */
const val PAGE_SCANNER = 0
const val PAGE_TICKETS = 1
const val PAGE_ACTIVE_TICKETS = 2
const val PAGE_PROFILE = 3

class MainFragment : Fragment(), MenuAdapter.OnItemClickListener {

    var adapter: MenuAdapter? = null

    private var menuPage: Int? = null
    private var scan: Scan? = null
    private var ids: LongArray? = null
    /**
     * Null until setAccount runs.
     */
    private var mAccount: Account? = null
    private var vendors: ArrayList<Vendor>? = null
    /**
     * Chosen in setVendors; null until the operators arrive, so children created before that
     * receive null.
     */
    var vendor: Vendor? = null
    private lateinit var topLayout: ConstraintLayout
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var logoImageView: ImageView

    companion object {

        /**
         * Used when the module opens from a scan; ids then read as null.
         */
        @JvmStatic
        fun newInstance(menuPage: Int, scan: Scan?) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putParcelable(ARG_SCAN, scan)
                }
            }

        /**
         * Used to open with specific ticket ids, which only the PAGE_ACTIVE_TICKETS start page
         * passes on; scan then reads as null.
         */
        @JvmStatic
        fun newInstance(menuPage: Int, ids: LongArray) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MENU_PAGE, menuPage)
                    putLongArray(ARG_IDS, ids)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0, the scanner page, if the key is missing.
            menuPage = it.getInt(ARG_MENU_PAGE)
            scan = it.getParcelable(ARG_SCAN)
            ids = it.getLongArray(ARG_IDS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_public_transport_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topLayout = view.findViewById(R.id.topLayout)
        logoImageView = view.findViewById(R.id.logoImageView)
        val menuRecyclerView: RecyclerView = view.findViewById(R.id.menuRecyclerView)
        progressLayout = view.findViewById(R.id.progressLayout)

        // Screen width in pixels for MenuAdapter; if the fragment has no activity, the metrics
        // keep their default values.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        menuRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter = MenuAdapter(this@MainFragment, displayMetrics.widthPixels)
        menuRecyclerView.adapter = adapter
        // menuPage is set in onCreate from the arguments, which both factories supply.
        adapter?.selected = menuPage!!
        adapter?.notifyDataSetChanged()

        // On first creation, vendor and mAccount are still null here because the operators request
        // below has not yet returned; setAccount delivers them later.
        when (menuPage) {
            PAGE_SCANNER -> {
                replaceFragment(
                    ScanFragment.newInstance(null, "public_transport", vendor, mAccount, null),
                    false
                )
            }
            PAGE_TICKETS -> {
                replaceFragment(TicketListFragment.newInstance(vendor, null, null, mAccount), false)
            }
            PAGE_ACTIVE_TICKETS -> {
                // Only the start page forwards ids; picking this page from the menu passes null.
                replaceFragment(ActiveTicketListFragment.newInstance(ids), false)
            }
            PAGE_PROFILE -> {
                replaceFragment(ProfileFragment.newInstance(mAccount), false)
            }
        }

        Networking.publicTransportOperators(this@MainFragment)
    }

    override fun onItemClick(id: Long) {
        when (id) {
            PAGE_SCANNER.toLong() -> {
                replaceFragment(
                    ScanFragment.newInstance(null, "public_transport", vendor, mAccount, null),
                    false
                )
            }
            PAGE_TICKETS.toLong() -> {
                replaceFragment(TicketListFragment.newInstance(vendor, null, null, mAccount), false)
            }
            PAGE_ACTIVE_TICKETS.toLong() -> {
                replaceFragment(ActiveTicketListFragment.newInstance(null), false)
            }
            PAGE_PROFILE.toLong() -> {
                replaceFragment(ProfileFragment.newInstance(mAccount), false)
            }
        }
    }

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (fragment is ScanFragment) {
            // The top bar with the logo is hidden for the scanner and restored for every other
            // child.
            topLayout.visibility = View.GONE
        } else {
            topLayout.visibility = View.VISIBLE
        }

        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Menu switches pass false, so pages replace each other without history; detail screens
        // pass true, so back returns to the list.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.replace(R.id.contentLayout, fragment)
        fragmentTransaction.commit()

    }

    fun setVendors(operatorsResponse: OperatorsResponse) {
        vendors = operatorsResponse.vendors
        // With a scan, vendor becomes the first operator whose id equals the scan's vendorId and
        // is left unchanged if none matches; without a scan, the first operator is used.
        if (scan != null) {
            // Pick the first vendor matching the scanned code
            vendors?.let {
                for (index in it.indices) {
                    if (it[index].id == scan!!.vendorId) {
                        vendor = vendors!![index]
                        break
                    }
                }
            }
        } else {
            vendor = operatorsResponse.vendors[0]
        }
        // Without a vendor, no account is requested and no logo is loaded.
        if (vendor == null) return
        // setAccount dereferences vendor, so the vendor must be set before an account is handled.
        lifecycleScope.launch { Networking.getPublicTransportAccount(this@MainFragment, vendor!!.id) }

        Glide.with(requireContext()).load(vendor!!.logo).into(logoImageView)
    }

    fun scan(scan: Scan) {
        // Forwarded only when the scanner is the current child; otherwise the scan is ignored.
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (fragment is ScanFragment) {
            fragment.buyTicket(scan)
        }
    }

    fun setAccount(accountResponse: AccountResponse) {
        mAccount = accountResponse.account
        // Only the child currently in contentLayout is updated; a child shown later gets mAccount
        // through its factory, as onItemClick passes it.
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (fragment is TicketListFragment) {
            fragment.setVendor(vendor!!, scan, mAccount!!)
        }
        if (fragment is ScanFragment) {
            fragment.setVendor(vendor!!, mAccount!!)
        }
        if (fragment is ProfileFragment) {
            fragment.setAccount(mAccount!!)
        }
    }

    /**
     * Called by children such as HistoryFragment while their data loads.
     */
    fun showProgressLayout() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }

}
