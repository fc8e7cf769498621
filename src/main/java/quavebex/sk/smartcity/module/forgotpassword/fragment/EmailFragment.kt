/*
 * Shows the e-mail form of the password reset flow and hands a non-blank login to
 * Networking.passwordReset, with MainActivity as the activity. The binding exists only between
 * onCreateView and onDestroyView, and the click listeners hang on its views.
 */
package quavebex.sk.smartcity.module.forgotpassword.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.EmailResetPasswordBinding
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import kotlin.jvm.JvmStatic

/**
 * Password reset by e-mail: the typed login is sent with verification "email"; PostPasswordReset
 * pops back to the login screen on success.
 */
class EmailFragment : Fragment() {

    private var _binding: EmailResetPasswordBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance(): EmailFragment {
            val fragment = EmailFragment()
            fragment.arguments = Bundle()

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EmailResetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.registrationTextView.setOnClickListener {
            // With flags 0, this pops every entry above the one named TAG_LOGIN_FRAGMENT and keeps
            // that entry, so the login screen is on top; if no entry has that name, nothing is
            // popped.
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }

        binding.continueButton.setOnClickListener {
            // Trimming first makes a whitespace-only entry count as empty, so it gets the toast
            // instead of a request.
            val email = binding.inputEmailLayout.emailEditText.text.toString().trim()
            // The keyboard is hidden in both branches, before the toast or the request.
            KeyboardUtils.hideKeyboard(activity as MainActivity)
            if (email == "") {
                Toast.makeText(context, R.string.login_toast_enter_email_global, Toast.LENGTH_SHORT).show()
            } else {
                Networking.passwordReset(activity as MainActivity, email, null, null, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not keep it while it sits on the back
        // stack.
        _binding = null
    }
}
