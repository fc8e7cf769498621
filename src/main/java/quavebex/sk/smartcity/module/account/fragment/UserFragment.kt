/*
 * Shows a user's account details and the verification state of their uploaded documents, and opens
 * the screens where documents are added or viewed. The companion factory stores six values in the
 * arguments bundle, and onCreate copies them into fields. onViewCreated binds every view, then
 * passes the values to setUserData, or asks the parent listener to show a loading message when any
 * value is null. The document buttons place MainFragment2 into a child container and watch the
 * activity-scoped MapViewModel's bottomSheetCreated to show or hide bottom_sheet. setUserData
 * combines the front and back states of each two-sided document into one status by keeping the
 * lower of the two codes.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Document
import quavebex.sk.smartcity.module.accountupgrade.fragment.MainFragment2
import quavebex.sk.smartcity.module.map.MapViewModel

/**
 * The parent fragment must implement OnFragmentInteractionListener, and the host activity must be
 * a MainActivity, because onAttach and onViewCreated depend on both.
 */
class UserFragment : Fragment() {

    /**
     * Filled from the arguments in onCreate. All six of these must be non-null for onViewCreated
     * to call setUserData.
     */
    private var customerKey: String? = null
    private var firstName: String? = null
    private var surname: String? = null
    private var email: String? = null
    private var phone: String? = null
    private var documents: ArrayList<Document>? = null
    /**
     * Set in onAttach from the parent fragment and cleared in onDetach. It is only used when some
     * user data is missing.
     */
    private var listener: OnFragmentInteractionListener? = null

    /**
     * These view references are bound in onViewCreated. setUserData writes to them, so it must not
     * run before the view is created, or the lateinit access throws.
     */
    private lateinit var customerKeyTextView: TextView
    private lateinit var nameTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var userPhotoTitleTextView: TextView
    private lateinit var userPhotoTextView: TextView
    private lateinit var userPhotoImageView: ImageView
    private lateinit var userPhotoButton: Button
    private lateinit var userPhotoWithoutButtonTextView: TextView
    private lateinit var userPhotoMessageTextView: TextView
    private lateinit var userIdTitleTextView: TextView
    private lateinit var userIdTextView: TextView
    private lateinit var userIdImageView: ImageView
    private lateinit var userIdButton: Button
    private lateinit var userIdWithoutButtonTextView: TextView
    private lateinit var userIdMessageTextView: TextView
    private lateinit var idCardMessageFrontTextView: TextView
    private lateinit var idCardMessageBackTextView: TextView
    private lateinit var idCardTitleTextView: TextView
    private lateinit var idCardTextView: TextView
    private lateinit var idCardImageView: ImageView
    private lateinit var idCardButton: Button
    private lateinit var idCardWithoutButtonTextView: TextView
    private lateinit var drivingLicenseMessageFrontTextView: TextView
    private lateinit var drivingLicenseMessageBackTextView: TextView
    private lateinit var drivingLicenseTitleTextView: TextView
    private lateinit var drivingLicenseTextView: TextView
    private lateinit var drivingLicenseImageView: ImageView
    private lateinit var drivingLicenseButton: Button
    private lateinit var drivingLicenseWithoutButtonTextView: TextView
    /**
     * Shown or hidden only through bottomSheetCreated observers. A true value makes it VISIBLE,
     * and false or null makes it GONE.
     */
    lateinit var bottom_sheet: FrameLayout
    private lateinit var savedCardsButton: ImageView

    /**
     * Scoped to the activity, so bottomSheetCreated is the same LiveData that other fragments in
     * this activity get from activityViewModels.
     */
    private val viewModel: MapViewModel by activityViewModels()

