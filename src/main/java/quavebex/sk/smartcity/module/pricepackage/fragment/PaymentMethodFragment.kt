/*
 * Shows the payment options for one price package passed in through the fragment arguments, and
 * reports the chosen method to the parent MainFragment. newInstance stores the package as a
 * Parcelable under KEY_PACKAGE, onCreate reads it back, and onViewCreated compares its required
 * deposit with the deposit in shared preferences. If the deposit falls short, the info text names
 * the package and the missing amount in euros. Either button then hands the package to the
 * parent's OnClickListener.
 */
package quavebex.sk.smartcity.module.pricepackage.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.util.DecimalNumberUtil

/**
 * Bundle key shared by newInstance and onCreate for the package argument.
 */
private const val KEY_PACKAGE = "pricePackage"

class PaymentMethodFragment : Fragment() {

    private var fragmentCallback: OnClickListener? = null
    /**
     * Stays null unless the fragment was built through newInstance. onViewCreated and both click
     * handlers dereference it with !!, so any other way of creating the fragment crashes.
     */
    private var pricePackageProduct: PricePackageProduct? = null

    companion object {
        fun newInstance(pricePackage: PricePackageProduct) =
                PaymentMethodFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(KEY_PACKAGE, pricePackage)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pricePackageProduct = it.getParcelable(KEY_PACKAGE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_package_payment_method, container, false)
        // This hard cast in onCreateView throws ClassCastException if the fragment is placed under
        // any parent other than a MainFragment.
        fragmentCallback = parentFragment as MainFragment
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView: TextView = view.findViewById(R.id.infoTextView)
        val cardButton: Button = view.findViewById(R.id.cardButton)
        val walletButton: Button = view.findViewById(R.id.walletButton)
        val context = requireContext()
        // Deposit is stored in cents
        val deposit = context.getSharedPreferences("sk.quavebex.smartcity.preferences", 0)
                .getInt("deposit", 0) / 100.0
        // Example: a stored deposit of 250 cents becomes 2.5, and against a requiredDeposit of 5.0
        // the shortfall of 2.5 is formatted and shown with €. When the deposit covers the
        // requirement, infoTextView keeps the text from its layout.
        if (deposit < pricePackageProduct!!.pricePackage.requiredDeposit) {
            // Html.fromHtml with a mode flag needs API 24, so older devices use the deprecated
            // single-argument form with the same string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                infoTextView.text = Html.fromHtml(getString(R.string.payment_method_payment_info_packages,
                        pricePackageProduct!!.pricePackage.name,
                        DecimalNumberUtil.format(pricePackageProduct!!.pricePackage.requiredDeposit - deposit) + "€"), Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                infoTextView.text = Html.fromHtml(getString(R.string.payment_method_payment_info_packages,
                        pricePackageProduct!!.pricePackage.name,
                        DecimalNumberUtil.format(pricePackageProduct!!.pricePackage.requiredDeposit - deposit) + "€"))
            }
        }
        cardButton.setOnClickListener {
            // The click handlers only forward the package, and the parent decides how the payment
            // is carried out.
            fragmentCallback?.onCardClick(pricePackageProduct!!)
        }
        walletButton.setOnClickListener {
            fragmentCallback?.onWalletClick(pricePackageProduct!!)
        }
    }

    interface OnClickListener {
        fun onCardClick(pricePackageProduct: PricePackageProduct)
        fun onWalletClick(pricePackageProduct: PricePackageProduct)
    }
}
