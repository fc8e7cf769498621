/*
 * Runs a password-reset screen where the user picks a dial code, types a phone number, asks for a
 * verification code, then types a four-digit code. Dial codes are requested through Networking in
 * onCreate when none are held, and setDialCodes is the only shown path that fills mDialCodes and
 * the spinner. onViewCreated binds every view and listener, so the methods that touch views only
 * work after it has run. The send button builds the full number into userData and starts
 * verification, successVerificationCreate switches to code entry, continue submits the code, and
 * successPasswordForgotten opens the new-password screen with userData.
 */
package quavebex.sk.smartcity.module.forgotpassword.fragment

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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PhoneCode
import quavebex.sk.smartcity.model.PhoneCodesResponse
import quavebex.sk.smartcity.module.forgotpassword.adapter.SpinnerArrayAdapter
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import com.tbuonomo.viewpagerdotsindicator.setBackgroundCompat

import kotlin.jvm.JvmStatic

private const val ARG_DIAL_CODES = "dialCodes"

class ForgotPasswordFragment : Fragment() {

    private lateinit var userData: UserData
    private lateinit var spinner: Spinner
    /**
     * Null until setDialCodes stores a response; both onCreate and onViewCreated check it to
     * decide whether to fetch codes or fill the spinner.
     */
    private var mDialCodes: List<PhoneCode>? = null
    private lateinit var sendButton: Button
    private lateinit var codeEditText: EditText
    private lateinit var codeRepeatTextView: TextView
    private lateinit var codeRepeatTitleTextView: TextView
    private lateinit var emailTitleTextView: TextView
    private lateinit var emailTryTextView: TextView
    private lateinit var continueButton: Button
    private lateinit var inputCodeLayout: View
    private lateinit var numberHintTextView: TextView
    private lateinit var inputNumberLayout: ConstraintLayout
    private lateinit var inputNumberLayoutConstraint : Group
    /**
     * Only changed through setClicked; editing the number resets it to false.
     */
    private var clicked = false

