/*
 * Shows the account-deletion screen. It loads cancellation reasons over the network, shows them as
 * radio buttons, and passes the chosen reason to the parent fragment through
 * OnFragmentInteractionListener. It refuses to do so while the CheckFragment tagged
 * "checkNotification" reports an active ride or loan. A progress overlay covers the screen from
 * view creation until setReasons runs. Callers outside the class use setProgressLayout,
 * passwordCorrect and passwordIncorrect to toggle the overlay and report the password check. The
 * support phone number from shared preferences is either called or dialed, depending on the
 * CALL_PHONE permission outcome.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.fragment.HistoryPagerFragment
import quavebex.sk.smartcity.module.account.dialog.DeleteConfirmDialog
import quavebex.sk.smartcity.module.account.dialog.WrongPasswordDialog
import quavebex.sk.smartcity.module.account.model.CancellationReason
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.KeyboardUtils

import kotlinx.coroutines.launch

/** A simple [Fragment] subclass.
 * Use the [DeleteAccountFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DeleteAccountFragment: Fragment() {
    /**
     * Read from the arguments in onCreate; email is what passwordIncorrect hands to the
     * wrong-password dialog.
     */
    private var isResident: Boolean? = null
    private var email: String? = null
    /**
     * The lateinit views below are bound in onViewCreated and must not be touched before it runs.
     */
    private lateinit var radioGroup: RadioGroup
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var reasonTextView: TextView
    private lateinit var dividerView: View
    /**
     * Reasons last passed to setReasons, or null until then. They are kept so onViewCreated can
     * rebuild the buttons, and so getSelectedReason can map a button's child index back to its
     * title.
     */
    private var reasons: ArrayList<CancellationReason>? = null
    private lateinit var otherEditText: EditText

    /**
     * Set to the parent fragment in onAttach and cleared in onDetach, so delete clicks after
     * detaching reach no one.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isResident = it.getBoolean(ARG_IS_RESIDENT)
            email = it.getString(ARG_EMAIL)
        }
        // lifecycleScope cancels this coroutine when the fragment is destroyed; the fragment
        // itself is handed to the networking call.
        lifecycleScope.launch {
            Networking.getCancellationReasons(this@DeleteAccountFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioGroup = view.findViewById(R.id.radioGroup)
        progressLayout = view.findViewById(R.id.progressLayout)
        dividerView = view.findViewById(R.id.dividerView)
        reasonTextView = view.findViewById(R.id.reasonTextView)
        val number = view.findViewById<TextView>(R.id.numberTextView)
        val deleteButton = view.findViewById<Button>(R.id.deleteButton)
        otherEditText = view.findViewById(R.id.otherEditText)

        // The overlay stays up until setReasons hides it, which happens at once if reasons were
        // already stored.
        progressLayout.visibility = View.VISIBLE
        // Reasons may have been stored before the views existed; replaying them here builds the
        // radio buttons.
        reasons?.let { setReasons(it) }
        deleteButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            // An active ride is checked before an active loan; either one blocks deletion and only
            // shows an info dialog.
            val isActiveRide = isActiveLoan()
            when {
                isActiveRide == ACTIVE_RIDE -> {
                    val message = getString(R.string.delete_account_ride_is_active_my_account)
                    InfoDialogFragment.newInstance(null, message, null)
                        .show(childFragmentManager, "infoDialogFragment")
                }
                isActiveRide == ACTIVE_LOAN -> {
                    val message = getString(R.string.delete_account_loan_is_active_my_account)
                    InfoDialogFragment.newInstance(null, message, null)
                        .show(childFragmentManager, "infoDialogFragment")
                }
                else -> {
                    val reason = getSelectedReason()
                    // A reason is required only while the list is shown; with no reasons the group
                    // is GONE and the parent receives null. The free-text option with an empty
                    // field still passes, because the reason is then an empty string rather than
                    // null.
                    if (reason != null || radioGroup.visibility == View.GONE) {
                        listener?.onDeleteClick(reason)
                    } else {
                        Toast.makeText(requireContext(), R.string.delete_account_toast_missing_reason_my_account, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Read from the app's private preferences, with an empty string when no number is stored.
        val supportPhone = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.
            getString("supportPhone", "")
        number.text = getString(R.string.delete_account_tel_number_my_account, supportPhone)
        number.setOnClickListener {
            // Devices without telephony only get a toast; the cast assumes the host activity is
            // MainActivity.
            if ((activity as MainActivity).hasTelephony()) {
                val tel = "tel:$supportPhone"
                when(checkCallPermission()) {
                    // The user denied before and the rationale case applies, so the click does
                    // nothing.
                    CHECK_CALL_PERMISSION_REJECTED -> {}
                    CHECK_CALL_PERMISSION_GRANTED -> {
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse(tel)
                        startActivity(intent)
                    }
                    CHECK_CALL_PERMISSION_REQUESTED -> {
                        // Below API 23 no request is made, so the dialer opens right away. Otherwise
                        // the permission result callback handles the call.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse(tel)
                            startActivity(intent)
                        }
                    }
                }
            } else {
                Toast.makeText(context, R.string.delete_account_toast_no_telephony_my_account, Toast.LENGTH_SHORT).show()
            }
        }
        // Checked id 0 is the free-text option, because setReasons uses each reason's id as its
        // button id. Any other id, including -1 when the check is cleared, hides the field and the
        // keyboard.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == 0) {
                otherEditText.visibility = View.VISIBLE
                otherEditText.requestFocus()
                KeyboardUtils.showKeyboard(requireActivity(), otherEditText)
            } else {
                KeyboardUtils.hideKeyboard(requireActivity())
                otherEditText.visibility = View.GONE
            }
        }
    }

    /**
     * Starts loading on the shared CheckFragment while this screen is in front, and onPause stops
     * it, keeping the two calls paired. The cast assumes a fragment exists under that tag.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).supportFragmentManager
            .findFragmentByTag("checkNotification")
            .let { (it as CheckFragment).startLoading(null, 3) }
    }

    override fun onPause() {
        super.onPause()
        (activity as MainActivity).supportFragmentManager
            .findFragmentByTag("checkNotification")
            .let { (it as CheckFragment).stopLoading() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment can serve as the listener; attaching under any other host throws.
        if (parentFragment is OnFragmentInteractionListener) {
            listener = parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException(
                "$parentFragment must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Returns ACTIVE_RIDE or ACTIVE_LOAN, or null when neither is active or the tagged fragment is
     * missing or not a CheckFragment. Example: a user with both a ride and a loan gets
     * ACTIVE_RIDE.
     */
    private fun isActiveLoan(): Int? {
        val fragment = (activity as MainActivity).supportFragmentManager.findFragmentByTag("checkNotification")
        val frag = fragment as? CheckFragment
        return when {
            frag == null -> null
            frag.hasActiveRide() -> ACTIVE_RIDE
            frag.hasActiveLoan() -> ACTIVE_LOAN
            else -> null
        }
    }

    /**
     * Passes the active ride or loan code to HistoryPagerFragment, and does nothing when neither
     * is active.
     */
    fun onOkClick() {
        val typeActive = isActiveLoan()
        if (typeActive != null)
            (activity as MainActivity).replaceFragment(HistoryPagerFragment.newInstance(typeActive), "historyPager")
    }

    /**
     * While shown, FLAG_NOT_TOUCHABLE makes the activity window ignore all touches, so every show
     * needs a later hide call or the screen stays frozen. The text is set only when showing.
     */
    fun setProgressLayout(show: Boolean, text: String?) {
        if (show) {
            progressLayout.findViewById<TextView>(R.id.progressTextView).text = text
            progressLayout.visibility = View.VISIBLE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            progressLayout.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /** Callback which is performed when the server responds that entered password is correct. */
    fun passwordCorrect() {
        // Clears the overlay and its touch block first. The confirm dialog then gets the current
        // reason, which is null when the reason list is hidden.
        setProgressLayout(false, null)
        val cancellationReason = getSelectedReason()
        DeleteConfirmDialog(activity as MainActivity, "", cancellationReason).show()
    }

    /** Callback which is performed when the server responds that entered password is incorrect. */
    fun passwordIncorrect() {
        setProgressLayout(false, null)
        // If email is null, the !! throws and the catch skips the dialog, so the user only sees
        // the overlay disappear.
        try {
            WrongPasswordDialog(activity as MainActivity, email!!).show()
        } catch (e: NullPointerException) { }
    }

    fun setReasons(reasons: ArrayList<CancellationReason>) {
        this.reasons = reasons
        // An empty list hides the whole reason section, which also lets the delete button proceed
        // with a null reason.
        if (reasons.isEmpty()) {
            dividerView.visibility = View.GONE
            reasonTextView.visibility = View.GONE
            radioGroup.visibility = View.GONE
        } else {
            // Buttons are added in list order, so each child index equals its reason's index, and
            // getSelectedReason relies on that.
            for (i in reasons.indices) {
                val radioButton = RadioButton(context)
                radioButton.text = reasons[i].title
                // Example: reasons [A with id 7, B with id 0] give buttons with ids 7 and 0, and
                // checking B selects the free-text option instead of B's title.
                radioButton.id = reasons[i].id.toInt()
                radioButton.textSize = 20f
                // setPadding takes pixels, while the textSize of 20f above is in sp.
                radioButton.setPadding(0, 4, 0, 4)
                radioGroup.addView(radioButton)
            }
        }
        // Hidden in both branches, which ends the loading state shown in onViewCreated.
        progressLayout.visibility = View.GONE
    }

    /**
     * Returns null when the list is hidden or nothing is checked, since the checked id is then -1
     * and findViewById(-1) finds no view. Id 0 returns the typed text, possibly empty. Any other
     * id returns the title of the reason at that button's child index.
     */
    private fun getSelectedReason(): String? {
        if (radioGroup.visibility == View.GONE) return null
        val radioId = radioGroup.checkedRadioButtonId
        when (radioId) {
            0 -> return otherEditText.text.toString()
            else -> {
                val radioButton = radioGroup.findViewById<View>(radioId) ?: return null
                val index = radioGroup.indexOfChild(radioButton)
                return reasons?.get(index)?.title
            }
        }
    }

    //*****************************************************************************
    //***********PERMISSIONS***************PERMISSIONS*****************PERMISSIONS***
    //*****************************************************************************
    /**
     * Returns whether of not user has granted permission for call.
     * @return [CHECK_CALL_PERMISSION_GRANTED] if permission was granted,
     * [CHECK_CALL_PERMISSION_REJECTED] if permission was rejected or [CHECK_CALL_PERMISSION_REQUESTED]
     * if permission was requested for first time or user didn't choose on the dialog.
     */
    private fun checkCallPermission(): Int {
        var value = CHECK_CALL_PERMISSION_REJECTED
        // Returns REJECTED when the rationale should be shown, meaning the user denied before. It
        // returns REQUESTED when a request was just made and GRANTED when the permission is
        // already granted.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            value = if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.CALL_PHONE)) {
                CHECK_CALL_PERMISSION_REJECTED
            } else {
                // No explanation needed, we can request the permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        // Fragment.requestPermissions is used only from API 23, where runtime
                        // permissions exist. Below that, REQUESTED is still returned.
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
                        PERMISSIONS_REQUEST_CALL_PHONE)
                CHECK_CALL_PERMISSION_REQUESTED
            }
        } else {
            value = CHECK_CALL_PERMISSION_GRANTED
        }
        return value
    }

    /**
     * Handles the answer to the request made in checkCallPermission. The number is read again
     * because the earlier value was local to onViewCreated.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_CALL_PHONE -> {
                val supportPhone = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)?.
                    getString("supportPhone", "")
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted.
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:$supportPhone")
                    startActivity(intent)
                } else {
                    // A denied or cancelled request falls back to ACTION_DIAL, which opens the
                    // dialer with the number filled in and needs no permission.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$supportPhone")
                    startActivity(intent)
                }
            }
        }
    }

    /** Interface which parent fragment has to implement.
     * It is used as a callback for clicking the delete button.
     */
    interface OnFragmentInteractionListener {
        /** Callback for clicking delete button. */
        fun onDeleteClick(reason: String?)
    }

    companion object {
        /** Creates a new instance of fragment for deleting account.
         *
         * @param isResident resident flag stored in the fragment arguments
         * @param email email of the user, passed to the wrong password dialog
         * @return A new instance of fragment DeleteAccountFragment.
         */
        @JvmStatic
        fun newInstance(isResident: Boolean, email: String?) =
            DeleteAccountFragment().apply {
                // Read back in onCreate; email may be null.
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_RESIDENT, isResident)
                    putString(ARG_EMAIL, email)
                }
            }
    }
}
