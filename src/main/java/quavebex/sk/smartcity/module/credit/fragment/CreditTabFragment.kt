/*
 * Lets the user choose a credit amount, optionally on top of a preset deposit, and submit it as a
 * payment. onCreate reads the deposit and credit from the arguments and starts an account request.
 * onViewCreated loads the credit bounds from shared preferences. Three paths change the credit:
 * the up/down buttons and, from onResume, closing the keyboard. Each clamps the credit and then
 * calls onCreditChange, which relabels and enables the pay button. setAccount and
 * closeBillingInfoWindow toggle ifNeedCheckBillingInfo, which decides whether a pay click sends
 * Networking.credit or opens BillingInformationFragment2 in the bottom sheet. setAccount reaches
 * the lateinit views, so it needs onViewCreated to have run first.
 */
package quavebex.sk.smartcity.module.credit.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.data.CreditRequirements
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.CreditRequirement
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

private const val ARG_CREDIT = "credit"
private const val ARG_DEPOSIT = "deposit"
private const val ARG_CREDIT_REQUIREMENTS = "creditRequirements"
private const val ARG_SELECTED_CREDIT = "selectedCredit"
private const val ARG_SELECTED_DEPOSIT = "selectedDeposit"
private const val ARG_SELECT_TAB = "selectTab"

class CreditTabFragment : Fragment() {
    private var creditRequirements: CreditRequirements? = null;
    private var listener: OnFragmentInteractionListener? = null;
    /**
     * Deposit amount in euros, taken from the arguments; it stays 0.0 when the single-argument
     * newInstance was used.
     */
    private var deposit: Double = 0.0;
    private var credit: Double = 0.0;
    /**
     * True while the account has no billing information; while true, pay clicks open the billing
     * form instead of sending the payment.
     */
    private var ifNeedCheckBillingInfo: Boolean = false;

    private lateinit var payButton: Button
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var bottom_sheet: FrameLayout
    private lateinit var creditEditText: EditText
    private var depositTitleTextView: TextView? = null;
    private var depositTextView: TextView? = null;
    private var unregistrar: Unregistrar? = null

    /**
     * Credit bounds in euros, filled in onViewCreated from cent values in preferences; minCredit
     * is also reduced by the deposit there.
     */
    private var minCredit = 0.0;
    private var maxCredit = 0.0;
    private var stepCredit = 0.0;

