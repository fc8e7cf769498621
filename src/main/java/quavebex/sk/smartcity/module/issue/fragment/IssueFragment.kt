/*
 * Runs the issue report screen for either a vehicle or a power bank station, whichever newInstance
 * was given. Vehicle reports need parts marked in a child IssuePartsFragment and handed back
 * through setParts, and are sent with Networking.postIssues; station reports skip parts and go
 * through Networking.postPowerbanksIssues. Both carry the description from setDescription, the
 * photos and the location fetched by getLastLocation after a permission check. The photos list
 * starts with an add tile, backs IssuePhotoAdapter and grows from gallery results and from a path
 * MainActivity holds, while response closes the screen on status 200.
 */
package quavebex.sk.smartcity.module.issue.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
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
import quavebex.sk.smartcity.model.PowerBankStation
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
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.launch

private const val PATTERN_TIMESTAMP = "yyyyMMdd_HHmmss"

/**
 * Request codes; onRequestPermissionsResult and onActivityResult branch only on these, so codes
 * that reach the same handler must stay distinct.
 */
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
private const val CAMERA_REQUEST = 2323
private const val GALLERY_REQUEST = 2324

private const val ARGS_BICYCLE = "vehicle"
private const val ARGS_PB_STATIONS = "powerbank"

/**
 * Listens to both the photo adapter and the picker dialog, so photo taps and the camera or gallery
 * choice come back here.
 */
