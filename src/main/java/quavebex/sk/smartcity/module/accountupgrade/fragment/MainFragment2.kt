/*
 * Runs a multi-step account upgrade inside a bottom sheet: it works out which customer documents a
 * category still needs, then swaps one step screen at a time into R.id.bottom_sheet, passing each
 * screen the step total and its own position. On the first getRequireDocuments call,
 * loadRequiredDocuments fills requiredDocuments and totalCountOfDocuments. Mode 0 then fetches the
 * account, whose setAccount drops documents already on file and hands over to
 * showBottomSheetWithDocuments, while modes 1, 6, 7 and 8 open a fixed first screen. The public
 * next-step methods store an entered number or a photo and post it through Networking;
 * uploadResult and activationSuccess take the outcome and usually re-run
 * showBottomSheetWithDocuments, which picks the next unfinished step from the shared success
 * flags. Photos reach the SparseArray from the camera screen through MainActivity.photoPath, or
 * from the gallery through onActivityResult, keyed by the CURRENT_TAG preference that
 * onGetPhotoClick sets.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.ImagePickerDialogFragment
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.module.account.fragment.CreditFragment
import quavebex.sk.smartcity.module.account.fragment.UserFragment
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.Document
import quavebex.sk.smartcity.module.camera.fragment.CameraFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.networking.Networking
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the image picker dialog's listener interface; onButtonClick below is its callback,
 * and onGetPhotoClick is where the dialog is shown on this fragment's childFragmentManager.
 */
class MainFragment2 : Fragment(), ImagePickerDialogFragment.OnFragmentInteractionListener {

    /**
     * Set from the "mode" argument in onCreate. getRequireDocuments and uploadResult branch on it:
     * 0 runs the full flow driven by the account, while 1, 6, 7 and 8 start at a fixed screen and
     * count their own steps. Any other value matches no branch in getRequireDocuments and takes
     * the else branch in uploadResult. The next-step methods also test it for 6, 7 and 8.
     */
    private var mode: Int? = null
    /**
     * Public so loadRequiredDocuments can read its idString. It is passed with every document
     * upload and activation post, and the category!! uses in the activation posts throw if it is
     * null.
     */
    var category: Category? = null
    /**
     * Keeps the first account given to setAccount; a later call leaves this field unchanged but
     * still takes billing and documents from its argument. showBottomSheetWithDocuments reads
     * consents and documents from this field with !!, so setAccount must have run before it.
     */
    private var account: Account? = null

    // Photo slots by tag: 0 user photo, 1/2 ID card front/back, 3/4 driving license front/back
    private val photos = SparseArray<Photo>()
    /**
     * Editor of the activity preferences below, reused for the TAG_ACTIVATION_CATEGORY and
     * CURRENT_TAG writes; the GALLERY_REQUEST writes open their own editor.
     */
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Activity-level preferences from getPreferences, so the values persist beyond this fragment
     * instance. Every read of the current photo slot goes through CURRENT_TAG here rather than
     * through a field, so the slot is still known if the fragment is recreated while the camera or
     * gallery is open.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private var currentTag: Int? = null
    /**
     * Number sent with both driving licence side uploads; null until postDrivingLicNumNextStep
     * stores it.
     */
    private var drivingLicenseNumber: String? = null
    private var currentDocumentNumber: String? = null
    /**
     * Number sent with both ID card side uploads; null until postIdCardInfoNextStep stores it.
     */
    private var idNumber: String? = null
    /**
     * Total step count shown to the user. loadRequiredDocuments sets it, setAccount subtracts
     * steps already done, and showBottomSheetWithDocuments adds billing (and agreements if not yet
     * counted), then takes agreements back off once the consents check out. The shortcut modes
     * overwrite it with 1 or 3.
     */
    var totalCountOfDocuments = 0
    /**
     * Absolute path of the temp file createImageFile made; onActivityResult stores it in the
     * current slot when request code 2323 comes back.
     */
    private var photoPath: String? = null
    /**
     * True once an ID number has been entered, or when setAccount finds both ID card sides already
     * approved or pending. It gates the ID side screens and both side uploads.
     */
    var ifIdNumberAdded = false
    /**
     * Same role for the driving licence: set by postDrivingLicNumNextStep or when both licence
     * sides are on file, and needed before the licence side screens and uploads.
     */
    var ifLicenseNumberAdded = false
    /**
     * Document type strings still to collect for the category. Null until loadRequiredDocuments
     * runs; setAccount removes the types already on file and may append an entry so the step
     * picker still makes a pass.
     */
    var requiredDocuments: ArrayList<String>? = null
    /**
     * Turns true on the first getRequireDocuments call; after that, calls skip the settings load
     * and only re-show the next step.
     */
    var isSettingsCheck = false
    /**
     * True once the agreements step has been counted into totalCountOfDocuments, so
     * showBottomSheetWithDocuments does not count it a second time.
     */
    var isAgreementsCheck = false
    /**
     * Position of the step on screen, counted from 1. Each screen shown adds one before the value
     * is passed in; this class only ever increases it.
     */
    var actualCountOfDocuments = 0
    var idCardChecked = false
    var licenseChecked = false
    /**
     * True while the account has no billing information; recomputed on each setAccount and cleared
     * by onBillingInfoNxtStep. While true, showBottomSheetWithDocuments shows the billing screen
     * and nothing else.
     */
    private var ifNeedCheckBillingInfo = false
    /**
     * True once the required agreements are accepted in their current revision, either through the
     * check in showBottomSheetWithDocuments or through activationSuccess(false). While false, that
     * check runs on each pass of the document loop.
     */
    var successAgreement = false
    /**
     * These flags mark single documents as done, whether the server already holds an approved or
     * pending copy or this flow uploaded one. showBottomSheetWithDocuments skips documents whose
     * flag is set, and uploadResult uses them to decide when modes 6 and 7 are finished.
     */
    private var successDrivingLicenseFrontPhoto = false
    private var successDrivingLicenseRearPhoto = false
    private var successIDPhotoFront = false
    private var successIDPhotoRear = false
    private var successUserPhoto = false
    private var successID = false
    /**
     * Set by activationSuccess(true); while true, reaching the end of the steps posts no further
     * activation.
     */
    private var successActivation = false
    /**
     * Documents of the latest account given to setAccount, matched by type and state against
     * requiredDocuments.
     */
    private var customersDocuments: ArrayList<Document>? = null
    private var job: Job = Job()