    companion object {
        @JvmStatic
        fun newInstance(): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            // The arguments Bundle is left empty; nothing is read back from it here.
            fragment.arguments = Bundle()

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Codes are fetched only when none are held, so a fragment that already has them does not
        // request them again.
        if (mDialCodes.isNullOrEmpty()) {
            Networking.getPhoneCodes(activity as MainActivity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_password_reset_phone_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinner = view.findViewById(R.id.dialCodeSpinner)

        // When codes are already held, for example when the view is rebuilt while the fragment is
        // kept, the spinner is filled at once; otherwise it stays empty until setDialCodes runs.
        if (!mDialCodes.isNullOrEmpty()) {
            spinner.adapter = SpinnerArrayAdapter(requireContext(), mDialCodes!!)
        }

        val numberEditText = view.findViewById<EditText>(R.id.numberEditText)
        sendButton = view.findViewById(R.id.sendButton)
        codeEditText = view.findViewById(R.id.codeEditText)

        val registrationTextView = view.findViewById<TextView>(R.id.registrationTextView)
        codeRepeatTextView = view.findViewById(R.id.codeRepeatTextView)
        codeRepeatTitleTextView = view.findViewById(R.id.codeRepeatTitleTextView)
        emailTitleTextView = view.findViewById(R.id.emailTitleTextView)
        emailTryTextView = view.findViewById(R.id.emailTryTextView)
        continueButton = view.findViewById(R.id.continueButton)
        inputCodeLayout = view.findViewById(R.id.inputCodeLayout)
        numberHintTextView = view.findViewById(R.id.numberHintTextView)
        inputNumberLayout = view.findViewById(R.id.inputNumberLayoutConstraint)
        inputNumberLayoutConstraint = view.findViewById(R.id.inputNumberLayoutConstraintWithSpinner)

        registrationTextView.setOnClickListener {
            // Pops back to the entry named "TAG_LOGIN_FRAGMENT"; flag 0 keeps that entry and
            // removes only the entries above it.
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }


        // Underlines the whole resend text, from index 0 to its length, so it reads as a link.
        val content = SpannableString(codeRepeatTextView.text)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        codeRepeatTextView.text = content

        sendButton.setOnClickListener {
            val number = numberEditText.text.toString()
            // Only an empty field is rejected; a number of spaces passes this check.
            if (number == "") {
                KeyboardUtils.hideKeyboard(activity as MainActivity)
                Toast.makeText(context, "Type phone number", Toast.LENGTH_SHORT).show()
            } else if (spinner.selectedItem !is PhoneCode) {
                Toast.makeText(context, "Dial codes are not loaded yet", Toast.LENGTH_SHORT).show()
            } else {
                // The dial code is put directly in front of the typed digits, so code "+1" and
                // input "5550100" give "+15550100".
                val newNumber = StringBuilder().append((spinner.selectedItem as PhoneCode).code).append(number).toString()
                userData = UserData(newNumber)
                // The layout already switches to the code field here, before any result arrives;
                // successVerificationCreate repeats these changes and also enables code entry.
                Networking.passwordResetVerification(this, userData.login)
                numberHintTextView.visibility = View.GONE
                emailTitleTextView.visibility = View.GONE
                emailTryTextView.visibility = View.GONE
                inputCodeLayout.visibility = View.VISIBLE
            }


        }

        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The button is enabled only at exactly four characters; reaching four also
                // applies the gradient, white text and hides the keyboard.
                continueButton.isEnabled = p0 != null && p0.length == 4
                if(p0 != null && p0.length == 4){
                    continueButton.background = requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)
                    continueButton.setTextColor(requireContext().resources.getColor(R.color.colorWhite))
                    KeyboardUtils.hideKeyboard(activity as MainActivity)


                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any change in the code field puts the number box back on its default background,
                // undoing the highlight set by the group click listener.
                inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.edit_login_input_field))
            }
        })

        // Tapping any view in the group highlights the number box.
        inputNumberLayoutConstraint.setAllOnClickListener{
            inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.input_clicked_item))
        }


        numberEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // Editing the number clears clicked and re-enables send, so a new number can be
                // sent after successVerificationCreate disabled the button.
                setClicked(false)
                sendButton.isEnabled = true
                if (sendButton.isEnabled) {
                    sendButton.background =
                        requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)
                }
                sendButton.setTextColor(requireContext().resources.getColor(R.color.colorWhite))
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        continueButton.setOnClickListener {
            // userData is lateinit and read here without a check, so it depends on the send button
            // having built it first.
            val verificationCode =codeEditText.text.toString()
            userData.verificationCode = verificationCode
            Networking.passwordVerificationCode(activity as MainActivity, userData.login, verificationCode)
        }

        codeRepeatTextView.setOnClickListener{
            // A resend before any number was sent does nothing; otherwise it reuses the login from
            // the last send.
            if(this::userData.isInitialized) {
                Networking.passwordResetVerification(this, userData.login)
            }
        }

        emailTryTextView.setOnClickListener{
            (activity as MainActivity).replaceFragment(EmailFragment.newInstance())
        }

    }

    // Sets the listener on every view referenced by the group.
    private fun Group.setAllOnClickListener(listener: View.OnClickListener) {
        // Each id is looked up from the root view, so every referenced id must resolve somewhere
        // in that hierarchy.
        for (id in referencedIds) {
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }


    /**
     * Exposes the clicked flag; it is read by no code in this class.
     */
    fun getClicked(): Boolean {
        return clicked
    }

    fun setClicked(value: Boolean) {
        clicked = value
    }
    /**
     * Replaces the list and rebuilds the adapter; a null or empty list leaves the current adapter
     * as it is. The spinner must already be bound, so this needs onViewCreated to have run.
     */
    fun setDialCodes(result: PhoneCodesResponse) {
        mDialCodes = result.phoneCodes
        if (!mDialCodes.isNullOrEmpty()) {
            spinner.adapter = SpinnerArrayAdapter(requireContext(), mDialCodes!!)
        }
    }

    /**
     * Moves the screen into code-entry state: send is disabled and hidden, continue and the resend
     * texts are shown, the code field is enabled and the keyboard opens on it.
     */
    fun successVerificationCreate(){
        codeRepeatTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray600))
        sendButton.isEnabled = false
        codeEditText.isEnabled = true
        codeRepeatTextView.visibility = View.VISIBLE
        codeRepeatTitleTextView.visibility = View.VISIBLE
        numberHintTextView.visibility = View.GONE
        emailTitleTextView.visibility = View.GONE
        emailTryTextView.visibility = View.GONE
        inputCodeLayout.visibility = View.VISIBLE
        sendButton.visibility = View.INVISIBLE
        continueButton.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(activity as MainActivity, codeEditText)

    }

    /**
     * userData now holds the login from send and the code set by continue, and both go to the next
     * screen.
     */
    fun successPasswordForgotten(){
        (activity as MainActivity).replaceFragment(NewPasswordFragment.newInstance(userData))
    }
}
