/*
 * Shows a rejection message for a category in a title-less dialog with two choices. Cancel starts
 * a background deleteCategory call, resumes barcode decoding when the scanner is the current
 * content, and closes. Continue opens the account screen when the dialog sits over the scanner,
 * otherwise the account-upgrade screen for the category. The category and message come from the
 * arguments bundle that newInstance fills and onCreate reads, so instances should be built through
 * that factory.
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
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch
import quavebex.sk.smartcity.module.account.fragment.GROUP_USER

private const val ARG_CATEGORY = "category"
private const val ARG_MESSAGE = "message"

/**
 * A simple [DialogFragment] subclass.
 * Use the [RejectedNoticeDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RejectedNoticeDialogFragment : DialogFragment() {
    var category: Category? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay null, so the message is blank and either button fails
        // on category!!.
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
            message = it.getString(ARG_MESSAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the layout becomes the dialog's content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_cux_reject, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get the views
        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        val continueButton = view.findViewById<Button>(R.id.continueButton)

        // Set the message dynamically
        messageTextView.text = message

        cancelButton.setOnClickListener {
            // The delete runs in lifecycleScope, and the code after it runs at once without
            // waiting for the call to finish.
            lifecycleScope.launch {
                Networking.deleteCategory(this@RejectedNoticeDialogFragment, category!!.idString)
            }
            // The cast throws ClassCastException if the host activity is not MainActivity.
            val activity = this.activity as MainActivity
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)
            // Resume scanning when the dialog was shown over the scanner
            if (fragment is ScanFragment) {
                fragment.zxingBarcodeScanner.decodeSingle(fragment)
            }
            dismiss()
        }

        continueButton.setOnClickListener {
            val activity = this.activity as MainActivity


            // The screen that continue opens depends only on which fragment currently fills
            // contentLayout.
            if (activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is ScanFragment) {

                (this.activity as MainActivity).replaceFragment(MainFragment.newInstance(GROUP_USER), "account")
            } else {
                // This two-argument overload replaces mainForUserData rather than contentLayout
                // and adds nothing to the back stack.
                replaceFragment(MainFragment2.newInstance(0,category!!), "AccountUpgradeMain")
            }
            dismiss()
        }
    }

    /**
     * Replaces contentLayout and adds the change to the back stack, so the back button returns to
     * the previous fragment.
     */
    fun replaceFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .addToBackStack(null)
            .replace(R.id.contentLayout, fragment)
            .commit()
    }

    fun replaceFragment(fragment: Fragment, tag: String) {

        // An IllegalStateException, such as one from committing after state is saved, is
        // swallowed, and the replacement does not happen.
        try {
            parentFragmentManager.beginTransaction()
                .replace(R.id.mainForUserData, fragment)
                .commit()
        } catch (ex: IllegalStateException) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Category, message: String): RejectedNoticeDialogFragment {
            val fragment = RejectedNoticeDialogFragment()
            val args = Bundle()
            args.putParcelable(ARG_CATEGORY, category)
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
