/*
 * Collects first name, surname and password for a registration step, then passes the filled
 * UserData on to the summary screen. newInstance stores a UserData in the arguments, and onCreate
 * reads it back. onViewCreated binds the views and attaches watchers that recolour the input
 * outlines as the user types, using a password regex read from shared preferences. The complete
 * button runs getUserData, which checks the fields in a fixed order, writes them into the same
 * UserData and replaces this fragment through MainActivity. The hosting activity is cast to
 * MainActivity in several places.
 */
package quavebex.sk.smartcity.module.registraton2.fragment

import android.content.Context
import android.content.DialogInterface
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
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registration.model.RegistrationForm
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.util.KeyboardUtils

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.ArrayList
import java.util.regex.Pattern

class UserDataFragment2  : Fragment() {

    /**
     * Set only from the arguments in onCreate; getUserData dereferences it with !!, so the
     * arguments must carry a UserData under ARG_REGISTRATION_FORM.
     */
    private var userData: UserData? = null
    /**
     * Shown while the password fails the regex and hidden once it matches; both switches happen in
     * the password watcher's onTextChanged.
     */
    lateinit var requirementsLayout: LinearLayout
    private var registrationForm: RegistrationForm? = null
    lateinit var passwordTextInputLayout: TextInputLayout
    lateinit private var passwordRepeatTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordRepeatTextInputEditText: TextInputEditText
    lateinit private var requirements: TextView
    private var verificationIdentifier: String? = null
    private var documents = ArrayList<Document>()
    var saveRegistration = true
    private lateinit var firstNameTextInputEditText: TextInputEditText
    private lateinit var surnameTextInputEditText: TextInputEditText
    lateinit private var registrationTextView: TextView


    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(value: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getParcelable yields null when the key is absent, which leaves userData null.
            userData = it.getParcelable(ARG_REGISTRATION_FORM)
        }
        (activity as MainActivity).supportActionBar?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_additional_info, container, false)
    }


    /**
     * Keď bola view vytvorená nastavia sa všetky bindingy a interakcie fragmentu
     * @param view Vráti view pre fragment
     * @param savedInstanceState Vráti savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment has no context, in which case both regex values below are null
        // and the password watcher skips all colouring.
        val sharedPref = context?.getSharedPreferences(
            "sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

        firstNameTextInputEditText = view.findViewById(R.id.firstNameTextInputEditText)
        requirements = view.findViewById(R.id.requirements)
        requirementsLayout = view.findViewById(R.id.requirementsLayout)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordRepeatTextInputLayout = view.findViewById(R.id.passwordRepeatTextInputLayout)
        surnameTextInputEditText = view.findViewById(R.id.surnameTextInputEditText)
        passwordTextInputEditText = view.findViewById(R.id.passwordTextInputEditText)
        passwordRepeatTextInputEditText = view.findViewById(R.id.passwordRepeatTextInputEditText)
        registrationTextView = view.findViewById(R.id.registrationTextView)
        // Read once per view creation and captured by the watcher, so a regex stored later only
        // takes effect after the view is rebuilt.
        val passwordRegexp = sharedPref?.getString("PasswordRegexp", "")
        val passwordMessage = sharedPref?.getString("PasswordMessage", "")

        val completeButton = view.findViewById<Button>(R.id.completeButton)

        registrationTextView.setOnClickListener {
            // With flags 0 this pops every entry above the one named TAG_LOGIN_FRAGMENT and leaves
            // that entry on top.
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }


        requirements.setOnClickListener {
            // Read fresh on each click, so the dialog shows the current stored message; the empty
            // default leaves a dialog with only a title.
            val message: String? = (activity as MainActivity).getSharedPreferences(
                "sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE
            ).getString("PasswordMessage", "")

            // Null when the fragment is detached, and then show is skipped by the safe call.
            val dialog: AlertDialog? = activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.apply {
                    setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()
                    })
                    setTitle(R.string.password_dialog_title)
                    setMessage(message)
                }
                // Create the AlertDialog object and return it
                builder.create()
            }

            dialog?.show()
        }



        //region Password verification
        passwordTextInputEditText.addTextChangedListener(object: TextWatcher {
            // Pattern.matches needs the whole text to match. For example, with the regex [a-z]{8,}
            // the text abc gets the primary outline and abcdefgh gets the green one. A null or
            // empty regex leaves the outline unchanged.
            override fun afterTextChanged(s: Editable) {
                if (passwordRegexp == null || passwordRegexp == "") return
                if (!Pattern.matches(passwordRegexp, s)) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(), R.color.colorPrimary)
                    )
                }
                if (Pattern.matches(passwordRegexp, s)) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(),
                            R.color.colorGreen600)
                    )
                }
            }

            // Applies the same colour rule as afterTextChanged and also toggles the requirements
            // block; both callbacks run on each edit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (passwordRegexp == null || passwordRegexp == "") return
                if (!Pattern.matches(passwordRegexp, s)) {
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(), R.color.colorPrimary)
                    )
                    requirementsLayout.visibility = View.VISIBLE
                }
                if (Pattern.matches(passwordRegexp, s)) {
                    requirementsLayout.visibility = View.GONE
                    passwordTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(),
                            R.color.colorGreen600)
                    )
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }


        })
        //endregion

        //region Password Repeat verification
        passwordRepeatTextInputEditText.addTextChangedListener(object: TextWatcher {
            // Reacts only to edits of the repeat field and compares against the password field's
            // text at that moment: primary on mismatch, green on an exact match.
            override fun afterTextChanged(s: Editable) {
                if (s.toString() != passwordTextInputEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(), R.color.colorPrimary)
                    )
                }
                if (s.toString() == passwordTextInputEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(),
                            R.color.colorGreen600)
                    )
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() != passwordTextInputEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(), R.color.colorPrimary)
                    )
                }
                if (s.toString() == passwordTextInputEditText.text.toString()) {
                    passwordRepeatTextInputLayout.setBoxStrokeColorStateList(
                        AppCompatResources.getColorStateList(requireContext(),
                            R.color.colorGreen600)
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }


        })
        //endregion

        completeButton.setOnClickListener {
            getUserData()
        }
    }

    /**
     * Each check shows its own toast and returns, so only the first failing field is reported. For
     * example, first name J with any surname stops at the too-short message.
     */
    private fun getUserData() {

        val sharedPref = context?.getSharedPreferences(
            "sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val firstName = firstNameTextInputEditText.text.toString()
        val surname = surnameTextInputEditText.text.toString()
        val password = passwordTextInputEditText.text.toString()
        val passwordRepeat = passwordRepeatTextInputEditText.text.toString()
        val passwordRegex = sharedPref?.getString("PasswordRegexp", "")
        val passwordMessage = sharedPref?.getString("PasswordMessage", "")

        if (firstName == "") {
            Toast.makeText(context, R.string.toast_user_data_type_name_registration, Toast.LENGTH_SHORT).show()
            return
        }

        // Length counts UTF-16 characters; accepted names are 2 to 50 long inclusive, and the
        // surname checks below use the same bounds.
        if (firstName.length < 2) {
            Toast.makeText(context, R.string.toast_user_data_first_name_short_registration, Toast.LENGTH_SHORT).show()
            return
        }

        if (firstName.length > 50) {
            Toast.makeText(context, R.string.toast_user_data_first_name_long_registration, Toast.LENGTH_SHORT).show()
            return
        }

        if (surname == "") {
            Toast.makeText(context, R.string.toast_user_data_type_surname_registration, Toast.LENGTH_SHORT).show()
            return
        }

        if (surname.length < 2) {
            Toast.makeText(context, R.string.toast_user_data_surname_short_registration, Toast.LENGTH_SHORT).show()
            return
        }

        if (surname.length > 50) {
            Toast.makeText(context, R.string.toast_user_data_surname_long_registration, Toast.LENGTH_SHORT).show()
            return
        }

        if (password == "") {
            Toast.makeText(context, R.string.toast_user_data_type_password_registration, Toast.LENGTH_SHORT).show()
            return
        }

        // An empty repeat and a mismatch share one message.
        if (passwordRepeat == "" || password != passwordRepeat) {
            Toast.makeText(context, R.string.toast_user_data_password_not_match_registration, Toast.LENGTH_SHORT).show()
            return
        }

        // Without preferences the method ends here without any toast.
        if (passwordRegex == null) return
        // An empty stored regex skips this check; otherwise toRegex plus matches needs a
        // whole-string match, and an invalid pattern throws when compiled.
        if (passwordRegex != "" && !password.matches(passwordRegex.toRegex())) {
            Toast.makeText(context, passwordMessage, Toast.LENGTH_SHORT).show()
            return
        }

        // Writes into the instance received through the arguments, which is then handed to
        // SummaryFragment.
        userData!!.firstName = firstName
        userData!!.surname = surname
        userData!!.password = password

        // Hides the keyboard before the fragment is replaced.
        KeyboardUtils.hideKeyboard(activity as MainActivity)

        (activity as MainActivity).replaceFragment(SummaryFragment.newInstance(userData!!),
            null)
        return


    }

    fun requestFailed(title: String, message: String) {
            // Shown through childFragmentManager, so the dialog is tied to this fragment rather
            // than the activity.
            val dialog: InfoDialogFragment = InfoDialogFragment.newInstance(title, message, null)
            dialog.show(childFragmentManager, "infoDialogFragment")
    }

    fun successRegistration() {
    }

    /**
     * Instantiates a new
     * UserDataFragment2 instance.
     * @param registrationForm user data passed to the fragment as its argument
     * @return A new instance of fragment UserDataFragment2.
     */
    companion object {
        /**
         * The bundle key is the one onCreate reads, so a fragment built here always has userData
         * set after onCreate.
         */
        @JvmStatic
        fun newInstance(registrationForm: UserData) =
            UserDataFragment2()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_REGISTRATION_FORM, registrationForm)
                    }
                }
    }
}
