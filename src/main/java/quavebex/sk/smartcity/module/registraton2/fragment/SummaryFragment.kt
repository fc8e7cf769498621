/*
 * Shows a registration summary from the UserData passed in arguments, and submits sign-up once the
 * privacy checkbox is ticked. Networking calls back into successRegistration, setProcessed,
 * setDocuments and requestFailed. After a verification id arrives, a main-looper Handler reposts
 * the status poll every 2000 ms, retrying up to ten times before a failure dialog. A processed
 * status shows a notice and logs in. setDocuments turns the privacy sentence into a link to the
 * matching document and stores that document as the user's consent record.
 */
package quavebex.sk.smartcity.module.registraton2.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.ClickableString
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.networking.Networking

/**
 * newInstance writes and onCreate reads this key, so both must use the same value.
 */
private const val ARG_USER_DATA = "userData"
/**
 * Matched against documentId in setDocuments and openBrowserWithDocument.
 */
private const val PRIVACY_POLICY_ID = "49dd7295-5b47-47d3-a288-8df035b4c144"

class SummaryFragment : Fragment() {

    /**
     * Only filled from arguments, so the fragment must be built with newInstance; onViewCreated
     * asserts non-null with !!.
     */
    private var userData: UserData? = null
    /**
     * Set by successRegistration; the polling Runnable asserts it with !!, so no poll may run
     * before that.
     */
    private var registrationKey: String? = null

    /**
     * Empty until setDocuments replaces it; until then openBrowserWithDocument opens nothing.
     */
    private var documents = ArrayList<Document>()

    private var marketingTextView: TextView? = null
    private var dataTextView: TextView? = null
    private var privacyTextView: TextView? = null

    /**
     * Created in onCreate; onPause and every poll use it, so neither may run earlier.
     */
    private lateinit var handler: Handler
    /**
     * Counts status retries after the first poll; successRegistration resets it to 0.
     */
    private var counter: Int = 0
    /**
     * Becomes true once a verification id arrives and is never cleared here; it picks the 2000 ms
     * retry path over the 10000 ms path in setProcessed.
     */
    private var isSingIn: Boolean = false
    private lateinit var progressLayout: ConstraintLayout

    // Polls the sign-up status for the current registration key
    private val processing: Runnable = Runnable {
        // The !! assertions throw if this runs before a key is stored or without userData.
        Networking.postSignUpStatus(this, userData!!.login, registrationKey!!)
    }

    /**
     * onViewCreated overwrites all three views from the layout, so views set through these setters
     * beforehand are replaced.
     */
    fun setMarketingTextView(textView: TextView?) {
        marketingTextView = textView
    }
    fun getMarketingTextView(): TextView? {
        return marketingTextView
    }

    fun setDataTextView(textView: TextView?) {
        dataTextView = textView
    }
    fun getDataTextView(): TextView? {
        return dataTextView
    }

