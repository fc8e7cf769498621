/*
 * Runs a two-step phone registration screen: the user picks a dial code and enters a number, then
 * types a four-character code that was requested for that number. onCreate shows a notice dialog
 * and requests the dial codes, and setDialCodes later fills the spinner with the result. A send
 * tap builds userData and asks Networking to send a code; successVerificationCreate then reveals
 * the code input. A continue tap submits the code, and successVerificationVerify moves on to
 * UserDataFragment2. userData is shared state: the continue and resend handlers read it, so a send
 * must come first.
 */
package quavebex.sk.smartcity.module.registraton2.fragment

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.model.PhoneCode
import quavebex.sk.smartcity.model.PhoneCodesResponse
import quavebex.sk.smartcity.module.forgotpassword.adapter.SpinnerArrayAdapter
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import com.tbuonomo.viewpagerdotsindicator.setBackgroundCompat

class PhoneVerificationRegistrationFragment : Fragment() {
    /**
     * Stays null until setDialCodes runs, so each new instance fetches the codes in onCreate.
     */
    private var mDialCodes: List<PhoneCode>? = null
    private lateinit var spinner: Spinner
    private lateinit var inputCodeLayout: View
    private lateinit var sendButton: Button

    private lateinit var numberHintTextView: TextView
    private lateinit var registrationTextView: TextView
    private lateinit var codeEditText: EditText
    private lateinit var continueButton: Button
    private lateinit var codeRepeatTextView: TextView
    private lateinit var codeRepeatTitleTextView: TextView

    private lateinit var inputNumberLayoutConstraint: Group
    private lateinit var inputNumberLayout: ConstraintLayout
    private lateinit var userData: UserData

