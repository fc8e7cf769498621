/*
 * Runs the issue report screen for one vehicle: it shows the name, brand logo and base picture,
 * lets the user mark broken parts in a child IssuePartsFragment and attach photos, then posts
 * everything with Networking.postIssues. Parts arrive through setParts and text through
 * setDescription; both sit in fields that outlive the view, so onViewCreated redraws them on a
 * rebuilt view. The photos list, led by a sourceless add tile, backs IssuePhotoAdapter and grows
 * from gallery results and from a path held by MainActivity. The location is fetched
 * asynchronously after a permission check, and response leaves the screen on status 200.
 */
package quavebex.sk.smartcity.module.issue.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.dialog.ImagePickerDialogFragment
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.camera.fragment.CameraFragment
import quavebex.sk.smartcity.module.issue.adapter.IssuePhotoAdapter
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.BitmapUtils
import quavebex.sk.smartcity.util.CacheUtils

import com.bumptech.glide.Glide
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.launch

private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"
/**
 * Request codes matched by onRequestPermissionsResult and onActivityResult; each handler tells its
 * flows apart only by these numbers, so codes that reach the same handler must differ.
 */
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
private const val CAMERA_REQUEST = 2323
private const val GALLERY_REQUEST = 2324

private const val ARGS_CUX = "vehicle"

/**
 * Serves as both the photo adapter's listener and the image picker dialog's listener, so photo
 * taps and the camera or gallery choice both land in this class and change photos.
 */
