/*
 * Warns that an account upgrade was left unfinished and lets the user either discard it or carry
 * on. newInstance packs a category and a categories object into the arguments, and onCreate
 * unpacks both, but the button handlers use only the category. Cancel starts a coroutine in the
 * fragment's lifecycle scope that asks Networking to delete the category by its idString. Like
 * continue, it then checks whether MainActivity is showing the scanner in contentLayout to decide
 * the next step. Continue opens the user account from the scanner and the upgrade screen from
 * anywhere else, and both buttons then dismiss the dialog.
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
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.Categories
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.module.account.fragment.GROUP_USER

private const val ARG_CATEGORIES = "categories"

private const val ARG_CATEGORY = "category"

class IncompleteUpgradeNoticeDialogFragment : DialogFragment() {

    private var categories: Categories? = null
    /**
     * Public and mutable, unlike categories. Whenever arguments exist, onCreate overwrites it, and
     * it becomes null if no category was stored.
     */
    var category: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
            categories = it.getParcelable(ARG_CATEGORIES)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_cux_notice, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView = view.findViewById<TextView>(R.id.infoTextView)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        val continueButton = view.findViewById<Button>(R.id.continueButton)

        infoTextView.text = getString(R.string.incomplete_upgrade_dialog_message_scooter_cux)

        cancelButton.setOnClickListener {
            // drop the unfinished upgrade
            lifecycleScope.launch {
                // category!! is evaluated inside the coroutine, so a missing category throws there
                // and not in the click handler itself.
                Networking.deleteCategory(this@IncompleteUpgradeNoticeDialogFragment, category!!.idString)
            }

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
                replaceFragment(MainFragment2.newInstance(0, category!!), "AccountUpgradeMain")
            }

            dismiss()
        }
    }

    /**
     * Unlike the two-argument overload, this one targets contentLayout, adds the transaction to
     * the back stack so that Back returns to the previous screen, and lets commit failures
     * propagate.
     */
    fun replaceFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .addToBackStack(null)
            .replace(R.id.contentLayout, fragment)
            .commit()
    }

    fun replaceFragment(
        fragment: Fragment,
        tag: String
    ) {
        try {
            // Targets mainForUserData with no back-stack entry, so Back does not restore what was
            // there before.
            parentFragmentManager.beginTransaction()
                .replace(R.id.mainForUserData, fragment)
                .commit()
        } catch (e: IllegalStateException) {
            // ignored when the transaction cannot be committed
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Category, categories: Categories) =
            IncompleteUpgradeNoticeDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, category)
                    putParcelable(ARG_CATEGORIES, categories)
                }
            }
    }
}
