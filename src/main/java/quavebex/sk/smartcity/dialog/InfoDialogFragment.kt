package quavebex.sk.smartcity.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import quavebex.sk.smartcity.R

private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"
private const val ARG_BUTTON_BACKGROUND_COLOR = "buttonBackgroundColor"

/**
 * Shows a title and a message with a single OK button that closes the dialog. A null title or
 * message is left out; buttonBackgroundColor, a color value, paints the OK button when given.
 */
class InfoDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var buttonBackgroundColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE)
            message = it.getString(ARG_MESSAGE)
            buttonBackgroundColor = if (it.containsKey(ARG_BUTTON_BACKGROUND_COLOR)) it.getInt(ARG_BUTTON_BACKGROUND_COLOR) else null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_ok_button_global) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    override fun onStart() {
        super.onStart()
        // The button exists only once the dialog is shown.
        buttonBackgroundColor?.let {
            (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setBackgroundColor(it)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?, buttonBackgroundColor: Int?) =
            InfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    buttonBackgroundColor?.let { putInt(ARG_BUTTON_BACKGROUND_COLOR, it) }
                }
            }
    }
}
