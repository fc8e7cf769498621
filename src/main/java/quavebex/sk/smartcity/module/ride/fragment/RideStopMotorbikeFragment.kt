package quavebex.sk.smartcity.module.ride.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.CheckFragment
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.camera.fragment.CameraFragment
import quavebex.sk.smartcity.module.ride.model.PapersCUX
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

// the fragment initialization parameters
private const val ARG_RIDE = "ride"
private const val ARG_CATEGORY = "category"
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val CAMERA_REQUEST = 2323
/**
 * Zero-padded, year-first fields make stamps in this pattern sort chronologically as text.
 */
private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"

const val TAG_LEFT_SIDE_PHOTO = 0
const val TAG_RIGHT_SIDE_PHOTO = 1

class RideStopMotorbikeFragment : Fragment(), RideStopPapersFragment.OnFragmentInteractionListener,
    RideStopPhotoFragment.OnFragmentInteractionListener {

    private lateinit var progressLayout: ConstraintLayout
    private lateinit var standImageView: ImageView
    private lateinit var helmetCheckImageView: ImageView
    private lateinit var caseImageView: ImageView
    private lateinit var chargeImageView: ImageView
    private lateinit var papersImageView: ImageView
    private lateinit var photoImageView: ImageView
    private lateinit var endButton: Button

    var ride: RideActive? = null
    private var category: Category? = null

    private var scooterCUX: Vehicle? = null
    private var battery: Int? = null
    private var papersCUX: PapersCUX = PapersCUX(false, false, false)
    private val handler = Handler()
    private var photoPath: String? = null
    private val photoPaths = SparseArray<String>()
    private var currentTag: Int? = null
    private var getRideTask: AsyncTask<Void, Void, Response>? = null
    private var getVehicleByIdTask: AsyncTask<Void, Void, Response>? = null

    private var isEnding = true
    private var counter = 0
    private var isUploading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ride = it.getParcelable("ride")
            category = it.getParcelable("category")
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ride_stop_motorbike, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        standImageView = view.findViewById(R.id.standImageView)
        helmetCheckImageView = view.findViewById(R.id.helmetCheckImageView)
        caseImageView = view.findViewById(R.id.caseImageView)
        chargeImageView = view.findViewById(R.id.chargeImageView)
        papersImageView = view.findViewById(R.id.papersImageView)
        photoImageView = view.findViewById(R.id.photoImageView)
        endButton = view.findViewById(R.id.endButton)
        val papersLayout: LinearLayout = view.findViewById(R.id.papersLayout)
        val photoLayout: LinearLayout = view.findViewById(R.id.photoLayout)
        // The view is built again when the camera screen returns: papers already confirmed stay ticked.
        if (papersCUX.allChecked()) papersImageView.setImageResource(R.drawable.ic_check_circle_green)

        // Nothing happens when category is null. These checks follow the same order as
        // endRideButtonEnable, and the first unmet condition shows its toast and stops.
        endButton.setOnClickListener {
            category?.let {
                if (it.requireCondition("helmet")) {
                    if (!scooterCUX!!.metaData!!.helmet) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_helmet_missing_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (it.requireCondition("trunk")) {
                    if (!scooterCUX!!.metaData!!.trunk) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_box_open_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (it.requireCondition("stand")) {
                    if (!scooterCUX!!.metaData!!.stand) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_stand_close_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (it.requireCondition("charging")) {
                    if (!scooterCUX!!.metaData!!.charging) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_not_charging_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (it.requireCondition("documents")) {
                    if (!papersCUX.allChecked()) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_document_not_checked_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (it.requireCondition("photos")) {
                    // Photos are kept under slots 0 and 1, and both are required.
                    if (photoPaths.get(0) == null || photoPaths.get(1) == null) {
                        Toast.makeText(
                            context,
                            R.string.ride_stop_motorbike_toast_photos_missing_scooter_cux,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }
                // With photos required, ending does not start here. Only the upload is launched,
                // vehicle polling stops, and the progress overlay stays up.
                if (it.requireCondition("photos")) {
                    val photos = arrayListOf<String>()
                    if (photoPaths.get(0) != null && photoPaths.get(1) != null) {
                        photos.add(photoPaths.get(0))
                        photos.add(photoPaths.get(1))
                    }

                    lifecycleScope.launch {
                        Networking.postRidePhotos(
                            this@RideStopMotorbikeFragment,
                            ride!!.id,
                            photos
                        )
                    }

                    isUploading = true
                    handler.removeCallbacks(updateVehicleRunnable)
                    progressLayout.visibility = View.VISIBLE
                } else {
                    successfulPostedPhotos()
                }
            }
        }

        papersLayout.setOnClickListener {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
                .replace(
                    R.id.contentLayout,
                    RideStopPapersFragment.newInstance(papersCUX)
                ).commit()
        }
        photoLayout.setOnClickListener {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
                .replace(
                    R.id.contentLayout,
                    RideStopPhotoFragment.newInstance(
                        photoPaths.get(0),
                        photoPaths.get(1),
                        "scooter_cux"
                    )
                ).commit()
        }
    }

    /**
     * The end location comes from the CheckFragment tagged "checkNotification". It is sent as null
     * when that fragment is absent.
     */
    fun successfulPostedPhotos() {
        val checkFragment =
            (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")

        lifecycleScope.launch {
            Networking.endRide(
                this@RideStopMotorbikeFragment,
                ride!!.id,
                (checkFragment as? CheckFragment)?.getLatLng()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        progressLayout.visibility = View.VISIBLE
        isUploading = false
        handler.post(updateVehicleRunnable)
        // This is cleared before the first ride poll is posted, so resuming starts normal
        // 10-second polling rather than the end-retry loop.
        isEnding = false
        handler.post(updateRideRunnable)
        // CameraFragment hands its result back through MainActivity.photoPath. It is stored under
        // currentTag, which onGetPhotoClick set before the camera opened. The path is then cleared
        // so the next resume does not store it again.
        if ((activity as? MainActivity)?.photoPath != null) {
            photoPaths.put(currentTag!!, (activity as? MainActivity)?.photoPath)
            setPhotoToScreen()
            (activity as? MainActivity)?.photoPath = null
        }
        val fragment =
            (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        if (fragment is CheckFragment) fragment.startLocationUpdates()
    }

    /**
     * Both polls stop while paused, so no network request or UI update runs against a hidden
     * fragment. onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateVehicleRunnable)
        handler.removeCallbacks(updateRideRunnable)
        // Only the ride task is kept in getRideTask, so only that request can be cancelled here.
        getRideTask?.cancel(true)
        val fragment =
            (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        if (fragment is CheckFragment) fragment.stopLocationUpdates()
    }

    /**
     * isEnding must be set before posting, so that a still-active result is retried every 2
     * seconds instead of every 10.
     */
    fun endRide() {
        isEnding = true
        handler.removeCallbacks(updateRideRunnable)
        getRideTask?.cancel(true)
        handler.post(updateRideRunnable)
    }

    /**
     * A RideHistory result means the server has closed the ride. Any other Ride is still active,
     * and polling continues.
     */
    fun updateRide(ride: Ride) {
        getRideTask = null
        if (ride is RideHistory) {
            // The photo files are removed only once the ride is closed, because they are needed
            // for the upload until then.
            deleteAllFiles()
            lifecycleScope.launch {
                Networking.getAccount(this@RideStopMotorbikeFragment)
            }
            val fragment =
                (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)
            fragment?.parentFragmentManager?.popBackStack()
        } else {
            if (isEnding) {
                // Retry a limited number of times before giving up on ending the ride
                if (counter < 6) {
                    counter++
                    handler.postDelayed(updateRideRunnable, 2000)
                } else {
                    counter = 0
                    progressLayout.visibility = View.GONE
                    showAlertDialog(getString(R.string.ride_stop_motorbike_dialog_error_ride_end_scooter_cux))
                    activity?.onBackPressed()
                }
            } else {
                isEnding = false
                // While the ride is not ending, it is refreshed every 10 seconds.
                handler.postDelayed(updateRideRunnable, 10000)
            }
        }
    }

    fun setScooterCUXData(scooterCUX: Vehicle) {
        if (isUploading || !isResumed) return
        this.scooterCUX = scooterCUX
        // Data arrives repeatedly from the vehicle poll, so the progress overlay is hidden on the
        // first response and stays hidden after that.
        if (progressLayout.visibility == View.VISIBLE) progressLayout.visibility = View.GONE
        scooterCUX.metaData?.let {
            battery = it.battery

            if (it.stand) {
                standImageView.setImageResource(R.drawable.ic_check_circle_green)
            } else {
                standImageView.setImageResource(R.drawable.ic_check_circle_gray)
            }

            if (it.helmet) {
                helmetCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
            } else {
                helmetCheckImageView.setImageResource(R.drawable.ic_check_circle_gray)
            }

            if (it.trunk) {
                caseImageView.setImageResource(R.drawable.ic_check_circle_green)
            } else {
                caseImageView.setImageResource(R.drawable.ic_check_circle_gray)
            }

            if (it.charging) {
                chargeImageView.setImageResource(R.drawable.ic_check_circle_green)
            } else {
                chargeImageView.setImageResource(R.drawable.ic_check_circle_gray)
            }
        }
        // Re-evaluated on every poll, so the end button follows the live stand, helmet, trunk and
        // charging state.
        endRideButtonEnable()
        // Removing the pending run before reposting keeps only one vehicle poll queued, even
        // though onResume also posts one. The poll then repeats every 1000 ms until paused or
        // until ending starts.
        handler.removeCallbacks(updateVehicleRunnable)
        handler.postDelayed(updateVehicleRunnable, 1000L)
    }

    /**
     * The papers screen is closed once it reports back. Its icon turns green only when all three
     * papers are confirmed.
     */
    override fun onFragmentInteraction(papersCUX: PapersCUX) {
        this.papersCUX = papersCUX
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        fragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim).remove(it).commit()
        }
        if (papersCUX.bielaKarta && papersCUX.zelenaKarta && papersCUX.technickyPreukaz) {
            papersImageView.setImageResource(R.drawable.ic_check_circle_green)
        }
        endRideButtonEnable()
    }

    /**
     * The photo screen is closed. Its icon turns green only when both slots 0 and 1 hold a path.
     */
    override fun onButtonClick() {
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        fragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim).remove(it).commit()
        }
        if (photoPaths.get(0) != null && photoPaths.get(1) != null) photoImageView.setImageResource(
            R.drawable.ic_check_circle_green
        )
        endRideButtonEnable()
    }

    /**
     * While the permission request is pending, this returns false and the camera is not opened on
     * this tap.
     */
    override fun onGetPhotoClick(tag: Int) {
        if (checkCameraPermission()) {
            currentTag = tag
            openCameraForImage()
        }
    }

    /**
     * A null currentTag makes the put throw, and that is reported as an image error instead of
     * crashing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                photoPaths.put(currentTag!!, photoPath)
                setPhotoToScreen()
            } catch (e1: NullPointerException) {
                Toast.makeText(
                    context,
                    R.string.ride_stop_motorbike_toast_get_image_error_scooter_cux,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir: File =
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            photoPath = absolutePath
        }
    }

    private fun openCameraForImage() {
        (activity as? MainActivity)?.replaceFragment(
            CameraFragment.newInstance(0),
            "cameraFragment"
        )
    }

    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA
                ), MY_PERMISSIONS_REQUEST_CAMERA
            )
            return false
        }
        return true
    }

    /**
     * The preview is updated only while the photo screen is the visible child. Otherwise the path
     * is just kept in photoPaths.
     */
    private fun setPhotoToScreen() {
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (fragment is RideStopPhotoFragment) {
            fragment.setPhoto(currentTag!!, photoPaths.get(currentTag!!))
        }
    }

    /**
     * The keys are the photo slot tags, not positions, so each path is read through keyAt.
     */
    private fun deleteAllFiles() {
        for (i in 0 until photoPaths.size()) {
            File(photoPaths.get(photoPaths.keyAt(i))).delete()
        }
    }

    /**
     * A condition counts only when the category requires it. The first unmet one disables the
     * button, and the button is enabled only when all required ones hold.
     */
    private fun endRideButtonEnable() {
        category?.let {
            if (it.requireCondition("helmet")) {
                if (scooterCUX?.metaData?.helmet != true) {
                    endButton.isEnabled = false
                    return
                }
            }
            if (it.requireCondition("trunk")) {
                if (scooterCUX?.metaData?.trunk != true) {
                    endButton.isEnabled = false
                    return
                }
            }
            if (it.requireCondition("stand")) {
                if (scooterCUX?.metaData?.stand != true) {
                    endButton.isEnabled = false
                    return
                }
            }
            if (it.requireCondition("charging")) {
                if (scooterCUX?.metaData?.charging != true) {
                    endButton.isEnabled = false
                    return
                }
            }
            if (it.requireCondition("documents")) {
                if (!papersCUX.allChecked()) {
                    endButton.isEnabled = false
                    return
                }
            }
            if (it.requireCondition("photos")) {
                if (photoPaths.get(0) == null || photoPaths.get(1) == null) {
                    endButton.isEnabled = false
                    return
                }
            }

            endButton.isEnabled = true
        }
    }

    /**
     * The task is kept so onPause can cancel an in-flight ride request.
     */
    private val updateRideRunnable = Runnable {
        val fragment = (activity as? MainActivity)?.supportFragmentManager
            ?.findFragmentByTag("checkNotification")
        getRideTask =
            Networking.getRide(this, ride!!.id, (fragment as? CheckFragment)?.getLatLng())
    }

    private val updateVehicleRunnable = Runnable {
        Networking.getVehicleById(this, ride!!.vehicle.id, null)
    }

    private fun showAlertDialog(title: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setPositiveButton(R.string.dialog_ok_button_global) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    companion object {

        /**
         * Ride and category travel as Parcelable arguments and are read back in onCreate. A null
         * category leaves the end button without effect.
         */
        @JvmStatic
        fun newInstance(ride: RideActive, category: Category?) =
            RideStopMotorbikeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ride", ride)
                    putParcelable("category", category)
                }
            }
    }
}
