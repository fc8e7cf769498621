/*
 * Shows an order summary for one price package next to the wallet's current deposit and credit,
 * and lets the user order it only when both balances are high enough. The product arrives through
 * the arguments bundle built by newInstance, onCreate reads it into the field, and onViewCreated
 * then fills the labels, compares the balances with the package's requirements, colours any
 * shortfall and sets up the order button. Wallet balances are read from shared preferences as
 * whole cents and turned into euros. A click shows a progress overlay in the parent fragment and
 * sends the order from a coroutine tied to this fragment's lifecycle.
 */
package quavebex.sk.smartcity.module.pricepackage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil

import kotlinx.coroutines.launch

/**
 * Bundle key that ties newInstance, which writes the product, to onCreate, which reads it back.
 */
private const val ARG_PRICE_PACKAGE = "pricePackage"

/**
 * A simple [Fragment] subclass.
 * Use the [SummaryWalletFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SummaryWalletFragment : Fragment() {

    /**
     * Stays null when the fragment was created without arguments, but the comparisons in
     * onViewCreated dereference it with non-null assertions.
     */
    private var pricePackage: PricePackageProduct? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pricePackage = it.getParcelable(ARG_PRICE_PACKAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_summary_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //get view
        val packageNameTextView = view.findViewById<TextView>(R.id.packageNameTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        val depositRequiredTextView = view.findViewById<TextView>(R.id.depositRequiredTextView)
        val creditRequiredTextView = view.findViewById<TextView>(R.id.creditRequiredTextView)
        val depositActualTextView = view.findViewById<TextView>(R.id.depositActualTextView)
        val creditActualTextView = view.findViewById<TextView>(R.id.creditActualTextView)
        val depositActualNameTextView = view.findViewById<TextView>(R.id.depositActualNameTextView)
        val creditActualNameTextView = view.findViewById<TextView>(R.id.creditActualNameTextView)
        val orderButton = view.findViewById<Button>(R.id.orderButton)

        //set view data
        packageNameTextView.text = pricePackage?.pricePackage?.name

        val price = pricePackage?.pricePackage?.price
        // Each amount fills the single argument of the shared euro price string, so all prices and
        // balances on this screen look alike.
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(price))

        val requiredDeposit = pricePackage?.pricePackage?.requiredDeposit
        depositRequiredTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(requiredDeposit))

        val requiredCredit= pricePackage?.pricePackage?.requiredCredit
        creditRequiredTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(requiredCredit))

        // stored wallet amounts are in cents
        val deposit : Double = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", 0).getInt("deposit", 0) / 100.0
        // Dividing by 100.0 rather than 100 keeps the cents, so a stored 1250 gives 12.5, and a
        // missing key gives 0.0. Mode 0 is Context.MODE_PRIVATE.
        val credit : Double= requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", 0).getInt("credit", 0) / 100.0
        depositActualTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(deposit))
        creditActualTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(credit))


        // A shortfall only counts when the balance is strictly below the requirement, so 10.0
        // against a required 10.0 is enough and stays black, while 9.99 turns the value and its
        // label primary-coloured.
        if (deposit< (pricePackage!!.pricePackage!!.requiredDeposit)) {
            depositActualTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            depositActualNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
        else{
            depositActualTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            depositActualNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        }

        if (credit< (pricePackage!!.pricePackage!!.requiredCredit)) {
            creditActualTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            creditActualNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
        else{
            creditActualTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            creditActualNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        }

        // Uses the same strict comparisons as the colouring. The button is only ever disabled here
        // and never enabled in code, so otherwise its state comes from the layout.
        if (deposit< (pricePackage!!.pricePackage!!.requiredDeposit) || credit< (pricePackage!!.pricePackage!!.requiredCredit)) {
            orderButton.isEnabled = false
        }

        // The safe cast means no progress overlay is shown unless the parent is a MainFragment.
        // The request runs in lifecycleScope, so it is cancelled if the fragment's lifecycle is
        // destroyed first.
        orderButton.setOnClickListener {

            (parentFragment as? MainFragment)?.setProgressLayout(true, getString( R.string.progress_send_data_packages))
            lifecycleScope.launch {
                Networking.postOrderPricePackage(this@SummaryWalletFragment, pricePackage!!.id)
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SummaryWalletFragment.
         */
        @JvmStatic
        fun newInstance(pricePackage: PricePackageProduct) =
            SummaryWalletFragment().apply {
                // Placing the product in the arguments rather than a field lets the framework hand
                // it back to onCreate when the fragment is recreated.
                arguments = Bundle().apply {
                    putParcelable(ARG_PRICE_PACKAGE, pricePackage)
                }
            }
    }
}
