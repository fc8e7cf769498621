/*
 * Runs the account upgrade flow for one category inside a child content area. Photos are held in a
 * SparseArray: key 0 is sent as photo_with_id, 1 and 2 as identity_card_a and _b, and 3 and 4 as
 * driving_license_a and _b. A two-sided document uploads its front first, and uploadResult sends
 * the back once the front returns 200. cuxNextStep checks the session success flags and the cached
 * account to pick the next screen, or to post category activation when every step is done.
 * onCreate must read the arguments and onViewCreated must bind the progress views before any
 * next-step handler runs.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.MediaStore
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.ImagePickerDialogFragment
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.SettingsResponse
import quavebex.sk.smartcity.module.account.model.Account
import quavebex.sk.smartcity.module.account.model.AccountResponse
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.networking.Networking
import java.io.File
import kotlinx.coroutines.launch

/**
 * Receives next-step and photo-click callbacks from UserIDFragment and DrivingLicenseFragment,
 * while the other steps call its public methods directly.
 */
class MainFragment : Fragment(), UserIDFragment.OnFragmentInteractionListener, DrivingLicenseFragment.OnFragmentInteractionListener {
    private lateinit var sharedPreferences: SharedPreferences
    private var editor: SharedPreferences.Editor? = null
    lateinit var progressLayout: ConstraintLayout
    private lateinit var progressTextView: TextView
    //mode == 1 -> upload a single document and go back
    private var mode: Int? = null
    /**
     * Entries stay here after deleteAllFiles removes their files, so later null checks on a slot
     * still see the old Photo.
     */
    private var photos = SparseArray<Photo>()
    private var photoPath: String? = null
    /**
     * Holds the slot key from the last onGetPhotoClick call until the next one replaces it.
     */
    private var currentTag: Int? = null
    /**
     * These flags become true only after a step completes in this session, and cuxNextStep then
     * skips that step's check against the account's documents.
     */
    private var successIDPhoto = false
    private var successDrivingLicensePhoto = false
    private var successUserPhoto = false
    private var successActivation = false
    private var successAgreement = false
    /**
     * Starts true but is replaced in onCreate; Bundle.getBoolean returns false for a missing key,
     * so the two-argument newInstance ends up with false here.
     */
    private var succesBillingInfo = true
    private var idNumber: String? = null
    private var drivingLicenseNumber: String? = null
    private var category: Category? = null
    private var account: Account? = null
    private var currentDocumentNumber: String? = null
    private var addedBillingInformation = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, mode and category stay null and the true billing default is kept.
        arguments?.let {
            mode = it.getInt("mode")
            category = it.getParcelable("category")
            succesBillingInfo = it.getBoolean("billingInfo")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        (activity as MainActivity).supportActionBar?.setTitle(getString(R.string.account_upgrade_app_title_my_account))

        Networking.getSettings(activity as MainActivity)

        return inflater.inflate(R.layout.fragment_account_upgrade_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        progressTextView = progressLayout.findViewById(R.id.progressTextView)

        // getPreferences scopes the file to MainActivity, so this fragment shares it with anything
        // else that activity reads or writes there.
        sharedPreferences = (activity as MainActivity).getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        // When billing information is missing and this fragment sits inside MapFragment, the
        // bottom sheet opens at once; any other parent shows nothing.
        if (!succesBillingInfo) if (parentFragment is MapFragment){
            (parentFragment as MapFragment).showBottomSheet()
        }
    }

    /**
     * Launches one getAccount request for each visible category whose requirements include
     * billing_information. Three such categories give three requests, and none gives no request. A
     * null categories object returns early.
     */
    fun checkRequirements(response: SettingsResponse) {
        val categoriesResponse = response.categories
        val categoryList = categoriesResponse?.visibleCategories ?: return

        for (category in categoryList) {
            if (category.requirements.contains("billing_information")) {
                lifecycleScope.launch {
                    Networking.getAccount(this@MainFragment)
                }
            }
        }
    }

    /**
     * A null response leaves the flag unchanged; otherwise the flag is true exactly when the
     * account carries non-null billing information.
     */
    fun isBillingInformationInAccount(response: AccountResponse?){
        response?.let {
            val addedBillingInfo = it.account?.billingInformation
            succesBillingInfo = addedBillingInfo != null
        }
    }

    /**
     * Checks the front slot before the back, so a user missing both only sees the front-side
     * message. Only the front is posted here. The number is kept in idNumber because uploadResult
     * needs it to post the back side.
     */
    override fun onUserIDNextStep(number: String) {
        if (photos[1] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_id_front_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else if (photos[2] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_id_back_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            idNumber = number
            progressTextView.setText(R.string.account_upgrade_progress_send_data_my_account)
            progressLayout.visibility = View.VISIBLE
            lifecycleScope.launch {
                Networking.postDocuments(this@MainFragment, "identity_card_a", number, photos[1], null)
            }

        }
    }

    /**
     * Slot 0 is the only photo this step needs, and it is sent without a document number or
     * category.
     */
    fun onUserFaceNextStep() {

        if (photos[0] != null) {
            progressTextView.setText(R.string.account_upgrade_progress_send_data_my_account)
            progressLayout.visibility = View.VISIBLE
            lifecycleScope.launch {
                Networking.postDocuments(this@MainFragment, "photo_with_id", null, photos[0], null)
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
     * Uses the same front-then-back pattern as the ID card with slots 3 and 4.
     * drivingLicenseNumber is kept for the back-side upload in uploadResult.
     */
    override fun onDrivingLicenseNextStep(number: String) {
        if (photos[3] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_driving_license_front_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else if (photos[4] == null) {
            Toast.makeText(
                context,
                R.string.account_upgrade_driving_license_back_photo_miss_my_account,
                Toast.LENGTH_SHORT
            ).show()
        } else {

            drivingLicenseNumber = number
            progressTextView.setText(R.string.account_upgrade_progress_send_data_my_account)
            progressLayout.visibility = View.VISIBLE
            lifecycleScope.launch {
                Networking.postDocuments(this@MainFragment, "driving_license_a", number, photos[3], null)
            }

        }
    }


    fun onGetPhotoClick(tag: Int) {
        currentTag = tag
        val imagePickerDialogFragment = ImagePickerDialogFragment.newInstance()
        imagePickerDialogFragment.show(childFragmentManager, "imagePickerDialog")
    }

    /**
     * Besides the slot, stores the number the user has already typed in currentDocumentNumber
     * before the picker dialog opens.
     */
    override fun onGetPhotoClick(tag: Int, backupDocumentNumber: String) {
        currentTag = tag
        currentDocumentNumber = backupDocumentNumber
        val imagePickerDialogFragment = ImagePickerDialogFragment.newInstance()
        imagePickerDialogFragment.show(childFragmentManager, "imagePickerDialog")
    }


    /**
     * The transaction is not added to the back stack, so back does not return to the previous step
     * screen.
     */
    fun replaceFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    /**
     * Only code 200 counts as success. In mode 1 every successful type deletes the files, shows a
     * toast and triggers back navigation, and no other branch runs. Any other code hides the
     * progress overlay and leaves all flags untouched.
     */
    fun uploadResult(code: Int,type: String) {

        if (code == 200) {
            if (mode != null && mode == 1) {
                deleteAllFiles()
                Toast.makeText(
                    context,
                    R.string.account_upgrade_document_upload_successful_my_account,
                    Toast.LENGTH_SHORT
                ).show()
                activity?.onBackPressed()
            } else {

                if (type.equals("photo_with_id")) {
                    progressLayout.visibility = View.GONE
                    deleteAllFiles()
                    Toast.makeText(
                        context,
                        R.string.account_upgrade_document_upload_successful_my_account,
                        Toast.LENGTH_SHORT
                    ).show()
                    successUserPhoto = true
                    cuxNextStep()
                }
                // The progress overlay stays visible between the two requests, because only the _b
                // result hides it.
                if (type.equals("identity_card_a")) {
                    // front side uploaded, continue with the back side
                    lifecycleScope.launch {
                        Networking.postDocuments(this@MainFragment, "identity_card_b", idNumber, photos[2], null)
                    }

                }
                if (type.equals("identity_card_b")) {
                    progressLayout.visibility = View.GONE
                    deleteAllFiles()
                    Toast.makeText(
                        context,
                        R.string.account_upgrade_document_upload_successful_my_account,
                        Toast.LENGTH_SHORT
                    ).show()
                    successIDPhoto = true
                    cuxNextStep()

                }
                // The back-side request uses slot 4 and the number saved by
                // onDrivingLicenseNextStep.
                if (type.equals("driving_license_a")) {
                    lifecycleScope.launch {
                        Networking.postDocuments(this@MainFragment, "driving_license_b", drivingLicenseNumber, photos[4], null)
                    }

                }
                if (type.equals("driving_license_b")) {
                    progressLayout.visibility = View.GONE
                    deleteAllFiles()
                    Toast.makeText(
                        context,
                        R.string.account_upgrade_document_upload_successful_my_account,
                        Toast.LENGTH_SHORT
                    ).show()
                    successDrivingLicensePhoto = true
                    // The account refresh is sent on behalf of MainActivity rather than this
                    // fragment. cuxNextStep then runs right away on the cached account, and skips
                    // the license check because the flag was just set.
                    lifecycleScope.launch {
                        Networking.getAccount(activity as MainActivity)
                    }
                    cuxNextStep()

                }

            }
        } else {
            progressLayout.visibility = View.GONE
            Toast.makeText(
                context,
                R.string.account_upgrade_document_upload_failed_my_account,
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * With a number, posts an identity_card document carrying the category and no photo; otherwise
     * posts category activation with the flags false and true. Both paths assert that category is
     * non-null.
     */
    fun onAgreementsNextStep(number: String?) {
        progressLayout.visibility = View.VISIBLE
        if (number != null) {
            lifecycleScope.launch {
                Networking.postDocuments(this@MainFragment, "identity_card", number, null, category!!)

            }
        } else {
            lifecycleScope.launch {
                Networking.postCategoryActivation(this@MainFragment, false, true, category!!)
            }

        }
    }


    /**
     * Walks by index and uses keyAt, because the keys can be sparse, for example 0, 3 and 4. The
     * files are deleted from disk but the Photo entries remain.
     */
    fun deleteAllFiles() {
        for (file in 0..photos.size() - 1) {
            if (photos[photos.keyAt(file)].hasFilePath()) {
                val path = photos[photos.keyAt(file)].filePath
                val file = File(path!!)
                file.delete()
            }
        }
    }


    private fun getImageFromGallery() {
        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), 2324
        )
    }


    /**
     * A true value means activation finished and opens ExitFragment. A false value records the
     * agreement step as done. scooter_cux then continues through cuxNextStep, the listed
     * categories post activation with true and false, and any other idString does nothing more.
     */
    fun activationSuccess(activate: Boolean) {
        if (activate) {
            successActivation = true
            progressLayout.visibility = View.GONE
            replaceFragment(ExitFragment.newInstance(category!!))
        } else {
            successAgreement = true
            when (category!!.idString) {
                "scooter_cux" -> {
                    cuxNextStep()
                    return
                }
                "bicycle",
                "powerbank",
                "bicycle_mountain_electric",
                "scooter",
                "vending_machine",
                "bicycle_electric",
                "public_transport",
                "public_parking" -> {
                    lifecycleScope.launch {
                        Networking.postCategoryActivation(this@MainFragment, true, false, category!!)
                    }
                }
                else -> return
            }

        }
    }

    // Walks through the upgrade steps and opens the first one that is not done yet
    private fun cuxNextStep() {

        // With no cached account, the method requests one and stops. The walk continues only on a
        // later call, such as from setAccount.
        if (this@MainFragment.account == null) {
            lifecycleScope.launch {
                Networking.getAccount(this@MainFragment)

            }
            return
        }



        // A document counts as present when its state is approved or pending, so a rejected
        // photo_with_id still sends the user back to the face step. A null documents list throws
        // here.
        if(!successUserPhoto){
            var hasUserPhoto = false
            for (document in account?.documents!!){
                if((document.type == "photo_with_id") && ((document.state == "approved") || (document.state == "pending"))){
                    hasUserPhoto = true
                }
            }
            if(!hasUserPhoto){
                progressLayout.visibility = View.GONE
                (parentFragment as? MapFragment)?.let {
                    it.showBottomSheet()
                    // Adds an empty transaction named FRAGMENT_FACE to the parent's back stack,
                    // without adding or replacing any fragment.
                    parentFragment?.childFragmentManager?.beginTransaction()?.addToBackStack("FRAGMENT_FACE")?.commit()
                }
                return
            }
        }
        if (!successIDPhoto) {

            var hasIdCardA = false
            var hasIdCardB = false
            for (document in account?.documents!!) {

                if ((document.type == "identity_card_a") && ((document.state == "approved") || (document.state == "pending"))) {
                    hasIdCardA = true
                }

                if ((document.type == "identity_card_b") && ((document.state == "approved") || (document.state == "pending"))) {
                    hasIdCardB = true
                }
            }
            // Both sides must be approved or pending. For example, identity_card_a approved with
            // identity_card_b rejected reopens UserIDFragment.
            if (!hasIdCardA || !hasIdCardB) {
                progressLayout.visibility = View.GONE
                replaceFragment(UserIDFragment.newInstance(false))
                return
            }
        }

        if (!successDrivingLicensePhoto) {

            var hasDrivingLicenseA = false
            var hasDrivingLicenseB = false
            for (document in account?.documents!!) {

                if ((document.type == "driving_license_a") && ((document.state == "approved") || (document.state == "pending"))) {
                    hasDrivingLicenseA = true
                }

                if ((document.type == "driving_license_b") && ((document.state == "approved") || (document.state == "pending"))) {
                    hasDrivingLicenseB = true
                }

            }
            // Like the ID check, one missing or rejected side of the license reopens
            // DrivingLicenseFragment.
            if (!hasDrivingLicenseA || !hasDrivingLicenseB) {
                progressLayout.visibility = View.GONE
                replaceFragment(DrivingLicenseFragment.newInstance(false))
                return
            }
        }

        if (!successAgreement) {

            // Starts as true, so a null category or a null documents list counts as all accepted.
            var hasAcceptedAll = true
            if (category != null) if (category!!.documents != null) for (document in category!!.documents!!) {
                // Each document with required == 1 needs a consent with the same documentId and
                // accepted true. With required documents A and B, where only A's consent is
                // accepted, hasAcceptedAll becomes false. A null consents list or a null accepted
                // value throws.
                if (document.required == 1) {
                    var aceptedAgreement = false
                    for (i in 0 until account?.consents?.size!!) {
                        if (document.documentId.equals(account?.consents!![i]!!.documentId)) if (account?.consents!![i]!!.accepted!!) aceptedAgreement =
                            true
                    }
                    if (!aceptedAgreement) hasAcceptedAll = false
                }
            }
            if (!hasAcceptedAll) {
                progressLayout.visibility = View.GONE
                (parentFragment as? MapFragment)?.let {
                    it.showBottomSheet()
                    // Commits an empty transaction on the parent's child manager after opening the
                    // bottom sheet.
                    parentFragment?.childFragmentManager?.beginTransaction()?.commit()
                }
                return
            }

        }

        // Reached only when every earlier step is done or already present on the account. If
        // activation is already marked successful, nothing happens.
        if (!successActivation) {
            lifecycleScope.launch(){
                Networking.postCategoryActivation(this@MainFragment, true, false, category!!)
            }
        }
    }

    /**
     * Only scooter_cux continues the walk, and only while billing information is marked present.
     * Other categories just cache the account. A null category throws here.
     */
    fun setAccount(account: Account) {
        this.account = account
        if(category!!.idString == "scooter_cux"){
            if (succesBillingInfo) cuxNextStep()
        }
    }

    companion object {

        const val TAG = "accountUpgradeMainFragment"

        /**
         * Leaves billingInfo unset, so the fragment starts with succesBillingInfo false. The
         * three-argument overload below sets it explicitly.
         */
        @JvmStatic
        fun newInstance(mode: Int, category: Category?): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putInt("mode", mode)
            args.putParcelable("category", category)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(mode: Int, category: Category?, billingInfo: Boolean): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putInt("mode", mode)
            args.putParcelable("category", category)
            args.putBoolean("billingInfo", billingInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
