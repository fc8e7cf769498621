/*
 * Shows the screen where a user sets a new password after a reset, using login data passed in as a
 * Parcelable argument. A password pattern and its explanation message are read from private shared
 * preferences. Text watchers on both fields recolour the input box outlines as the user types: the
 * first field is checked against the pattern and the second against the first field. The save
 * button validates the input and then calls Networking.passwordReset. The continue button instead
 * calls Networking.login with the stored login and verification code, and showProgress lets
 * callers switch the loading overlay.
 */
package quavebex.sk.smartcity.module.forgotpassword.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Bundle key that both newInstance and onCreate use, so the two must stay in sync.
 */
private const val ARG_USER_DATA = "userData"

class NewPasswordFragment : Fragment() {

    /**
     * Null until onCreate reads it from the arguments; the save and continue handlers dereference
     * it with !!, so the fragment must be created through newInstance.
     */
    private var userData: UserData? = null
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var repeatPasswordEditText: TextInputEditText
    lateinit var passwordTextInputLayout: TextInputLayout
    lateinit var requirementsLayout: LinearLayout
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var requirements: TextView
    private lateinit var passwordRepeatTextInputLayout: TextInputLayout

    /**
     * The cast assumes the host is MainActivity and throws otherwise; hiding its action bar here
     * happens before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).supportActionBar?.hide()
        arguments?.let {
            userData = it.getParcelable(ARG_USER_DATA)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment is detached, in which case both stored strings below are null as
        // well.
        val sharedPreferences =
                context?.getSharedPreferences(
                        "sk.quavebex.smartcity.preferences",
                        Context.MODE_PRIVATE
                )

        passwordEditText = view.findViewById(R.id.passwordEditText)
        val registrationTextView = view.findViewById<TextView>(R.id.registrationTextView)
        repeatPasswordEditText = view.findViewById(R.id.repeatPasswordEditText)
        val saveButton = view.findViewById<Button>(R.id.saveButton)
        val nextButton = view.findViewById<Button>(R.id.continueButton)
        requirements = view.findViewById(R.id.requirements)
        requirementsLayout = view.findViewById(R.id.requirementsLayout)
        progressLayout = view.findViewById(R.id.progressLayout)
        passwordTextInputLayout = view.findViewById(R.id.passwordInputTextLayout)
        passwordRepeatTextInputLayout = view.findViewById(R.id.repeatPasswordInputTextLayout)

        // A missing key yields an empty string, and every check below treats null or empty as "no
        // rule", skipping pattern validation entirely.
        val passwordRegexp = sharedPreferences?.getString("PasswordRegexp", "")
        val passwordRegexpMessage = sharedPreferences?.getString("PasswordMessage", "")

        registrationTextView.setOnClickListener {
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }

        // Shows the stored rule message in a dialog; if no message is stored, the dialog shows
        // only its title.
        requirements.setOnClickListener {
            activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }
                builder.setTitle(R.string.password_dialog_title)
                builder.setMessage(passwordRegexpMessage)
                val alert = builder.create()
                alert.show()
            }
        }

        // Both callbacks colour the outline of the first field, but only onTextChanged also shows
        // or hides the requirements panel.
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (passwordRegexp.isNullOrEmpty()) {
                    return
                }
                // Kotlin's matches requires the whole text to fit the pattern. For example, with
                // the pattern ".{8,}", the text "abc" gets the primary colour, and the eighth
                // character switches it to green.
                if (!(s.toString().matches(Regex(passwordRegexp)))) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorPrimary
                            )
                    )
                }
                if (s.toString().matches(Regex(passwordRegexp))) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorGreen600
                            )
                    )
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            // For example, with the pattern "\d+", typing "12a" shows the requirements panel, and
            // deleting the "a" hides it again while the outline turns green.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (passwordRegexp.isNullOrEmpty()) {
                    return
                }
                if (!(s.toString().matches(Regex(passwordRegexp)))) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorPrimary
                            )
                    )
                    requirementsLayout.visibility = View.VISIBLE
                }
                if (s.toString().matches(Regex(passwordRegexp))) {
                    requirementsLayout.visibility = View.GONE
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorGreen600
                            )
                    )

                }
            }
        }
        )

        // Compares against the first field's text at the moment of each edit; later edits to the
        // first field do not recolour this field until it is edited again.
        repeatPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != passwordEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorPrimary
                            )
                    )
                }
                if (s.toString() == passwordEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorGreen600
                            )
                    )
                }
            }

            // Required by TextWatcher but unused; the colouring happens in the other two
            // callbacks.
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() != passwordEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorPrimary
                            )
                    )
                }
                if (s.toString() == passwordEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                            AppCompatResources.getColorStateList(
                                    context!!,
                                    R.color.colorGreen600
                            )
                    )
                }
            }
        }
        )

        // Hides the keyboard first, so the toasts and progress overlay are not covered by it.
        saveButton.setOnClickListener {
            KeyboardUtils.hideKeyboard((activity as MainActivity))

            val password = passwordEditText.text.toString()
            val repeatedPassword = repeatPasswordEditText.text.toString()

            // Checks run in order and only the first failing one shows a toast. For example, an
            // empty password reports the missing password even if the repeat field differs.
            when {
                password == "" -> Toast.makeText(
                        context,
                        R.string.toast_user_data_type_password_registration,
                        Toast.LENGTH_SHORT
                )
                        .show()
                password != repeatedPassword -> Toast.makeText(
                        context,
                        R.string.toast_user_data_password_not_match_registration,
                        Toast.LENGTH_SHORT
                )
                        .show()
                // An empty stored pattern means no password rule is configured
                !passwordRegexp.isNullOrEmpty() && !password.matches(Regex(passwordRegexp)) -> Toast.makeText(
                    context,
                    passwordRegexpMessage,
                    Toast.LENGTH_SHORT
                )
                    .show()
                else -> {
                    // Both buttons are disabled and the overlay shown before the request, so a
                    // second tap cannot start another request while this one runs.
                    saveButton.isEnabled = false
                    nextButton.isEnabled = false
                    progressLayout.visibility = View.VISIBLE
                    // Stores the chosen password on the shared UserData object. The call below
                    // needs userData and its verificationCode to be non-null, or the !! throws.
                    userData?.password = password
                    Networking.passwordReset(
                            (activity as MainActivity),
                            userData!!.login,
                            userData!!.verificationCode!!,
                            password,
                            false
                    )
                }
            }
        }
        // Logs in directly with the login and verification code, passing this fragment to the
        // networking call, and locks both buttons the same way the save path does.
        nextButton.setOnClickListener {
            saveButton.isEnabled = false
            nextButton.isEnabled = false
            showProgress(true)
            Networking.login(
                    this,
                    userData!!.login,
                    userData!!.verificationCode,
                    null
            )
        }
        registrationTextView.setOnClickListener {
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }
    }

    /**
     * Public, so code holding this fragment can switch the overlay; it changes only the overlay's
     * visibility and leaves the buttons' enabled state alone.
     */
    fun showProgress(show: Boolean) {
        if(show) {
            progressLayout.visibility = View.VISIBLE
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    /**
     * Callers should construct the fragment through this factory, so that the argument read in
     * onCreate is present and also survives fragment recreation.
     */
    companion object {
        @JvmStatic
        fun newInstance(userData: UserData) =
                NewPasswordFragment().apply {
                    // Packs userData under ARG_USER_DATA, the key that onCreate reads back.
                    arguments = Bundle().apply {
                        putParcelable(ARG_USER_DATA, userData)
                    }
                }
    }
}
