/*
 * Shows a title-less dialog about insufficient credit and sends the user on to the credit top-up.
 * newInstance puts the price into the arguments, onCreate reads it back, and onCreateView builds
 * the view from it. The button hands that price to CreditTabFragment through MainActivity, then
 * closes the dialog.
 */
package quavebex.sk.smartcity.module.publictransport.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentPublicTransportCreditDialogBinding
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.util.DecimalNumberUtil

/**
 * Tells the user the credit does not cover a ticket. price is the missing amount, 0.0 when only
 * the server knows it; the button opens the credit top-up with that amount.
 */
class CreditDialogFragment : DialogFragment() {

    private var price: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The price is kept in the arguments, so it is still there when the fragment is recreated.
        // If there are no arguments, price stays 0.0.
        arguments?.let {
            price = it.getDouble("price")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentPublicTransportCreditDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.dialog_message_insufficient_credit_global)
        // Any price that is not above zero hides the message line. For example, 0.0 gives GONE,
        // while 2.5 is formatted into price_euro_global.
        if (price > 0) {
            binding.messageTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(price))
        } else {
            binding.messageTextView.visibility = View.GONE
        }
        binding.button.setText(R.string.buy_ticket_dialog_recharge_button_public_transport)
        binding.button.setOnClickListener {
            // The host must be MainActivity, because this cast throws ClassCastException for any
            // other activity.
            val activity = activity as MainActivity
            // A null creditRequirements becomes an empty list. The price goes in as the third
            // argument, and the new fragment is tagged "creditMain".
            activity.replaceFragment(
                CreditTabFragment.newInstance(activity.creditRequirements?.getList() ?: arrayListOf(), 0.0, price),
                "creditMain"
            )
            dismiss()
        }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(price: Double) =
            CreditDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble("price", price)
                }
            }
    }
}
