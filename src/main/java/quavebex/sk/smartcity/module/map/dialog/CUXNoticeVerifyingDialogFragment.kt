/*
 * Shows a fixed verification notice with two choices. Cancel restarts barcode decoding on the
 * ScanFragment in the activity's contentLayout. Continue replaces the activity content with the
 * account MainFragment for GROUP_USER. Both paths then dismiss the dialog.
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

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.fragment.MainFragment
import quavebex.sk.smartcity.module.scanner.ScanFragment
import quavebex.sk.smartcity.module.account.fragment.GROUP_USER

/**
 * A simple [Fragment] subclass.
 * Use the [CUXNoticeVerifyingDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CUXNoticeVerifyingDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            CUXNoticeVerifyingDialogFragment().apply {
                // Nothing is stored, so the bundle stays empty and onCreate has nothing to read.
                arguments = Bundle().apply {
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requested before the view is returned so the dialog window has no title.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog_cux_notice_verifying, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoTextView: TextView = view.findViewById(R.id.infoTextView)
        val cancelButton: Button = view.findViewById(R.id.cancelButton)
        val continueButton: Button = view.findViewById(R.id.continueButton)

        infoTextView.text = getString(R.string.cux_notice_verifying_dialog_notice_scooter_cux)

        cancelButton.setOnClickListener {
            val currentActivity = activity as MainActivity
            val orignalScanFragment = currentActivity.supportFragmentManager.findFragmentById(
                R.id.contentLayout
            )

            // Unlike CUXNoticeDialogFragment, this checks only the top-level fragment, not a
            // ScanFragment nested in its child manager.
            if (orignalScanFragment is ScanFragment) {
                orignalScanFragment.zxingBarcodeScanner.decodeSingle(orignalScanFragment)
            }
            dismiss()
        }

        // This MainFragment comes from the account module, not the account-upgrade one, and
        // MainActivity.replaceFragment adds it with the tag account.
        continueButton.setOnClickListener {
            (activity as MainActivity).replaceFragment(MainFragment.newInstance(GROUP_USER), "account")
            dismiss()
        }
    }
}
