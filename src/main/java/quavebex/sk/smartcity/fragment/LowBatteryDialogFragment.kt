/*
 * Shows a dismissable dialog whose title and body come from a BatteryCriticalMessage. newInstance
 * stores the message in the arguments bundle, onCreate reads it back, and onViewCreated puts its
 * dialogTitle and dialogBody into the inflated layout. The OK button only dismisses the dialog.
 */
package quavebex.sk.smartcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.BatteryCriticalMessage

/**
 * Bundle key shared by newInstance and onCreate; both must use it for the message to arrive.
 */
private const val ARG_BATTERY_CRITICAL_MESSAGE = "batteryCriticalMessage"

class LowBatteryDialogFragment : DialogFragment() {

    /**
     * Stays null when no message was passed; both text views are then given null text and show
     * empty.
     */
    private var batteryCriticalMessage: BatteryCriticalMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reading from arguments rather than a constructor lets the message survive the system
            // re-creating the fragment.
            batteryCriticalMessage = it.getParcelable(ARG_BATTERY_CRITICAL_MESSAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_low_battery_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val okButton = view.findViewById<Button>(R.id.okButton)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val bonusTextView = view.findViewById<TextView>(R.id.bonusTextView)

        titleTextView.text = batteryCriticalMessage?.dialogTitle
        bonusTextView.text = batteryCriticalMessage?.dialogBody

        okButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * The message may be null and is stored as given; onCreate then reads back null.
         */
        @JvmStatic
        fun newInstance(batteryCriticalMessage: BatteryCriticalMessage?) =
            LowBatteryDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_BATTERY_CRITICAL_MESSAGE, batteryCriticalMessage)
                }
            }
    }
}
