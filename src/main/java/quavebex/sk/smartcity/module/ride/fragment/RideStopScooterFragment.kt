/*
 * Runs the final step of ending a scooter or bike ride: checks the vehicle's charging state, takes
 * an optional photo and then closes the ride. While resumed, the fragment polls the vehicle about
 * every second and the ride about every ten seconds, both through one main-thread handler.
 * setScooterData and updateRide each schedule the next poll, so each loop continues only while its
 * results arrive. The end button is enabled only when the category's "charging" and "photos"
 * conditions are met. Pressing it stops vehicle polling, then either uploads the photo or goes
 * straight to successfulPostedPhotos, which ends the ride or hands off to the mountain-bike step.
 */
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
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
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
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.module.ride.model.RideActive
import quavebex.sk.smartcity.module.ride.model.RideHistory
import quavebex.sk.smartcity.networking.Networking

import com.bumptech.glide.Glide

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class RideStopScooterFragment : Fragment() {

    companion object {

        /**
         * Stores the ride and category under the keys "ride" and "category"; onCreate reads them
         * back with the same keys, so the two must stay in step.
         */
        @JvmStatic
        fun newInstance(ride: RideActive, category: Category?) =
                RideStopScooterFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ride", ride)
                        putParcelable("category", category)
                    }
                }
    }

    /**
     * The runnables and successfulPostedPhotos dereference this with !!, so the fragment must be
     * created with a ride.
     */
    var ride: RideActive? = null
    private var category: Category? = null
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var chargeImageView: ImageView
    private lateinit var endButton: Button
    /**
     * Latest vehicle from polling, null until the first result arrives; while it or its metaData
     * is null the charging checks compare null with false and so do not block.
     */
    private var scooter: Vehicle? = null
    private var battery: Int? = null
    private lateinit var leftSideImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var photoTitleTextView: TextView
    private lateinit var leftSideOutlineImageView: ImageView
    private lateinit var leftSideLayout: ConstraintLayout
    private lateinit var mtbTextView: TextView

    /**
     * Set only after a successful capture or handoff; a non-null value enables the end button when
     * photos are required, and the file is deleted once the ride is closed.
     */
    private var photoPath: String? = null
    /**
     * Path of the file prepared for the camera, copied into photoPath only when the capture result
     * is RESULT_OK.
     */
    private var photoPathCamera: String? = null

    /**
     * Kept so onPause and endRide can cancel an in-flight ride request; updateRide clears it when
     * a result arrives.
     */
    private var getRideTask: AsyncTask<Void, Void, Response>? = null
    private var getVehicleByIdTask: AsyncTask<Void, Void, Response?>? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Number of ride polls already repeated while ending; updateRide gives up after six repeats
     * two seconds apart.
     */
    private var counter = 0
    /**
     * Chooses updateRide's mode: true means poll quickly until the ride becomes history, false
     * means a ten-second status poll. onResume sets it to false and endRide sets it to true.
     */
    private var isEnding = true
    /**
     * Gate for setScooterData, so a vehicle response that lands after a pause or after the end tap
     * does not restart the one-second loop.
     */
    private var isPollingVehicle = false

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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ride_stop_scooter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressLayout = view.findViewById(R.id.progressLayout)
        chargeImageView = view.findViewById(R.id.chargeImageView)
        endButton = view.findViewById(R.id.endButton)
        leftSideImageView = view.findViewById(R.id.leftSideImageView)
        titleTextView = view.findViewById(R.id.titleTextView)
        photoTitleTextView = view.findViewById(R.id.photoTitleTextView)
        leftSideOutlineImageView = view.findViewById(R.id.leftSideOutlineImageView)
        leftSideLayout = view.findViewById(R.id.leftSideLayout)
        mtbTextView = view.findViewById(R.id.mtbTextView)

        // category is dereferenced with !!, so a missing category argument crashes here.
        if (category!!.idString == "bicycle_mountain_electric") {
            leftSideOutlineImageView.setImageResource(R.drawable.ic_mtb_outline)
            titleTextView.setText(R.string.ride_stop_title_mountain_ebike)
            photoTitleTextView.setText(R.string.ride_stop_photo_title_mountain_ebike)
            mtbTextView.visibility = View.VISIBLE
        }

        endButton.setOnClickListener {
            // send photos
            if (category != null) {
                // Blocks only when the vehicle reported metaData with charging false; unknown
                // charging state lets the ride end.
                if (category!!.requireCondition("charging") && scooter?.metaData?.charging == false) {
                    Toast.makeText(context, "Not charging", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (category!!.requireCondition("photos") && photoPath == null) {
                    Toast.makeText(context, "Photo missing", Toast.LENGTH_SHORT).show()
                } else {
                    if (category!!.requireCondition("photos")) {
                        if (photoPath != null) {
                            val list = arrayListOf<String>()

                            list.add(photoPath!!)

                            // The upload runs in a coroutine tied to the view lifecycle; the
                            // progress overlay below stays visible while it runs.
                            lifecycleScope.launch {
                                Networking.postRidePhotos(this@RideStopScooterFragment, ride!!.id, list)
                            }
                        }
                    } else {
                        // With no photo requirement, the ride-ending path starts at once without
                        // an upload.
                        successfulPostedPhotos()
                    }
                    // Both the flag and the callback removal are needed: the flag drops a response
                    // already in flight, and the removal cancels the next scheduled poll.
                    isPollingVehicle = false
                    handler.removeCallbacks(updateVehicleRunnable)
                    progressLayout.visibility = View.VISIBLE
                }
            }
        }

        leftSideLayout.setOnClickListener {

            getPhoto()
        }

        leftSideImageView.setOnClickListener {

            getPhoto()
        }
    }

    fun successfulPostedPhotos() {
        // The mountain e-bike branch passes the last known charging state to the next screen, or
        // false when no vehicle metadata has arrived.
        if (category!!.idString == "bicycle_mountain_electric" && scooter?.metaData != null) {
            (activity as MainActivity).replaceFragment(
                    RideStopMountainBikeFragment.newInstance(
                            ride!!,
                            (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric"),
                            scooter!!.metaData!!.charging), "rideStopScooter")
        } else if (category!!.idString == "bicycle_mountain_electric") {
            (activity as MainActivity).replaceFragment(
                    RideStopMountainBikeFragment.newInstance(
                            ride!!,
                            (activity as MainActivity).categories?.getCategoryByIdString("bicycle_mountain_electric"),
                            false), "rideStopScooter")
        } else {
            // The location comes from the fragment tagged "checkNotification" if one exists;
            // otherwise the latLng argument is null.
            val checkFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")

            lifecycleScope.launch {
                Networking.endRide(
                        this@RideStopScooterFragment,
                        ride!!.id,
                        (checkFragment as? CheckFragment)?.getLatLng()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stays visible until the first vehicle result hides it in setScooterData.
        progressLayout.visibility = View.VISIBLE
        isPollingVehicle = true
        handler.post(updateVehicleRunnable)
        endRideButtonEnable()
        // Status polling runs in its ten-second mode while the screen is shown.
        isEnding = false
        handler.post(updateRideRunnable)
        // A photo taken through CameraFragment is handed back via MainActivity.photoPath; clearing
        // it afterwards makes the handoff happen only once.
        if ((activity as? MainActivity)?.photoPath != null) {
            photoPath = (activity as? MainActivity)?.photoPath
            setPhoto()
            (activity as? MainActivity)?.photoPath = null
        }
        val checkFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        (checkFragment as? CheckFragment)?.startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        isPollingVehicle = false
        handler.removeCallbacks(updateVehicleRunnable)
        handler.removeCallbacks(updateRideRunnable)
        // Only the ride request is cancelled here; a pending vehicle response is dropped by the
        // isPollingVehicle flag instead.
        getRideTask?.cancel(true)
        val checkFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")
        (checkFragment as? CheckFragment)?.stopLocationUpdates()
    }

    /**
     * Removes any delayed ten-second poll and cancels the running request, then polls again at
     * once in ending mode.
     */
    fun endRide() {
        isEnding = true
        handler.removeCallbacks(updateRideRunnable)
        getRideTask?.cancel(true)
        handler.post(updateRideRunnable)
    }

    /**
     * A RideHistory result means the ride is closed: the photo is deleted, the account is
     * refreshed and the screen is popped. Otherwise, in ending mode, polls repeat every 2 s. For
     * example, starting at counter 0, six more non-history results raise it to 6; the seventh
     * resets it, shows the error dialog and goes back, about 12 seconds of retries. counter is not
     * reset when the ride closes successfully.
     */
    fun updateRide(ride: Ride) {
        getRideTask = null
        if (ride is RideHistory) {
            deleteAllFiles()
            lifecycleScope.launch {
                Networking.getAccount(this@RideStopScooterFragment)
            }
            (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout)?.parentFragmentManager?.popBackStack()
        } else if (isEnding) {
            if (counter < 6) {
                counter++
                handler.postDelayed(updateRideRunnable, 2000)
            } else {
                counter = 0
                progressLayout.visibility = View.GONE
                showAlertDialog(getString(R.string.ride_stop_scooter_dialog_error_ride_end_scooter))
                activity?.onBackPressed()
            }
        } else {
            isEnding = false
            handler.postDelayed(updateRideRunnable, 10000)
        }
    }

    fun setScooterData(scooter: Vehicle) {
        // Ignores results once polling has stopped, so neither the UI nor the schedule changes
        // after a pause or an end tap.
        if (!isPollingVehicle) return
        this.scooter = scooter

        if (progressLayout.visibility == View.VISIBLE) {
            progressLayout.visibility = View.GONE
        }

        if (scooter.metaData != null) {

            battery = scooter.metaData!!.battery

            if (scooter.metaData!!.charging) {
                chargeImageView.setImageResource(R.drawable.ic_check_circle_green)
            } else {
                chargeImageView.setImageResource(R.drawable.ic_check_circle_gray)
            }
        }
        endRideButtonEnable()
        // Removing first keeps at most one pending vehicle poll, even if results arrive from
        // overlapping requests.
        handler.removeCallbacks(updateVehicleRunnable)
        handler.postDelayed(updateVehicleRunnable, 1000)
    }

    private fun getPhoto() {
        if (checkCameraPermission()) {
            openCameraForImage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 2323 is handled the same way as the startForResult callback below.
        if (requestCode == 2323 && resultCode == Activity.RESULT_OK) {
            try {
                photoPath = photoPathCamera
                setPhoto()
            } catch (e: NullPointerException) {
                Toast.makeText(
                        context,
                        R.string.ride_stop_scooter_toast_get_photo_error_scooter,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {

        // The timestamp prefix plus createTempFile's own random part gives a unique file in the
        // app-specific Pictures directory; the directory is unwrapped with !!, so unavailable
        // external storage throws here.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val storageDir: File = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
                "JPEG_${timeStamp}_", /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        ).apply {

            photoPathCamera = absolutePath
        }
    }

    private fun openCameraForImage() {
        (activity as? MainActivity)?.replaceFragment(CameraFragment.newInstance(0),
                "cameraFragment")
    }

    /**
     * Registered while the property initialises, because registerForActivityResult must be called
     * before the fragment is created.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            try {
                photoPath = photoPathCamera
                setPhoto()
            } catch (e: NullPointerException) {
                Toast.makeText(
                        context,
                        R.string.ride_stop_scooter_toast_get_photo_error_scooter,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Returns false whenever it has to request the permission, so the camera opens only if access
     * was already granted.
     */
    private fun checkCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                ) !=
                PackageManager.PERMISSION_GRANTED
        ) {

            // Request a persmission
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
            false
        } else {
            // Permission already granted
            true
        }
    }

    /**
     * File.delete reports failure through its Boolean return, which is ignored here, so a missing
     * file does not throw.
     */
    private fun deleteAllFiles() {

        if (photoPath != null) {
            val file = File(photoPath)
            file.delete()
        }
    }

    private fun endRideButtonEnable() {
        // Example: a category requiring both conditions with charging=false gives false; with
        // charging=true and photoPath set it gives true; a category requiring neither always gives
        // true.
        endButton.isEnabled = !(category!!.requireCondition("charging") && scooter?.metaData?.charging == false) &&
                (!category!!.requireCondition("photos") || photoPath != null)
    }

    private fun showAlertDialog(title: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)

        builder.setPositiveButton(R.string.dialog_ok_button_global) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }

    /**
     * Shows the thumbnail and hides the tap-to-photograph placeholder; a null photoPath reaching
     * Glide is caught by the NullPointerException handler.
     */
    private fun setPhoto() {
        try {
            Glide
                    .with(requireContext())
                    .load(photoPath)
                    .into(leftSideImageView)
            leftSideImageView.visibility = View.VISIBLE
            leftSideLayout.visibility = View.GONE
        } catch (e: NullPointerException) {
            Toast
                    .makeText(context, R.string.ride_stop_scooter_toast_get_photo_error_scooter, Toast.LENGTH_SHORT)
                    .show()
        }
    }

    /**
     * Each run asks for the vehicle once; setScooterData schedules the next run.
     */
    private val updateVehicleRunnable = Runnable { Networking.getVehicleById(this, ride!!.vehicle.id, null) }

    private val updateRideRunnable = Runnable {
        val checkFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("checkNotification")

        // The task is stored so it can be cancelled, and the current location is sent with each
        // ride poll.
        getRideTask = Networking.getRide(this, ride!!.id, (checkFragment as? CheckFragment)?.getLatLng())
    }
}