    companion object {
        @JvmStatic
        fun newInstance() =
            PhoneVerificationRegistrationFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).supportActionBar?.hide()
        arguments?.apply {
        }
        // Shown on every onCreate, including when the fragment is recreated.
        showNotNeccessaryRegistrDialog()
        // Fetches only when no codes are held, whether the list is null or empty.
        if (mDialCodes?.isEmpty() == true || mDialCodes == null) {
            Networking.getPhoneCodes(activity as MainActivity)
        }
    }
    /**
     * Reuses the notice layout with its own continue button hidden, so OK is the only way to
     * dismiss the dialog; with no activity, nothing is shown.
     */
    private fun  showNotNeccessaryRegistrDialog() {
        val alertDialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setPositiveButton(R.string.dialog_ok_button_global) { dialog, _ ->
                dialog.dismiss()
            }
            val inflater = layoutInflater
            builder.setView(inflater.inflate(R.layout.fragment_dialog_cux_notice, null)
                .apply {
                    findViewById<TextView>(R.id.continueButton).visibility = View.GONE
                    findViewById<TextView>(R.id.infoTextView).setText(R.string.global_not_neccessary_regisartion_dialog)
                })
            builder.create()
        }
        alertDialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_number_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spinner = view.findViewById(R.id.dialCodeSpinner)
            // Binds codes that arrived before the view existed; otherwise setDialCodes binds them
            // later.
            mDialCodes?.apply {
                if (isNotEmpty()) {
                    spinner.adapter = SpinnerArrayAdapter(requireContext(), this)
                }
            }

        val numberEditText: EditText = view.findViewById(R.id.numberEditText)
        inputCodeLayout = view.findViewById(R.id.inputCodeLayout)
        sendButton = view.findViewById(R.id.sendButton)
        numberHintTextView = view.findViewById(R.id.numberHintTextView)
        registrationTextView = view.findViewById(R.id.registrationTextView)
        codeEditText = view.findViewById(R.id.codeEditText)
        continueButton = view.findViewById(R.id.continueButton)
        codeRepeatTextView = view.findViewById(R.id.codeRepeatTextView)
        codeRepeatTitleTextView = view.findViewById(R.id.codeRepeatTitleTextView)
        // The field names and view ids are crossed: the ConstraintLayout has the id
        // inputNumberLayoutConstraint, and the Group has the id ending WithSpinner.
        inputNumberLayout = view.findViewById(R.id.inputNumberLayoutConstraint)
        inputNumberLayoutConstraint = view.findViewById(R.id.inputNumberLayoutConstraintWithSpinner)
        registrationTextView.setOnClickListener {
            // Returns to the previous back-stack entry.
            parentFragmentManager.popBackStack()
        }
        sendButton.setOnClickListener {
            val number = numberEditText.text.toString()
            // Only an empty string is rejected, so a whitespace-only number is still sent.
            if (number != "") {
                // The dial code is prepended with no separator: code "+1" and number "5551234"
                // give "+15551234". Until the codes have loaded no PhoneCode is selected, and the
                // tap does nothing.
                val phoneCode = spinner.selectedItem as? PhoneCode ?: return@setOnClickListener
                val userNumber = "${phoneCode.code}$number"
                // Replaced on every send, so resending after editing the number uses the new
                // login.
                userData = UserData(userNumber)
                Networking.signUpVerification(this, userData.login)
            } else {
                KeyboardUtils.hideKeyboard(activity as MainActivity)
                // For empty input no request is made; only the keyboard is hidden and a toast is
                // shown.
                Toast.makeText(context, "Type phone number", Toast.LENGTH_SHORT).show()
            }
        }

        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enabled only at exactly four characters: "123" and "12345" stay disabled, while
                // "1234" enables the button and hides the keyboard.
                continueButton.isEnabled = s?.length == 4
                if (s?.length == 4) {
                    continueButton.background =
                        requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)
                    continueButton.setTextColor(requireContext().resources.getColor(R.color.colorWhite))
                    KeyboardUtils.hideKeyboard(this@PhoneVerificationRegistrationFragment.activity as MainActivity)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke in the code field resets the number field to its default
                // background, which undoes the highlight set by the group click.
                inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.edit_login_input_field))
            }
        })
        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enabled on any change, even when the field is cleared; the send handler catches
                // an empty number.
                sendButton.isEnabled = true 
                if (sendButton.isEnabled) {
                    sendButton.background =
                        requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)
                    sendButton.setTextColor(requireContext().resources.getColor(R.color.colorWhite))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Tapping any view in the group highlights the number input.
        inputNumberLayoutConstraint.setAllOnClickListener(View.OnClickListener {
            inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.input_clicked_item))
        })

        continueButton.setOnClickListener {
            val verificationCode = codeEditText.text.toString()
            // Reads userData, which only a send tap assigns.
            userData.apply {
                this.verificationCode = verificationCode
            }
            Networking.signUpVerificationCode(activity as MainActivity, userData.login, verificationCode)
        }

        codeRepeatTextView.setOnClickListener {
            // Resending is possible only after a number has been sent at least once.
            if (::userData.isInitialized) {
                Networking.signUpVerification(this, userData.login)
            }
        }
        codeRepeatTextView.setText(
            SpannableString(codeRepeatTextView.text).apply {
                // Underlines the whole label, from 0 to its length.
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        )
    }

    // Sets the listener on every view referenced by the group
    private fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
        // Looks up each referenced id from the root view and gives every view the same listener.
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }

    /**
     * Uses spinner, so it must run after onViewCreated; an empty list leaves the adapter
     * unchanged.
     */
    fun setDialCodes(response: PhoneCodesResponse) {
        mDialCodes = response.phoneCodes
        mDialCodes?.apply {
            if (isNotEmpty()) {
                spinner.adapter = SpinnerArrayAdapter(requireContext(), this)
            }
        }
    }

    /**
     * Switches to the code step: send is disabled and made INVISIBLE, which keeps its layout
     * space, while the code input, continue and resend views appear with the keyboard on the code
     * field.
     */
    fun successVerificationCreate() {
        codeRepeatTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray600))
        sendButton.isEnabled = false
        codeEditText.isEnabled = true
        numberHintTextView.visibility = View.GONE
        inputCodeLayout.visibility = View.VISIBLE
        sendButton.visibility = View.INVISIBLE
        continueButton.visibility = View.VISIBLE
        codeRepeatTextView.visibility = View.VISIBLE
        codeRepeatTitleTextView.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(activity as MainActivity, codeEditText)
    }

    fun successVerificationVerify() {
        (activity as? MainActivity)?.apply {
            replaceFragment(UserDataFragment2.newInstance(userData), "registrationFragment")
        }
    }

    fun requestFailed(title: String, message: String) {
        // Shown through childFragmentManager, with the null third argument passed as given.
        val infoDialogFragment = InfoDialogFragment.newInstance(title, message, null)
        infoDialogFragment.show(childFragmentManager, "infoDialogFragment")
    }
}
