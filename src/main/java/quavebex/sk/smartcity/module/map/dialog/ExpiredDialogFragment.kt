/*
 * Shows a title-less expiry notice and lets the user either go back or move on to an account
 * screen. The category comes in through the argument bundle built by newInstance and is read back
 * in onCreate, so the dialog must be created through newInstance for the continue path to have it.
 * Both buttons first check which fragment MainActivity is showing in contentLayout. On the
 * scanner, cancel restarts decoding and continue opens the user account; on any other screen,
 * cancel only closes the dialog and continue puts the account upgrade screen into mainForUserData.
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
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.account.fragment.GROUP_USER

private const val ARG_CATEGORY = "category"

class ExpiredDialogFragment : DialogFragment() {

    private var category: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before the view is returned, while the dialog window has no content yet, so
        // the dialog is shown without a title bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_cux_notice_verifying, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView = view.findViewById<TextView>(R.id.infoTextView)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        val continueButton = view.findViewById<Button>(R.id.continueButton)

        infoTextView.text = getString(R.string.expired_dialog_expired_title_scooter_cux)
        continueButton.text = getString(R.string.dialog_ok_button_global)

        cancelButton.setOnClickListener {

            val fragment = (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)

            // resume scanning when the scanner is the current screen
            if (fragment is ScanFragment) {
                val barcodeScanner = fragment.zxingBarcodeScanner
                barcodeScanner.decodeSingle(fragment)
            }

            dismiss()
        }

        continueButton.setOnClickListener {

            // from the scanner go to the account, otherwise to the account upgrade
            if ((activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout) is ScanFragment) {
                (activity as MainActivity).replaceFragment(MainFragment.newInstance(GROUP_USER), "account")
            }
            else {
                // The !! only holds when the dialog was built by newInstance, which always stores
                // a non-null category.
                replaceFragment(MainFragment2.newInstance(0, category!!), "AccountUpgradeMain")
            }

            dismiss()
        }
    }

    fun replaceFragment(
        fragment: Fragment,
        tag: String
    ) {
        try {
            // Replaces what is in mainForUserData through the parent fragment manager, with no
            // back-stack entry, so Back does not bring the earlier content back.
            parentFragmentManager.beginTransaction()
                .replace(R.id.mainForUserData, fragment)
                .commit()
        } catch (e: IllegalStateException) {
            // ignored when the transaction cannot be committed
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Category) =
            ExpiredDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, category)
                }
            }
    }
}