class IssueCUXFragment : Fragment(), IssuePhotoAdapter.OnClickListener,
    ImagePickerDialogFragment.OnFragmentInteractionListener {

    /**
     * Read from the arguments in onCreate. If it is null, every ?. chain below yields null, so the
     * name shows as the text "null" and no brand logo or special picture is set.
     */
    private var scooterCUX: Vehicle? = null

    /**
     * Same list object handed to IssuePhotoAdapter, so changes here show only after
     * notifyDataSetChanged. Index 0 holds the add tile, a Photo with neither path nor URI, and
     * real photos follow it.
     */
    private val photos = ArrayList<Photo>()

    private lateinit var photosRecyclerView: RecyclerView

    /**
     * Absolute path of the last file made by createImageFile, read back when the camera request
     * returns.
     */
    private var photoPath: String? = null

    /**
     * Text from setDescription; it is either null or non-empty, never an empty string.
     */
    private var description: String? = null

    private lateinit var wrongPartsLayout: RelativeLayout

    private lateinit var markTextView: TextView

    private lateinit var progressLayout: ConstraintLayout

    private lateinit var brandImgView: ImageView

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Written by the success listener in getLastLocation. It stays null without permission, while
     * the task is pending or when no location is cached, and is then sent as null.
     */
    private var lastLocation: Location? = null

    /**
     * Holds the list from the last setParts call that had at least one checked entry, or null; the
     * send button refuses to post while it is null.
     */
    private var parts: ArrayList<VehiclePart>? = null

    /**
     * Count of checked parts from the last setParts call, shown in brackets on markTextView.
     */
    private var wrongPartCount: Int = 0


    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param scooterCUX Vehicle.
         * @return A new instance of fragment IssueCUXFragment.
         */
        @JvmStatic
        fun newInstance(scooterCUX: Vehicle) =
            IssueCUXFragment().apply {
                // The vehicle is stored as a Parcelable under "vehicle", the key onCreate reads,
                // so it comes back when the system recreates the fragment from its arguments.
                arguments = Bundle().apply {
                    putParcelable("vehicle", scooterCUX)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            scooterCUX = it.getParcelable("vehicle")
        }
    }

    /**
     * Sets the action bar title before inflating. The unchecked cast needs MainActivity as the
     * host; any other activity throws ClassCastException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.issue_app_title_issue)
        return inflater.inflate(R.layout.fragment_issue_cux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        photosRecyclerView = view.findViewById(R.id.photosRecyclerView)
        wrongPartsLayout = view.findViewById(R.id.wrongPartsLayout)
        markTextView = view.findViewById(R.id.markTextView)
        progressLayout = view.findViewById(R.id.progressLayout)
        val sendButton = view.findViewById<Button>(R.id.sendButton)
        val scooterNameTextView = view.findViewById<TextView>(R.id.cuxTextView)
        val markImageView = view.findViewById<ImageView>(R.id.partImageView)
        brandImgView = view.findViewById(R.id.brandImgView)
        CacheUtils()

        // Looks up the vehicle's brand among the brands MainActivity holds; nothing happens when
        // the vehicle has no brand id or the list is null. A match makes brandImgView visible even
        // if no logo asset follows.
        scooterCUX?.deviceBrand?.id?.let {
            val brands = (activity as MainActivity).brands
            if (brands != null) {
                for (i in 0 until brands.size) {
                    if (brands[i].id == scooterCUX?.deviceBrand!!.id) {
                        brandImgView.visibility = View.VISIBLE
                        val assets = brands[i].assets
                        // A matching brand must have an asset list, or !! throws. Each asset typed
                        // "logo_rectangle" is loaded with Glide into the same view, so a later
                        // match replaces the earlier load.
                        for (item in assets!!) {
                            if (item.type == "logo_rectangle") {
                                Glide.with(this)
                                    .load(item.path)
                                    .into(brandImgView)
                            }
                        }
                    }
                }
            }
        }

        // send
        sendButton.setOnClickListener {
            // Posting needs at least one marked part; otherwise only a toast appears. The progress
            // overlay shown here is hidden again in response.
            if (parts != null) {
                setProgressLayout(true)
                // lifecycleScope cancels the launch when the fragment's lifecycle is destroyed. A
                // missing vehicle turns into the id text "null".
                lifecycleScope.launch {
                    Networking.postIssues(this@IssueCUXFragment, scooterCUX?.id.toString(), parts!!, lastLocation, description, photos)
                }
            } else {
                Toast.makeText(context, R.string.issue_toast_mark_faults_issue, Toast.LENGTH_SHORT).show()
            }
        }

        // show scooter parts fragment
        markTextView.setOnClickListener {
            // The first argument picks the parts set: 2 for device type 3, 4 for type 4 whose
            // model idString is "super_soco_ts", and 1 for everything else, such as type 4 with
            // another model. The current parts and description go along so the picker reopens with
            // the earlier choices.
            if (scooterCUX?.deviceType?.id?.toInt() == 3) {
                replaceFragment(IssuePartsFragment.newInstance(2, scooterCUX?.name.toString(), parts, description))
            } else if (scooterCUX?.deviceType?.id?.toInt() == 4 && scooterCUX?.deviceTypeModel?.idString == "super_soco_ts") {
                replaceFragment(IssuePartsFragment.newInstance(4, scooterCUX?.name.toString(), parts, description))
            } else {
                replaceFragment(IssuePartsFragment.newInstance(1, scooterCUX?.name.toString(), parts, description))
            }
        }

        // photos outlives the view, so the add tile is inserted only on the first build and a
        // rebuilt view keeps the earlier photos.
        if (photos.isEmpty()) photos.add(Photo(null, null))
        val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        itemDecorator.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_issue_photo)!!)
        photosRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photosRecyclerView.addItemDecoration(itemDecorator)
        // this is passed as the adapter's listener, whose methods onItemClick and onItemLongClick
        // this class implements.
        photosRecyclerView.adapter = IssuePhotoAdapter(this, photos)

        scooterNameTextView.text = scooterCUX?.name.toString()

        // Only type 3, and type 4 with model "super_soco_ts", swap the base picture; other
        // vehicles keep the image already in the view.
        if (scooterCUX?.deviceType?.id == 3L) {
            markImageView.setImageResource(R.drawable.ic_scooter_report)
        } else if (scooterCUX?.deviceType?.id == 4L && scooterCUX?.deviceTypeModel?.idString == "super_soco_ts") {
            markImageView.setImageResource(R.drawable.ic_ts_faults_base)
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        // Must run after fusedLocationClient is assigned, since getLastLocation reads it.
        getLastLocation()

        // Redraws the overlays and label for parts kept from before a view rebuild; on a first
        // build parts is null and this is skipped.
        parts?.let { setParts(it) }
    }

    override fun onResume() {
        super.onResume()
        // A photo path waiting on MainActivity becomes a new photo; clearing the path afterwards
        // keeps the next resume from adding it twice.
        if ((activity as? MainActivity)?.photoPath != null) {
            photos.add(Photo((activity as? MainActivity)?.photoPath!!, null))
            photosRecyclerView.adapter?.notifyDataSetChanged()
            (activity as? MainActivity)?.photoPath = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // CAMERA_REQUEST depends on photoPath having been set by createImageFile. A null path
        // surfaces as an exception and shows the error toast instead of adding an empty photo.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                photos.add(Photo(photoPath!!, null))
                photosRecyclerView.adapter?.notifyDataSetChanged()
            } catch (npe: NullPointerException) {
                Toast.makeText(context, R.string.issue_cux_toast_image_error_issue, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // Gallery photos keep only their URI. The bitmap decoded from it is recycled at
                // once, and a missing intent or URI throws NullPointerException, which ends in the
                // toast.
                photos.add(Photo(null, data!!.data!!))
                val bitmap = BitmapUtils.getBitmapFromUri(context, data.data!!)
                bitmap.recycle()
                photosRecyclerView.adapter?.notifyDataSetChanged()
            } catch (npe: NullPointerException) {
                Toast.makeText(context, R.string.issue_cux_toast_image_error_issue, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onItemClick(position: Int) {
        // Only the add tile at position 0 opens the image picker dialog; taps on real photos do
        // nothing.
        if (position == 0) {
            val imagePickerDialogFragment = ImagePickerDialogFragment.newInstance()
            imagePickerDialogFragment.show(childFragmentManager, "imagePickerDialog")
        }
    }

    override fun onItemLongClick(position: Int) {
        // The adapter shows photos itself, the add tile at 0 included, so the position is the index.
        val photo = photos.removeAt(position)
        // A photo with a file path also loses its file on disk; a gallery URI is only dropped from
        // the list.
        if (photo.hasFilePath()) File(photo.filePath!!).delete()
    }

    /**
     * Child fragments go into contentLayout through this fragment's own child manager, with the
     * show and hide animations for enter and exit.
     */
    private fun replaceFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
            .replace(R.id.contentLayout, fragment)
            .commit()
    }

    fun removeFragment() {
        // Removes whatever fragment sits in contentLayout and does nothing when the slot is empty.
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        fragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Rebuilds the overlay from scratch: earlier part images are cleared, then each checked part's
     * image is stacked in wrongPartsLayout. Example: 5 parts with 2 checked give two overlays, the
     * label followed by " (2)", and the list is kept; with none checked the plain label returns
     * and parts becomes null. It ends by closing the parts picker in contentLayout.
     */
    fun setParts(parts: ArrayList<VehiclePart>) {
        wrongPartCount = 0
        wrongPartsLayout.removeAllViews()
        for (i in parts.indices) {
            if (parts[i].checked) {
                wrongPartCount++
                addPartView(parts[i].image)
            }
        }
        if (wrongPartCount > 0) {
            markTextView.text = "${getString(R.string.issue_cux_mark_faults_issue)} ($wrongPartCount)"
            this.parts = parts
        } else {
            markTextView.text = getString(R.string.issue_cux_mark_faults_issue)
            this.parts = null
        }
        removeFragment()
    }

    fun setDescription(description: String) {
        if (description.isNotEmpty()) this.description = description else this.description = null
    }

    /**
     * Hides the progress overlay, then acts on a status code: 200 deletes the photo files, shows a
     * success toast and goes back; 501 shows the no-network toast; any other code shows the
     * not-recorded toast, and photos and screen stay as they are.
     */
    fun response(code: Int) {
        setProgressLayout(false)
        when (code) {
            200 -> {
                for (photo in photos) if (photo.hasFilePath()) File(photo.filePath!!).delete()
                Toast.makeText(context, R.string.issue_cux_toast_issue_recorded_issue, Toast.LENGTH_LONG).show()
                activity?.onBackPressed()
            }
            501 -> Toast.makeText(context, R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(context, R.string.issue_cux_toast_request_not_recorded_issue, Toast.LENGTH_LONG).show()
        }
    }

    private fun setProgressLayout(show: Boolean) {
        if (show) {
            progressLayout.findViewById<TextView>(R.id.progressTextView).setText(R.string.issue_cux_progress_send_issue)
            progressLayout.visibility = View.VISIBLE
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder, named from a JPEG_ prefix, a
     * yyyyMMdd_HHmmss stamp and the random part createTempFile inserts, so two files made in the
     * same second do not clash; the path is kept in photoPath. getExternalFilesDir returns null
     * when shared storage is unavailable, and !! then throws.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val storageDir: File = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            photoPath = absolutePath
        }
    }

    /**
     * Deletes the files of file-backed photos; the list entries stay, and gallery URIs are
     * untouched.
     */
    fun recycleBitmaps() {
        for (photo in photos) if (photo.hasFilePath()) File(photo.filePath!!).delete()
    }

    /**
     * MATCH_PARENT in the RelativeLayout gives every part image the whole area, so checked parts
     * are drawn on top of each other in the order they were added.
     */
    private fun addPartView(partRes: Int) {
        val partView = ImageView(context)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        partView.setImageResource(partRes)
        wrongPartsLayout.addView(partView, params)
    }

    /**
     * The camera is shown as CameraFragment, which MainActivity swaps in under the tag
     * "cameraFragment"; with any other host the as? cast gives null and nothing opens.
     */
    private fun openCameraForImage() {
        (activity as? MainActivity)?.replaceFragment(CameraFragment.newInstance(0), "cameraFragment")
    }

    /** Camera permission **/
    private fun checkCameraPermission(): Boolean {
        // Returns true when the camera permission is held. Otherwise it asks for it and returns
        // false, and the camera opens later only if the result is a grant.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_PERMISSIONS_REQUEST_CAMERA)
            return false
        }
        return true
    }

    /** Location permission **/
    private fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, no request is made, so no prompt appears and the report
            // goes out without a location.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // getLastLocation is called again only when the permission was granted.
            MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLastLocation()
                }
            }
            MY_PERMISSIONS_REQUEST_CAMERA -> {
                // A grant completes the camera choice that triggered the request by opening the
                // camera right away.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraForImage()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // The task completes later, so a report sent before it succeeds carries no location.
        if (checkLocationPermission()) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location : Location? ->
                lastLocation = location
            }
        }
    }

    // 0 = camera, 1 = gallery
    override fun onButtonClick(action: Int) {
        when (action) {
            0 -> {
                // If the permission is missing, a request is made and the camera opens later from
                // onRequestPermissionsResult (the camera request).
                if (checkCameraPermission()) openCameraForImage()
            }
            1 -> {
                getImageFromGallery()
            }
        }
    }

    private fun getImageFromGallery() {
        // ACTION_PICK over the media store's external images; the chosen item's URI comes back in
        // onActivityResult with GALLERY_REQUEST.
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            GALLERY_REQUEST
        )
    }
}