    /**
     * Scoped to the activity by activityViewModels, so other fragments of the same activity that
     * use MapViewModel share its bottomSheetCreated value. This class sets it false when it hands
     * the sheet back: when an activation post is scheduled, when activation succeeds, and when a
     * shortcut mode closes its screen.
     */
    private val viewModel: MapViewModel by activityViewModels()

    companion object {

        const val TAG = "accountUpgradeMainFragment"

        @JvmStatic
        fun newInstance(mode: Int, category: Category?) =
            MainFragment2().apply {
                arguments = Bundle().apply {
                    putInt("mode", mode)
                    putParcelable("category", category)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, mode and category stay null, and getRequireDocuments then matches no
        // mode branch.
        arguments?.let {
            mode = it.getInt("mode")
            category = it.getParcelable<Category>("category")
        }
        // Starts the settings request as soon as the fragment is created. Both casts to
        // MainActivity throw ClassCastException in any other host.
        Networking.getSettings(activity as MainActivity)
        sharedPreferences = (activity as MainActivity).getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        editor.putBoolean("TAG_ACTIVATION_CATEGORY", true)
        editor.commit()
    }

    /**
     * Replaces the sheet content in the manager that holds this fragment, without a back-stack
     * entry, so Back does not return to what was there. Used for the opening screen of the
     * shortcut modes.
     */
    fun replaceFragment(fragment: Fragment) {
        val manager = parentFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.bottom_sheet, fragment)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets the action bar title each time the view is created; this also requires the host to
        // be MainActivity.
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar?.title = getString(R.string.account_upgrade_app_title_my_account)
        return inflater.inflate(R.layout.fragment_account_upgrade_main, container, false)
    }

    /**
     * Entry point once settings are available. The first call loads the required documents from
     * response, which must then be non-null, and opens the first screen for the current mode.
     * Every later call only re-shows the next step for the list loaded then, or does nothing if
     * that list is still null.
     */
    suspend fun getRequireDocuments(response: SettingsResponse?) {
        if (isSettingsCheck) {
            if (requiredDocuments != null) {
                showBottomSheetWithDocuments(requiredDocuments!!)
            }
        } else {
            isSettingsCheck = true
            // join suspends until the launched block has run loadRequiredDocuments, so the mode
            // branches below already see requiredDocuments and totalCountOfDocuments set.
            val job = lifecycleScope.launch(Dispatchers.Main) {
                loadRequiredDocuments(response!!, this@MainFragment2)
            }
            job.join()
            // The shortcut modes discard the count loadRequiredDocuments produced and set their
            // own: 6 and 7 are a number plus two card sides, total 3, while 1 and 8 are a single
            // screen, total 1. Position goes from 0 to 1 for the opening screen, so mode 6 opens
            // as step 1 of 3.
            when (mode) {
                0 -> {
                    if (requiredDocuments != null) {
                        // A null value does not equal false, so the account is fetched only once
                        // bottomSheetCreated has been set to false.
                        if (viewModel.bottomSheetCreated.value == false) {
                            if (parentFragment is MapFragment) {
                                (parentFragment as MapFragment).showBottomSheet()
                            }
                            // The steps need the account (billing, consents, documents): it is
                            // fetched now, and setAccount shows the first open step.
                            Networking.getAccount(this@MainFragment2)
                        }
                    }
                }
                1 -> {
                    totalCountOfDocuments = 1
                    actualCountOfDocuments += 1
                    replaceFragment(UserFragmentFaceCompose2.newInstance(true, totalCountOfDocuments, actualCountOfDocuments))
                }
                6 -> {
                    totalCountOfDocuments = 3
                    actualCountOfDocuments += 1
                    replaceFragment(IdNumberAddFragmentCompose.newInstance(totalCountOfDocuments, actualCountOfDocuments))
                }
                8 -> {
                    totalCountOfDocuments = 1
                    actualCountOfDocuments += 1
                    replaceFragment(
                        IdNumberAddFragmentCompose.newInstance(
                            totalCountOfDocuments,
                            actualCountOfDocuments
                        )
                    )
                }
                7 -> {
                    totalCountOfDocuments = 3
                    actualCountOfDocuments += 1
                    val drivingLicenseNumberFragment =
                        DrivingLicNumberCompose.newInstance(
                            totalCountOfDocuments,
                            actualCountOfDocuments
                        )
                    replaceFragment(drivingLicenseNumberFragment)
                }
            }
        }
    }

    /**
     * Takes the account fetched for mode 0 and prunes requiredDocuments before showing the first
     * open step. Example: [identity_card_a, identity_card_b, photo_with_id] arrives with total 5
     * (three documents, the ID number, agreements). If both ID sides are approved, each is removed
     * and subtracted, giving 3; the pair then marks the ID number done, giving 2, with only
     * photo_with_id left.
     */
    fun setAccount(account: Account) {
        if (this.account == null) {
            this.account = account
        }

        // Recomputed on every call, so an account that now has billing information drops the
        // billing step.
        ifNeedCheckBillingInfo = account.billingInformation == null
        customersDocuments = account.documents
        if (!customersDocuments.isNullOrEmpty()) {
            if (!requiredDocuments.isNullOrEmpty()) {
                // Drop required documents the customer already has approved or pending
                val iterator = requiredDocuments!!.iterator()
                while (iterator.hasNext()) {
                    val requiredDocumentType = iterator.next()
                    for (doc in customersDocuments!!) {
                        if (doc.type == requiredDocumentType) {
                            // A document in any other state keeps its type in the list, so it is
                            // asked for again.
                            if (doc.state == "approved" || doc.state == "pending") {
                                // A type outside this when is still removed from the list when
                                // approved or pending, only without changing the count or a flag.
                                when (doc.type) {
                                    "identity_card_a" -> {
                                        totalCountOfDocuments -= 1
                                        successIDPhotoFront = true
                                    }
                                    "identity_card_b" -> {
                                        totalCountOfDocuments -= 1
                                        successIDPhotoRear = true
                                    }
                                    "photo_with_id" -> {
                                        totalCountOfDocuments -= 1
                                        successUserPhoto = true
                                    }
                                    "driving_license_a" -> {
                                        totalCountOfDocuments -= 1
                                        successDrivingLicenseFrontPhoto = true
                                    }
                                    "driving_license_b" -> {
                                        totalCountOfDocuments -= 1
                                        successDrivingLicenseRearPhoto = true
                                    }
                                    "identity_card" -> {
                                        totalCountOfDocuments -= 1
                                        successID = true
                                    }
                                }
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }

        // Both ID card sides on file count as the number being given, so the ID number step is
        // skipped and subtracted; the licence pair below follows the same rule.
        if (successIDPhotoRear && successIDPhotoFront) {
            ifIdNumberAdded = true
            totalCountOfDocuments -= 1
        }
        if (successDrivingLicenseFrontPhoto && successDrivingLicenseRearPhoto) {
            ifLicenseNumberAdded = true
            totalCountOfDocuments -= 1
        }

        // If the subtractions brought the total to exactly zero while documents remain, the total
        // is reset to the number of documents left, so the counter does not show a total of zero
        // here.
        if (requiredDocuments.isNullOrEmpty().not()) {
            if (totalCountOfDocuments == 0) {
                totalCountOfDocuments = requiredDocuments!!.count()
            }
            showBottomSheetWithDocuments(requiredDocuments!!)
        } else {
            // Nothing is left to collect, yet billing or agreements may still be open. An entry is
            // appended so the loop in showBottomSheetWithDocuments makes a pass and reaches the
            // agreement check; billing is handled before that loop either way.
            if (ifNeedCheckBillingInfo || successAgreement.not()) {
                requiredDocuments!!.add("")
                showBottomSheetWithDocuments(requiredDocuments!!)
            }
        }
    }

    /**
     * Shows the first unfinished step and returns; each screen gets the current total and a
     * position raised by one. The checks run in a fixed order: billing, agreements, user photo, ID
     * number, ID card front and rear, licence number, licence front and rear. Sides already on the
     * account are marked done as they are met. When a full run shows no screen, category
     * activation is scheduled instead.
     */
    private fun showBottomSheetWithDocuments(requiredDocuments: ArrayList<String>) {
        // Billing comes before everything and ends this call; onBillingInfoNxtStep clears the flag
        // and calls back in. Showing it adds the billing step to the total, plus the agreements
        // step if that was not counted yet. Continuing the setAccount example, total 2 becomes 3
        // and this is step 1, since loadRequiredDocuments already counted agreements.
        if (ifNeedCheckBillingInfo) {
            actualCountOfDocuments += 1
            totalCountOfDocuments += 1
            if (!successAgreement) {
                if (isAgreementsCheck.not()) {
                    totalCountOfDocuments += 1
                    isAgreementsCheck = true
                }
            }
            // requireParentFragment throws IllegalStateException if this fragment has no parent
            // fragment, whereas the later steps go through the nullable parentFragment and show
            // nothing without one. The BILLING_INFO back-stack entry lets Back return from the
            // billing screen.
            requireParentFragment()
                .childFragmentManager.beginTransaction().addToBackStack("BILLING_INFO")
                .replace(
                    R.id.bottom_sheet, BillingInformationFragment2.newInstance(
                        totalCountOfDocuments,
                        actualCountOfDocuments
                    )
                )
                .commit()
            return
        }

        // Each pass is for one required type, but the agreement check and the ID number check
        // below do not look at s, so either can end the first pass whatever type it holds.
        for (s in requiredDocuments) {
            if (successAgreement.not()) {

                // Every required agreement must be accepted in its current revision
                var isApproved = true

                // Without a category, or with no agreement marked required, isApproved stays true
                // and the agreements count as accepted. tmp comes from any consent for the
                // document that is accepted, tmpConsent from any consent for it with the current
                // revision; the two are found in separate passes over the consents.
                category?.documents?.forEach { document ->
                    if (document.required == 1) {
                        var tmp = false
                        var tmpConsent = false
                        // account must already be set by setAccount; the !! here throws otherwise.
                        for (a in 0 until account!!.consents.count()) {
                            if (document.documentId == account!!.consents[a].documentId) {
                                if (account!!.consents[a].accepted) {
                                    tmp = true
                                }
                            }
                        }

                        account?.consents?.forEach {
                            if (document.documentId == it.documentId) {
                                if (document.documentRevisionId == it.documentRevisionId) {
                                    tmpConsent = true
                                }
                            }
                        }

                        if (tmp.not() || tmpConsent.not()) {
                            isApproved = false
                        }
                    }
                }

                // Unaccepted agreements: AgreementFragment2 is shown and the call stops. Accepted:
                // they are marked done and the agreements step counted by loadRequiredDocuments is
                // taken back, so in the running example a total of 3 becomes 2 and the checks
                // below continue in the same pass.
                if (isApproved.not()) {
                    actualCountOfDocuments += 1
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            AgreementFragment2.newInstance(
                                category,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ),
                            "AGREEMENT_FRAGMENT"
                        )?.addToBackStack("AGREEMENT_FRAGMENT")
                        ?.commit()
                    return
                } else {
                    successAgreement = true
                    totalCountOfDocuments -= 1
                }
            }

            // The user photo screen appears only for the photo_with_id entry, and only if the
            // account lists no approved or pending copy; with one listed, the pass moves on
            // without setting successUserPhoto.
            if (s == "photo_with_id") {
                if (successUserPhoto.not()) {

                    if (account!!.documents.any { document -> document.type == "photo_with_id" && (document.state == "approved" || document.state == "pending")}
                        .not()
                    ) {
                        actualCountOfDocuments += 1
                        // commitAllowingStateLoss still commits after the host has saved its
                        // state, where commit would throw IllegalStateException, at the cost of
                        // the change being lost if that state is restored. This is the only step
                        // here shown without a back-stack entry.
                        parentFragment?.childFragmentManager?.beginTransaction()
                            ?.replace(
                                R.id.bottom_sheet,
                                UserFragmentFaceCompose2.newInstance(
                                    false,
                                    totalCountOfDocuments,
                                    actualCountOfDocuments
                                ),
                                "FRAGMENT_FACE"
                            )
                            ?.commitAllowingStateLoss()
                        return
                    }
                }
            }

            // This check does not look at s: while no ID number is entered, the ID number screen
            // is shown before any later check in the pass.
            if (ifIdNumberAdded.not()) {
                actualCountOfDocuments += 1
                parentFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet, IdNumberAddFragmentCompose.newInstance(
                            totalCountOfDocuments,
                            actualCountOfDocuments
                        ), "ID_NUMBER_FRAGMENT"
                    )
                    ?.addToBackStack("ID_NUMBER_FRAGMENT")
                    ?.commit()
                return
            }

            // The ID front is asked for only after the number exists. If the account already lists
            // an approved or pending front, it is marked done here and the pass continues to the
            // next check instead of returning.
            if (s == "identity_card_a" && ifIdNumberAdded && successIDPhotoFront.not()) {

                if (account!!.documents.any {document -> document.type == "identity_card_a" && (document.state == "approved" || document.state == "pending")}.not()) {
                    actualCountOfDocuments += 1
                    parentFragment?.childFragmentManager?.beginTransaction() ?.replace(
                            R.id.bottom_sheet, UserIdFrontFragmentCompose.newInstance(false, totalCountOfDocuments, actualCountOfDocuments), "FRAGMENT_ID_FRONT")
                        ?.addToBackStack("FRAGMENT_ID_FRONT")
                        ?.commit()
                    return
                } else {
                    successIDPhotoFront = true
                }
            }

            // Same rule for the rear side, checked after the front within the same pass.
            if (s == "identity_card_b" && ifIdNumberAdded && successIDPhotoRear.not()) {

                if (account!!.documents.any { document -> document.type == "identity_card_b" && (document.state == "approved" || document.state == "pending")}
                        .not()
                ) {
                    actualCountOfDocuments += 1
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            UserIdRearFragmentCompose.newInstance(
                                false,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ),
                            "FRAGMENT_ID_BACK"
                        )?.addToBackStack(
                            "FRAGMENT_ID_BACK"
                        )?.commit()
                    return
                } else {
                    successIDPhotoRear = true
                }
            }

            if (s == "identity_card" && ifIdNumberAdded.not()) {
                actualCountOfDocuments += 1
                parentFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet, IdNumberAddFragmentCompose.newInstance(
                            totalCountOfDocuments,
                            actualCountOfDocuments
                        ), "ID_NUMBER_FRAGMENT"
                    )
                    ?.addToBackStack("ID_NUMBER_FRAGMENT")
                    ?.commit()
                return
            }

            // The licence number step does not look at s either; it comes once both ID card sides
            // are done and no licence number has been entered.
            if (ifLicenseNumberAdded.not() && successIDPhotoFront && successIDPhotoRear) {
                actualCountOfDocuments += 1
                parentFragment?.childFragmentManager?.beginTransaction() ?.replace(
                    R.id.bottom_sheet, DrivingLicNumberCompose.newInstance(totalCountOfDocuments, actualCountOfDocuments), "LICENSE_NUMBER_FRAGMENT")
                    ?.addToBackStack("LICENSE_NUMBER_FRAGMENT")
                    ?.commit()
                return
            }

            // Licence sides need the licence number and both ID card sides first. A side already
            // approved or pending on the account is marked done and the pass continues.
            if (s == "driving_license_a"
                && ifLicenseNumberAdded
                && successIDPhotoFront
                && successIDPhotoRear
                && successDrivingLicenseFrontPhoto.not()
            ) {

                if (account!!.documents.any { document -> document.type == "driving_license_a" && (document.state == "approved" || document.state == "pending")}
                        .not()
                ) {
                    actualCountOfDocuments += 1
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            DrivingLicenseFrontFragmentCompose.newInstance(
                                false,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ), "FRAGMENT_LICENSE_FRONT"
                        )
                        ?.addToBackStack("FRAGMENT_LICENSE_FRONT")
                        ?.commit()
                    return
                } else {
                    successDrivingLicenseFrontPhoto = true
                }
            }

            if (s == "driving_license_b"
                && ifLicenseNumberAdded
                && successIDPhotoFront
                && successIDPhotoRear
                && successDrivingLicenseRearPhoto.not()
            ) {

                if (account!!.documents.any { document -> document.type == "driving_license_b" && (document.state == "approved" || document.state == "pending") }
                        .not()
                ) {
                    actualCountOfDocuments += 1
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            DrivingLicensRearFragmentCompose.newInstance(
                                false,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ),
                            "FRAGMENT_LICENSE_BACK"
                        )
                        ?.addToBackStack("FRAGMENT_LICENSE_BACK")
                        ?.commit()
                    return
                } else {
                    successDrivingLicenseRearPhoto = true
                }

            }
        }

        // Reached when no check showed a screen, including for an empty list. Unless activation
        // already succeeded, the sheet is marked closed and category activation is posted after
        // 2000 ms; the coroutine runs in lifecycleScope, so it is cancelled if the fragment is
        // destroyed during the wait.
        if (successActivation.not()) {
            viewModel.updateBottomSheetCreated(false)
            lifecycleScope.launch {

                delay(2000)

                Networking.postCategoryActivation(this@MainFragment2, true, false, category!!)
            }
        }

    }


