/*
 * Collects an ID card number and front and rear photos of the card, and leaves every action to a
 * parent fragment that must implement OnFragmentInteractionListener. Tapping a photo tile sends
 * tag 1 (front) or 2 (rear) with the number typed so far through onGetPhotoClick. The parent is
 * expected to call setPhoto later with a SparseArray keyed by those tags and that number, which
 * refills the text field and shows the photos. The continue button passes a non-empty number to
 * onUserIDNextStep. Create instances with newInstance, because onViewCreated force-unwraps isEdit.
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
import kotlin.jvm.JvmStatic

/**
 * Bundle key that newInstance writes and onCreate reads.
 */
private const val ARG_IS_EDIT = "isEdit"

class UserIDFragment : Fragment() {
    /**
     * Stays null when the fragment has no arguments, which makes the isEdit!! in onViewCreated
     * throw.
     */
    private var isEdit: Boolean? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Number in the text field at the moment a photo tile was last tapped.
     */
    private var backupIDNumber: String? = null

    private lateinit var idFrontImageView: ImageView
    private lateinit var frontFrameImageView: ImageView
    private lateinit var frontTextView: TextView
    /**
     * Set only by setPhoto, when the array has key 1.
     */
    private var idCardFront: Uri? = null
    private lateinit var idRearImageView: ImageView
    private lateinit var rearFrameImageView: ImageView
    private lateinit var rearTextView: TextView
    private var idCardRear: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean(ARG_IS_EDIT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_upgrade_user_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nextButton = view.findViewById<Button>(R.id.continueButton)
        val idNumberEditText = view.findViewById<EditText>(R.id.idNumberEditText)
        frontFrameImageView = view.findViewById(R.id.frontFrameImageView)
        idFrontImageView = view.findViewById(R.id.idFrontImageView)
        frontTextView = view.findViewById(R.id.frontTextView)
        rearFrameImageView = view.findViewById(R.id.rearFrameImageView)
        idRearImageView = view.findViewById(R.id.idRearImageView)
        rearTextView = view.findViewById(R.id.rearTextView)

        nextButton.setOnClickListener {
            val text = idNumberEditText.text.toString()
            // Only an exactly empty string is rejected, so a number of spaces still goes on to the
            // next step.
            if (text != "") {
                onButtonPressed(text)
            } else {
                Toast.makeText(context, R.string.user_id_toast_enter_id_number_my_account, Toast.LENGTH_SHORT).show()
            }
        }

        // Photo tag 1 is the front side of the ID card, 2 the rear side
        frontFrameImageView.setOnClickListener {
            val text = idNumberEditText.text.toString()
            // The same tag and the current number are sent whether the empty frame or the loaded
            // image is tapped, so an existing photo can be replaced.
            backupIDNumber = text
            listener?.onGetPhotoClick(1, text)
        }
        idFrontImageView.setOnClickListener {
            val text = idNumberEditText.text.toString()
            backupIDNumber = text
            listener?.onGetPhotoClick(1, text)
        }

        rearFrameImageView.setOnClickListener {
            val text = idNumberEditText.text.toString()
            backupIDNumber = text
            listener?.onGetPhotoClick(2, text)
        }
        idRearImageView.setOnClickListener {
            val text = idNumberEditText.text.toString()
            backupIDNumber = text
            listener?.onGetPhotoClick(2, text)
        }

        // In edit mode the button confirms changes; otherwise it continues the flow.
        if (isEdit!!)
            nextButton.setText(R.string.user_id_confirm_changes_button_my_account)
        else
            nextButton.setText(R.string.user_id_continue_button_my_account)
    }

    private fun onButtonPressed(number: String) {
        listener?.onUserIDNextStep(number)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be the parent fragment, so attaching this fragment straight to an
        // activity throws even if that activity implements the interface.
        if (parentFragment !is OnFragmentInteractionListener) {
            throw RuntimeException("$parentFragment must implement OnFragmentInteractionListener")
        } else {
            listener = parentFragment as OnFragmentInteractionListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no callbacks reach the parent after detaching.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onUserIDNextStep(number: String)
        fun onGetPhotoClick(tag: Int, backupIDNumber: String)
    }

    /**
     * The lateinit views are assigned in onViewCreated, so calling this before then throws
     * UninitializedPropertyAccessException. Keys other than 1 and 2 are ignored.
     */
    fun setPhoto(photos: SparseArray<Photo>, backupIDNumber: String) {
        view?.findViewById<EditText>(R.id.idNumberEditText)?.setText(backupIDNumber)

        // indexOfKey is negative when the key is absent. In that case the placeholder frame and
        // text stay visible and the stored Uri is left unchanged.
        if (photos.indexOfKey(1) >= 0) {
            frontFrameImageView.visibility = View.INVISIBLE
            frontTextView.visibility = View.INVISIBLE
            idFrontImageView.visibility = View.VISIBLE
            idCardFront = photos.get(1).getPhotoUriG()

            // requireContext throws if the fragment is not attached when the photos arrive.
            Glide.with(requireContext())
                    .load(idCardFront)
                    .into(idFrontImageView)
        }

        if (photos.indexOfKey(2) >= 0) {
            rearFrameImageView.visibility = View.INVISIBLE
            rearTextView.visibility = View.INVISIBLE
            idRearImageView.visibility = View.VISIBLE
            idCardRear = photos.get(2).getPhotoUriG()

            Glide.with(requireContext())
                    .load(idCardRear)
                    .into(idRearImageView)
        }
    }

    companion object {

        /**
         * Also callable as a static method from Java.
         */
        @JvmStatic
        fun newInstance(isEdit: Boolean) =
                UserIDFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_IS_EDIT, isEdit)
                    }
                }
    }
}