    private val viewModel: MapViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        arguments?.let {
            // Returns null when newInstance was given a null list, so creditRequirements then
            // stays null.
            var list = it.getParcelableArrayList<CreditRequirement>("creditRequirements");
            if (list != null) {
                creditRequirements = CreditRequirements();
                creditRequirements!!.addAll(list);
            }
            // getDouble returns 0.0 for a missing key, so both amounts start at zero unless the
            // three-argument newInstance supplied them.
            deposit = it.getDouble("selectedDeposit");
            credit = it.getDouble("selectedCredit");

            // Runs only when arguments exist; lifecycleScope cancels the coroutine if the fragment
            // is destroyed first.
            lifecycleScope.launch {
                Networking.getAccount(this@CreditTabFragment);
            }
        }
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val actionBar = (activity as MainActivity).getSupportActionBar();
        actionBar?.setTitle(getString(R.string.action_wallet_navigation_menu));
    }


    companion object {
        @JvmStatic
        fun newInstance(creditRequirements: ArrayList<CreditRequirement>?) =
            CreditTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(
                        "creditRequirements", creditRequirements
                    )
                }
            }

        @JvmStatic
        fun newInstance(
            creditRequirements: ArrayList<CreditRequirement>?,
            selectedDeposit: Double,
            selectedCredit: Double
        ) =
            CreditTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(
                        "creditRequirements", creditRequirements
                    )
                    putDouble("selectedDeposit", selectedDeposit)
                    putDouble("selectedCredit", selectedCredit)
                }
            }

    }

    /**
     * Missing billing information opens the sheet and loads the billing form; otherwise the pay
     * button is shown again.
     */
    fun setAccount(account: Account) {
        if (account.billingInformation == null) {
            ifNeedCheckBillingInfo = true;
            showBottomSheet();
            addBillingInfo();
        } else {
            ifNeedCheckBillingInfo = false;
            hideBottomSheet();
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_credit_tab, container, false)
    }

    fun showBottomSheet() {
        // INVISIBLE keeps the button's layout space while the sheet is open; GONE on the sheet
        // removes it from layout.
        payButton.visibility = View.INVISIBLE;
        bottom_sheet.visibility = View.VISIBLE;
    }

    fun hideBottomSheet() {
        payButton.visibility = View.VISIBLE;
        bottom_sheet.visibility = View.GONE;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payButton = view.findViewById(R.id.payButton);
        progressLayout = view.findViewById(R.id.progressLayout);
        val tvTitle = progressLayout.findViewById<TextView>(R.id.progressTextView);

        val check_rememberCard = view.findViewById<CheckBox>(R.id.rememberCardCheckBox);
        bottom_sheet = view.findViewById(R.id.credit_bottom_sheet)

        creditEditText = view.findViewById(R.id.creditEditText)
        val creditTextView = view.findViewById<TextView>(R.id.creditTextView)
        val depositTextView = view.findViewById<TextView>(R.id.depositTextView)
        val depositTitleTextView = view.findViewById<TextView>(R.id.depositTitleTextView)
        val upImageButton = view.findViewById<ImageButton>(R.id.upImageButton);
        val downImageButton = view.findViewById<ImageButton>(R.id.downImageButton);

        // Activity-scoped LiveData shared with other fragments through the view model; a null
        // value is handled like false.
        viewModel.bottomSheetCreated.observe(viewLifecycleOwner, Observer {
            when (it) {
                true -> {
                    showBottomSheet();
                }
                false -> {
                    hideBottomSheet();
                }
                null -> {
                    hideBottomSheet();
                }
            }
        })
        var pref = requireContext().getSharedPreferences(
            "sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        );

        // The deposit row is shown only for a positive deposit; otherwise it keeps its layout
        // default.
        if (deposit > 0) {
            depositTextView.visibility = View.VISIBLE;
            depositTitleTextView.visibility = View.VISIBLE;
            depositTextView.text = DecimalNumberUtil.formatWithoutSeparator(deposit) + "€"
        }


        // Preferences hold whole cents, e.g. 1250 becomes 12.5 €; missing keys give 0.0, and with
        // maxCredit at 0 every clamp forces the credit to 0.
        minCredit = pref.getInt("minCredit", 0) / 100.0
        maxCredit = pref.getInt("maxCredit", 0) / 100.0
        stepCredit = pref.getInt("stepCredit", 0) / 100.0


        // if deposit is higher than minimal credit, it is sufficient
        minCredit = minCredit - deposit
        if (minCredit < 0) {
            minCredit = 0.0
        }

        // The "credit" preference is also stored in cents and is shown without a thousands
        // separator.
        creditTextView.text =
            DecimalNumberUtil.formatWithoutSeparator(pref.getInt("credit", 0) / 100.0) + "€"
        // A zero credit leaves the field empty instead of showing 0.
        if (credit != 0.0) {
            creditEditText.setText(DecimalNumberUtil.format(credit))
        }


        // Example: step 5, min 6, max 50 and credit 0 gives 5, which is below the minimum, so the
        // credit becomes 6. Another press gives 11.
        upImageButton.setOnClickListener {
            credit += stepCredit
            if (credit < minCredit) {
                credit = minCredit
            } else if (credit > maxCredit) {
                credit = maxCredit
            }

            creditEditText.setText(DecimalNumberUtil.format(credit))

            onCreditChange(credit);
        }

        downImageButton.setOnClickListener {
            credit -= stepCredit
            if (credit < minCredit) {
                credit = minCredit
            } else if (credit > maxCredit) {
                credit = maxCredit
            }

            creditEditText.setText(DecimalNumberUtil.format(credit))

            onCreditChange(credit)
        }

        check_rememberCard.isChecked = pref.getBoolean("rememberCard", false)

        // The button stays disabled until the first onCreditChange evaluates the amount.
        payButton.isEnabled = false

        payButton.setOnClickListener {
            if (ifNeedCheckBillingInfo == false) {
                tvTitle.setText(R.string.progress_send_data_wallet);
                progressLayout.visibility = View.VISIBLE;
                // The progress overlay stays visible until hideProgressLayout is called.
                Networking.credit(
                    this@CreditTabFragment, credit, deposit, check_rememberCard.isChecked
                );
                // The remember-card choice is saved only when a payment is actually sent.
                pref.edit().putBoolean("rememberCard", check_rememberCard.isChecked).apply();
            } else {
                addBillingInfo()
            }
        }
    }

    private fun addBillingInfo() {
        if (ifNeedCheckBillingInfo) {
            showBottomSheet();

            // Because the transaction is on the back stack, Back pops the billing form out of the
            // sheet.
            childFragmentManager.beginTransaction().addToBackStack("BILLING_INFO").replace(
                R.id.credit_bottom_sheet, BillingInformationFragment2.newInstance(
                    1,
                    1
                )
            ).commit();
        }
    }

    /**
     * Removes the billing form if it occupies the sheet and clears the flag, so the next pay click
     * sends the payment.
     */
    fun closeBillingInfoWindow() {
        val fragment = childFragmentManager.findFragmentById(R.id.credit_bottom_sheet);
        if (fragment is BillingInformationFragment2) {
            childFragmentManager.beginTransaction().remove(fragment).commit();
        }
        ifNeedCheckBillingInfo = false;
        hideBottomSheet();
    }

    override fun onResume() {
        super.onResume()

        // Registering here and unregistering in onPause keeps one listener per resumed period; the
        // text is applied only when the keyboard closes.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(activity) { isOpen ->
            if (isOpen == false) {
                // An empty field leaves the credit unchanged.
                if (creditEditText.text.toString() != "") {
                    // Commas become dots, so "12,5" parses as 12.5; unparseable text keeps the
                    // previous credit.
                    credit = creditEditText.text.toString().replace(",", ".").toDoubleOrNull() ?: credit
                    // Round-trips through the display format so the stored value has the same
                    // precision as the text the field will show.
                    credit = DecimalNumberUtil.format(credit).replace(",", ".").toDouble()

                    if (credit < minCredit) {
                        credit = minCredit
                    } else if (credit > maxCredit) {
                        credit = maxCredit
                    }
                    creditEditText.setText(DecimalNumberUtil.format(credit))
                    onCreditChange(credit)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unregistrar?.unregister()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach();
    }

    /**
     * The single funnel for every credit change; it stores the value and refreshes the pay button.
     */
    fun onCreditChange(credit: Double) {
        this.credit = credit;
        setButtonTextAndIsEnabled();
    }

    private fun setButtonTextAndIsEnabled() {
        // Example: deposit 4 and credit 6 show "<pay text> 10€", enabled because 10 >= minCredit;
        // a total of 0 shows the plain text and is disabled.
        val amount = deposit + credit
        var text = requireContext().getString(R.string.pay_button_wallet)
        if (amount > 0) {
            payButton.text = "$text ${DecimalNumberUtil.formatWithoutSeparator(amount)}€";
            payButton.isEnabled = amount >= minCredit

        } else {
            payButton.text = text;
            payButton.isEnabled = false;
        }
    }

    interface OnFragmentInteractionListener {
        fun onCreditChange(credit: Double)
    }

    /**
     * Hides the overlay shown by the pay click.
     */
    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE;
    }
}