    /**
     * With a number, posts it as the identity_card document; without one, posts category
     * activation with lastStep and true. Both need category set, or category!! throws.
     */
    fun onAgreementsNextStep(number: String?, lastStep: Boolean) {
        if (number != null) {
            lifecycleScope.launch {
                Networking.postDocuments(
                    this@MainFragment2,
                    "identity_card",
                    number,
                    null,
                    category!!
                )
            }
        } else {
            lifecycleScope.launch {
                Networking.postCategoryActivation(this@MainFragment2, lastStep, true, category!!)
            }
        }

    }

    /**
     * Code 200 is the only value treated as success; any other code shows the failure toast and
     * leaves the current screen in place. On success, modes 1 and 8 finish at once, 6 and 7 finish
     * once the number and both sides are done and otherwise open the missing screens, and other
     * modes mark the uploaded type done and usually continue through showBottomSheetWithDocuments.
     */
    fun uploadResult(code: Int, type: String) {
        var fr: Fragment?
        if (code == 200) {
            when (mode) {
                1 -> {
                    // Photo files are deleted only after a successful upload, so a failed upload
                    // can be retried with the same photos.
                    deleteAllFiles()
                    Toast.makeText(
                        context,
                        R.string.account_upgrade_document_upload_successful_my_account,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The finished flow closes only under a UserFragment parent: the screen in the
                    // sheet is removed, bottomSheetCreated is set false and the parent's onResume
                    // is called directly to refresh it. Under any other parent the screen stays.
                    if (parentFragment is UserFragment) {
                        fr =
                            parentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                        fr?.let {
                            viewModel.updateBottomSheetCreated(false)
                            (parentFragment as UserFragment).childFragmentManager.beginTransaction()
                                .remove(fr!!)
                                .commit()
                            (parentFragment as UserFragment).onResume()
                        }
                    }
                }
                6 -> {
                    // Mode 6 ends only when the number and both ID sides are done. The next-step
                    // methods set the side flags in mode 6 before uploading, so the upload of the
                    // last missing side passes this check.
                    if (successIDPhotoRear && successIDPhotoFront && ifIdNumberAdded) {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        if (parentFragment is UserFragment) {
                            fr =
                                parentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                            fr?.let {
                                viewModel.updateBottomSheetCreated(false)
                                (parentFragment as UserFragment).childFragmentManager.beginTransaction()
                                    .remove(fr!!)
                                    .commit()
                                (parentFragment as UserFragment).onResume()
                            }
                        }
                    } else {
                        // Otherwise each missing piece, checked in the order number, front, rear,
                        // gets its own replace with a back-stack entry and its own position.
                        if (!ifIdNumberAdded) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    IdNumberAddFragmentCompose.newInstance(
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "ID_NUMBER_FRAGMENT"
                                )
                                ?.addToBackStack("ID_NUMBER_FRAGMENT")
                                ?.commit()
                        }

                        if (!successIDPhotoFront) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    UserIdFrontFragmentCompose.newInstance(
                                        false,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_ID_FRONT"
                                )
                                ?.addToBackStack("FRAGMENT_ID_FRONT")
                                ?.commit()
                        }
                        if (!successIDPhotoRear) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    UserIdRearFragmentCompose.newInstance(
                                        false,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_ID_BACK"
                                )
                                ?.addToBackStack("FRAGMENT_ID_BACK")
                                ?.commit()
                        }
                    }
                }
                // Mode 8 has one step, the ID number, and finishes on its first successful upload.
                8 -> {
                    deleteAllFiles()
                    Toast.makeText(
                        context,
                        R.string.account_upgrade_document_upload_successful_my_account,
                        Toast.LENGTH_SHORT
                    ).show()
                    if (parentFragment is UserFragment) {
                        fr = parentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                        fr?.let {
                            viewModel.updateBottomSheetCreated(false)
                            (parentFragment as UserFragment).childFragmentManager.beginTransaction().remove(fr!!).commit()
                            (parentFragment as UserFragment).onResume()
                        }
                    }
                }
                7 -> {
                    // Same rule as mode 6, applied to the licence number and both licence sides.
                    if (successDrivingLicenseRearPhoto && successDrivingLicenseFrontPhoto && ifLicenseNumberAdded) {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        if (parentFragment is UserFragment) {
                            fr =
                                parentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)
                            fr?.let {
                                viewModel.updateBottomSheetCreated(false)
                                (parentFragment as UserFragment).childFragmentManager.beginTransaction()
                                    .remove(fr!!)
                                    .commit()
                                (parentFragment as UserFragment).onResume()
                            }

                        }
                    } else {

                        if (!ifLicenseNumberAdded) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    DrivingLicNumberCompose.newInstance(
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ), "LICENSE_NUMBER_FRAGMENT"
                                )
                                ?.addToBackStack("LICENSE_NUMBER_FRAGMENT")
                                ?.commit()
                        }
                        if (!successDrivingLicenseFrontPhoto) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    DrivingLicenseFrontFragmentCompose.newInstance(
                                        true,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_LICENSE_FRONT"
                                )
                                ?.addToBackStack("FRAGMENT_LICENSE_FRONT")
                                ?.commit()
                        }
                        if (!successDrivingLicenseRearPhoto) {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    DrivingLicensRearFragmentCompose.newInstance(
                                        true,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_LICENSE_BACK"
                                )
                                ?.addToBackStack("FRAGMENT_LICENSE_BACK")
                                ?.commit()
                        }
                    }
                }
                else -> {
                    // The uploaded type decides which flag is set before the next step is picked.
                    // photo_with_id needs requiredDocuments set; the card and licence types fall
                    // back to reopening their own screen when it is null, adding one to the
                    // position.
                    if (type == "photo_with_id") {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        successUserPhoto = true
                        showBottomSheetWithDocuments(requiredDocuments!!)
                    }
                    if (type == "identity_card_a") {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        successIDPhotoFront = true
                        if (requiredDocuments != null) {
                            showBottomSheetWithDocuments(requiredDocuments!!)
                        } else {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction() ?.replace(
                                R.id.bottom_sheet, UserIdFrontFragmentCompose.newInstance(false, totalCountOfDocuments, actualCountOfDocuments), "FRAGMENT_ID_FRONT")
                                ?.addToBackStack("FRAGMENT_ID_FRONT")
                                ?.commit()
                        }
                    }
                    if (type == "identity_card_b") {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        successIDPhotoRear = true
                        if (requiredDocuments != null) {
                            showBottomSheetWithDocuments(requiredDocuments!!)
                        } else {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    UserIdRearFragmentCompose.newInstance(
                                        false,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_ID_BACK"
                                )
                                ?.addToBackStack("FRAGMENT_ID_BACK")
                                ?.commit()
                        }
                    }
                    if (type == "driving_license_a") {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        successDrivingLicenseFrontPhoto = true
                        if (requiredDocuments != null) {
                            showBottomSheetWithDocuments(requiredDocuments!!)
                        } else {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    DrivingLicenseFrontFragmentCompose.newInstance(
                                        false,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_LICENSE_FRONT"
                                )
                                ?.addToBackStack("FRAGMENT_LICENSE_FRONT")
                                ?.commit()
                        }
                    }
                    if (type == "driving_license_b") {
                        deleteAllFiles()
                        Toast.makeText(
                            context,
                            R.string.account_upgrade_document_upload_successful_my_account,
                            Toast.LENGTH_SHORT
                        ).show()
                        successDrivingLicenseRearPhoto = true
                        if (requiredDocuments != null) {
                            showBottomSheetWithDocuments(requiredDocuments!!)
                        } else {
                            actualCountOfDocuments += 1
                            parentFragment?.childFragmentManager?.beginTransaction()
                                ?.replace(
                                    R.id.bottom_sheet,
                                    DrivingLicensRearFragmentCompose.newInstance(
                                        false,
                                        totalCountOfDocuments,
                                        actualCountOfDocuments
                                    ),
                                    "FRAGMENT_LICENSE_BACK"
                                )
                                ?.addToBackStack("FRAGMENT_LICENSE_BACK")
                                ?.commit()
                        }
                    }
                }
            }

        } else {
            Toast.makeText(
                context,
                R.string.account_upgrade_document_upload_failed_my_account,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Deletes from disk the file of each stored photo whose hasFilePath() is true. The entries
     * themselves remain in photos, and the result of File.delete is not checked.
     */
    fun deleteAllFiles() {
        for (i in 0 until photos.size()) {
            if (photos[photos.keyAt(i)].hasFilePath()) {
                val file = File(photos.get(photos.keyAt(i)).filePath!!)
                file.delete()
            }
        }
    }

    /**
     * Ends the billing step: clears the flag set from the account and re-runs the step picker,
     * which moves on to agreements or documents. Nothing happens while requiredDocuments is null.
     */
    fun onBillingInfoNxtStep() {
        ifNeedCheckBillingInfo = false
        if (requiredDocuments != null) {
            showBottomSheetWithDocuments(requiredDocuments!!)
        }
    }

    /**
     * First adopts a path left in MainActivity.photoPath as the photo for the CURRENT_TAG slot,
     * then clears it there so onResume does not store the same capture again. Slot 1 must then
     * hold a photo; in mode 6 the front counts as done before the upload, and the upload itself
     * waits until an ID number has been entered.
     */
    fun onUserIDFrontNextStep() {
        val currentTag: Int = sharedPreferences.getInt("CURRENT_TAG", -1)

        val photoPath = (activity as? MainActivity)?.photoPath
        photoPath?.let {
            photos.put(currentTag, Photo(photoPath, null))
            (activity as? MainActivity)?.photoPath = null
        }

        // Slot 1 is checked, not the CURRENT_TAG slot, so a photo taken for another slot does not
        // satisfy it.
        if (photos[1] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_id_front_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (mode == 6) {
                successIDPhotoFront = true
            }
            if (ifIdNumberAdded) {
                lifecycleScope.launch {
                    Networking.postDocuments(
                        this@MainFragment2,
                        "identity_card_a",
                        idNumber,
                        photos[1],
                        category
                    )
                }
            }
        }
    }

    /**
     * Records the ID number and marks it entered. bicycle_mountain_electric and mode 8 post the
     * number alone as identity_card; mode 6 opens whichever ID side is still missing, front first;
     * all other cases re-run the step picker.
     */
    fun postIdCardInfoNextStep(number: String) {
        sharedPreferences.getInt("CURRENT_TAG", -1)
        idNumber = number
        ifIdNumberAdded = true

        if (category?.idString == "bicycle_mountain_electric" || mode == 8) {
            lifecycleScope.launch {
                Networking.postDocuments(
                    this@MainFragment2,
                    "identity_card",
                    number,
                    null,
                    category
                )
            }
        } else {
            if (mode == 6) {
                if (!successIDPhotoFront) {
                    actualCountOfDocuments++
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            UserIdFrontFragmentCompose.newInstance(
                                false,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ),
                            "FRAGMENT_ID_FRONT"
                        )
                        ?.addToBackStack("FRAGMENT_ID_FRONT")
                        ?.commit()
                    return
                }
                if (!successIDPhotoRear) {
                    actualCountOfDocuments++
                    parentFragment?.childFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.bottom_sheet,
                            UserIdRearFragmentCompose.newInstance(
                                false,
                                totalCountOfDocuments,
                                actualCountOfDocuments
                            ),
                            "FRAGMENT_ID_BACK"
                        )
                        ?.addToBackStack("FRAGMENT_ID_BACK")
                        ?.commit()
                    return
                }
            } else {
                if (requiredDocuments != null) {
                    showBottomSheetWithDocuments(requiredDocuments!!)
                }
            }
        }
    }

    /**
     * Records the licence number and marks it entered. Outside mode 7 the step picker is re-run;
     * in mode 7 the front side opens if it is missing, otherwise the rear side screen opens.
     */
    fun postDrivingLicNumNextStep(number: String) {
        drivingLicenseNumber = number
        ifLicenseNumberAdded = true
        if (mode != 7) {
            if (requiredDocuments != null) {
                showBottomSheetWithDocuments(requiredDocuments!!)
            }
        }

        if (mode == 7) {
            if (!successDrivingLicenseFrontPhoto) {
                actualCountOfDocuments++
                parentFragment?.childFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_sheet,
                        DrivingLicenseFrontFragmentCompose.newInstance(
                            true,
                            totalCountOfDocuments,
                            actualCountOfDocuments
                        ),
                        "FRAGMENT_LICENSE_FRONT"
                    )
                    ?.addToBackStack("FRAGMENT_LICENSE_FRONT")
                    ?.commit()
                return
            }

            if (!successDrivingLicenseRearPhoto) {
                actualCountOfDocuments++
            }
            parentFragment?.childFragmentManager?.beginTransaction()
                ?.replace(
                    R.id.bottom_sheet,
                    DrivingLicensRearFragmentCompose.newInstance(
                        true,
                        totalCountOfDocuments,
                        actualCountOfDocuments
                    ),
                    "FRAGMENT_LICENSE_BACK"
                )
                ?.addToBackStack("FRAGMENT_LICENSE_BACK")
                ?.commit()
            return
        }
    }

    /**
     * Same flow as onUserIDFrontNextStep for slot 2, posted as identity_card_b with the ID number
     * once one is entered; mode 6 marks the rear done before the upload.
     */
    fun onUserIDRearNextStep() {
        val currentTag: Int = sharedPreferences.getInt("CURRENT_TAG", -1)

        val photoPath = (activity as? MainActivity)?.photoPath
        photoPath?.let {
            photos.put(currentTag, Photo(photoPath, null))
            (activity as? MainActivity)?.photoPath = null
        }

        if (photos[2] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_id_back_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (mode == 6) {
                successIDPhotoRear = true
            }
            if (ifIdNumberAdded) {
                lifecycleScope.launch {
                    Networking.postDocuments(
                        this@MainFragment2,
                        "identity_card_b",
                        idNumber,
                        photos[2],
                        category
                    )
                }
            }
        }
    }

    /**
     * Same flow for slot 3, posted as driving_license_a with the licence number once one is
     * entered; mode 7 marks the front done before the upload.
     */
    fun onDrivingLicenseNextStep() {
        val currentTag: Int = sharedPreferences.getInt("CURRENT_TAG", -1)

        val photoPath = (activity as? MainActivity)?.photoPath
        photoPath?.let {
            photos.put(currentTag, Photo(photoPath, null))
            (activity as? MainActivity)?.photoPath = null
        }

        if (photos[3] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_driving_license_front_photo_miss_my_account,
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            if (mode == 7) {
                successDrivingLicenseFrontPhoto = true
            }
            if (ifLicenseNumberAdded) {
                lifecycleScope.launch {
                    Networking.postDocuments(
                        this@MainFragment2,
                        "driving_license_a",
                        drivingLicenseNumber,
                        photos[3],
                        category
                    )
                }
            }
        }
    }

    /**
     * Same flow for slot 4, posted as driving_license_b with the licence number once one is
     * entered; mode 7 marks the rear done before the upload.
     */
    fun onDrivingLicenseRearNextStep() {
        val currentTag: Int = sharedPreferences.getInt("CURRENT_TAG", -1)

        val photoPath = (activity as? MainActivity)?.photoPath
        photoPath?.let {
            photos.put(currentTag, Photo(photoPath, null))
            (activity as? MainActivity)?.photoPath = null
        }

        if (photos[4] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_driving_license_back_photo_miss_my_account,
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            if (mode == 7) {
                successDrivingLicenseRearPhoto = true
            }
            if (ifLicenseNumberAdded) {
                lifecycleScope.launch {
                    Networking.postDocuments(
                        this@MainFragment2,
                        "driving_license_b",
                        drivingLicenseNumber,
                        photos[4],
                        category
                    )
                }
            }
        }
    }

    /**
     * Posts slot 0 as photo_with_id without a number. Unlike the card steps it does not adopt
     * MainActivity.photoPath first, so the photo must already be in photos from onResume or
     * onActivityResult.
     */
    fun onUserFaceNextStep() {
        if (photos[0] != null) {
            lifecycleScope.launch {
                Networking.postDocuments(
                    this@MainFragment2,
                    "photo_with_id",
                    null,
                    photos[0],
                    category
                )
            }
        } else {
            Toast.makeText(
                context,
                R.string.account_upgrade_user_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Handles an activation result. true: the category is active, the sheet is marked closed, and
     * the step picker posts no further activation. false: the agreements are marked accepted; the
     * ids in the first and last lists post the final activation after 2000 ms, while
     * bicycle_mountain_electric and scooter_cux go on to the document steps. Any other id does
     * nothing more.
     */
    fun activationSuccess(activate: Boolean) {
        if (activate) {
            viewModel.updateBottomSheetCreated(false)
            successActivation = true
        } else {
            successAgreement = true
            when (category!!.idString) {
                "bicycle", "powerbank", "scooter", "vending_machine", "bicycle_electric", "public_transport" -> {
                    viewModel.updateBottomSheetCreated(false)
                    lifecycleScope.launch {

                        delay(2000)

                        Networking.postCategoryActivation(
                            this@MainFragment2,
                            true,
                            false,
                            category!!
                        )
                    }
                }
                "bicycle_mountain_electric", "scooter_cux" -> {
                    showBottomSheetWithDocuments(requiredDocuments!!)
                }
                "public_parking" -> {
                    viewModel.updateBottomSheetCreated(false)
                    lifecycleScope.launch {

                        delay(2000)

                        Networking.postCategoryActivation(
                            this@MainFragment2,
                            true,
                            false,
                            category!!
                        )
                    }
                }
            }
        }

    }

    /**
     * On each resume, a path left in MainActivity.photoPath becomes the photo for the CURRENT_TAG
     * slot and is cleared there. When that happens setPhotoToScreen runs twice, once inside the
     * let and again below, because photos is then non-empty.
     */
    override fun onResume() {
        super.onResume()
        val currentTag: Int = sharedPreferences.getInt("CURRENT_TAG", -1)

        val photoPath = (activity as? MainActivity)?.photoPath
        photoPath?.let {
            photos.put(currentTag, Photo(photoPath, null))
            (activity as? MainActivity)?.photoPath = null
            setPhotoToScreen()
        }

        if (photos.size() != 0) {
            setPhotoToScreen()
        }
    }

    /**
     * Hands the stored photos to whichever step screen is in the sheet: the face screen gets only
     * the Uri of the CURRENT_TAG slot, and the card and licence screens get the whole SparseArray.
     * Any other screen gets nothing. GALLERY_REQUEST is reset either way.
     */
    private fun setPhotoToScreen() {
        val currentGalleryPhotoTag = sharedPreferences.getInt("CURRENT_TAG", -1)
        when (val fragment =
            parentFragment?.childFragmentManager?.findFragmentById(R.id.bottom_sheet)) {
            is UserFragmentFaceCompose2 -> {
                fragment.setPhoto(photos[currentGalleryPhotoTag].getPhotoUriG())
            }
            is UserIdFrontFragmentCompose -> {
                fragment.setPhoto(photos)
            }
            is UserIdRearFragmentCompose -> {
                fragment.setPhoto(photos)
            }
            is DrivingLicenseFrontFragmentCompose -> {
                fragment.setPhoto(photos)
            }
            is DrivingLicensRearFragmentCompose -> {
                fragment.setPhoto(photos)
            }
        }
        sharedPreferences.edit().putBoolean("GALLERY_REQUEST", false).apply()
    }

    /**
     * The slot tag is written with commit(), which stores it synchronously, so it is in place
     * before the picker hands over to the camera or gallery; onResume, onActivityResult and the
     * next-step methods read it back.
     */
    fun onGetPhotoClick(tag: Int) {
        editor.putInt("CURRENT_TAG", tag)
        editor.commit()
        currentTag = tag
        val imagePickerDialog: ImagePickerDialogFragment =
            ImagePickerDialogFragment.newInstance()
        imagePickerDialog.show(
            childFragmentManager,
            "imagePickerDialog"
        )
    }

    // 0 = camera, 1 = gallery
    override fun onButtonClick(action: Int) {
        // A camera choice opens the camera only when permission is already granted; otherwise
        // checkCameraPermission may request it, and this choice ends there.
        when (action) {
            0 -> {
                if (checkCameraPermission()) {
                    openCameraForImage()
                }
            }
            1 -> {
                getImageFromGallery()
            }
        }
    }

    /**
     * Request code 2324 tags the result for onActivityResult. GALLERY_REQUEST is set true after
     * the picker starts, and set false in setPhotoToScreen or when reading the result fails.
     */
    private fun getImageFromGallery() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 2324)
        sharedPreferences.edit().putBoolean("GALLERY_REQUEST", true).apply()
    }

    /**
     * Both handled results store into the CURRENT_TAG slot and refresh the screen. 2323 stores the
     * camera file path kept in photoPath; 2324 stores the returned content Uri, and a null Intent
     * makes data!! throw NullPointerException, which the catch turns into the error toast.
     * Cancelled results and other codes change nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val currentGalleryPhotoTag = sharedPreferences.getInt("CURRENT_TAG", -1)
        if (requestCode == 2323 && resultCode == Activity.RESULT_OK) {
            try {
                photos.put(currentGalleryPhotoTag, Photo(photoPath, null))
                setPhotoToScreen()
            } catch (e: NullPointerException) {
                Toast.makeText(
                    context,
                    R.string.account_upgrade_get_image_error_my_account,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } else if (requestCode == 2324 && resultCode == Activity.RESULT_OK) {
            try {
                val imageUri: Uri? = data!!.data
                photos.put(currentGalleryPhotoTag, Photo(null, imageUri))
                setPhotoToScreen()
            } catch (e: NullPointerException) {
                sharedPreferences.edit().putBoolean("GALLERY_REQUEST", false).apply()
                Toast.makeText(
                    context,
                    R.string.account_upgrade_get_image_error_my_account,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its absolute path
     * in photoPath. Locale.ENGLISH keeps the timestamp digits in ASCII whatever the device locale,
     * and createTempFile adds a generated part between prefix and suffix, so two calls in the same
     * second still get different files. getExternalFilesDir returns null when shared storage is
     * unavailable, and the !! then throws.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File =
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        photoPath = image.absolutePath
        return image
    }

    /**
     * Builds a capture Intent holding a FileProvider Uri for a new temp file when a camera app
     * resolves. The navigation after the if block runs in every case and opens the in-app
     * CameraFragment: through the account MainFragment's back stack when nested under
     * CreditFragment or UserFragment, otherwise through MainActivity.
     */
    private fun openCameraForImage() {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(requireContext().packageManager) != null) {
            val photoFile: File = createImageFile()
            // The authority must equal the one declared for the FileProvider in the manifest, or
            // getUriForFile throws IllegalArgumentException; the file must also lie in a path that
            // provider exposes.
            val converts: Uri = FileProvider.getUriForFile(
                requireContext(),
                "quavebex.sk.smartcity.fileprovider", photoFile
            )
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, converts)
            // On API 21 and below the Uri is also put in ClipData with read and write grant flags,
            // so the camera app receiving the Intent is granted access to it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                pictureIntent.clipData = ClipData.newRawUri("", converts)
                pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        if (parentFragment is CreditFragment || parentFragment is UserFragment) {
            // The grandparent fragment must be the account MainFragment; the cast throws
            // ClassCastException otherwise.
            val manageFragment = (requireParentFragment().parentFragment) as quavebex.sk.smartcity.module.account.fragment.MainFragment
            manageFragment.replaceFragmentAddToBackStack(
                CameraFragment.newInstance(1)
            )
        } else {
            (activity as? MainActivity)?.replaceFragment(
                CameraFragment.newInstance(1),
                "cameraFragment"
            )
        }
    }

    /**
     * Returns true only when camera permission is already granted. Otherwise it asks with request
     * code 100 unless a rationale is due, in which case nothing is asked; either way this call
     * returns false, so the current choice does not reach openCameraForImage.
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    100
                )
            }
            return false
        }
        return true
    }
}

/**
 * Takes the documents the fragment's category requires from fresh settings (the category as the
 * settings now describe it, else the one the fragment was given; none without a category) and
 * counts the steps they make: one per document, one for the ID number before the ID card sides
 * (unless "identity_card", the number itself, is listed), one for the licence number before the
 * licence sides, and one for the agreements, which showBottomSheetWithDocuments takes back off
 * when the consents are already accepted. setAccount later drops what the customer already has.
 */
