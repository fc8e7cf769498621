/*
 * Hosts the price-package purchase steps as child fragments in contentLayout and shows a progress
 * overlay over them. On first creation it shows PackageFragment. The listener callbacks it
 * implements then swap in PaymentMethodFragment for a chosen package, and SummaryWalletFragment or
 * SummaryCardFragment for the chosen payment way, each added to the child back stack.
 * setProgressLayout shows or hides the overlay and blocks or restores touch input for the whole
 * activity window.
 */
package quavebex.sk.smartcity.module.pricepackage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct

private const val KEY_DEPOSIT = "deposit"
private const val KEY_CREDIT = "credit"

class MainFragment : Fragment(),
                     PackageFragment.OnClickListener,
                     PaymentMethodFragment.OnClickListener {

    private var deposit: Double? = null
    private var credit: Double? = null
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var progressTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getDouble returns 0.0 for a missing key, so deposit and credit stay null only when no
        // arguments bundle is set.
        arguments?.also {
            deposit = it.getDouble(KEY_DEPOSIT)
            credit = it.getDouble(KEY_CREDIT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_package_main, container, false)

        (activity as MainActivity).supportActionBar?.title = getString(R.string.app_title_packages)

        // This is skipped when contentLayout already holds a fragment, such as one the child
        // FragmentManager restored after recreation, so no second PackageFragment is stacked on
        // it.
        if (childFragmentManager.findFragmentById(R.id.contentLayout) == null) {
            childFragmentManager.beginTransaction()
                    .replace(R.id.contentLayout, PackageFragment.newInstance())
                    .commit()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lateinit views are assigned only here, so setProgressLayout must not be called
        // before onViewCreated.
        progressLayout = view.findViewById(R.id.progressLayout)
        progressTextView = progressLayout.findViewById(R.id.progressTextView)
    }

    override fun onPayClick(pricePackageProduct: PricePackageProduct) {
        replaceFragment(PaymentMethodFragment.newInstance(pricePackageProduct))
    }

    override fun onWalletClick(pricePackageProduct: PricePackageProduct) {
        replaceFragment(SummaryWalletFragment.newInstance(pricePackageProduct))
    }

    override fun onCardClick(pricePackageProduct: PricePackageProduct) {
        replaceFragment(SummaryCardFragment.newInstance(pricePackageProduct))
    }

    private fun replaceFragment(fragment: Fragment) {
        // Each step goes on the child back stack so Back returns to the previous step; the four
        // animations cover enter and exit and their reversed pop counterparts.
        childFragmentManager.beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_from_right_anim,
                        R.anim.slide_to_left_anim,
                        R.anim.slide_from_left_anim,
                        R.anim.slide_to_right_anim)
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    /**
     * Passing true shows the text in the overlay. Passing false hides the overlay and clears
     * FLAG_NOT_TOUCHABLE, so every true call needs a later false call or the window stays
     * unresponsive to touch.
     */
    fun setProgressLayout(show: Boolean, text: String?) {

        if (show) {
            progressTextView.text = text
            progressLayout.visibility = View.VISIBLE

            // Block touches while the progress overlay is shown
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            progressLayout.visibility = View.GONE

            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    companion object {

        /**
         * Creates the fragment with no arguments bundle, so onCreate leaves deposit and credit
         * null.
         */
        fun newInstance(): MainFragment =  MainFragment().apply { }
    }
}
