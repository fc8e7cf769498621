package quavebex.sk.smartcity.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import quavebex.sk.smartcity.R

private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"
private const val ARG_BUTTON_TEXT = "buttonText"

/**
 * Shows a title and a message with a single button that closes the dialog. A null title or
 * message is left out; buttonText, a string resource, labels the button, "OK" when null.
 */
class InfoDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var buttonText: Int = R.string.dialog_ok_button_global

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE)
            message = it.getString(ARG_MESSAGE)
            buttonText = it.getInt(ARG_BUTTON_TEXT, R.string.dialog_ok_button_global)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?, buttonText: Int?) =
            InfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    buttonText?.let { putInt(ARG_BUTTON_TEXT, it) }
                }
            }
    }
}
