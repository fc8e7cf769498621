/*
 * Collects a driving licence number and photos of its front and rear for an account upgrade step,
 * and reports to a parent fragment that implements OnFragmentInteractionListener. onAttach binds
 * that parent and onDetach drops it. onCreate reads the edit flag, which onViewCreated needs to
 * choose the button label. Tapping a photo view passes the typed number out with a side tag, and
 * the parent later calls setPhoto with the chosen photos and that number to show the images and
 * refill the field.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Photo

import com.bumptech.glide.Glide

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_IS_EDIT = "isEdit"

class DrivingLicenseFragment : Fragment() {
    /**
     * Non-null only while attached; the click handlers use safe calls, so taps after onDetach do
     * nothing.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Bound in onViewCreated and also used by setPhoto, so setPhoto must not run before the view
     * exists.
     */
    private lateinit var frontFrameImageView: ImageView
    private lateinit var drLicFrontImageView: ImageView
    private lateinit var frontTextView: TextView
    private lateinit var rearFrameImageView: ImageView
    private lateinit var drLicRearImageView: ImageView
    private lateinit var rearTextView: TextView
    /**
     * URI of the photo currently shown for each side, set in setPhoto.
     */
    private var drivingLicenseFront: Uri? = null
    private var drivingLicenseRear: Uri? = null
    private var backupDrivingLicenseNumber: String? = null
    /**
     * Null until onCreate reads the arguments, and it stays null if the fragment was created
     * without them.
     */
    private var isEdit: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean(ARG_IS_EDIT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_upgrade_driving_license, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val button = view.findViewById<Button>(R.id.continueButton)
        val drLicNumEditText = view.findViewById<EditText>(R.id.licenseNumberEditText)
        frontFrameImageView = view.findViewById(R.id.frontFrameImageView)
        drLicFrontImageView = view.findViewById(R.id.DLFrontImageView)
        frontTextView = view.findViewById(R.id.frontTextView)
        rearFrameImageView = view.findViewById(R.id.rearFrameImageView)
        drLicRearImageView = view.findViewById(R.id.DLRearImageView)
        rearTextView = view.findViewById(R.id.rearTextView)
        button.setOnClickListener {
            val number = drLicNumEditText.text.toString()
            // Only an exactly empty string is rejected, so a field holding only spaces still goes
            // to onButtonPressed.
            if (number == "") {
                Toast.makeText(context, R.string.driving_license_toast_enter_license_number_my_account, Toast.LENGTH_SHORT).show()
            } else {
                onButtonPressed(number)
            }
        }
        // Photo tags: 3 is the front side, 4 the rear side of the license
        frontFrameImageView.setOnClickListener {
            // The current number travels with the photo request so the parent can hand it back
            // through setPhoto once a photo is chosen.
            val number = drLicNumEditText.text.toString()
            backupDrivingLicenseNumber = number
            listener?.onGetPhotoClick(3, number)
        }
        drLicFrontImageView.setOnClickListener {
            val number = drLicNumEditText.text.toString()
            backupDrivingLicenseNumber = number
            listener?.onGetPhotoClick(3, number)
        }
        // The rear frame and the rear image both send tag 4, the same way the two front views send
        // tag 3.
        rearFrameImageView.setOnClickListener {
            val number = drLicNumEditText.text.toString()
            backupDrivingLicenseNumber = number
            listener?.onGetPhotoClick(4, number)
        }
        drLicRearImageView.setOnClickListener {
            val number = drLicNumEditText.text.toString()
            backupDrivingLicenseNumber = number
            listener?.onGetPhotoClick(4, number)
        }
        // The !! requires creation through newInstance: without arguments isEdit is null and this
        // line throws.
        if (isEdit!!) {
            button.setText(R.string.driving_license_confirm_change_button_my_account)
        } else {
            button.setText(R.string.driving_license_continue_button_my_account)
        }
    }

    private fun onButtonPressed(number: String) {
        listener?.onDrivingLicenseNextStep(number)
    }

    /**
     * Only a parent fragment implementing the interface is accepted; when the fragment sits
     * directly in an activity, or in any other parent, attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = parentFragment
        if (fragment is OnFragmentInteractionListener) {
            listener = fragment
        } else {
            throw RuntimeException("$fragment must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onDrivingLicenseNextStep(number: String)
        fun onGetPhotoClick(tag: Int, backupDrivingLicenseNumber: String)
    }

    /**
     * Must run after onViewCreated because it touches lateinit views, and while attached because
     * requireContext throws otherwise. Each side whose key is present gets its frame and hint
     * hidden and its image view shown and loaded by Glide. A side missing from the array keeps its
     * current state, so an array holding only key 3 updates the front and leaves the rear
     * placeholder as it is.
     */
    fun setPhoto(photos: SparseArray<Photo>, backupDrivingLicenseNumber: String) {
        // The safe calls skip this when there is no view; otherwise the number typed before the
        // picker opened is put back.
        view?.findViewById<EditText>(R.id.licenseNumberEditText)?.setText(backupDrivingLicenseNumber)
        // indexOfKey gives a negative result for an absent key.
        if (photos.indexOfKey(3) >= 0) {
            frontFrameImageView.visibility = View.INVISIBLE
            frontTextView.visibility = View.INVISIBLE
            drLicFrontImageView.visibility = View.VISIBLE
            drivingLicenseFront = photos[3].getPhotoUriG()
            Glide.with(requireContext()).load(drivingLicenseFront).into(drLicFrontImageView)
        }
        if (photos.indexOfKey(4) >= 0) {
            rearFrameImageView.visibility = View.INVISIBLE
            rearTextView.visibility = View.INVISIBLE
            drLicRearImageView.visibility = View.VISIBLE
            drivingLicenseRear = photos[4].getPhotoUriG()
            Glide.with(requireContext()).load(drivingLicenseRear).into(drLicRearImageView)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isEdit Whether get into edit mode.
         * @return A new instance of fragment DrivingLicenseFragment.
         */
        @JvmStatic
        fun newInstance(isEdit: Boolean): DrivingLicenseFragment {
            val fragment = DrivingLicenseFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_EDIT, isEdit)
            fragment.arguments = args
            return fragment
        }
    }
}
