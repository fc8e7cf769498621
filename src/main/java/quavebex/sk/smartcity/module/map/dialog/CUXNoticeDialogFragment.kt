/*
 * Shows a notice before the flow continues from the scanner, built from a deposit string and a
 * Category that newInstance passes through the fragment arguments. The text depends on the
 * category id and, for other categories, on whether the deposit is above zero. Cancel restarts
 * one-shot decoding on a ScanFragment, and continue opens MainFragment2 inside the ScanFragment's
 * user-data container; both then dismiss. A separate path requests the account when a visible
 * category requires billing information and swaps in the account-upgrade MainFragment if none is
 * on file.
 */
package quavebex.sk.smartcity.module.map.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking

import kotlinx.coroutines.launch

/**
 * Bundle keys shared by newInstance and onCreate, so each value is written and read under the same
 * key.
 */
private const val ARG_DEPOSIT = "deposit"
private const val ARG_CATEGORY = "category"

class CUXNoticeDialogFragment : DialogFragment() {
    /**
     * Null until onCreate copies them from the arguments.
     */
    private var deposit: String? = null
    private var category: Category? = null

    companion object {
        @JvmStatic
        fun newInstance(deposit: String, category: Category) =
            CUXNoticeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_DEPOSIT, deposit)
                    putParcelable(ARG_CATEGORY, category)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deposit = it.getString(ARG_DEPOSIT)
            category = it.getParcelable(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog window must request the title feature before its content is set, so this
        // happens before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog_cux_notice, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView: TextView = view.findViewById(R.id.infoTextView)
        val cancelButton: Button = view.findViewById(R.id.cancelButton)
        val continueButton: Button = view.findViewById(R.id.continueButton)
        cancelButton.visibility = View.VISIBLE
        // public_parking reuses the public transport string. Any other id, or a null category,
        // falls through to the deposit branch.
        if (category?.idString.equals("vending_machine")) {
            infoTextView.text = getString(R.string.dialog_notice_vending_machine_global)
        } else if (category?.idString.equals("public_transport")) {
            infoTextView.text = getString(R.string.dialog_notice_category_public_transport_global)
        } else if (category?.idString.equals("public_parking")) {
            infoTextView.text = getString(R.string.dialog_notice_category_public_transport_global)
        } else {
            // deposit must parse as an integer here. "20" shows the deposit message with 20 filled
            // in, while "0" or a negative value shows the no-deposit message.
            if (Integer.parseInt(deposit) > 0) {
                infoTextView.text =
                    getString(R.string.dialog_notice_other_category_global, deposit)

            } else {
                infoTextView.text =
                    getString(R.string.dialog_notice_category_without_deposit_global)
            }
        }

        cancelButton.setOnClickListener {
            val currentActivity = activity as MainActivity

            val orignalScanFragment = currentActivity.supportFragmentManager.findFragmentById(
                R.id.contentLayout
            )

            // The activity's content fragment can host another fragment in its own contentLayout,
            // so both levels are checked for a ScanFragment.
            val cardeaFragment =
                orignalScanFragment?.childFragmentManager?.findFragmentById(R.id.contentLayout)

            if (orignalScanFragment is ScanFragment) {
                // decodeSingle starts a one-shot decode and takes the fragment itself as the
                // result callback.
                orignalScanFragment.zxingBarcodeScanner.decodeSingle(orignalScanFragment)
            }
            if (cardeaFragment is ScanFragment) {
                cardeaFragment.zxingBarcodeScanner.decodeSingle(cardeaFragment)
            }

            dismiss()
        }

        continueButton.setOnClickListener {
            val scanFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentById(
                R.id.contentLayout
            )
            if (scanFragment is ScanFragment) {
                // Puts MainFragment2 in the ScanFragment's mainForUserData child container and
                // records it on the back stack under MAIN. commitAllowingStateLoss lets the change
                // apply even after state has been saved.
                scanFragment.childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.mainForUserData,
                        MainFragment2.newInstance(0, category)
                    )
                    .addToBackStack("MAIN")
                    .commitAllowingStateLoss()
            }
            dismiss()
        }
    }

    fun checkRequirements(response: SettingsResponse) {
     // Each visible category that requires billing_information launches its own getAccount call,
     // so several matches mean several requests; null categories do nothing.
     response.categories?.visibleCategories?.forEach {
            when {
                it.requirements.contains("billing_information") -> {
                    lifecycleScope.launch {
                        Networking.getAccount(this@CUXNoticeDialogFragment)
                    }
                }
            }
        }
    }

    fun isBillingInformationInAccount(response: AccountResponse?) {
        // A null response does nothing, and a null account or null billingInformation opens the
        // upgrade screen.
        if (response != null && response.account?.billingInformation == null) {

            // This goes through the parent fragment's parent manager and uses a plain commit;
            // category must be set, or the !! throws.
            parentFragment?.parentFragmentManager?.beginTransaction()
                ?.replace(
                    R.id.mainForUserData,
                    MainFragment.newInstance(
                        0,
                        category!!, false
                    ),
                    "AccountUpgradeMain"
                )
                ?.commit()
        }
    }
}