fun loadRequiredDocuments(response: SettingsResponse, fragment: MainFragment2) {
    val idString = fragment.category?.idString
    // Looks the category up again by idString so the fresh settings apply. A null fragment
    // category gives a null idString, which matches only a settings category whose idString is
    // also null.
    val category = response.categories?.categories?.firstOrNull { it.idString == idString } ?: fragment.category
    // ArrayList copies the list, so the removals and appends in setAccount do not touch the
    // category's own data; a null list becomes empty.
    val documents = ArrayList(category?.requiredCustomerDocuments.orEmpty())
    var steps = documents.size
    // Example: [identity_card_a, identity_card_b, driving_license_a] gives 3 documents, plus 1 for
    // the ID number, plus 1 for the licence number, plus 1 for agreements: 6. With identity_card
    // also listed, the ID number is not added, since that entry already counts it.
    if ((documents.contains("identity_card_a") || documents.contains("identity_card_b")) && !documents.contains("identity_card")) {
        steps += 1
    }
    if (documents.contains("driving_license_a") || documents.contains("driving_license_b")) {
        steps += 1
    }
    steps += 1
    // Marks agreements as counted so showBottomSheetWithDocuments does not add that step again
    // when billing is shown.
    fragment.isAgreementsCheck = true
    fragment.totalCountOfDocuments = steps
    fragment.requiredDocuments = documents
}
