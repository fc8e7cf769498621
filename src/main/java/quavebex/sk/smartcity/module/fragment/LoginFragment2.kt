/*
 * Sign-in screen that checks the typed username and password and passes non-empty ones to the host
 * activity through OnClickListener, showing a progress overlay while the host works. Login,
 * registration and password-reset controls are enabled or shown from boolean flags in shared
 * preferences. When noSettings is called, all of them are turned off and a main-thread handler
 * polls the network every two seconds until it can call Networking.getSettings. Pending polls are
 * cancelled in onPause, and the host must implement OnClickListener and be a MainActivity for the
 * casts to work.
 */
package quavebex.sk.smartcity.module.fragment

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.smartcity.networking.Networking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class LoginFragment2 : Fragment(), CoroutineScope by MainScope(), View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so a host that does not implement OnClickListener
     * throws ClassCastException there; onClick relies on it being non-null.
     */
    private var activityCallback: OnClickListener? = null
    private var constraintLayout: ConstraintLayout? = null
    private lateinit var progressLayout: ConstraintLayout

    /**
     * Bound to the main looper, so networkState runs on the UI thread; the single runnable
     * instance lets removeCallbacks cancel whatever post is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val networkStateRunnable = Runnable {
        networkState()
    }
    private lateinit var loginButton: Button
    private lateinit var usernameEditText: EditText
    /**
     * Unlike the other views this one is public; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var passwordEditText: EditText
    private lateinit var registrationTextView: TextView
    private lateinit var registrationTitleTextView: TextView
    private lateinit var forgotPasswordTextView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityCallback = context as OnClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).supportActionBar?.hide()

        usernameEditText = view.findViewById(R.id.usernameEditText)
        passwordEditText = view.findViewById(R.id.passwordEditText)
        loginButton = view.findViewById(R.id.signInButton)
        registrationTextView = view.findViewById(R.id.registrationTextView)
        registrationTitleTextView = view.findViewById(R.id.registrationTitleTextView)
        forgotPasswordTextView = view.findViewById(R.id.forgotPasswordTextView)
        constraintLayout = view.findViewById(R.id.constraintLayout)
        progressLayout = view.findViewById(R.id.progressLayout)

        // The overlay starts hidden and only appears once a login is submitted.
        hideProgressLayout()

        loginButton.setOnClickListener(this)
        registrationTextView.setOnClickListener(this)
        forgotPasswordTextView.setOnClickListener(this)
        // The server's switches stored with the last settings apply from the start.
        setSettings()
    }

    /**
     * false sets the layout to GONE and fades the root view to alpha 0 with the default duration;
     * true makes it VISIBLE and fades back to 1 over 350 ms.
     */
    fun showLayout(visibility: Boolean) {
        if (!visibility) {
            constraintLayout?.visibility = if (!visibility) GONE else VISIBLE
            view?.animate()?.alpha(0f)
        } else {
            constraintLayout?.visibility = if (!visibility) GONE else VISIBLE
            view?.animate()?.alpha(1f)?.duration = 350
        }
    }

    override fun onPause() {
        super.onPause()
        // Only noSettings and networkState post the runnable, so once removed here polling stays
        // off until noSettings is called again.
        handler.removeCallbacks(networkStateRunnable)
    }

    fun showProgressLayout() {
        progressLayout.visibility = VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            loginButton.id -> {
                // Text is not trimmed, so a username of spaces counts as filled. Example: username
                // "a", password "" skips the first two branches and the third, ending in the
                // password toast.
                if (usernameEditText.text.toString() != "" && passwordEditText.text.toString() != "") {
                    showProgressLayout()
                    // Passes this fragment so the host can call back into it, for example to hide
                    // the progress overlay; throws if the fragment is detached.
                    activityCallback!!.onLoginClick(
                        this@LoginFragment2,
                        usernameEditText.text.toString(),
                        passwordEditText.text.toString()
                    )
                } else if (usernameEditText.text.toString() == "" && passwordEditText.text.toString() == "") {
                    Toast.makeText(
                        context,
                        R.string.login_toast_enter_login_details_global,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (usernameEditText.text.toString() == "") {
                    Toast.makeText(
                        context,
                        R.string.login_toast_enter_email_global,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.login_toast_enter_password_global,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            registrationTextView.id -> {
                activityCallback!!.onRegisterClick()
            }
            forgotPasswordTextView.id -> {
                forgotPassword()
            }
        }
    }

    fun forgotPassword() {
        (activity as MainActivity).replaceFragment(ForgotPasswordFragment.newInstance())
    }

    /**
     * Missing keys read as false, and with no context every flag is null, so all controls end up
     * enabled and visible. INVISIBLE keeps each hidden view's space in the layout.
     */
    fun setSettings() {
        val preferences: SharedPreferences? =
            context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val disableLogin: Boolean? = preferences?.getBoolean("disableLogin", false)
        val disableRegistration: Boolean? = preferences?.getBoolean("disableRegistration", false)
        val disableResetPassword: Boolean? = preferences?.getBoolean("disableResetPassword", false)

        // Enabled unless the flag is stored as true.
        loginButton.isEnabled = disableLogin == null || !disableLogin
        if (disableRegistration != null && disableRegistration) {
            registrationTitleTextView.visibility = INVISIBLE
            registrationTextView.visibility = INVISIBLE
        } else {
            registrationTitleTextView.visibility = VISIBLE
            registrationTextView.visibility = VISIBLE
        }

        if (disableResetPassword != null && disableResetPassword) {
            forgotPasswordTextView.visibility = INVISIBLE
        } else {
            forgotPasswordTextView.visibility = VISIBLE
        }
    }

    // Disables the login controls and schedules a connectivity check to load the settings
    fun noSettings() {
        // Every control is switched off until settings arrive; the first connectivity check runs
        // one second later.
        loginButton.isEnabled = false
        registrationTitleTextView.visibility = INVISIBLE
        registrationTextView.visibility = INVISIBLE
        forgotPasswordTextView.visibility = INVISIBLE
        handler.postDelayed(networkStateRunnable, 1000)
    }

    /**
     * From API 23 an active network counts only if it has a Wi-Fi or cellular transport, so other
     * transports return false; older versions use the connected state of activeNetworkInfo, with
     * null giving false.
     */
    private fun checkNetworkConnection(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities =
                connectivityManager.activeNetwork ?: return false
            val activeNetwork =
                connectivityManager.getNetworkCapabilities(networkCapabilities) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        } else {
            return connectivityManager.activeNetworkInfo?.isConnected ?: return false
        }

    }

    private fun networkState() {
        // Clears any pending post first, so at most one check is ever queued.
        handler.removeCallbacks(networkStateRunnable)
        val isNetworkConnected = checkNetworkConnection()
        val mainActivity = activity as MainActivity

        // Waits another two seconds while there is no network, or while MainActivity reports
        // translations ready or a translation in progress.
        if (!isNetworkConnected || mainActivity.isTranslationsReady() || mainActivity.isTranslationInProgress(
                null
            )
        ) {
            handler.postDelayed(networkStateRunnable, 2000)
        } else {
            // Polling ends here: this branch posts nothing more, and what happens next is left to
            // Networking.getSettings.
            Networking.getSettings(requireActivity() as MainActivity, false, false)
        }
    }

    /**
     * Contract the host activity must implement; login and registration clicks are forwarded to
     * it.
     */
    interface OnClickListener {
        fun onLoginClick(
            fragment: Fragment?,
            username: String?,
            password: String?
        )

        fun onRegisterClick()
    }

    companion object {
        const val TAG = "TAG_LOGIN_FRAGMENT"

        @JvmStatic
        fun newInstance(): LoginFragment2 {
            val loginFragment2 = LoginFragment2()
            val args = Bundle()
            loginFragment2.arguments = args
            return loginFragment2
        }
    }
}
