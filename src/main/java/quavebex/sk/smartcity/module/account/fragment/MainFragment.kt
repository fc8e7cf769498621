/*
 * Hosts the account screen: a horizontal group selector on top and one child fragment below,
 * chosen by group id, that shows user details, credit, packages, account deletion or transactions.
 * Clicks from GroupAdapter go to onItemClick, which builds the child from the data cached in this
 * fragment's fields. Those fields are filled from outside through setAccount, setPackages and
 * setPricePackages, after onResume asks Networking for the account. Incoming data is also pushed
 * straight into the child when the matching type is showing. The child fragments report back
 * through the listener callbacks to show or hide the shared progress overlay and to start account
 * deletion.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.module.account.adapter.GroupAdapter
import quavebex.sk.smartcity.module.account.dialog.PasswordDialog
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackagesResponse
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

private const val ARG_GROUP_ID = "groupId"
private const val ARG_CATEGORIES = "categories"
private const val KEY_RESIDENT = "resident"

/**
 * Group ids passed to newInstance and onItemClick; 3 and 4 are matched as literals in onItemClick.
 */
const val GROUP_USER = 0L
const val GROUP_CREDIT = 1L
const val GROUP_PACKAGES = 2L

/**
 * A simple [Fragment] subclass.
 * Use the [MainFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MainFragment : Fragment(), GroupAdapter.OnItemClickListener, UserFragment.OnFragmentInteractionListener,
        CreditFragment.OnFragmentInteractionListener, PackagesFragment.OnFragmentInteractionListener,
        DeleteAccountFragment.OnFragmentInteractionListener {

    /**
     * Defaults to 0, which is GROUP_USER, when no argument was supplied.
     */
    private var groupId: Long = 0
    private var categories: Categories? = null
    lateinit var progressLayout: ConstraintLayout
    private var account: Account? = null
    private var pricePackages: ArrayList<PricePackageProduct>? = null
    private var activeUserPackages: ArrayList<UserPricePackage>? = null
    /**
     * Null until the first state-0 response arrives; setPackages uses that null to tell the first
     * page from later ones.
     */
    private var activeTotalCount: Int? = null
    private var historyUserPackages: ArrayList<UserPricePackage>? = null
    private var historyTotalCount: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupId = it.getLong(ARG_GROUP_ID)
            categories = it.getParcelable(ARG_CATEGORIES)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.app_title_my_account)
        return inflater.inflate(R.layout.fragment_account_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val groupRecyclerView: RecyclerView = view.findViewById(R.id.groupRecyclerView)
        progressLayout = view.findViewById(R.id.progressLayout)

        groupRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        groupRecyclerView.adapter = GroupAdapter(this)
        // Builds the initial child before the matching adapter item is highlighted.
        onItemClick(groupId)
        (groupRecyclerView.adapter as GroupAdapter).selected = (when (groupId) {
            GROUP_CREDIT -> 1
            GROUP_PACKAGES -> 3
            else -> 0
        })
    }



    override fun onResume() {
        super.onResume()
        // Requests the account on every resume, so the cached data is refreshed after returning to
        // this screen.
        lifecycleScope.launch {
            Networking.getAccount(this@MainFragment)
        }
    }

    override fun onItemClick(id: Long) {
        groupId = id
        when (id) {
            GROUP_USER -> {
                // Values come from the cached account, so before it loads every argument is null
                // and setAccount fills the child in later.
                replaceFragment(UserFragment.newInstance(account?.customerKey, account?.firstName,
                        account?.surname,  account?.email, account?.phone, account?.documents))
            }
            GROUP_CREDIT -> {
                replaceFragment(CreditFragment.newInstance(account?.credit?.total, account?.credit?.types,
                        categories, account?.freeTickets))
            }
            GROUP_PACKAGES -> {
                replaceFragment(PackagesFragment.newInstance(activeUserPackages, activeTotalCount,
                        historyUserPackages, historyTotalCount))
            }
            3L /* GROUP_DELETE */-> {
                // A user counts as resident only when priceGroup equals exactly "resident".
                val isResident = account?.priceGroup == KEY_RESIDENT
                replaceFragment(DeleteAccountFragment.newInstance(isResident, account?.email))
            }
            4L /* GROUP_TRANSACTIONS */-> {
                replaceFragment(TransactionFragment.newInstance())
            }
        }
    }

    override fun onDeleteClick(reason: String?) {
        val sharedPreferences = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // Stored values are hundredths, so a stored 250 becomes 2.5.
        val creditValue = sharedPreferences.getInt("credit", 0) / 100.0
        val depositValue = sharedPreferences.getInt("deposit", 0) / 100.0
        // Only an account with no credit and no deposit goes straight to password confirmation;
        // otherwise a bank account number is asked for along with the reason.
        if (creditValue == 0.0 && depositValue == 0.0) {
            try {
                // If the account has not loaded, the NullPointerException from account!! is caught
                // and no dialog appears.
                PasswordDialog(activity as MainActivity, account!!.email).show()
            } catch (e: NullPointerException) {
            }
        } else {
            replaceFragment(DeleteAccountBankNumberFragment.newInstance(account?.email, reason))
        }
    }

    override fun onDataLoading(textResource: Int) {
        progressLayout.findViewById<TextView>(R.id.progressTextView).setText(textResource)
        progressLayout.visibility = View.VISIBLE
    }

    override fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }

    fun replaceFragment(fragment: Fragment) {
        // Drops one entry pushed by replaceFragmentAddToBackStack and restores this screen's
        // title, so a group switch starts from the base child.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            (activity as MainActivity).supportActionBar?.title = getString(R.string.app_title_my_account)
        }
        // Not added to the back stack, so Back does not return to the previous group's child.
        childFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    fun replaceFragmentAddToBackStack(fragment: Fragment) {
        // Added to the back stack so Back returns to the replaced child; the next replaceFragment
        // pops this entry.
        childFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.contentLayout, fragment).commit()
    }

    fun setAccount(account: Account) {
        progressLayout.visibility = View.GONE
        this.account = account
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        // Only a visible UserFragment or CreditFragment is refreshed; any other child picks up the
        // account the next time its group is chosen.
        when (fragment) {
            is UserFragment -> {
                fragment.setUserData(account.customerKey, account.firstName, account.surname, account.email,
                        account.phone, account.documents)
            }
            is CreditFragment -> {
                fragment.setData(account.credit.total, account.credit.types, account.freeTickets)
            }
        }
    }

    fun setPricePackages(pricePackages: ArrayList<PricePackageProduct>) {
        this.pricePackages = pricePackages
    }

    fun setPackages(response: UserPricePackagesResponse) {
        // State 0 holds active packages and state 1 holds history; other states are only
        // forwarded.
        if (response.state == 0) {
            // The first page fixes the total and starts the list, and later pages only append. A
            // first page with totalCount 25 and 10 items, then 10 more, gives 20 cached items with
            // total 25.
            if (activeTotalCount == null && activeUserPackages == null) {
                activeTotalCount = response.totalCount
                activeUserPackages = ArrayList()
            }
            activeUserPackages?.addAll(response.userPricePackages)
        }
        if (response.state == 1) {
            if (historyTotalCount == null && historyUserPackages == null) {
                historyTotalCount = response.totalCount
                historyUserPackages = ArrayList()
            }
            historyUserPackages?.addAll(response.userPricePackages)
        }
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        // The raw page is forwarded as well, so a visible PackagesFragment sees each page as it
        // arrives.
        if (fragment is PackagesFragment) {
            fragment.setPackages(response)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(group: Long, categories: Categories?) =
                MainFragment().apply {
                    arguments = Bundle().apply {
                        putLong(ARG_GROUP_ID, group)
                        putParcelable(ARG_CATEGORIES, categories)
                    }
                }

        /**
         * Leaves categories unset, so the field stays null and CreditFragment receives null
         * categories.
         */
        fun newInstance(group: Long) =
                MainFragment().apply {
                    arguments = Bundle().apply {
                        putLong(ARG_GROUP_ID, group)
                    }
                }
    }
}