    fun setPrivacyTextView(textView: TextView?) {
        privacyTextView = textView
    }
    fun getPrivacyTextView(): TextView? {
        return privacyTextView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments userData stays null and onViewCreated throws at its first !!.
        arguments?.let {
            userData = it.getParcelable(ARG_USER_DATA)
        }

        (activity as MainActivity).supportActionBar?.hide()

        // Bound to the main looper so queued polls run on the UI thread and may touch views.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstNameTextView = view.findViewById<TextView>(R.id.firstNameTextView)
        val surnameTextView = view.findViewById<TextView>(R.id.surnameTextView)
        val registrationTextView = view.findViewById<TextView>(R.id.registrationTextView)

        val emailLayout = view.findViewById<ConstraintLayout>(R.id.emailLayout)
        val emailTextView = view.findViewById<TextView>(R.id.emailTextView)

        // Kept in fields because setDocuments later appends the privacy text to privacyTextView.
        dataTextView = view.findViewById(R.id.dataTextView)
        marketingTextView = view.findViewById(R.id.marketingTextView)
        privacyTextView = view.findViewById(R.id.privacyTextView)

        val privacyCheckBox = view.findViewById<CheckBox>(R.id.privacyCheckBox)

        val signInButton = view.findViewById<Button>(R.id.signInButton)
        progressLayout = view.findViewById(R.id.progressLayout)

        Networking.getSettings(activity as MainActivity, true, false)

        registrationTextView.setOnClickListener {
            // With flags 0 this pops entries above the one named TAG_LOGIN_FRAGMENT, keeping that
            // entry; if no such entry exists nothing is popped.
            parentFragmentManager.popBackStackImmediate("TAG_LOGIN_FRAGMENT", 0)
        }

        // A null or empty email hides the whole email row rather than showing a blank value.
        if (userData!!.email.isNullOrEmpty()) {
            emailLayout.visibility = View.GONE
        }
        else {
            emailTextView.text = userData!!.email
        }

        // The full name goes into firstNameTextView and the login into surnameTextView.
        firstNameTextView.text = "${userData!!.firstName} ${userData!!.surname}"
        surnameTextView.text = userData!!.login

        // The button stays disabled until successRegistration with an empty id, requestFailed or
        // exhausted retries re-enable it.
        signInButton.setOnClickListener {
            if (privacyCheckBox.isChecked) {
                signInButton.isEnabled = false
                progressLayout.visibility = View.VISIBLE

                // Always true here, because this branch only runs when the box is checked.
                userData!!.policyConsent = privacyCheckBox.isChecked

                Networking.postSignUp(this, userData!!)
            }
            else {
                Toast.makeText(context, getString(R.string.agreement_checkbox_global),Toast.LENGTH_SHORT).show()
            }
        }

        // mPolicyConsent is set only after setDocuments found the privacy document; before that
        // the ?. chain updates nothing.
        privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            userData?.mPolicyConsent?.accepted = isChecked
        }
    }

    fun showProgressLayout() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()

        // Only the queued poll is dropped; nothing reposts on resume, so polling stays stopped
        // until successRegistration or setProcessed queues another.
        handler.removeCallbacks(processing)
    }

    /**
     * Posts the same Runnable object, so removeCallbacks(processing) cancels polls queued here
     * too.
     */
    private fun processing(delaysTime: Long) {
        handler.postDelayed(processing, delaysTime)
    }

    /**
     * A null or empty id re-enables the button and shows a toast. Otherwise the key is stored, the
     * counter reset and any queued poll removed, so only one poll chain runs; the first poll
     * follows after 2000 ms.
     */
    fun successRegistration(verificationId: String?) {
        if (verificationId.isNullOrEmpty()) {
            view?.findViewById<Button>(R.id.signInButton)?.isEnabled = true
            Toast.makeText(context, getString(R.string.registration_failed),Toast.LENGTH_SHORT).show()
        }
        else {
            registrationKey = verificationId
            counter = 0

            handler.removeCallbacks(processing)

            isSingIn = true
            handler.postDelayed(processing, 2000)
        }
    }

    /**
     * Written by setProcessed and read only inside it.
     */
    private var mProcessed: Boolean = false

    /**
     * Not processed while signing in: counter 3 becomes 4 and a poll follows in 2000 ms; at 10 the
     * button is re-enabled and a failure dialog shown, so one first poll plus ten retries run. Not
     * processed otherwise: poll in 10000 ms. Processed while signing in: notice dialog, then
     * login; processed otherwise: nothing.
     */
    fun setProcessed(isProcessed: Boolean) {
        mProcessed = isProcessed

        if (!mProcessed) {
            if (isSingIn) {
                if (counter < 10) {
                    counter++
                    processing(2000)
                } else {
                    view?.findViewById<Button>(R.id.signInButton)?.isEnabled = true
                    val infoDialogFragment: InfoDialogFragment = InfoDialogFragment.newInstance(getString(R.string.dialog_failed_registration), getString(R.string.registration_try_again_later_dialog), R.string.zxing_button_ok)
                    infoDialogFragment.show(childFragmentManager, "InfoDialogFragment")
                }
            }
            else {
                processing(10000)
            }
        }
        else {
            if (isSingIn) {
                val infoDialogFragment: InfoDialogFragment = InfoDialogFragment.newInstance(getString(R.string.dialog_title_notice_global), getString(R.string.dialog_registration_success_registration), null)
                infoDialogFragment.show(childFragmentManager, "InfoDialogFragment")

                // password!! throws if UserData carries no password.
                Networking.login(this, userData!!.login, userData!!.password!!, null)
            }
        }
    }

    /**
     * Builds an OK-only dialog from a custom layout with its continue button hidden; without an
     * activity nothing is shown.
     */
    private fun showNotNeccessaryRegistrDialog() {
        activity?.let {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(it).setPositiveButton(R.string.dialog_ok_button_global) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }

            val dialogView = layoutInflater.inflate(R.layout.fragment_dialog_cux_notice, null)
            dialogView.findViewById<TextView>(R.id.continueButton).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.infoTextView).setText(R.string.global_not_neccessary_regisartion_dialog)

            builder.setView(dialogView)

            // The dialog is created inside let so that ?.show() runs only when an activity exists.
            builder.create()
        }?.show()
    }

    /**
     * Every document whose id matches starts its own ACTION_VIEW activity; no match does nothing.
     */
    private fun openBrowserWithDocument(documentId: String) {
        for (i in 0 until documents.size) {
            if (documents[i].documentId == documentId) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(documents[i].url)))
            }
        }
    }

    /**
     * If several documents carry the privacy id, the last one becomes the consent record.
     */
    fun setDocuments(documents: ArrayList<Document>) {
        this.documents = documents

        for (i in 0 until this.documents.size) {
            if (this.documents[i].documentId == PRIVACY_POLICY_ID) {
                userData?.mPolicyConsent = this.documents[i]
            }
        }

        val documentListener = View.OnClickListener {
            openBrowserWithDocument(PRIVACY_POLICY_ID)
        }

        val userDataPrivacyPolicyStartRegistration = getString(R.string.user_data_privacy_policy_start_registration)
        val userDataPrivacyPolicyEndRegistration = getString(R.string.user_data_privacy_policy_end_registration)
        val privacyPolicyRegistration = getString(R.string.terms_and_conditions_text_registration)
        val clickableString: SpannableString = SpannableString(privacyPolicyRegistration)
        // The link span covers the whole policy string and opens the privacy document when
        // clicked.
        clickableString.setSpan(ClickableString(documentListener, ContextCompat.getColor(requireContext(), R.color.colorBlue)), 0, clickableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        privacyTextView?.append(userDataPrivacyPolicyStartRegistration)
        privacyTextView?.append(" ")
        privacyTextView?.append(clickableString)
        privacyTextView?.append(" ")
        privacyTextView?.append(userDataPrivacyPolicyEndRegistration)
        // LinkMovementMethod lets clickable spans in the text receive touches.
        privacyTextView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Re-enables the button and shows the message; the progress layout is left as it is.
     */
    fun requestFailed(title: String, message: String) {
        view?.findViewById<Button>(R.id.signInButton)?.isEnabled = true
        InfoDialogFragment.newInstance(title, message, null).show(childFragmentManager, "infoDialogFragment")
    }

    companion object {
        @JvmStatic
        fun newInstance(userData: UserData) =
            SummaryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_USER_DATA, userData)
                }
            }
    }
}
