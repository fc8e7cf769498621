/*
 * Runs a phone number change from the dashboard in three network steps. First the user picks a
 * dial code and enters a number, and a verification request is sent. Next a four-digit code is
 * entered and checked. Finally the phone number is updated and the fragment pops itself. Dial
 * codes are requested in onCreate, and the views are bound and wired in onViewCreated. The public
 * methods setDialCodes, successVerificationCreate, successVerificationVerify, successUpdatedPhone
 * and requestFailed are not called within this class, and each one updates the bound views or
 * moves to the next step.
 */
package quavebex.sk.smartcity.module.dashboard.fragment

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
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.model.PhoneCode
import quavebex.sk.smartcity.model.PhoneCodesResponse
import quavebex.sk.smartcity.module.forgotpassword.adapter.SpinnerArrayAdapter
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import com.tbuonomo.viewpagerdotsindicator.setBackgroundCompat

class PhoneVerificationFragment : Fragment() {
    /**
     * Assigned only in the send click handler, then read by the continue and resend handlers and
     * by successVerificationVerify; reading it before any send throws.
     */
    private lateinit var userData: UserData
    /**
     * Stays null until setDialCodes stores a response; an empty list counts the same as none.
     */
    private var mDialCodes: List<PhoneCode>? = null
    private var updatePhoneNumber: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {

        }
        // Requests codes only while none are held; the activity, not this fragment, is passed to
        // Networking.
        if (mDialCodes.isNullOrEmpty()) {
            Networking.getPhoneCodes(activity as MainActivity)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.verification_phone_number_dashboard_fragment,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lateinit view must be bound before the listeners below run, because their lambdas
        // read these fields.
        spinner = view.findViewById(R.id.dialCodeSpinner)
        val numberEditText: EditText = view.findViewById(R.id.numberEditText)
        sendButton = view.findViewById(R.id.sendButton)
        codeEditText = view.findViewById(R.id.codeEditText)
        val registrationTextView: TextView = view.findViewById(R.id.registrationTextView)
        codeRepeatTextView = view.findViewById(R.id.codeRepeatTextView)
        codeRepeatTitleTextView = view.findViewById(R.id.codeRepeatTitleTextView)
        continueButton = view.findViewById(R.id.continueButton)
        inputCodeLayout = view.findViewById(R.id.inputCodeLayout)
        numberHintTextView = view.findViewById(R.id.numberHintTextView)
        inputNumberLayout = view.findViewById(R.id.inputNumberLayoutConstraint)
        inputNumberLayoutConstraint = view.findViewById(R.id.inputNumberLayoutConstraintWithSpinner)

        // If the codes were already stored before the view was built, the spinner is filled here;
        // otherwise it stays empty until setDialCodes runs.
        if (!mDialCodes.isNullOrEmpty()) {
            spinner.adapter = SpinnerArrayAdapter(
                requireContext(),
                mDialCodes!!
            )
        }
        // Underlines the whole layout-supplied text of the resend link.
        val spannableString = SpannableString(codeRepeatTextView.text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        codeRepeatTextView.text = spannableString

        sendButton.setOnClickListener {
            val textNumber = numberEditText.text.toString()
            // Only an empty string is rejected, so a number made only of spaces is still sent.
            if (textNumber != "") {
                // A null selection means the spinner has no adapter yet, so sending stops here.
                val phoneCode = spinner.selectedItem as? PhoneCode
                if (phoneCode == null) {
                    Toast.makeText(context, "Dial codes are not loaded", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Dial code and typed text are joined with no separator, so code "44" and text
                // "123" give "44123".
                val number = "${phoneCode.code}$textNumber"
                userData = UserData(number)
                Networking.phoneVerificationOnDashboard(this@PhoneVerificationFragment, userData.login)
            } else {
                KeyboardUtils.hideKeyboard(activity as MainActivity)
                Toast.makeText(context, "Type phone number", Toast.LENGTH_SHORT).show()
            }
        }
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Enabled only at exactly four characters, so 3 or 5 leave it disabled. The
                // gradient and white text are set only on enabling, and nothing here resets them
                // when the length changes again.
                continueButton.isEnabled = !p0.isNullOrEmpty() && p0.length == 4
                if (continueButton.isEnabled) {
                    continueButton.background = requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)

                    KeyboardUtils.hideKeyboard(activity as MainActivity)


                    continueButton.setTextColor(
                        requireContext().resources.getColor(
                            R.color.colorWhite
                        )
                    )
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit in the code field restores the number field's default background,
                // undoing the highlight set by the group click.
                inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.edit_login_input_field))
            }
        })

        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Any change enables send, even clearing the field, so the empty-number toast in
                // the click handler is what catches that case.
                sendButton.isEnabled = true
                if (sendButton.isEnabled) {
                    sendButton.background = requireContext().resources.getDrawable(R.drawable.bg_rectangle_primary_gradient)
                }
                sendButton.setTextColor(
                    requireContext().resources.getColor(
                        R.color.colorWhite
                    )
                )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // A Group cannot take clicks itself, so the listener goes on each referenced view, and
        // each of them highlights the number field.
        inputNumberLayoutConstraint.setAllOnClickListener {
            inputNumberLayout.setBackgroundCompat(requireContext().resources.getDrawable(R.drawable.input_clicked_item))
        }

        continueButton.setOnClickListener {
            val code = codeEditText.text.toString()
            // Stored so that successVerificationVerify can pass the same code to phoneUpdate.
            userData.verificationCode = code
            Networking.phoneVerificationCodeOnDashboard(activity as MainActivity, userData.login, code)
        }
        codeRepeatTextView.setOnClickListener {
            // Resending is ignored until a first send has created userData.
            if (this::userData.isInitialized) {
                Networking.phoneVerificationOnDashboard(
                    this@PhoneVerificationFragment,
                    userData.login
                )
            }
        }
    }

    // Applies the listener to every view referenced by the group.
    private fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
        // Looks each id up from the root view, so the listener reaches views anywhere in the
        // hierarchy that carry a referenced id.
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }

    /**
     * Replaces the held list and rebuilds the spinner adapter; a null or empty result leaves the
     * current adapter in place.
     */
    fun setDialCodes(result: PhoneCodesResponse) {
        mDialCodes = result.phoneCodes
        if (!mDialCodes.isNullOrEmpty()) {
            spinner.adapter = SpinnerArrayAdapter(
                requireContext(),
                mDialCodes!!
            )
        }
    }

    /**
     * Switches the screen to the code step: send is disabled and hidden, the code field and resend
     * link appear, and the keyboard opens on the code field.
     */
    fun successVerificationCreate() {
        codeRepeatTextView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorGray600
            )
        )
        sendButton.isEnabled = false
        codeEditText.isEnabled = true
        codeRepeatTextView.visibility = View.VISIBLE
        codeRepeatTitleTextView.visibility = View.VISIBLE
        numberHintTextView.visibility = View.GONE
        inputCodeLayout.visibility = View.VISIBLE
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the hint.
        sendButton.visibility = View.INVISIBLE
        continueButton.visibility = View.VISIBLE

        KeyboardUtils.showKeyboard(activity as MainActivity, codeEditText)
    }

    /**
     * Last step: the phone is updated with the stored login and code, and nothing happens when no
     * code has been stored.
     */
    fun successVerificationVerify() {
        if (!userData.verificationCode.isNullOrEmpty()) {
            Networking.phoneUpdate(activity as MainActivity, userData.login, userData.verificationCode!!)
        }

    }

    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment.
     */
    fun requestFailed(title: String, message: String) {
        InfoDialogFragment.newInstance(title, message, null)
            .show(childFragmentManager, "infoDialogFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            PhoneVerificationFragment().apply {
                // The bundle is empty, and the arguments block in onCreate reads nothing from it.
                arguments = Bundle().apply { }
            }
    }

    fun successUpdatedPhone() {
        // Pops the top entry of the parent back stack to leave the screen after a successful
        // update.
        parentFragmentManager.popBackStack()
    }

    /**
     * Bound in onViewCreated; using any of these earlier, for example from setDialCodes before the
     * view exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var continueButton: Button
    private lateinit var codeEditText: EditText
    private lateinit var sendButton: Button
    private lateinit var spinner: Spinner
    private lateinit var codeRepeatTextView: TextView
    private lateinit var codeRepeatTitleTextView: TextView
    private lateinit var inputCodeLayout: View
    private lateinit var numberHintTextView: TextView
    private lateinit var inputNumberLayout: ConstraintLayout
    private lateinit var inputNumberLayoutConstraint: Group
}