class IssueFragment : Fragment(), IssuePhotoAdapter.OnClickListener,
        ImagePickerDialogFragment.OnFragmentInteractionListener {

    /**
     * Set only when the fragment is made with the vehicle factory; null for a station report.
     */
    private var vehicle: Vehicle? = null
    /**
     * Public, unlike the other fields. It is the same list the adapter shows, with index 0 as the
     * add tile, and changes need notifyDataSetChanged to appear.
     */
    val photos = ArrayList<Photo>()

    /**
     * Set only by the station factory. A non-null value switches the send button to the station
     * request, which needs no parts.
     */
    private var powerBankStation: PowerBankStation? = null

    /**
     * Path written by createImageFile and read by the camera result.
     */
    private var photoPath: String? = null

    private var wrongPartCount: Int = 0
    private lateinit var photosRecyclerView: RecyclerView

    /**
     * Null or non-empty text from setDescription.
     */
    private var description: String? = null

    private lateinit var wrongPartsLayout: RelativeLayout
    private lateinit var markTextView: TextView
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var brandImgView: ImageView

    /**
     * Non-null only while at least one part is checked, as setParts leaves it; a vehicle report
     * cannot be sent while it is null.
     */
    private var parts: ArrayList<VehiclePart>? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Last known location from getLastLocation; it is null until the task succeeds and is sent as
     * null until then.
     */
    private var lastLocation: Location? = null

    /**
     * Argument can be different based on what is type of Device
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Each factory writes only one key, so one of these two reads gives null, since
            // getParcelable returns null for an absent key.
            vehicle = it.getParcelable("vehicle")
            powerBankStation = it.getParcelable("powerbank")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.issue_app_title_issue)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_issue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photosRecyclerView = view.findViewById(R.id.photosRecyclerView)
        wrongPartsLayout = view.findViewById(R.id.wrongPartsLayout)
        markTextView = view.findViewById(R.id.markTextView)
        progressLayout = view.findViewById(R.id.progressLayout)
        brandImgView = view.findViewById(R.id.brandImgView)

        val partImgView: ImageView = view.findViewById(R.id.partImageView)
        val sendBtn: Button = view.findViewById(R.id.sendButton)
        val bikeTextView: TextView = view.findViewById(R.id.bikeTextView)

        CacheUtils()
        if(vehicle != null) {
            println("VEHICLE ISN'T NUUUUUUUUUUULLL")
        }

        when {
            // Branches are tried in order, so a vehicle with a brand id is looked up first and a
            // station's brand only when there is no such vehicle. Either way, a match shows
            // brandImgView even when no logo asset follows.
            vehicle?.deviceBrand?.id != null -> {

                val brands = (activity as MainActivity).brands

                if (brands != null) {
                    for (i in brands.indices) {
                        if (brands[i].id == vehicle?.deviceBrand?.id) {
                            brandImgView.visibility = View.VISIBLE
                            // !! requires a matching brand to carry assets. Every "logo_rectangle"
                            // asset is loaded into the one view, so the last one loaded wins.
                            val assets = brands[i].assets!!

                            for (j in assets.indices) {
                                if (assets[j].type == "logo_rectangle") {
                                    Glide.with(this)
                                            .load(assets[j].path)
                                            .into(brandImgView)
                                }
                            }
                        }
                    }
                }
            }
            powerBankStation?.deviceBrand?.id != null -> {

                val brands = (activity as MainActivity).brands

                if (brands != null) {
                    for (i in brands.indices) {
                        if (brands[i].id == powerBankStation?.deviceBrand?.id) {
                            brandImgView.visibility = View.VISIBLE
                            val assets = brands[i].assets!!

                            for (j in assets.indices) {
                                if (assets[j].type == "logo_rectangle") {
                                    Glide.with(this)
                                            .load(assets[j].path)
                                            .into(brandImgView)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only device type 12 changes the base picture here; other vehicles and stations keep the
        // view's image.
        if (vehicle?.deviceType?.id == 12L) {
            partImgView.setImageResource(R.drawable.ic_mtb_faults)
        }

        sendBtn.setOnClickListener {
            // The station path posts at once; the vehicle path first needs marked parts and
            // otherwise shows a toast. The overlay shown here is hidden in response.
            if (powerBankStation == null) {
                if (parts != null) {
                    setProgressLayout(true)
                    lifecycleScope.launch {
                        // The id becomes the text "null" when no vehicle is set; lifecycleScope
                        // cancels the call if the fragment's lifecycle ends.
                        Networking.postIssues(this@IssueFragment, vehicle?.id.toString(), parts!!, lastLocation, description, photos)
                    }
                } else {
                    Toast.makeText(context, R.string.issue_toast_mark_faults_issue, Toast.LENGTH_SHORT).show()
                }
            } else {
                setProgressLayout(true)
                lifecycleScope.launch {
                    // Station reports send no parts list.
                    Networking.postPowerbanksIssues(this@IssueFragment, powerBankStation?.id.toString(), lastLocation, description, photos)
                }
            }
        }

        markTextView.setOnClickListener {
            // Device type 12 opens the parts picker with set 3; everything else gets set 0,
            // including a station report where vehicle is null. Parts and description are passed
            // so earlier choices reappear.
            if (vehicle?.deviceType?.id?.toInt() == 12) {
                replaceFragment(IssuePartsFragment.newInstance(3, vehicle?.name.toString(), parts, description))
            } else {
                replaceFragment(IssuePartsFragment.newInstance(0, vehicle?.name.toString(), parts, description))
            }
        }

        // Added only when the list is empty, so a view rebuild keeps exactly one add tile.
        if (photos.isEmpty()) photos.add(Photo(null,null))

        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_issue_photo)!!)

        photosRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        photosRecyclerView.addItemDecoration(itemDecoration)
        photosRecyclerView.adapter = IssuePhotoAdapter(this, photos)

        // Shows the vehicle name, or the station's name when no vehicle is set; a null station
        // name leaves the view empty.
        bikeTextView.text = when {
            vehicle != null -> vehicle?.name.toString()
            else -> powerBankStation?.name
        }

        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Needs the client assigned just above.
        getLastLocation()

        // Restores overlays and label for parts kept from an earlier view; skipped on a first
        // build.
        parts?.let { setParts(it) }
    }

    override fun onResume() {
        super.onResume()
        // Turns a path waiting on MainActivity into a photo and clears it there, so the next
        // resume does not add it again.
        if ((activity as? MainActivity)?.photoPath != null) {
            photos.add(Photo((activity as? MainActivity)?.photoPath!!,null))
            photosRecyclerView.adapter?.notifyDataSetChanged()
            (activity as? MainActivity)?.photoPath = null
        }
    }

    // Activity result for camera and gallery
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // CAMERA_REQUEST relies on photoPath from createImageFile, and GALLERY_REQUEST is the
        // gallery pick from getImageFromGallery. A missing path or URI shows an error toast instead
        // of adding a photo.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                photos.add(Photo(photoPath!!,null))
                photosRecyclerView.adapter?.notifyDataSetChanged()
            } catch (e: NullPointerException) {
                Toast.makeText(context, R.string.issue_toast_image_error_issue, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == GALLERY_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // The URI is kept as the photo, and the bitmap decoded from it is recycled right
                // away. A null intent or URI throws NullPointerException and lands in the toast.
                val imageUri = data!!.data!!
                photos.add(Photo(null,imageUri))
                val imageOrg: Bitmap = BitmapUtils.getBitmapFromUri(context, data.data!!)
                imageOrg.recycle()
                photosRecyclerView.adapter?.notifyDataSetChanged()
            } catch (e: NullPointerException) {
                Toast.makeText(context, R.string.issue_toast_image_error_issue, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onItemClick(position: Int) {
        // Position 0, the add tile, opens the picker dialog as a child fragment; other positions
        // are ignored.
        if (position == 0) {
            val dialogAddAnswer = ImagePickerDialogFragment.newInstance()

            dialogAddAnswer.show(childFragmentManager, "imagePickerDialog")
        }
    }

    override fun onItemLongClick(position: Int) {
        // Removes the entry one below the adapter position, photos[position - 1]; if it has a file
        // path, the file is deleted too.
        val removedPhoto = photos.removeAt(position-1)
        if(removedPhoto.hasFilePath()) File(removedPhoto.filePath!!).delete()
    }

    private fun replaceFragment(fragment: Fragment) {
        // Swaps a child fragment into contentLayout with the shared show and hide animations.
        childFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    fun removeFragment() {
        // Closes whatever sits in contentLayout; nothing happens when the slot is empty.
        val fragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (fragment != null)
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.show_anim, R.anim.hide_anim)
                    .remove(fragment)
                    .commit()
    }

    /**
     * Clears the old overlays, then stacks the image of each checked part in wrongPartsLayout and
     * counts them. Example: 9 parts with 3 checked give three overlays, the label plus " (3)", and
     * the list is kept; with none checked the bare label returns and parts becomes null. Finally
     * the parts picker is closed.
     */
    fun setParts(parts: ArrayList<VehiclePart>) {
        wrongPartCount = 0
        wrongPartsLayout.removeAllViews()

        for (i in parts.indices) {
            if (parts[i].checked) {
                wrongPartCount++
                this.addPartView(parts[i].image)
            }
        }

        if (wrongPartCount > 0) {
            markTextView.text = getString(R.string.issue_mark_faults_issue) + " (" + wrongPartCount + ")"
            this.parts = parts
        } else {
            markTextView.setText(R.string.issue_mark_faults_issue)
            this.parts = null
        }

        removeFragment()
    }

    /**
     * Stores empty text as null, so description is either null or holds characters.
     */
    fun setDescription(description: String) {
        if (description.isNotEmpty()) {
            this.description = description
        } else {
            this.description = null
        }
    }

    /**
     * Hides the overlay, then handles the status: 200 deletes local photo files, shows the success
     * toast and goes back; 501 shows the no-network toast; anything else shows the not-recorded
     * toast, leaving photos and screen in place.
     */
    fun response(code: Int) {
        setProgressLayout(false)

        when (code) {
            200 -> {
                for (photo in photos) if (photo.hasFilePath()) File(photo.filePath!!).delete()
                Toast.makeText(context, R.string.issue_toast_issue_recorded_issue, Toast.LENGTH_LONG).show()
                activity?.onBackPressed()
            }
            501 -> Toast.makeText(context, R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(context, R.string.issue_toast_request_not_recorded_issue, Toast.LENGTH_LONG).show()
        }
    }

    private fun setProgressLayout(show: Boolean) {
        if (show) {
            progressLayout.findViewById<TextView>(R.id.progressTextView).setText(R.string.issue_progress_send_issue)
            progressLayout.visibility = View.VISIBLE
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    /**
     * As a side effect this sets photoPath, which the CAMERA_REQUEST result reads. The name is
     * "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg" in the app's external pictures folder.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        // getExternalFilesDir gives null when shared storage is not available, and !! then throws.
        val storageDir: File = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir).apply {
            photoPath = absolutePath
        }
    }

    /**
     * Deletes the files behind file-backed photos; list entries and gallery URIs stay.
     */
    fun recycleBitmaps() {

        for (photo in photos) if (photo.hasFilePath()) File(photo.filePath!!).delete()
    }

    /**
     * Each image fills wrongPartsLayout through MATCH_PARENT, so the checked parts layer over one
     * another.
     */
    private fun addPartView(image: Int) {
        val view = ImageView(context)
        val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        view.setImageResource(image)

        wrongPartsLayout.addView(view, params)
    }

    /**
     * MainActivity shows CameraFragment under the tag "cameraFragment"; if the host is not
     * MainActivity, the as? cast gives null and nothing opens.
     */
    private fun openCameraForImage() {
        (activity as? MainActivity)?.replaceFragment(CameraFragment.newInstance(0), "cameraFragment")
    }

    /**
     * True when the camera permission is held; otherwise it starts the request and returns false,
     * leaving the result handler to open the camera.
     */
    private fun checkCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    MY_PERMISSIONS_REQUEST_CAMERA
            )
            false
        } else {
            true
        }
    }

    /**
     * Returns false until the permission is granted. The system prompt is requested only when no
     * rationale is due. The location request's result retries only on a grant, so a denial is not
     * asked again.
     */
    private fun checkLocationPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                )
            }
            false
        } else {
            true
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CAMERA ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCameraForImage()
                }
            // Retries only on a grant; getLastLocation checks the permission itself.
            MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLastLocation()
                }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // Runs only with permission; the result arrives later through the listener, possibly as
        // null when no location is cached.
        if (checkLocationPermission()) {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                lastLocation = location
            }
        }
    }

    /**
     * 0 means camera and 1 means gallery; a camera without permission waits for the camera
     * request's result.
     */
    override fun onButtonClick(action: Int) {
        when (action) {
            0 -> {
                if (checkCameraPermission()) openCameraForImage()
            }
            1 -> getImageFromGallery()
        }
    }

    private fun getImageFromGallery() {
        // Picks from the media store's external images; the URI comes back to onActivityResult
        // under GALLERY_REQUEST.
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickIntent, GALLERY_REQUEST)
    }

    /**
     * One factory per report target. Each writes a single key, so onCreate leaves the other field
     * null, and that null picks the send path and the name shown.
     */
    companion object {

        fun newInstance(vehicle: Vehicle) =
                IssueFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("vehicle", vehicle)
                    }
                }

        fun newInstance(powerBankStation: PowerBankStation) =
                IssueFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("powerbank", powerBankStation)
                    }
                }
    }
}
