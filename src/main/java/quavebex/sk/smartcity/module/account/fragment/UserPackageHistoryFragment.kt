/*
 * Shows the user's package history as a paged list in a RecyclerView. The first page comes either
 * from the list and total count passed as arguments, or from a request for 15 items at offset 0
 * with the "history" filter, made in onResume. updatePackages applies a page response, either
 * building the adapter or appending to the shared packages list. When totalCount exceeds the
 * loaded items, a loader item with id -2 is kept last. The adapter gets this fragment as its load
 * listener, and loadPackages asks for the next page.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.UserPackagesAdapter
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.module.account.model.UserPricePackagesResponse
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

private const val ARG_PACKAGES = "packages"
private const val ARG_TOTAL_COUNT = "totalCount"

class UserPackageHistoryFragment : Fragment(), UserPackagesAdapter.OnLoadListener {

    private lateinit var progressLayout: ConstraintLayout
    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private var packages: ArrayList<UserPricePackage>? = null
    /**
     * -1 means no total is known yet; with packages still null, onResume takes this as the cue to
     * fetch the first page.
     */
    private var totalCount: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            packages = it.getParcelableArrayList(ARG_PACKAGES)
            totalCount = it.getInt(ARG_TOTAL_COUNT, -1)
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_package_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressLayout = view.findViewById(R.id.progressLayout)
        historyRecyclerView = view.findViewById(R.id.historyRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)

        progressLayout.findViewById<TextView>(R.id.progressTextView)
            .setText(R.string.packages_progress_loading_packages_my_account)

        progressLayout.visibility = View.VISIBLE

        historyRecyclerView.layoutManager = LinearLayoutManager(context)
        val decorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decorator.setDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_user_package
            )!!
        )
        historyRecyclerView.addItemDecoration(decorator)
    }

    override fun onResume() {
        super.onResume()
        // Both must be unset to fetch; the else branch assumes packages is non-null, so a total
        // passed with a null list would throw there.
        if (totalCount == -1 && this.packages == null) {
            lifecycleScope.launch {
                Networking.getUserPricePackages(this@UserPackageHistoryFragment, 15, 0, "history")
            }
        } else {
            setPackages()
        }
    }

    private fun setPackages() {
        // The id check stops a second loader from being appended when onResume runs again on the
        // same list. Example: total 40 with 15 loaded adds one loader, giving 16 items.
        if (totalCount > packages!!.size && packages!!.lastOrNull()?.id != -2L) {
            packages!!.add(UserPricePackage.createLoaderPackage())
        }
        val adapter = UserPackagesAdapter(this, packages!!)
        historyRecyclerView.adapter = adapter

        // Only a list that is empty and has no loader shows the empty text; the progress layout is
        // hidden either way.
        if (adapter.itemCount == 0) {
            emptyTextView.visibility = View.VISIBLE
        }

        progressLayout.visibility = View.GONE
    }

    fun updatePackages(response: UserPricePackagesResponse) {
        // Only state 1 is applied; any other response changes nothing, so on a first load the
        // progress layout stays visible.
        if (response.state == 1) {
            if (packages == null) {
                packages = ArrayList()
                packages!!.addAll(response.userPricePackages)
                totalCount = response.totalCount
                setPackages()
            } else {
                val adapter = historyRecyclerView.adapter

                // Drop the trailing loader item before appending the next page
                val userPricePackage = packages!![packages!!.size - 1]
                if (userPricePackage.id == -2L) {
                    packages!!.remove(userPricePackage)
                    // After removal the size equals the loader's former index, e.g. 16 items
                    // become 15 and position 15 is reported removed.
                    adapter?.notifyItemRemoved(packages!!.size)
                }
                packages!!.addAll(response.userPricePackages)
                // The start is the size before appending: 15 items plus a page of 15 gives 30,
                // reported as an insert of 15 at position 15.
                adapter?.notifyItemRangeInserted(packages!!.size - response.userPricePackages.size, response.userPricePackages.size)

                // Re-adds the loader only while more items remain, so the last page ends the list
                // without one.
                if (totalCount > packages!!.size) {
                    packages!!.add(UserPricePackage.createLoaderPackage())
                    adapter?.notifyItemInserted(packages!!.size - 1)
                }
            }
        }
    }

    override fun loadPackages() {
        lifecycleScope.launch {
            // size - 1 leaves out the trailing loader, e.g. 15 packages plus a loader gives offset
            // 15; this relies on the loader being last.
            Networking.getUserPricePackages(this@UserPackageHistoryFragment, 15, packages!!.size - 1, "history")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(packages: ArrayList<UserPricePackage>?, totalCount: Int?) =
                UserPackageHistoryFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(ARG_PACKAGES, packages)
                        // Leaving the key out makes onCreate read the default of -1.
                        if (totalCount != null) {
                            putInt(ARG_TOTAL_COUNT, totalCount)
                        }
                    }
                }
    }
}
