/*
 * Lists price packages in a RecyclerView inside a parent MainFragment and passes the user's choice
 * back to it. On each resume it shows the parent's progress layout and starts a coroutine that
 * calls Networking.getPricePackages with this fragment. setPackages installs a new PackageAdapter,
 * toggles the empty message and hides the progress layout. The pay button reads the adapter's
 * selected item and forwards it through the OnClickListener obtained in onCreate, and the account
 * button swaps in the account screen.
 */
package quavebex.sk.smartcity.module.pricepackage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.module.pricepackage.adapter.PackageAdapter
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch
import quavebex.sk.smartcity.module.account.fragment.GROUP_PACKAGES

class PackageFragment : Fragment(), View.OnClickListener {

    /**
     * Parent MainFragment, assigned in onCreate, through which onPayClick is routed.
     */
    private var fragmentCallback: OnClickListener? = null
    private lateinit var packageRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView

    companion object {
        fun newInstance() = PackageFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This hard cast makes onCreate throw ClassCastException unless the parent fragment is a
        // MainFragment, so this fragment must only be added as a child of one.
        fragmentCallback = parentFragment as MainFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_package, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        packageRecyclerView = view.findViewById(R.id.packageRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        val accountButton: Button = view.findViewById(R.id.accountButton)
        val payButton: Button = view.findViewById(R.id.payButton)
        val context = requireContext()
        // The !! on the drawable makes view setup throw if the divider resource cannot be loaded.
        packageRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .apply { this.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_wallet_package)!!) })
        packageRecyclerView.layoutManager = LinearLayoutManager(context)
        accountButton.setOnClickListener(this)
        payButton.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? MainFragment)?.setProgressLayout(true, getString(R.string.progress_loading_data_packages))
        // The load runs on every resume, so the list refreshes each time the fragment comes back
        // to the foreground, and lifecycleScope cancels the coroutine when the fragment is
        // destroyed.
        lifecycleScope.launch {
            Networking.getPricePackages(this@PackageFragment)
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.accountButton -> {
                val activity = requireActivity() as MainActivity
                // Opens the account screen with GROUP_PACKAGES and registers it under the tag
                // "account".
                activity.replaceFragment(quavebex.sk.smartcity.module.account.fragment.MainFragment.newInstance(GROUP_PACKAGES), "account")
            }
            R.id.payButton -> {
                // Both a missing adapter (packages not loaded yet) and an adapter with no
                // selection give null here, so in either case the toast is shown and the parent is
                // not called.
                val selectedItem = (packageRecyclerView.adapter as? PackageAdapter)?.getSelectedItem()
                if (selectedItem == null) {
                    Toast.makeText(context, R.string.toast_choose_package_packages, Toast.LENGTH_SHORT).show()
                } else {
                    fragmentCallback?.onPayClick(selectedItem)
                }
            }
        }
    }

    /**
     * This must run after onViewCreated because it uses both lateinit views. It replaces any
     * earlier adapter, so a previous selection is lost. For example, zero packages make
     * emptyTextView VISIBLE, while three packages make it GONE.
     */
    fun setPackages(pricePackages: ArrayList<PricePackageProduct>) {
        val adapter = PackageAdapter(this, pricePackages)
        packageRecyclerView.adapter = adapter
        emptyTextView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        (parentFragment as? MainFragment)?.setProgressLayout(false, null)
    }

    /**
     * Implemented by the parent MainFragment to receive the package that is selected when pay is
     * pressed.
     */
    interface OnClickListener {
        fun onPayClick(pricePackageProduct: PricePackageProduct)
    }
}
