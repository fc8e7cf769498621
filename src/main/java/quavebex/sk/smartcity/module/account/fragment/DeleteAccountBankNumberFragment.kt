/*
 * Gathers a refund recipient's name, IBAN and SWIFT while an account is being deleted, checks them
 * through Networking, and then opens the password dialog or the delete confirmation. The confirm
 * button requires all three fields, stores them as labelled lines in refundData, shows a progress
 * overlay that blocks touches, and starts the IBAN/SWIFT check in lifecycleScope with this
 * fragment as an argument. ibanValidation acts on the check's response, and passwordCorrect and
 * passwordIncorrect close the flow. refundData must be filled by the button before passwordCorrect
 * reads it. Each path that shows the overlay relies on a later setProgressLayout(false, null) to
 * make the window touchable again.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.module.account.dialog.DeleteConfirmDialog
import quavebex.sk.smartcity.module.account.dialog.PasswordDialog
import quavebex.sk.smartcity.module.account.dialog.WrongPasswordDialog
import quavebex.sk.smartcity.module.account.model.IbanValidatorResponse
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import kotlinx.coroutines.launch

private const val ARG_REASON = "reason"
const val TAG_DELETE_ACCOUNT = "DeleteAccountFragment"

class DeleteAccountBankNumberFragment : Fragment() {

    private lateinit var progressLayout: ConstraintLayout
    private lateinit var nameEditText: EditText
    private lateinit var ibanEditText: EditText
    private lateinit var swiftEditText: EditText

    private var email: String? = null
    private var reason: String? = null
    private var description: String? = null
    /**
     * Once first filled, it holds exactly three entries in fixed order: name, IBAN, SWIFT.
     * passwordCorrect reads indices 0 to 2, and ibanValidation may replace index 2.
     */
    private val refundData: ArrayList<String> = ArrayList()
    private var ibanValidatorAsyncTask: AsyncTask<Void, Void, Response?>? = null


    /**
     * Reads email and reason from the Bundle built by newInstance. Both stay null when the
     * fragment has no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            email = it.getString(ARG_EMAIL)
            reason = it.getString(ARG_REASON)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_account_delete_bank_number,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val confirmButton = view.findViewById<Button>(R.id.confirmButton)
        nameEditText = view.findViewById(R.id.nameEditText)
        ibanEditText = view.findViewById(R.id.ibanEditText)
        swiftEditText = view.findViewById(R.id.swiftEditText)
        progressLayout = view.findViewById(R.id.progressLayout)

        confirmButton.setOnClickListener {

            KeyboardUtils.hideKeyboard(activity as MainActivity)

            val name = nameEditText.text.toString()
            val iban = ibanEditText.text.toString()
            val swift = swiftEditText.text.toString()

            // Branches are tested in order, so only the first empty field gets a toast. For
            // example, with name and SWIFT both empty, only the missing-name toast appears. The
            // test is exact equality with an empty string, so text of only spaces passes.
            when {
                name == "" -> Toast.makeText(
                    context,
                    R.string.delete_account_toast_missing_name_my_account,
                    Toast.LENGTH_SHORT
                ).show()

                iban == "" -> Toast.makeText(
                    context,
                    R.string.delete_account_toast_missing_iban_my_account,
                    Toast.LENGTH_SHORT
                ).show()

                swift == "" -> Toast.makeText(
                    context,
                    R.string.delete_account_toast_missing_swift_my_account,
                    Toast.LENGTH_SHORT
                ).show()

                else -> {
                    Log.d("ELSE", "false")

                    // The first press that gets past validation appends the three entries. Later
                    // presses overwrite them in place, so the list never grows past three.
                    if (refundData.isEmpty()) {
                        refundData.add(0, "Meno: $name")
                        refundData.add(1, "IBAN: $iban")
                        refundData.add(2, "SWIFT: $swift")
                    } else {
                        refundData[0] = "Meno: $name"
                        refundData[1] = "IBAN: $iban"
                        refundData[2] = "SWIFT: $swift"
                    }
                    // The overlay and the touch block go up before the request, so the user cannot
                    // press confirm again while it runs.
                    setProgressLayout(true, getString(R.string.delete_account_progress_validation_my_account))

                    // The coroutine is tied to the fragment's lifecycle, so it is cancelled when
                    // the fragment is destroyed.
                    lifecycleScope.launch {
                        Networking.ibanValidator(this@DeleteAccountBankNumberFragment,iban, swift)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given e-mail and deletion reason.
         */
        @JvmStatic
        fun newInstance(email: String?, reason: String?) =
            DeleteAccountBankNumberFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EMAIL, email)
                    putString(ARG_REASON, reason)
                }
            }
    }



    /**
     * Joins the three stored lines with newlines, giving "Meno: …", "IBAN: …" and "SWIFT: …" on
     * separate lines. If refundData is still empty, the index read throws.
     */
    fun passwordCorrect() {
        description = refundData[0] + "\n" + refundData[1] + "\n" + refundData[2]
        setProgressLayout(false, null)

        DeleteConfirmDialog(activity as MainActivity, description, reason).show()
    }

    /**
     * If email is null, the !! throws a NullPointerException that is caught, so no dialog is shown
     * after the overlay is hidden.
     */
    fun passwordIncorrect() {
        setProgressLayout(false, null)

        try {
            WrongPasswordDialog(activity as MainActivity, email!!).show()
        } catch (e: NullPointerException) {}

    }

    /**
     * With show true, it sets the overlay text and adds FLAG_NOT_TOUCHABLE to the activity window.
     * With false, it hides the overlay and clears that flag, and text is ignored.
     */
    fun setProgressLayout(show: Boolean, text: String?) {
        if (show) {
            progressLayout.findViewById<TextView>(R.id.progressTextView).text = text
            progressLayout.visibility = View.VISIBLE

            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressLayout.visibility = View.GONE

            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    fun ibanValidation(response: IbanValidatorResponse) {
        // A case-insensitive check that the IBAN currently in the field, not the stored copy,
        // starts with SK.
        val isSklovak = ibanEditText.text.startsWith("SK", true)

        // For an invalid IBAN, it shows an info dialog and returns without opening the password
        // dialog.
        if (!response.ibanValid) {
            val message = getString(R.string.delete_account_dialog_message_iban_validation_my_account)
            val title = getString(R.string.delete_account_dialog_title_iban_validation_my_account)
            InfoDialogFragment.newInstance(title, message, null).show(childFragmentManager, "infoDialogFragment");

            return
        }

        // For an invalid SWIFT with a suggested value, the suggestion replaces both the field and
        // refundData[2], then the code falls through to the password dialog below.
        if (!response.swiftValid) {
            // With no suggested SWIFT, an SK IBAN re-enables the fields and asks for a SWIFT. Any
            // other IBAN goes straight to the password dialog with the typed SWIFT.
            if (response.swift == null) {

                if (isSklovak) {
                    setEnabledEditData(true)

                    val message = getString(R.string.delete_account_dialog_message_missing_swift_my_account)
                    val title = getString(R.string.delete_account_dialog_title_iban_validation_my_account)
                    InfoDialogFragment.newInstance(title, message, null).show(childFragmentManager, "infoDialogFragment");

                    return
                }

                // A null email makes the !! throw, and the catch hides the overlay so the window
                // takes touches again.
                try {
                    PasswordDialog(activity as MainActivity, email!!).show()
                } catch (e: NullPointerException) {
                    setProgressLayout(false, null)
                }

                return
            }

            swiftEditText.setText(response.swift)
            refundData[2] = "SWIFT: ${response.swift}"
        }

        // A valid IBAN with a valid (or suggested) SWIFT goes on to the password dialog.
        try {
            PasswordDialog(activity as MainActivity, email!!).show()
        } catch (e: NullPointerException) {
            setProgressLayout(false, null)
        }

    }

    /**
     * Enables or disables all three input fields together.
     */
    fun setEnabledEditData(status: Boolean) {
        if(status) {
            nameEditText.isEnabled = true
            ibanEditText.isEnabled = true
            swiftEditText.isEnabled = true

        } else {
            nameEditText.isEnabled = false
            ibanEditText.isEnabled = false
            swiftEditText.isEnabled = false
        }
    }
}
