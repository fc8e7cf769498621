package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.data.ClickableString
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.module.registration.model.Document

private const val ARG_CATEGORY = "category"

/**
 * Agreement step of the account upgrade. The first checkbox must be ticked to go on. The second
 * one only changes its icon and is never read when continuing.
 */
class AgreementFragment : Fragment() {

    private var category: Category? = null
    private var listener: OnFragmentInteractionListener? = null

    /**
     * Only check1 gates the continue action. check2 is toggled and stored but nothing else reads
     * it.
     */
    private var check1 = false
    private var check2 = false

    private lateinit var check2ImageView: ImageView
    private lateinit var textView: TextView
    private lateinit var check1TextView: TextView
    private lateinit var check2TextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null unless arguments carry a category. onViewCreated dereferences it with !!, so
        // the fragment must be built through newInstance with a non-null category.
        arguments?.let { category = it.getParcelable(ARG_CATEGORY) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_upgrade_agreement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val continueButton = view.findViewById<Button>(R.id.continueButton)
        val check1ImageView = view.findViewById<ImageView>(R.id.check1ImageView)
        val idNumberEditText = view.findViewById<EditText>(R.id.idNumberEditText)
        check2ImageView = view.findViewById(R.id.check2ImageView)
        textView = view.findViewById(R.id.textView)
        check1TextView = view.findViewById(R.id.check1TextView)
        check2TextView = view.findViewById(R.id.check2TextView)


        // An idString not listed here sets no texts, so the layout defaults stay. The numbers are
        // documentId values looked up in category.documents. -1 is passed where a category has no
        // such document.
        when (category!!.idString) {

            "bicycle_mountain_electric" -> {
                textView.text = getString(R.string.agreement_mtb_title_my_account)

                setScreenTexts(222L, 224L, 135L,
                        getString(R.string.agreement_privacy_policy_mtb_end_my_account)
                )

                // Only this category shows the ID field. The continue handler uses that visibility
                // as its flag for requiring the ID number.
                idNumberEditText.visibility = View.VISIBLE
            }

            "scooter" -> {
                textView.text = getString(R.string.agreement_scooter_title_my_account)

                setScreenTexts(161L, 160L, 135L,
                        getString(R.string.agreement_privacy_policy_scooter_end_my_account)
                )
            }

            "scooter_cux" -> {
                textView.text = getString(R.string.agreement_cux_title_my_account)

                setScreenTexts(117L, 118L, 136L,
                        getString(R.string.agreement_privacy_policy_cux_end_my_account)
                )
            }

            "powerbank" -> {
                textView.text = getString(R.string.agreement_powerbank_title_my_account)

                setScreenTexts(132L, 131L, 137L,
                        getString(R.string.agreement_privacy_policy_powerbank_end_my_account)
                )
            }

            "bicycle" -> {
                textView.text = getString(R.string.agreement_bike_title_my_account)

                setScreenTexts(86L, 100L, 135L,
                        getString(R.string.agreement_privacy_policy_bike_end_my_account)
                )
            }

            "bicycle_electric" -> {
                textView.text = getString(R.string.agreement_e_bike_title_my_account)

                setScreenTexts(156L, 155L, 135L,
                        getString(R.string.agreement_privacy_policy_ebike_end_my_account)
                )
            }

            "vending_machine" -> {
                textView.text = getString(R.string.agreement_vending_machine_title_my_account)

                // The tariff id is -1 here, and setScreenTexts leaves the tariff link out for this
                // category anyway.
                setScreenTexts(142L, -1L, -1L,
                        getString(R.string.agreement_privacy_policy_vending_machine_end_my_account)
                )
            }

            "public_transport" -> {
                textView.text = getString(R.string.agreement_public_transport_title_my_account)

                setScreenTexts(177L, 176L, -1L,
                        getString(R.string.agreement_privacy_policy_public_transport_end_my_account)
                )
            }

            "public_parking" -> {
                textView.text = getString(R.string.agreement_public_parking_title_my_account)

                setScreenTexts(210L, 208L, -1L,
                        getString(R.string.agreement_privacy_policy_public_parking_end_my_account)
                )
            }
        }

        continueButton.setOnClickListener {
            // clicked from mtb category which requires ID number input
            if (idNumberEditText.visibility == View.VISIBLE) {
                val number = idNumberEditText.text.toString()

                // Only an empty string is rejected. Input of spaces alone still passes as a
                // number.
                if (number == "") {
                    Toast.makeText(
                            context,
                            R.string.user_id_toast_enter_id_number_my_account,
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (check1) {
                        continueButton.isEnabled = true
                        listener?.onAgreementsNextStep(number)
                    } else {
                        Toast.makeText(
                                context,
                                R.string.agreement_checkbox_global,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                if (check1) {
                    listener?.onAgreementsNextStep(null)
                } else {
                    Toast.makeText(
                            context,
                            R.string.agreement_checkbox_global,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        check1ImageView.setOnClickListener {
            check1 = if (check1) {
                check1ImageView.setImageResource(R.drawable.ic_circle_outline_gray)
                false

            } else {
                check1ImageView.setImageResource(R.drawable.ic_check_circle_green)
                true
            }
            // The button's enabled state follows check1 only. Until the first tap it keeps
            // whatever the layout set.
            continueButton.isEnabled = check1
        }
        check2ImageView.setOnClickListener {
            check2 = if (check2) {
                check2ImageView.setImageResource(R.drawable.ic_circle_outline_gray)
                false

            } else {
                check2ImageView.setImageResource(R.drawable.ic_check_circle_green)
                true
            }
            // Tapping check2 re-applies check1's state, so the second checkbox never enables
            // continuing.
            continueButton.isEnabled = check1
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a parent fragment is accepted as listener. A host activity implementing the
        // interface is not enough and attaching throws.
        listener = if (parentFragment is OnFragmentInteractionListener) {
            this.parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that clicks arriving after detach reach nobody through listener?.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onAgreementsNextStep(number: String?)
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Category?): AgreementFragment {
            return AgreementFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, category)
                }
            }
        }
    }

    /**
     * Needs the lateinit text views, so it must run after they are assigned in onViewCreated. A
     * click opens the document whose documentId equals the given id.
     */
    private fun setScreenTexts(vzpId: Long, tariffId: Long, privacyPolicyId: Long, privacyPolicyEnd: String) {
        val vzpOnClick = View.OnClickListener {
            openBrowserWithDocument(vzpId)
        }

        val tariffOnClick = View.OnClickListener {
            openBrowserWithDocument(tariffId)
        }

        val privacyPolicyOnClick = View.OnClickListener {
            openBrowserWithDocument(privacyPolicyId)
        }

        val vzp = SpannableString(getString(R.string.agreement_checkbox_vzp_terms_conditions_my_account))
        val tariff = SpannableString(getString(R.string.agreement_checkbox_tariff_my_account))
        val privacyPolicy = SpannableString(getString(R.string.agreement_privacy_policy_my_account))

        // Each span covers the whole string, from 0 to its length, so the full phrase is one link.
        vzp.setSpan(ClickableString(vzpOnClick, ContextCompat.getColor(requireContext(), R.color.colorPrimary)), 0, vzp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tariff.setSpan(ClickableString(tariffOnClick, ContextCompat.getColor(requireContext(), R.color.colorPrimary)), 0, tariff.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyPolicy.setSpan(ClickableString(privacyPolicyOnClick, ContextCompat.getColor(requireContext(), R.color.colorPrimary)), 0, privacyPolicy.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // do not show tariff in vending machine screen terms and conditions text
        if (category!!.idString == "vending_machine") {
            // Reads as "<first> <terms>." here, otherwise "<first> <terms> <and> <tariff>.".
            check1TextView.text = getString(R.string.agreement_checkbox_first_my_account)
            check1TextView.append(" ")
            check1TextView.append(vzp)
            check1TextView.append(".")
        } else {
            check1TextView.text = getString(R.string.agreement_checkbox_first_my_account)
            check1TextView.append(" ")
            check1TextView.append(vzp)
            check1TextView.append(" ")
            check1TextView.append(getString(R.string.agreement_checkbox_and_my_account))
            check1TextView.append(" ")
            check1TextView.append(tariff)
            check1TextView.append(".")
        }

        check2TextView.text = getString(R.string.agreement_agree_my_account)
        check2TextView.append(" ")
        check2TextView.append(privacyPolicy)
        check2TextView.append(" ")
        check2TextView.append(privacyPolicyEnd)

        // Without LinkMovementMethod the ClickableString spans would not receive clicks.
        check1TextView.movementMethod = LinkMovementMethod.getInstance()
        check2TextView.movementMethod = LinkMovementMethod.getInstance()
    }

    // opens document by documentId in browser
    private fun openBrowserWithDocument(id: Long) {
        // documentId is compared as text, e.g. 135L matches "135". Every matching document is
        // opened, and with no match nothing happens.
        for (i in 0 until category!!.documents.size) {
            if (category!!.documents[i].documentId == id.toString()) {
                val uri = Uri.parse(category!!.documents[i].url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }
}