    companion object {
        // The keys written here must match the ones read in onCreate. If a key differs, the field
        // stays null and the screen falls back to the loading message.
        @JvmStatic
        fun newInstance(
            customerKey: String?, firstName: String?, surname: String?, email: String?,
            phone: String?, documents: ArrayList<Document>?
        ) =
            UserFragment().apply {
                arguments = Bundle().apply {
                    putString("customerKey", customerKey)
                    putString("firstName", firstName)
                    putString("surname", surname)
                    putString("email", email)
                    putString("phone", phone)
                    // A null list is stored as null. onCreate then reads it back as null, which
                    // also sends the fragment down the loading path.
                    putParcelableArrayList("documents", documents)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, every field stays null and onViewCreated calls only the
        // listener.
        arguments?.let {
            customerKey = it.getString("customerKey")

            firstName = it.getString("firstName")
            surname = it.getString("surname")
            email = it.getString("email")
            phone = it.getString("phone")
            documents = it.getParcelableArrayList("documents")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_user, container, false)
    }

    /**
     * All views are bound first, because setUserData and the click handlers below write to them
     * straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customerKeyTextView = view.findViewById(R.id.customerKeyTextView)
        nameTextView = view.findViewById(R.id.nameTextView)
        emailTextView = view.findViewById(R.id.emailTextView)
        phoneTextView = view.findViewById(R.id.phoneTextView)
        userPhotoTitleTextView = view.findViewById(R.id.userPhotoTitleTextView)
        userPhotoTextView = view.findViewById(R.id.userPhotoTextView)
        userPhotoImageView = view.findViewById(R.id.userPhotoImageView)
        userPhotoButton = view.findViewById(R.id.userPhotoButton)
        userPhotoWithoutButtonTextView = view.findViewById(R.id.userPhotoWithoutButtonTextView)
        userPhotoMessageTextView = view.findViewById(R.id.userPhotoMessageTextView)
        userIdTitleTextView = view.findViewById(R.id.userIdTitleTextView)
        userIdTextView = view.findViewById(R.id.userIdTextView)
        userIdImageView = view.findViewById(R.id.userIdImageView)
        userIdButton = view.findViewById(R.id.userIdButton)
        userIdWithoutButtonTextView = view.findViewById(R.id.userIdWithoutButtonTextView)
        userIdMessageTextView = view.findViewById(R.id.userIdMessageTextView)
        idCardMessageFrontTextView = view.findViewById(R.id.idCardMessageFrontTextView)
        idCardMessageBackTextView = view.findViewById(R.id.idCardMessageBackTextView)
        idCardTitleTextView = view.findViewById(R.id.idCardTitleTextView)
        idCardTextView = view.findViewById(R.id.idCardTextView)
        idCardImageView = view.findViewById(R.id.idCardImageView)
        idCardButton = view.findViewById(R.id.idCardButton)
        idCardWithoutButtonTextView = view.findViewById(R.id.idCardWithoutButtonTextView)
        savedCardsButton = view.findViewById(R.id.rightArrowSavedCardButton)
        drivingLicenseMessageFrontTextView =
            view.findViewById(R.id.drivingLicenseMessageFrontTextView)
        drivingLicenseMessageBackTextView =
            view.findViewById(R.id.drivingLicenseMessageBackTextView)
        drivingLicenseTitleTextView = view.findViewById(R.id.drivingLicenseTitleTextView)
        drivingLicenseTextView = view.findViewById(R.id.drivingLicenseTextView)
        drivingLicenseImageView = view.findViewById(R.id.drivingLicenseImageView)
        drivingLicenseButton = view.findViewById(R.id.drivingLicenseButton)
        drivingLicenseWithoutButtonTextView = view.findViewById(R.id.drivingLicenseWithoutButtonTextView)
        bottom_sheet = view.findViewById(R.id.bottom_sheet)

        // Each let runs only when its value is non-null, and setUserData returns Unit, so the
        // whole chain is non-null exactly when all six values are present. If any one is null, the
        // chain gives null and the elvis branch runs. For example, a null phone skips setUserData
        // even when the other five values are set.
        customerKey?.let { customerKey ->
            firstName?.let { firstName ->
                surname?.let { surname ->
                    email?.let { email ->
                        phone?.let { phone ->
                            documents?.let { documents ->
                                setUserData(
                                    customerKey,
                                    firstName,
                                    surname,
                                    email,
                                    phone,
                                    documents
                                )
                            }
                        }
                    }
                }
            }
        } ?: run {
            // The listener is set in onAttach, so a missing parent interface has already thrown by
            // this point.
            listener?.onDataLoading(R.string.progress_loading_data_global)
        }

        // Each click adds another observer to bottomSheetCreated, tied to viewLifecycleOwner, so
        // the observers are removed when the view is destroyed. The transaction replaces whatever
        // is in mainForUserData and goes on the back stack under "MAIN", so Back returns to the
        // previous content.
        idCardButton.setOnClickListener {
            viewModel.bottomSheetCreated
                .observe(viewLifecycleOwner, Observer {
                    bottom_sheet.visibility = if (it == true) View.VISIBLE else View.GONE
                })

            childFragmentManager.beginTransaction()
                .replace(
                    R.id.mainForUserData,
                    MainFragment2.newInstance(6, null)
                )
                .addToBackStack("MAIN")
                .commit()
        }

        // Follows the same steps as the idCardButton handler, but passes a different number to
        // MainFragment2.newInstance.
        userPhotoButton.setOnClickListener {
            viewModel.bottomSheetCreated
                .observe(viewLifecycleOwner, Observer {
                    bottom_sheet.visibility = if (it == true) View.VISIBLE else View.GONE
                })

            childFragmentManager.beginTransaction()
                .replace(
                    R.id.mainForUserData,
                    MainFragment2.newInstance(1, null)
                )
                .addToBackStack("MAIN")
                .commit()
        }

        // Follows the same steps as the idCardButton handler, but passes a different number to
        // MainFragment2.newInstance.
        drivingLicenseButton.setOnClickListener {
            viewModel.bottomSheetCreated
                .observe(viewLifecycleOwner, Observer {
                    bottom_sheet.visibility = if (it == true) View.VISIBLE else View.GONE
                })

            childFragmentManager.beginTransaction()
                .replace(
                    R.id.mainForUserData,
                    MainFragment2.newInstance(7, null)
                )
                .addToBackStack("MAIN")
                .commit()
        }

        // This runs after setUserData, so while the category is active it overwrites the user-id
        // views that any "identity_card" document set earlier. The cast throws ClassCastException
        // if the host activity is not a MainActivity.
        if ((activity as MainActivity).isCategoryActive("bicycle_mountain_electric")) {
            userIdTitleTextView.visibility = View.VISIBLE
            userIdImageView.setImageResource(R.drawable.ic_account_check)
            userIdImageView.visibility = View.VISIBLE
            userIdTextView.setText(R.string.user_id_card_status_approved_my_account)
            userIdTextView.visibility = View.VISIBLE

            userIdButton.setText(R.string.user_id_card_button_my_account)
            userIdButton.visibility = View.VISIBLE

            // This handler exists only while the category is active. Otherwise userIdButton has no
            // click listener from this fragment.
            userIdButton.setOnClickListener {
                viewModel.bottomSheetCreated
                    .observe(viewLifecycleOwner, Observer {
                        bottom_sheet.visibility = if (it == true) View.VISIBLE else View.GONE
                    })

                // If the activity's categories is null, the safe call gives null, and
                // MainFragment2 receives null as its second argument.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.mainForUserData,
                        MainFragment2.newInstance(8, (activity as MainActivity).categories?.getCategoryByIdString(
                            "bicycle_mountain_electric"))
                    )
                    .addToBackStack("MAIN")
                    .commit()
            }
        }

        // Unlike the document buttons, this handler uses the parent fragment manager and replaces
        // contentLayout, so the saved-cards screen takes the place of this fragment's container
        // rather than a child area.
        savedCardsButton.setOnClickListener {
            try {
                parentFragmentManager.beginTransaction()
                    .addToBackStack("savedCards")
                    .replace(
                        R.id.contentLayout,
                        SavedCardsFragment.newInstance(),
                        "savedCards"
                    )
                    .commit()

                // Runs the committed transaction at once instead of waiting for the next frame.
                parentFragmentManager.executePendingTransactions()
            } catch (e: IllegalStateException) {
            }
        }
    }

    /**
     * If the fragment is attached directly to an activity, parentFragment is null and the message
     * reads "null must implement …".
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (parentFragment is OnFragmentInteractionListener) {
            parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException("$parentFragment must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Clears the listener so the fragment does not keep a reference to the parent after it is
     * detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Each resume registers one more observer on viewLifecycleOwner. All observers apply the same
     * mapping, so having several still gives one consistent visibility.
     */
    override fun onResume() {
        super.onResume()
        viewModel.bottomSheetCreated.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(it: Boolean?) {
                // A null value is treated the same as false, so the sheet stays hidden until the
                // LiveData holds true.
                when (it) {
                    false -> bottom_sheet.visibility = View.GONE
                    true -> bottom_sheet.visibility = View.VISIBLE
                    else -> bottom_sheet.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Fills the header fields, then walks the documents. Single-sided documents ("photo_with_id",
     * "identity_card") update their views directly. Two-sided documents only record a state code
     * per side, and their views are set after the loop. A document whose type matches no branch is
     * ignored. When several documents share a type, the last one in the list wins, because each
     * later one overwrites the same slot or views.
     */
    fun setUserData(
        customerKey: String,
        firstName: String,
        surname: String,
        email: String,
        phone: String,
        documents: ArrayList<Document>
    ) {
        customerKeyTextView.text = customerKey
        nameTextView.text = "$firstName $surname"
        // Only an empty email is replaced with the "--" placeholder. The phone is shown as given,
        // even when it is empty.
        if (email == "") {
            emailTextView.text = "--"
        } else {
            emailTextView.text = email
        }
        phoneTextView.text = phone

        // A new IntArray starts at zero, so a side with no matching document counts as "no data".
        // That matters for the minimum taken after the loop.
        var identityCard = IntArray(2) // index 0 - front, 1 - back; value 0 - no data, 1 - denied, 2 - verifying, 3 - approved

        // The {0} initialiser gives the same zeros as the plain IntArray(2) above.
        var drivingLicense = IntArray(2){0} // index 0 - front, 1 - back; value 0 - no data, 1 - denied, 2 - verifying, 3 - approved

        for (document in documents) {
            when (document.type) {
                "identity_card_a" -> {
                    when (document.state) {
                        "approved" -> {
                            identityCard[0] = 3
                        }

                        "rejected" -> {
                            // This assumes a rejected document always carries a message, since !!
                            // throws a NullPointerException on null. The text is set here, but
                            // whether it shows is decided after the loop.
                            idCardMessageFrontTextView.text =
                                getString(R.string.user_rejected_id_card_front_my_account) + " - " + getMessageText(
                                    document.message!!
                                )

                            identityCard[0] = 1
                        }

                        "pending" -> {
                            identityCard[0] = 2
                        }

                        else -> {
                            // Any state other than approved, rejected or pending, including an
                            // empty one, resets this side to 0. If only one side is filled, the
                            // whole card is hidden.
                            identityCard[0] = 0
                        }
                    }
                }

                "identity_card_b" -> {
                    when (document.state) {
                        "approved" -> {
                            identityCard[1] = 3
                        }

                        "rejected" -> {
                            idCardMessageBackTextView.text =
                                getString(R.string.user_rejected_id_card_rear_my_account) + " - " + getMessageText(
                                    document.message!!
                                )

                            identityCard[1] = 1
                        }

                        "pending" -> {
                            identityCard[1] = 2
                        }

                        else -> {
                            identityCard[1] = 0
                        }
                    }
                }

                "photo_with_id" -> {
                    // An empty state hides the whole photo row. Any other state makes all five
                    // views visible first, and the when below then hides either the button or the
                    // no-button text.
                    if (document.state == "") {
                        setVisibilityDocumentView(
                            userPhotoTitleTextView,
                            userPhotoTextView,
                            userPhotoImageView,
                            userPhotoButton,
                            userPhotoWithoutButtonTextView,
                            View.GONE
                        )
                    } else {
                        setVisibilityDocumentView(
                            userPhotoTitleTextView,
                            userPhotoTextView,
                            userPhotoImageView,
                            userPhotoButton,
                            userPhotoWithoutButtonTextView,
                            View.VISIBLE
                        )
                    }

                    // Hidden by default, so an old message disappears unless the current state is
                    // rejected or expired and comes with a message.
                    userPhotoMessageTextView.visibility = View.GONE

                    when (document.state) {
                        "pending" -> {
                            userPhotoImageView.setImageResource(R.drawable.ic_account_verifying)
                            userPhotoTextView.setText(R.string.user_photo_status_verifying_my_account)

                            // INVISIBLE, not GONE, keeps the button's space in the layout, so the
                            // text shown in its place does not shift the row.
                            userPhotoButton.visibility = View.INVISIBLE
                            userPhotoWithoutButtonTextView.visibility = View.VISIBLE
                        }

                        "approved" -> {
                            userPhotoImageView.setImageResource(R.drawable.ic_account_check)
                            userPhotoTextView.setText(R.string.user_photo_status_approved_my_account)

                            userPhotoButton.setText(R.string.user_photo_button_my_account)
                            userPhotoButton.visibility = View.VISIBLE
                            userPhotoWithoutButtonTextView.visibility = View.INVISIBLE
                        }

                        "rejected", "expired" -> {
                            userPhotoImageView.setImageResource(R.drawable.ic_account_denied_2)
                            userPhotoTextView.setText(R.string.user_photo_status_deined_my_account)

                            userPhotoButton.setText(R.string.user_add_button_my_account)
                            userPhotoButton.visibility = View.VISIBLE
                            userPhotoWithoutButtonTextView.visibility = View.INVISIBLE

                            // getMessageText returns an empty string for unknown codes, so an
                            // unrecognised message still shows the label followed by " - ".
                            if (!document.message.isNullOrEmpty()) {
                                userPhotoMessageTextView.text =
                                    getString(R.string.user_upgrade_selfie_my_account) + " - " + getMessageText(
                                        document.message!!
                                    )
                                userPhotoMessageTextView.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                "driving_license_a" -> {
                    when (document.state) {
                        "approved" -> {
                            drivingLicense[0] = 3
                        }

                        "rejected" -> {
                            drivingLicenseMessageFrontTextView.text =
                                getString(R.string.user_rejected_driving_license_front_my_account) + " - " + getMessageText(
                                    document.message!!
                                )

                            drivingLicense[0] = 1
                        }

                        "pending" -> {
                            drivingLicense[0] = 2
                        }

                        else -> {
                            drivingLicense[0] = 0
                        }
                    }
                }

                "driving_license_b" -> {
                    when (document.state) {
                        "approved" -> {
                            drivingLicense[1] = 3
                        }

                        "rejected" -> {
                            drivingLicenseMessageBackTextView.text =
                                getString(R.string.user_rejected_driving_license_rear_my_account) + " - " + getMessageText(
                                    document.message!!
                                )

                            drivingLicense[1] = 1
                        }

                        "pending" -> {
                            drivingLicense[1] = 2
                        }

                        else -> {
                            drivingLicense[1] = 0
                        }
                    }
                }

                 "identity_card" -> {
                     // Same pattern as "photo_with_id". Here "expired" is not handled: with that
                     // state the row stays visible and keeps whatever icon and text it had before.
                     if(document.state == "") {
                         setVisibilityDocumentView(
                             userIdTitleTextView, userIdTextView, userIdImageView, userIdButton,
                             userIdWithoutButtonTextView, View.GONE)
                     } else {
                         setVisibilityDocumentView(
                             userIdTitleTextView, userIdTextView, userIdImageView, userIdButton,
                             userIdWithoutButtonTextView, View.VISIBLE)
                     }

                     userIdMessageTextView.visibility = View.GONE

                     when(document.state) {
                         "approved" -> {
                             userIdImageView.setImageResource(R.drawable.ic_account_check)
                             userIdTextView.setText(R.string.user_photo_status_approved_my_account)

                             userIdButton.setText(R.string.user_photo_button_my_account)
                             userIdButton.visibility = View.VISIBLE
                             userIdWithoutButtonTextView.visibility = View.INVISIBLE
                         }

                         "rejected" -> {
                             userIdImageView.setImageResource(R.drawable.ic_account_denied_2)
                             userIdTextView.setText(R.string.user_photo_status_deined_my_account)

                             userIdButton.setText(R.string.user_add_button_my_account)
                             userIdButton.visibility = View.VISIBLE
                             userIdWithoutButtonTextView.visibility = View.INVISIBLE

                             // This check excludes only an empty message, unlike the isNullOrEmpty
                             // test used for the photo.
                             if (document.message != "") {
                                 userIdMessageTextView.text =
                                     getString(R.string.account_reject_id_without_photo_my_account) + " - " + getMessageText(document.message!!)
                                 userIdMessageTextView.visibility = View.VISIBLE
                             }
                         }

                         "pending" -> {
                             userIdImageView.setImageResource(R.drawable.ic_account_verifying)
                             userIdTextView.setText(R.string.user_photo_status_verifying_my_account)

                             userIdButton.visibility = View.INVISIBLE
                             userIdWithoutButtonTextView.visibility = View.VISIBLE
                         }
                     }
                }
            }
        }

        // Takes the lower code of the two sides, so the least advanced side decides the status.
        // For example, front 3 (approved) and back 2 (verifying) give 2, shown as verifying. Front
        // 3 and back 0 (missing) give 0, which hides the card.
        var identityCardUpdated = identityCard[0]
        if(identityCardUpdated > identityCard[1]) identityCardUpdated = identityCard[1]

        // Code 0 hides all five card views. Otherwise they are all made visible, and the when
        // below hides the button or the no-button text.
        if(identityCardUpdated == 0) {
            setVisibilityDocumentView(
                idCardTitleTextView, idCardTextView, idCardImageView, idCardButton, idCardWithoutButtonTextView, View.GONE)
        } else {
            setVisibilityDocumentView(
                idCardTitleTextView, idCardTextView, idCardImageView, idCardButton, idCardWithoutButtonTextView, View.VISIBLE)
        }

        // Both rejection messages start hidden. Case 1 shows only the side or sides whose own code
        // is 1. For example, front 1 and back 3 show only the front message.
        idCardMessageFrontTextView.visibility = View.GONE
        idCardMessageBackTextView.visibility = View.GONE

        // There is no branch for 0, because the views were already hidden above.
        when(identityCardUpdated) {
            1 -> {
                idCardImageView.setImageResource(R.drawable.ic_account_denied_2)
                idCardTextView.setText(R.string.user_id_card_status_deined_my_account)

                idCardButton.setText(R.string.user_add_button_my_account)
                idCardButton.visibility = View.VISIBLE
                idCardWithoutButtonTextView.visibility = View.INVISIBLE

                if (identityCard[0] == 1) idCardMessageFrontTextView.visibility = View.VISIBLE
                if (identityCard[1] == 1) idCardMessageBackTextView.visibility = View.VISIBLE
            }
            2 -> {
                idCardImageView.setImageResource(R.drawable.ic_account_verifying)
                idCardTextView.setText(R.string.user_id_card_status_verifying_my_account)

                idCardButton.visibility = View.INVISIBLE
                idCardWithoutButtonTextView.visibility = View.VISIBLE
            }
            3 -> {
                idCardImageView.setImageResource(R.drawable.ic_account_check)
                idCardTextView.setText(R.string.user_id_card_status_approved_my_account)

                idCardButton.setText(R.string.user_id_card_button_my_account)
                idCardButton.visibility = View.VISIBLE
                idCardWithoutButtonTextView.visibility = View.INVISIBLE
            }
        }

        // Same lowest-side rule as for the identity card. For example, front 1 (denied) and back 2
        // (verifying) give 1, so the row shows as denied and only the front message appears.
        var drivingLicenseUpdated = drivingLicense[0]
        if(drivingLicenseUpdated > drivingLicense[1]) drivingLicenseUpdated = drivingLicense[1]

        if(drivingLicenseUpdated == 0) {
            setVisibilityDocumentView(
                drivingLicenseTitleTextView, drivingLicenseTextView, drivingLicenseImageView, drivingLicenseButton, drivingLicenseWithoutButtonTextView, View.GONE)
        } else {
            setVisibilityDocumentView(
                drivingLicenseTitleTextView, drivingLicenseTextView, drivingLicenseImageView, drivingLicenseButton, drivingLicenseWithoutButtonTextView, View.VISIBLE)
        }

        // Messages are reset here and shown again only in case 1, for the rejected side or sides.
        drivingLicenseMessageFrontTextView.visibility = View.GONE
        drivingLicenseMessageBackTextView.visibility = View.GONE

        when(drivingLicenseUpdated) {
            1 -> {
                drivingLicenseImageView.setImageResource(R.drawable.ic_account_denied_2)
                drivingLicenseTextView.setText(R.string.user_driving_license_status_deined_my_account)

                drivingLicenseButton.setText(R.string.user_add_button_my_account)
                drivingLicenseButton.visibility = View.VISIBLE
                drivingLicenseWithoutButtonTextView.visibility = View.INVISIBLE

                if (drivingLicense[0] == 1) drivingLicenseMessageFrontTextView.visibility = View.VISIBLE
                if (drivingLicense[1] == 1) drivingLicenseMessageBackTextView.visibility = View.VISIBLE
            }
            2 -> {
                drivingLicenseImageView.setImageResource(R.drawable.ic_account_verifying)
                drivingLicenseTextView.setText(R.string.user_driving_license_status_verifying_my_account)

                drivingLicenseButton.visibility = View.INVISIBLE
                drivingLicenseWithoutButtonTextView.visibility = View.VISIBLE
            }
            3 -> {
                drivingLicenseImageView.setImageResource(R.drawable.ic_account_check)
                drivingLicenseTextView.setText(R.string.user_driving_license_status_approved_my_account)

                drivingLicenseButton.setText(R.string.user_driving_license_button_my_account)
                drivingLicenseButton.visibility = View.VISIBLE
                drivingLicenseWithoutButtonTextView.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Gives the same visibility to all five views of one document row. Callers call this first and
     * then override the button and the no-button text for each state, so the order of those calls
     * matters.
     */
    private fun setVisibilityDocumentView(
        titleTextView: TextView, textView: TextView, imageView: ImageView, button: Button,
        withoutButtonTextView: TextView, visibility: Int
    ) {
        titleTextView.visibility = visibility
        textView.visibility = visibility
        imageView.visibility = visibility
        button.visibility = visibility
        withoutButtonTextView.visibility = visibility
    }

    /**
     * Turns a rejection code from a document into a localized reason. Any other code, including an
     * empty one, gives an empty string, and callers still append it after " - ".
     */
    private fun getMessageText(message: String) = when (message) {
        "registration_different_person" -> getString(R.string.user_reject_registration_diff_person_my_account)
        "unauthorized" -> getString(R.string.user_reject_unauthorized_my_account)
        "invalid_photo_with_id" -> getString(R.string.user_reject_invalid_photo_with_id_my_account)
        else -> ""
    }

    /**
     * Implemented by the parent fragment. onDataLoading receives a string resource id for the
     * loading message, and this fragment calls it only when some user data is missing.
     */
    interface OnFragmentInteractionListener {
        fun onDataLoading(textResource: Int)
    }

}
