/*
 * Shows two photo slots, one for the left side and one for the right, plus a continue button, and
 * passes photo requests to the parent fragment. Starting paths and a category string come from the
 * arguments. onViewCreated binds the views, displays any paths already present through setPhoto
 * and picks outline drawings by category. A tap on a slot calls onGetPhotoClick with tag 0 for
 * left or 1 for right, and the parent replies by calling setPhoto with the same tag and a path.
 * setPhoto uses views bound in onViewCreated, so it must not run before the view exists.
 */
package quavebex.sk.smartcity.module.ride.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R

import com.bumptech.glide.Glide

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_LEFT_SIDE_PATH = "leftSidePath"
private const val ARG_RIGHT_SIDE_PATH = "rightSidePath"
private const val ARG_ID_STRING_CATEGORY = "idStringCategory"

/**
 * A simple [Fragment] subclass.
 * The parent fragment must implement the
 * [RideStopPhotoFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [RideStopPhotoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RideStopPhotoFragment : Fragment() {

    /**
     * Start from the arguments and are overwritten by setPhoto, so each holds the last path shown
     * for its side.
     */
    private var leftSidePath: String? = null
    private var rightSidePath: String? = null
    private var idStringCategory: String? = null

    /**
     * Assigned in onViewCreated; calling setPhoto before then throws
     * UninitializedPropertyAccessException on these lateinit fields.
     */
    private lateinit var leftSideLayout: ConstraintLayout
    private lateinit var rightSideLayout: ConstraintLayout
    private lateinit var leftSideImageView: ImageView
    private lateinit var rightSideImageView: ImageView

    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            leftSidePath = it.getString(ARG_LEFT_SIDE_PATH)
            rightSidePath = it.getString(ARG_RIGHT_SIDE_PATH)
            idStringCategory = it.getString(ARG_ID_STRING_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ride_stop_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftSideImageView = view.findViewById(R.id.leftSideImageView)
        rightSideImageView = view.findViewById(R.id.rightSideImageView)
        rightSideLayout = view.findViewById(R.id.rightSideLayout)
        leftSideLayout = view.findViewById(R.id.leftSideLayout)
        val continueButton: Button = view.findViewById(R.id.continueButton)
        val leftSideOutlineImageView: ImageView = view.findViewById(R.id.leftSideOutlineImageView)
        val rightSideOutlineImageView: ImageView = view.findViewById(R.id.rightSideOutlineImageView)

        // A null path skips the call and leaves that side's placeholder layout visible.
        leftSidePath?.let { setPhoto(0, it) }
        rightSidePath?.let { setPhoto(1, it) }

        // Only the exact string "scooter" selects the scooter outline for both slots, with the
        // left copy flipped horizontally by scaleX -1 and both padded by 30 px on every side. Any
        // other value, including null, uses the separate left-side and right-side drawings.
        if (idStringCategory == "scooter") {
            leftSideOutlineImageView.setImageResource(R.drawable.ic_scooter_outline)
            leftSideOutlineImageView.scaleX = -1F
            leftSideOutlineImageView.setPadding(30, 30, 30, 30)

            rightSideOutlineImageView.setImageResource(R.drawable.ic_scooter_outline)
            rightSideOutlineImageView.setPadding(30, 30, 30, 30)
        } else {
            leftSideOutlineImageView.setImageResource(R.drawable.ic_cux_photo_left_side)
            rightSideOutlineImageView.setImageResource(R.drawable.ic_cux_photo_right_side)
        }

        // The placeholder and the loaded image both send the same tag, so a slot stays tappable
        // after a photo is shown.
        leftSideLayout.setOnClickListener {
            listener?.onGetPhotoClick(0)
        }

        leftSideImageView.setOnClickListener {
            listener?.onGetPhotoClick(0)
        }

        rightSideLayout.setOnClickListener {
            listener?.onGetPhotoClick(1)
        }

        rightSideImageView.setOnClickListener {
            listener?.onGetPhotoClick(1)
        }

        // Notifies the listener without checking whether either photo has been set.
        continueButton.setOnClickListener {
            listener?.onButtonClick()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent fragment can be the listener; any other host throws a RuntimeException on
        // attach.
        if (parentFragment is OnFragmentInteractionListener) {
            listener = parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Must be implemented by the parent fragment to handle photo
     * requests and the continue action of this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onGetPhotoClick(tag: Int)
        fun onButtonClick()
    }

    /**
     * Only tags 0 and 1 act; null or any other tag stores nothing and changes no view. The path is
     * stored before loading, so it is kept even if the load step fails.
     */
    fun setPhoto(tag: Int?, photoPath: String) {
        when (tag) {
            0 -> {
                leftSidePath = photoPath
                try {
                    // Glide loads the image into the slot, then the image is shown and the
                    // placeholder is set to GONE so the image takes its place.
                    Glide.with(requireContext()).load(leftSidePath).into(leftSideImageView)
                    leftSideImageView.visibility = View.VISIBLE
                    leftSideLayout.visibility = View.GONE
                } catch (e: NullPointerException) {
                    // A NullPointerException skips the visibility swap, so the placeholder stays
                    // visible and a short toast reports the failure.
                    Toast.makeText(
                        context,
                        R.string.ride_stop_photo_toast_failed_to_get_photo_scooter_cux,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            1 -> {
                rightSidePath = photoPath
                try {
                    Glide.with(requireContext()).load(rightSidePath).into(rightSideImageView)
                    rightSideImageView.visibility = View.VISIBLE
                    rightSideLayout.visibility = View.GONE
                } catch (e: NullPointerException) {
                    Toast.makeText(
                        context,
                        R.string.ride_stop_photo_toast_failed_to_get_photo_scooter_cux,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param leftSidePath path of the left side photo, or null
         * @param rightSidePath path of the right side photo, or null
         * @param idStringCategory vehicle category id
         * @return A new instance of fragment RideStopPhotoFragment.
         */
        @JvmStatic
        fun newInstance(
            leftSidePath: String?,
            rightSidePath: String?,
            idStringCategory: String
        ) =
            RideStopPhotoFragment().apply {
                // Null paths are stored as null, so getString returns null in onCreate and
                // onViewCreated skips that side.
                arguments = Bundle().apply {
                    putString(ARG_LEFT_SIDE_PATH, leftSidePath)
                    putString(ARG_RIGHT_SIDE_PATH, rightSidePath)
                    putString(ARG_ID_STRING_CATEGORY, idStringCategory)
                }
            }
    }
}
