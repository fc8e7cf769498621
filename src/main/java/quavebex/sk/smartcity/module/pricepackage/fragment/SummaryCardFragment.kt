/*
 * Shows a payment summary for one price package and sends the payment request. The package arrives
 * as a parcelable argument from newInstance and is read in onCreate. onViewCreated reads the
 * stored deposit and credit from shared preferences. It compares them with the package's required
 * amounts to show or hide the deposit and credit rows, and works out the total. The pay button
 * passes the same amounts to Networking and saves the remember-card choice. The three private
 * helpers toggle groups of row views, so they rely on the fields that onViewCreated assigns first.
 */
package quavebex.sk.smartcity.module.pricepackage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil

/**
 * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
 */
private const val KEY_PACKAGE = "pricePackage"

class SummaryCardFragment : Fragment() {

    private lateinit var pricePackage: PricePackageProduct

    private lateinit var depositNameTextView: TextView
    private lateinit var depositTextView: TextView
    private lateinit var requireCreditImageView: ImageView
    private lateinit var requireCreditNameTextView: TextView
    private lateinit var requireCreditTextView: TextView

    private lateinit var infoImageView: ImageView
    private lateinit var infoTextView: TextView

    companion object {
        /**
         * Builds the fragment with the package stored in its arguments; pricePackage is only set
         * from those arguments, so the fragment must be created here before onViewCreated runs.
         */
        fun newInstance(pricePackage: PricePackageProduct): SummaryCardFragment {
            val fragment = SummaryCardFragment()
            val args = Bundle()
            args.putParcelable(KEY_PACKAGE, pricePackage)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the arguments hold no package under KEY_PACKAGE; with no arguments
            // at all, pricePackage stays unset and onViewCreated throws on first access.
            pricePackage = it.getParcelable(KEY_PACKAGE)!!
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_summary_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These views are kept in fields because setDepositVisibility, setCreditVisibility and
        // setCreditInfoVisibility change them after lookup.
        depositNameTextView = view.findViewById(R.id.depositNameTextView)
        depositTextView = view.findViewById(R.id.depositTextView)
        requireCreditImageView = view.findViewById(R.id.requireCreditImageView)
        requireCreditNameTextView = view.findViewById(R.id.requireCreditNameTextView)
        requireCreditTextView = view.findViewById(R.id.requireCreditTextView)
        infoImageView = view.findViewById(R.id.infoImageView)
        infoTextView = view.findViewById(R.id.infoTextView)

        val nameTextView = view.findViewById<TextView>(R.id.packageNameTextView)
        val packageTextView = view.findViewById<TextView>(R.id.packageTextView)
        val overallTextView = view.findViewById<TextView>(R.id.overallTextView)
        val sendDataButton = view.findViewById<Button>(R.id.payButton)
        val rememberCardCheckBox = view.findViewById<CheckBox>(R.id.rememberCardCheckBox)

        val prefs = requireContext().getSharedPreferences(
                "sk.quavebex.smartcity.preferences",
                Context.MODE_PRIVATE
        )
        // Balances are stored as whole cents, so a stored 250 becomes 2.5; a missing key counts as
        // 0.
        val deposit: Double = prefs.getInt("deposit", 0) / 100.0
        val credit: Double = prefs.getInt("credit", 0) / 100.0

        // A fully covered deposit hides its row; otherwise the row shows the shortfall, e.g.
        // required 5.0 and stored 2.5 show "2.5€".
        if (deposit >= pricePackage.pricePackage.requiredDeposit) {
            setDepositVisibility(View.GONE)
        } else {
            depositTextView.text = "${DecimalNumberUtil.format(pricePackage.pricePackage.requiredDeposit - deposit)}€"
        }

        // Unlike the deposit row, a short credit shows the full required credit rather than the
        // gap, and the info row is shown or hidden along with it.
        if (credit >= pricePackage.pricePackage.requiredCredit) {
            setCreditVisibility(View.GONE)
            setCreditInfoVisibility(View.GONE)
        } else {
            requireCreditTextView.text = "${DecimalNumberUtil.format(pricePackage.pricePackage.requiredCredit)}€"
            setCreditVisibility(View.VISIBLE)
            setCreditInfoVisibility(View.VISIBLE)
        }

        val unitPrice = "${DecimalNumberUtil.format(pricePackage.pricePackage.price)}€"
        // The total adds the same amounts the rows show, e.g. price 10, deposit 2.5 of 5 required,
        // credit 1 of 3 required gives 10 + 2.5 + 3 = "15.5€".
        val totalPrice = "${DecimalNumberUtil.format(pricePackage.pricePackage.price +
                (if (deposit >= pricePackage.pricePackage.requiredDeposit)
                    0.0 else pricePackage.pricePackage.requiredDeposit - deposit) +
                (if (credit >= pricePackage.pricePackage.requiredCredit) 0.0 else pricePackage.pricePackage.requiredCredit)
        )}€"
        nameTextView.text = pricePackage.pricePackage.name
        packageTextView.text = unitPrice
        overallTextView.text = totalPrice

        // Restores the choice saved by the pay button on an earlier visit, defaulting to
        // unchecked.
        rememberCardCheckBox.isChecked = prefs.getBoolean("rememberCard", false)

        sendDataButton.setOnClickListener {
            // The progress layout is shown only when the parent is a MainFragment; the request is
            // still sent otherwise.
            val parent = parentFragment as? MainFragment
            parent?.setProgressLayout(true, getString(R.string.summary_card_progress_send_data_packages))

            // Uses the same rule as the total, so the credit sent is either 0 or the full required
            // credit.
            val requiredCredit = if (credit >= pricePackage.pricePackage.requiredCredit) 0.0 else pricePackage.pricePackage.requiredCredit
            val requiredDebit = pricePackage.pricePackage.requiredDeposit - deposit
            Networking.pricePackage(this, requiredCredit, requiredDebit, pricePackage.id, rememberCardCheckBox.isChecked)
            prefs.edit().putBoolean("rememberCard", rememberCardCheckBox.isChecked).apply()
        }
    }

    private fun setDepositVisibility(visibility: Int) {
        depositNameTextView.visibility = visibility
        depositTextView.visibility = visibility
    }

    private fun setCreditVisibility(visibility: Int) {
        requireCreditImageView.visibility = visibility
        requireCreditNameTextView.visibility = visibility
        requireCreditTextView.visibility = visibility
    }

    private fun setCreditInfoVisibility(visibility: Int) {
        infoImageView.visibility = visibility
        infoTextView.visibility = visibility
    }
}
