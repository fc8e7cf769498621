/*
 * Runs a single-shot QR scanner whose behaviour is picked by the category id from the arguments.
 * For most categories it sends the scanned text to the server to look up a device, while public
 * transport and parking scans drive a quick ticket purchase. onCreate reads the arguments,
 * onViewCreated configures the scanner and layout and starts the first requests, and public
 * methods such as setVehicles, setPublicTransportTickets, setParkingTickets, buyTicket and
 * getParkingTicket take response data and continue the flow. Error callbacks hide the progress
 * layout and show a dialog whose "scan again" button rearms the scanner. Shared state (ticket
 * lists, vehicles, selectedTicket, ecv) and the handler's delayed runnables are read across these
 * calls, and onPause cancels the pending runnables.
 */
package quavebex.sk.smartcity.module.scanner

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.dialog.InfoDialogFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.module.canoe.fragment.DetailFragment
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.dialog.CUXNoticeDialogFragment
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.map.model.LocationWriter
import quavebex.sk.smartcity.module.parking.adapter.VehiclesPickerAdapter
import quavebex.sk.smartcity.module.parking.dialog.VehiclePickerDialogFragment
import quavebex.sk.smartcity.module.parking.model.Scan as Parking_Scan
import quavebex.sk.smartcity.module.parking.model.Ticket as Parking_Ticket
import quavebex.sk.smartcity.module.parking.model.TicketsResponse as Parking_TicketsResponse
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.publictransport.adapter.TicketPickerAdapter
import quavebex.sk.smartcity.module.publictransport.dialog.CreditDialogFragment
import quavebex.sk.smartcity.module.publictransport.dialog.TicketPickerDialogFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.module.publictransport.fragment.TicketListFragment
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.Scan
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.module.publictransport.model.TicketsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import com.google.android.gms.maps.model.LatLng
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import java.net.URLEncoder
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * This class extends [Fragment] class, implements [BarcodeCallback] interface and is responsible for presenting detection of QR code once
 * scanning is done.
 */
class ScanFragment : Fragment(), BarcodeCallback, TicketPickerAdapter.OnItemClickListener,
    quavebex.sk.smartcity.module.parking.adapter.TicketPickerAdapter.OnItemParkingClickListener,
    VehiclesPickerAdapter.OnItemClickListener {

    /**
     * Shows the camera permission prompt while permission is missing and is cleared once it is
     * granted.
     */
    private lateinit var statusTextView: TextView

    /**
     * Public and shown while a device lookup or the canoe delay runs; every error callback hides
     * it again, and buyParkingTicket hides it after handling a purchase.
     */
    lateinit var progressLayout: ConstraintLayout

    private lateinit var ticketNameTextView: TextView

    /**
     * Its text also serves as the "vehicle chosen" flag: buyParkingTicket and checkVehicle treat
     * an empty text as no vehicle selected, and the order sends it together with the description.
     */
    private lateinit var ticketCarNumberTextView: TextView

    private lateinit var ticketPriceTextView: TextView

    /**
     * Holds the vehicle description wrapped in parentheses, for example "(Red car)", as written by
     * setVehicles and onItemEcvClick.
     */
    private lateinit var vehicleDescriptionTextView: TextView

    /**
     * Opens the vehicle picker rather than a ticket picker; it is disabled when the parking ticket
     * list comes back empty.
     */
    private lateinit var ticketParkingPickerButton: Button

    /**
     * Opens the public transport ticket picker; disabled when no active ticket exists.
     */
    private lateinit var ticketPickerButton: Button

    /**
     * Bound to the same view id as the local ticketParkingRelativeLayout in onViewCreated;
     * setVehicles hides it when the user has no vehicles.
     */
    private lateinit var ticketParkingConstraintLayout: ConstraintLayout

    /**
     * Public; configured to decode QR codes only, and each decodeSingle call delivers at most one
     * result to barcodeResult, so every path that wants another scan calls decodeSingle again.
     */
    lateinit var zxingBarcodeScanner: BarcodeView

    /**
     * Hidden while camera permission is missing; its drawable is swapped for every category except
     * the public transport and parking ones.
     */
    private lateinit var quavebexImageView: ImageView

    /**
     * The flash menu item, kept so hideFlash and later icon changes can reach it; null until the
     * options menu is created.
     */
    var menuItem: MenuItem? = null

    /**
     * Chooses the layout in onViewCreated and the flow in barcodeResult, buyParkingTicket and
     * checkVehicle; null when the factory was given null.
     */
    private var categoryTypeId: String? = null

    /**
     * A regular expression the whole scanned text must match; null or empty turns the check off.
     */
    private var qrContent: String? = null

    private var position: LatLng? = null

    /**
     * Torch state mirrored by the menu icon; starts false to match setTorch(false) in
     * onViewCreated.
     */
    private var flash = false

    /**
     * Latest location passed to updateLocation; a parking order with location enabled waits until
     * this is non-null.
     */
    private var mLocation: Location? = null

    /**
     * Location from the arguments, sent with every device lookup in barcodeResult.
     */
    private var location: Location? = null

    /**
     * Recreated in every onResume, started only when both permission and GPS checks return true,
     * and stopped in onPause.
     */
    private var locationWriter: LocationWriter? = null

    /**
     * Public transport vendor from the arguments or setVendor; its id keys the saved default
     * ticket, as in "defaultTicket" plus the id.
     */
    private var vendor: Vendor? = null

    /**
     * Full ticket list from the last response; picker positions index this list, not the filtered
     * one.
     */
    private var tickets: ArrayList<Ticket>? = null

    /**
     * Index into the active (filtered) tickets, not into tickets; starts at 0 so the first active
     * ticket is used when no default is found.
     */
    private var selectedTicket: Int? = 0

    /**
     * Account needed for the ticket request; onViewCreated only starts the request when both
     * vendor and account are present.
     */
    private var mAccount: Account? = null

    /**
     * Zone of the last parking scan; its operator, city and zone ids go to the ticket request and
     * the zone is passed on to the parking main screen.
     */
    private var scanZone: Zone? = null

    /**
     * Set by setParkingTickets; buyParkingTicket returns without doing anything while it is still
     * null.
     */
    private var parkingTickets: ArrayList<Parking_Ticket>? = null

    /**
     * Set by setVehicles; null until the first vehicle response arrives, which the picker and
     * checkVehicle must tolerate.
     */
    private var vehicles: ArrayList<Vehicle>? = null

    /**
     * Made visible once a vehicle has been filled in.
     */
    private lateinit var vehicleTitleTextView: TextView

    /**
     * Its visibility follows viewModel.bottomSheetCreated.
     */
    private lateinit var bottomSheetLayout: FrameLayout

    /**
     * Scoped to the activity, so every fragment of the same activity that uses activityViewModels
     * shares this instance and its bottomSheetCreated value.
     */
    private val viewModel: MapViewModel by activityViewModels()

    /**
     * Runs canoeScan and getLocationRunnable with delays; both are removed in onPause so they
     * cannot fire after the screen is left.
     */
    private val handler = Handler()

    private var timeTextView: TextView? = null

    private var cityTextView: TextView? = null

    private var ticketParkingZoneTextView: TextView? = null

    /**
     * Copy of the vehicle number text kept outside the view so onResume can put it back; an empty
     * string means no vehicle has been chosen.
     */
    private var ecv: String? = ""

    /**
     * Copy of the vehicle description text, restored together with ecv and only when both are
     * non-empty.
     */
    private var ecvDescription: String? = ""

    /**
     * Posted 2000 ms after a canoe scan and opens the canoe detail screen with empty arguments; no
     * server lookup happens for canoes.
     */
    private val canoeScan: Runnable = Runnable {
        (activity as MainActivity).replaceFragment(DetailFragment.newInstance("", ""), "canoeDetailFragment")
    }

    /**
     * Retry step for checkLocationAndBuy, reposted every 1000 ms until a location is known.
     */
    private val getLocationRunnable: Runnable = Runnable {
        checkLocationAndBuy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the flash toggle never appears.
        setHasOptionsMenu(true)
        // Keys match those written by the newInstance factories; a key a factory did not write
        // reads as null.
        if (arguments != null) {
            location = arguments?.getParcelable("location")
            categoryTypeId = arguments?.getString("categoryTypeId")

            vendor = arguments?.getParcelable("vendor")
            mAccount = arguments?.getParcelable("account")
            position = arguments?.getParcelable("latLng")
            qrContent = arguments?.getString("qrContent")
        }
    }

    /**
     * Only inflates the layout; views are bound and configured in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_scan, container, false)

    /**
     * Binds the views, starts a single QR decode and then configures title, images, ticket panels
     * and background heights by category. Public transport also loads tickets and public parking
     * loads vehicles here, so their panels can be filled before the user scans. It ends by
     * watching the shared bottom sheet flag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zxingBarcodeScanner = view.findViewById(R.id.zxingBarcodeScanner)
        statusTextView = view.findViewById(R.id.statusTextView)
        quavebexImageView = view.findViewById(R.id.quavebexImageView)
        progressLayout = view.findViewById(R.id.progressLayout)
        val titleTextView: TextView = view.findViewById(R.id.scanTitleTextView)
        val subTitleTextView: TextView = view.findViewById(R.id.scanSubTitleTextView)
        val ticketTitleTextView: TextView = view.findViewById(R.id.ticketTitleTextView)
        vehicleTitleTextView = view.findViewById(R.id.vehicleTitleTextView)
        val ticketRelativeLayout = view.findViewById<ConstraintLayout>(R.id.ticketLayout)
        val ticketParkingRelativeLayout =
            view.findViewById<ConstraintLayout>(R.id.ticketParkingConstraintLayout)
        val bikeIcon = view.findViewById<ImageView>(R.id.bicycleImageView)
        val topView = view.findViewById<View>(R.id.topBackground)
        val bottomView = view.findViewById<View>(R.id.bottomBackground)

        ticketNameTextView = view.findViewById(R.id.ticketNameTextView)
        vehicleDescriptionTextView = view.findViewById(R.id.vehicleDescriptionTextView)
        ticketCarNumberTextView = view.findViewById(R.id.ticketCarNumberTextView)
        ticketParkingPickerButton = view.findViewById(R.id.ticketParkingPickerButton)
        ticketPriceTextView = view.findViewById(R.id.ticketPriceTextView)

        ticketParkingConstraintLayout = view.findViewById(R.id.ticketParkingConstraintLayout)
        ticketPickerButton = view.findViewById(R.id.ticketPickerButton)
        bottomSheetLayout = view.findViewById(R.id.bottom_sheet)

        // Limits decoding to QR codes so other barcode formats produce no result.
        zxingBarcodeScanner.decoderFactory =
            DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
        // Starts the first decode; a found code ends decoding until decodeSingle is called again.
        zxingBarcodeScanner.decodeSingle(this)
        zxingBarcodeScanner.setTorch(false)
        statusTextView.text = ""
        // Transport and parking keep the default image; every other category, including null, gets
        // the alternate drawable.
        if (!(categoryTypeId == "public_transport" ||
                    categoryTypeId == "public_transport_profile" ||
                    categoryTypeId == "public_parking")
        ) {
            quavebexImageView.setImageResource(R.drawable.ic_quavebex_telecom_white)
        }
        when (categoryTypeId) {
            "bicycle" -> {
                titleTextView.setText(R.string.title_bicycle_scan)
                bikeIcon.setImageResource(R.drawable.ic_bike_scan)

                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "powerbank" -> {
                titleTextView.setText(R.string.title_powerbank_scan)

                bikeIcon.setImageResource(R.drawable.ic_powerbank_scan)
                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "scooter" -> {
                titleTextView.setText(R.string.title_scooter_scan)

                bikeIcon.setImageResource(R.drawable.ic_scooter_scan)
                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "bicycle_electric" -> {
                titleTextView.setText(R.string.title_bicycle_electric_scan)
                bikeIcon.setImageResource(R.drawable.ic_ebike_scan)

                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "bicycle_mountain_electric" -> {
                // Reuses the electric bicycle title and only changes the image.
                titleTextView.setText(R.string.title_bicycle_electric_scan)
                bikeIcon.setImageResource(R.drawable.mtb_qr)

                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "scooter_cux" -> {
                titleTextView.setText(R.string.title_cux_scan)
                bikeIcon.setImageResource(R.drawable.ic_cux_ts_scan_qr)

                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "canoe" -> {
                titleTextView.setText(R.string.title_canoe_scan)
                bikeIcon.setImageResource(R.drawable.ic_canoe_scan)

                ticketParkingRelativeLayout.visibility = View.GONE
            }
            "public_transport" -> {
                titleTextView.text = getString(R.string.title_public_transport_quick_purchase_scan)
                bikeIcon.visibility = View.GONE
                ticketParkingRelativeLayout.visibility = View.GONE

                ticketPickerButton.setText(R.string.change_ticket_button_scan)

                // The picker gets the full ticket list; a choice comes back through onItemClick.
                ticketPickerButton.setOnClickListener {
                    TicketPickerDialogFragment.newInstance(tickets!!)
                        .show(childFragmentManager, "publicTransportTicketPickerDialogFragment")
                }
                // Without vendor and account in the arguments no tickets are requested here;
                // setVendor starts the same request later.
                if (vendor != null && mAccount != null) {
                    lifecycleScope.launch {
                        Networking.publicTransportTickets(
                            this@ScanFragment, vendor!!.id, null,
                            null, mAccount!!
                        )
                    }
                }

                subTitleTextView.visibility = View.VISIBLE
                subTitleTextView.text =
                    getString(R.string.subtitle_public_transport_quick_purchase_scan)

                ticketRelativeLayout.visibility = View.VISIBLE

                ticketTitleTextView.visibility = View.VISIBLE

                // Both background views are given the same transport height; the casts expect
                // their parent to be a RelativeLayout.
                val params = topView.layoutParams
                val paramsBottom = bottomView.layoutParams

                var height: Int = resources.getDimensionPixelSize(R.dimen.scanPublicTransportBgHeight)

                (params as RelativeLayout.LayoutParams).height = height
                topView.layoutParams = params

                (paramsBottom as RelativeLayout.LayoutParams).height = height
                bottomView.layoutParams = paramsBottom
            }
            "public_parking" -> {
                // Requests the vehicle list at once so setVehicles can preselect a vehicle or ask
                // the user to pick one.
                Networking.vehiclesPubParking(this, 20, 0, null)
                ticketParkingConstraintLayout.visibility = View.VISIBLE
                titleTextView.text = getString(R.string.title_parking_quick_purchase_scan)
                bikeIcon.visibility = View.GONE



                // The vehicle picker's choice comes back through onItemEcvClick.
                ticketParkingPickerButton.setOnClickListener {
                    VehiclePickerDialogFragment.newInstance(vehicles)
                        .show(childFragmentManager, "publicParkingVehiclePickerDialogFragment")
                }

                subTitleTextView.visibility = View.VISIBLE
                subTitleTextView.text = getString(R.string.subtitle_parking_quick_purchase_scan)

                ticketParkingRelativeLayout.visibility = View.VISIBLE

                val params = topView.layoutParams
                val paramsBottom = bottomView.layoutParams

                // Same background resizing as the transport branch, using the parking height.
                var height: Int = resources.getDimensionPixelSize(R.dimen.scanParkingBgHeight)

                (params as RelativeLayout.LayoutParams).height = height
                topView.layoutParams = params

                (paramsBottom as RelativeLayout.LayoutParams).height = height
                bottomView.layoutParams = paramsBottom
            }
            "public_transport_profile" -> {
                // Discount pairing keeps the default backgrounds and starts no request; its result
                // is handled by buyTicket's benefit branch.
                titleTextView.text = getString(R.string.title_public_transport_adding_discount_scan)

                bikeIcon.visibility = View.GONE

                subTitleTextView.visibility = View.VISIBLE
                subTitleTextView.text =
                    getString(R.string.subtitle_public_transport_adding_discount_scan)
            }
            else -> {
                // Unknown categories get the powerbank title and a shorter top background because
                // no category image applies.
                titleTextView.setText(R.string.title_powerbank_scan)

                val params = topView.layoutParams
                (params as RelativeLayout.LayoutParams).height = resources.getDimensionPixelSize(R.dimen.scan_top_height_without_image)
                topView.layoutParams = params
                ticketParkingRelativeLayout.visibility = View.GONE
            }
        }
        // Observed with the view lifecycle so the observer stops with the view; true shows the
        // sheet, while false or null hides it and rearms the scanner.
        viewModel.bottomSheetCreated.observe(viewLifecycleOwner, {
            if(it == true){
                showBottomSheet()
            } else{
                hideBottomSheet()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Puts the chosen vehicle back after the view was recreated, since the text views start
        // empty.
        if (ecv != "" && ecvDescription != "") {
            ticketCarNumberTextView.setText(ecv)
            vehicleDescriptionTextView.setText(ecvDescription)
        }
        // Without permission the check requests it, and onRequestPermissionsResult resumes the
        // camera once granted.
        if (checkCameraPermission()) {
            zxingBarcodeScanner.resume()
        }
        // A fresh writer per resume; "== true" treats a null answer the same as false, so location
        // updates start only when both checks are positive.
        locationWriter = LocationWriter(this)
        if (locationWriter!!.checkPremmission() == true) {
            if (locationWriter!!.getGpsState() == true) {
                locationWriter?.setStartLocation()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the screen is not visible; onResume resumes it.
        zxingBarcodeScanner.pause()
        // Removing both runnables stops a pending canoe navigation or a location retry from firing
        // after the screen is left.
        handler.removeCallbacks(canoeScan)
        locationWriter?.setStopLocation()
        handler.removeCallbacks(getLocationRunnable)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.scan_menu, menu)
        // Menu item 0 is taken to be the flash toggle; it is hidden on devices without a camera
        // flash.
        menu.getItem(0)?.isVisible = hasFlash()
        menuItem = menu.getItem(0)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.flash -> {
                // Handled here and reported as consumed so the superclass does not process it.
                toggleFlash(item)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Method to check if camera permission is granted. Otherwise shows request dialog for camera permission.
     * @return if camera permission is granted true returned, otherwise false is returned
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Replaces the status with the permission prompt and hides the image until permission
            // is granted.
            statusTextView.text = getString(R.string.scanner_premission_scan)
            quavebexImageView.visibility = View.GONE
            // Request code 100 is the value onRequestPermissionsResult checks.
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 100)
            return false
        }
        return true
    }

    /**
     * Public; has no effect before the options menu exists because menuItem is still null.
     */
    fun hideFlash() {
        menuItem?.isVisible = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is inspected because only the camera permission is requested; on
        // denial the prompt text stays.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            statusTextView.text = ""
            quavebexImageView.visibility = View.VISIBLE
            zxingBarcodeScanner.resume()
        }
    }

    /**
     * Required by BarcodeCallback; possible result points are ignored.
     */
    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}

    /**
     * Catches the scanned [BarcodeResult]. For canoes the canoe detail is opened after a short delay.
     * Otherwise, if a custom regex was passed as qrContent, the scanned text has to match it or an error dialog is shown.
     * A matching (or unchecked) code is sent to the server to load the device data.
     * @param result [BarcodeResult] result from scanned QR code. Usually containing just the string of QR for device.
     */
    override fun barcodeResult(result: BarcodeResult?) {
        // A null result is ignored, which leaves the scanner stopped.
        result?.let {
            if (categoryTypeId == "canoe") {
                progressLayout.visibility = View.VISIBLE
                // Shows progress and navigates after 2000 ms through canoeScan.
                handler.postDelayed(canoeScan, 2000)
            } else {
                val regex = qrContent
                val optionalExp = regex.isNullOrEmpty()
                if (!optionalExp) {
                    // matches() needs the whole text to match: with regex "ABC\\d+", "ABC12"
                    // passes but "xABC12" fails.
                    val pattern: Pattern = Pattern.compile(regex)
                    val matcher: Matcher = pattern.matcher(it.text)
                    if (!matcher.matches()) {
                        val title = getString(R.string.dialog_title_error_scan)
                        val message = getString(R.string.dialog_message_wrong_qr_scan)
                        // The dialog's "scan again" button restarts decoding.
                        showAlertDialog(title, message)
                    } else {
                        // The text is URL-encoded before sending; for example a space becomes "+"
                        // and "/" becomes "%2F".
                        lifecycleScope.launch {
                            Networking.getDeviceByQRCode(
                                activity as MainActivity,
                                URLEncoder.encode(
                                    it.text,
                                    "utf-8"
                                ), location
                            )
                        }
                        // Progress is shown after the request starts; the error callbacks below
                        // hide it again.
                        val progressTextView =
                            progressLayout.findViewById<TextView>(R.id.progressTextView)
                        progressTextView.setText(R.string.progress_loading_device_data_scan)
                        progressLayout.visibility = View.VISIBLE
                    }
                } else { // without a custom regex the scanned code is not checked
                    lifecycleScope.launch {
                        Networking.getDeviceByQRCode(
                            activity as MainActivity,
                            URLEncoder.encode(
                                it.text,
                                "utf-8"
                            ), location
                        )
                    }
                    val progressTextView =
                        progressLayout.findViewById<TextView>(R.id.progressTextView)
                    progressTextView.setText(R.string.progress_loading_device_data_scan)
                    progressLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Hides progress and shows the general scan error message.
     */
    fun bikeUsed() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_error_scan)
        showAlertDialog(title, message)
    }

    /**
     * Hides progress and shows the device unavailable message.
     */
    fun bikeUnavailable() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_device_unavailable_scan)
        showAlertDialog(title, message)
    }

    /**
     * Shares the message barcodeResult shows on a regex mismatch.
     */
    fun wrongQR() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_wrong_qr_scan)
        showAlertDialog(title, message)
    }

    /**
     * Hides progress and shows the reserved device message.
     */
    fun reserved() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_device_reserved_scan)
        showAlertDialog(title, message)
    }

    /**
     * Uses the same device unavailable message as bikeUnavailable.
     */
    fun activeRide() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_device_unavailable_scan)
        showAlertDialog(title, message)
    }

    /**
     * Also uses the device unavailable message, so the user cannot tell it from bikeUnavailable.
     */
    fun wrongJson() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_device_unavailable_scan)
        showAlertDialog(title, message)
    }

    /**
     * Hides progress and shows the message about no powerbank in the station.
     */
    fun noPowerBank() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_no_powerbank_in_station_scan)
        showAlertDialog(title, message)
    }

    /**
     * Hides progress and shows the buy limit message.
     */
    fun limitReached() {
        progressLayout.visibility = View.GONE
        var title = getString(R.string.dialog_title_error_scan)
        var message = getString(R.string.dialog_message_buy_limit_reached_scan)
        showAlertDialog(title, message)
    }

    /**
     * General alert dialog to be filled with the title, message and buttons.
     * @param title desired title string which fits into message string and informs user of situation
     * @param message desired message string which complements title string and tells user more about situation
     */
    fun showAlertDialog(title: String, message: String) {
        // Uses the fragment's context, which is null once the fragment is detached.
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle(title)
        // "Scan again" rearms decoding so the next code reaches barcodeResult; "back" leaves
        // through the activity's back handling.
        alertDialogBuilder.setMessage(message)
                .setPositiveButton(R.string.dialog_scan_again_button_scan){dialogInterface: DialogInterface, _: Int ->
                    zxingBarcodeScanner.decodeSingle(this)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.dialog_back_button_scan) { _: DialogInterface, _: Int ->
                    activity?.onBackPressed()
                }
        alertDialogBuilder.show()
    }

    /**
     * The icon shows what the next tap does: with the torch on it shows the flash-off icon, and
     * with it off the flash-on icon.
     */
    private fun toggleFlash(item: MenuItem?) {
        if (!flash) {
            zxingBarcodeScanner.setTorch(true)
            requireContext().let {
                item?.icon = ContextCompat.getDrawable(it, R.drawable.ic_flash_off)
            }
            flash = true
        } else {
            zxingBarcodeScanner.setTorch(false)
            requireContext().let {
                item?.icon = ContextCompat.getDrawable(it, R.drawable.ic_flash_on)
            }
            flash = false
        }
    }

    private fun hasFlash(): Boolean {
        // Asks the package manager whether the device has a camera flash; used to hide the toggle.
        return requireActivity().applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Sets the vendor and account after creation and requests their tickets, the same request
     * onViewCreated makes when both arrive as arguments.
     */
    fun setVendor(vendor: Vendor, account: Account) {
        this.vendor = vendor
        this.mAccount = account
        lifecycleScope.launch {
            Networking.publicTransportTickets(
                this@ScanFragment, vendor.id,
                null, null, mAccount!!
            )
        }
    }

    /**
     * Stores the ticket list and preselects an active ticket: a saved default id for this vendor
     * wins over a ticket's own default flag. It fills the ticket panel and then either opens a
     * top-up dialog when the stored credit is below the price, or an info dialog when no active
     * ticket exists. Both dialogs stop decoding.
     */
    fun setPublicTransportTickets(ticketsResponse: TicketsResponse) {
        tickets = ticketsResponse.tickets
        // The active subset is what selectedTicket indexes and what buyTicket orders from.
        val activeTickets = TicketPickerDialogFragment.getActiveTickets(tickets)

        // Key is "defaultTicket" plus the vendor id, for example vendor 7 gives "defaultTicket7";
        // -1 means none saved, and null means no context.
        val defaultTicketId = context?.getSharedPreferences(
            "sk.quavebex.smartcity.preferences",
            Context.MODE_PRIVATE
        )
            ?.getLong("defaultTicket${vendor?.id}", -1)

        // If the saved id is no longer among the active tickets, selectedTicket keeps its value, 0
        // at first. A null id from a missing context also lands here, and then nothing is selected
        // by flag.
        if (defaultTicketId != -1L) { // default ticket may exist for this vendor
            for (i in activeTickets.indices) {
                if (defaultTicketId != null && activeTickets[i].id == defaultTicketId) {
                    selectedTicket = i
                    break
                }
            }
        } else {
            // Picks the first active ticket flagged as default; with none flagged, index 0 stays.
            for (i in activeTickets.indices) {
                if (activeTickets[i].default) {
                    selectedTicket = i
                    break
                }
            }
        }
        // apply selected/default ticket to template
        if (!activeTickets.isNullOrEmpty()) {
            val ticket = activeTickets[selectedTicket!!]

            // A ticket with a type is shown as "name - type", for example "Single - Adult".
            var ticketName = ticket.name
            ticket.type?.let {
                ticketName += " - " + it.name
            }

            ticketNameTextView.text = ticketName

            ticketPriceTextView.text = getString(
                R.string.price_euro_global,
                DecimalNumberUtil.format(ticket.price)
            )

            val prefs =
            context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)

            // Credit is stored in cents, so a stored 150 becomes 1.50; a missing preference reads
            // as 0.
            val credit = if(prefs !=null) prefs.getInt("credit", 0) / 100.0 else 0.0

            // For example credit 1.50 and price 2.00 open the top-up dialog with 0.50, and
            // scanning stops.
            if (credit < ticket.price) {
                val price = ticket.price - credit
                CreditDialogFragment.newInstance(price)
                    .show(childFragmentManager, "publicTransportCreditDialogFragment")
                zxingBarcodeScanner.stopDecoding()
            }
        } else {
            // No active ticket: show the empty label, disable the picker and inform the user.
            ticketNameTextView.text = getString(R.string.no_ticket_available_scan)
            ticketNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray400))
            ticketPickerButton.isEnabled = false
            val title = getString(R.string.dialog_title_no_ticket_available_scan)
            val message = getString(R.string.dialog_message_ticket_list_empty_scan)

            InfoDialogFragment.newInstance(title, message, null)
                .show(childFragmentManager, "infoDialogFragment")
            zxingBarcodeScanner.stopDecoding()
        }
    }

    /**
     * The picker lists every ticket, so its position is turned into the ticket's index among the
     * active tickets, which is what selectedTicket holds. The picker is found by its tag and
     * dismissed.
     */
    override fun onItemClick(position: Int) {
        // Indexes the full list, then stores the position in the active list so buyTicket orders
        // the same ticket.
        val ticket = tickets!![position]
        selectedTicket = TicketPickerDialogFragment.getActiveTickets(tickets).indexOf(ticket)

        var ticketName = ticket.name
        ticket.type?.let {
            ticketName += " - " + it.name
        }

        ticketNameTextView.text = ticketName
        ticketPriceTextView.text = getString(
            R.string.price_euro_global,
            DecimalNumberUtil.format(ticket.price)
        )
        // Looks up the transport ticket picker by the tag it was shown with.
        val buyParkingDialogFragment =
            childFragmentManager.findFragmentByTag("publicTransportTicketPickerDialogFragment")

        if (buyParkingDialogFragment is TicketPickerDialogFragment) buyParkingDialogFragment.dismiss()
    }

    /**
     * Handles a scanned public transport code. A benefit scan pairs the source with the vendor.
     * Otherwise, with the category active and purchase allowed, it either orders the selected
     * active ticket at once or navigates to a screen where the purchase continues. A disabled
     * purchase shows an info dialog, and an inactive category shows the category notice.
     */
    fun buyTicket(scan: Scan) {
        // A benefit scan pairs a discount instead of buying; without a source nothing is sent.
        if (scan.sourceType == "public_transport_benefit") {
            if (scan.source != null) {
                Networking.postPublicTransportPair(
                    this, scan.vendorId, scan.source, scan.sourceType
                )
            }
        } else {
            if ((activity as? MainActivity)?.isCategoryActive("public_transport") == true) {
                val prefs = context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
                // purchaseDisable blocks buying altogether and shows the "checking in progress"
                // dialog in the last branch.
                if (!scan.purchaseDisable) {

                    // enablePurchase orders immediately; otherwise the user is sent to a screen to
                    // pick a ticket.
                    if (scan.enablePurchase) {
                        // Uses this fragment's tickets when loaded, otherwise the tickets the
                        // transport fragment keeps for the scanned vendor.
                        if (tickets != null) {
                            val filteredOrderedTickets =
                                TicketPickerDialogFragment.getActiveTickets(tickets)
                            if (!filteredOrderedTickets.isNullOrEmpty()) {
                                // Remembers the ordered ticket as this vendor's default, so the
                                // next setPublicTransportTickets preselects it.
                                prefs?.edit()
                                    ?.putLong(
                                        "defaultTicket${vendor!!.id}",
                                        filteredOrderedTickets[selectedTicket!!].id)
                                    ?.apply()

                                // Orders one ticket of the selected active type for the scanned
                                // source.
                                Networking.postPublicTransportOrder(
                                    this, vendor!!.id, filteredOrderedTickets[selectedTicket!!].id, 1,
                                    scan.source
                                )
                            } else {
                                val title =
                                    getString(R.string.dialog_title_no_ticket_available_scan)
                                val message = getString(R.string.dialog_message_ticket_list_empty_scan)

                                InfoDialogFragment.newInstance(title, message, null)
                                    .show(childFragmentManager, "infoDialogFragment")
                            }
                        } else {
                            // The fallback orders with scan.vendorId rather than vendor, because
                            // vendor may not be set here.
                            val publicTransportFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("publicTransportFragment")

                            if(publicTransportFragment is PublicTransportFragment) {
                                val fragmentTickets = publicTransportFragment.mTickets
                                val ticketsArr = fragmentTickets?.get(scan.vendorId)

                                if(ticketsArr != null) {
                                    val filteredOrderedTickets =
                                        TicketPickerDialogFragment.getActiveTickets(ticketsArr)
                                    if (!filteredOrderedTickets.isNullOrEmpty()) {
                                        Networking.postPublicTransportOrder(
                                            this,
                                            scan.vendorId,
                                            filteredOrderedTickets[selectedTicket!!].id,
                                            1,
                                            scan.source
                                        )
                                    } else {
                                        val title =
                                            getString(R.string.dialog_title_no_ticket_available_scan)
                                        val message =
                                            getString(R.string.dialog_message_ticket_list_empty_scan)

                                        InfoDialogFragment.newInstance(title, message, null)
                                            .show(
                                                childFragmentManager,
                                                "infoDialogFragment"
                                            )
                                    }
                                }
                            }
                        }

                    } else {
                        // True when this fragment is the activity's content fragment; then the
                        // transport main screen opens on page 1 with the scan.
                        val hasParent =
                            (activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ScanFragment)
                        if (hasParent) {
                            (activity as? MainActivity)?.replaceFragment(
                                MainFragment.newInstance(
                                    1,
                                    scan
                                ), "publicTransportMainFragment"
                            )
                        } else {
                            // When this fragment sits inside the transport main screen, that
                            // screen shows the ticket list with the selected ticket's id
                            // preselected.
                            val parentHasParent =
                                activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is MainFragment
                            if (parentHasParent) {
                                var filteredOrderedTickets: ArrayList<Ticket>? = null
                                if (tickets != null) {
                                    filteredOrderedTickets =
                                        TicketPickerDialogFragment.getActiveTickets(tickets)
                                } else {
                                    val publicTransportFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("publicTransportFragment")

                                    if(publicTransportFragment is PublicTransportFragment) {
                                        val fragmentTickets = publicTransportFragment.mTickets
                                        val ticketsArr = fragmentTickets?.get(scan.vendorId)

                                        if(ticketsArr != null) {
                                            filteredOrderedTickets = TicketPickerDialogFragment.getActiveTickets(ticketsArr)
                                        }
                                    }
                                }

                                // With no active tickets from either source nothing is opened.
                                if (!filteredOrderedTickets.isNullOrEmpty()) {
                                    (activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout) as MainFragment).replaceFragment(
                                        TicketListFragment.newInstance(
                                            vendor!!, scan.source, scan.sourceType, mAccount!!,
                                            filteredOrderedTickets[selectedTicket!!].id
                                        ), false
                                    )
                                }
                            }
                        }
                    }
                } else {
                    val title = getString(R.string.dialog_title_checking_in_progress_scan)
                    val message = getString(R.string.dialog_message_impossible_buy_ticket_scan)

                    InfoDialogFragment.newInstance(title, message, null)
                        .show(childFragmentManager, "infoDialogFragment")
                }
            } else {
                // Inactive category: the notice is shown with a credit of 0.0, formatted without a
                // separator.
                val categories = (activity as? MainActivity)?.categories
                if(categories != null) {
                    val formatedCredit = DecimalNumberUtil.formatWithoutSeparator(0.0)
                    CUXNoticeDialogFragment.newInstance(
                        formatedCredit,
                        categories.getCategoryByIdString("public_transport")
                    )
                        .show(childFragmentManager, "cuxNoticeDialogFragment")
                }
            }
        }
    }

    /**
     * Stores the scanned zone. Instant purchase loads the vehicles when none are known, then the
     * zone's tickets. Otherwise the parking main screen opens on page 1 with the zone.
     */
    fun getParkingTicket(scan: Parking_Scan) {
        scanZone = scan.zone
        if (scan.instantPurchase) {
            // Only requested when the list is missing or empty, so an existing selection is kept.
            if (vehicles == null || vehicles!!.isEmpty())
                Networking.vehiclesPubParking(
                    this,
                    10,
                    0, null
                )
            // Any missing zone part sends a null id.
            Networking.publicParkingTickets(
                this,
                scanZone?.operator?.id,
                scanZone?.city?.id,
                scanZone?.id, null
            )
        } else {
            (activity as? MainActivity)?.replaceFragment(
                quavebex.sk.smartcity.module.parking.fragment.MainFragment.newInstance(
                    1,
                    scanZone
                ), "parkingMainFragment"
            )
        }
    }

    /**
     * Buys the first active parking ticket for the shown vehicle. It returns early until parking
     * tickets are known. Without a vehicle it asks the user to choose one, and with an inactive
     * category it shows the category notice.
     */
    fun buyParkingTicket() {
        if ((activity as? MainActivity)?.isCategoryActive("public_parking") == true) {
            if (parkingTickets == null)
                return
            // Only the first active ticket is ever ordered; there is no parking ticket picker
            // here.
            val filteredParkingTickets =
                quavebex.sk.smartcity.module.parking.dialog.TicketPickerDialogFragment.getActiveTickets(parkingTickets)

            if (!filteredParkingTickets.isNullOrEmpty()) {
                if (!ticketCarNumberTextView.text.isNullOrEmpty()) {
                    // With location available the order waits for a fix in checkLocationAndBuy;
                    // otherwise it is sent below without coordinates.
                    if (locationWriter!!.checkPremmission() == true && locationWriter!!.getGpsState() == true) {
                        checkLocationAndBuy()
                    } else {
                        val quantity: Int?
                        val validFrom: String?
                        val validTo: String?
                        if (filteredParkingTickets[0].type!! == "fixed_time_range") { // ak je typ tiketu pevny
                            quantity = null
                            validFrom =
                                filteredParkingTickets[0].validFromString // validFrom a validTo ako string
                            validTo = filteredParkingTickets[0].validToString
                        } else { // ak je typ tiketu len automaticky (preaktivovaný/odrazu aktívny tiket)
                            quantity = 1
                            validFrom = null
                            validTo = null
                        }
                        lifecycleScope.launch {
                            // The vehicle field joins number and description, for example "BA123XY
                            // (Red car)".
                            Networking.postPublicParkingOrder(
                                this@ScanFragment, filteredParkingTickets[0].id, quantity, validFrom, validTo,
                                "${ticketCarNumberTextView.text} ${vehicleDescriptionTextView.text}", null
                            )
                        }
                    }
                } else {
                    // No vehicle shown yet: prompt for a choice only when the user has vehicles.
                    if (categoryTypeId != null && vehicles != null) {
                        if (vehicles!!.isNotEmpty())
                            checkVehicle()
                    }
                }
                // Hidden in all ticket-present branches, including while a location retry is still
                // pending.
                progressLayout.visibility = View.GONE

            } else {
                val title = getString(R.string.dialog_title_no_ticket_available_scan)
                val message = getString(R.string.dialog_message_ticket_list_empty_scan)

                InfoDialogFragment.newInstance(title, message, null)
                    .show(childFragmentManager, "infoDialogFragment")
            }
        } else {
            val categories = (activity as? MainActivity)?.categories
            if(categories != null) {
                val formatedCredit = DecimalNumberUtil.formatWithoutSeparator(0.0)
                CUXNoticeDialogFragment.newInstance(
                    formatedCredit,
                    categories.getCategoryByIdString("public_parking")
                )
                    .show(childFragmentManager, "cuxNoticeDialogFragment")
            }
        }
    }

    /**
     * Every path ends in buyParkingTicket, including after the empty-list dialog; the credit dialog
     * ends it without an order.
     */
    fun setParkingTickets(ticketsResponse: Parking_TicketsResponse) {
        // The empty-list branch stops decoding and then still falls through to buyParkingTicket.
        parkingTickets = ticketsResponse.tickets
        if (!parkingTickets.isNullOrEmpty()) {
            // Only the first ticket's price is compared with the credit.
            val ticket = parkingTickets!![0]

            val prefs =
                context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            // Credit is in cents; for example 250 is 2.50.
            val credit = if(prefs != null) prefs.getInt("credit", 0) / 100.0 else 0.0

            // For example credit 1.00 and price 1.60 open the top-up dialog for 0.60 and stop
            // without ordering.
            if (credit < ticket.price) {
                val price = ticket.price.minus(credit)
                CreditDialogFragment.newInstance(price)
                    .show(childFragmentManager, "parkingCreditDialogFragment")
                zxingBarcodeScanner.stopDecoding()
                return
            }
        } else {
            ticketParkingPickerButton.isEnabled = false
            val title = getString(R.string.dialog_title_no_ticket_available_scan)
            val message = getString(R.string.dialog_message_ticket_list_empty_scan)

            InfoDialogFragment.newInstance(title, message, null)
                .show(childFragmentManager, "infoDialogFragment")
            zxingBarcodeScanner.stopDecoding()
        }
        buyParkingTicket()
    }

    /**
     * Fills the vehicle panel from the response. No vehicles hides the panel and offers to add
     * one, and a single vehicle is shown directly. With several and no saved default, the parking
     * category asks the user to choose, and the parking main screen opens when this fragment is
     * the content fragment. A saved default is shown when its id matches.
     */
    fun setVehicles(vehicleResponse: VehiclesResponse) {
        vehicles = vehicleResponse.vehicles
        // The default vehicle is read from the activity's own preferences, not from the named
        // preference file used for tickets and credit.
        val sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE)

        if (vehicles.isNullOrEmpty()) {
            ticketParkingConstraintLayout.visibility = View.GONE
            addVehicleToGarageDialog()
        } else if (vehicles!!.size == 1) {
            vehicleTitleTextView.visibility = View.VISIBLE
            ticketCarNumberTextView.text = vehicles!![0].code.toString()
            vehicleDescriptionTextView.text = "(${vehicles!![0].description})"
            ecv = ticketCarNumberTextView.text.toString()
            ecvDescription = vehicleDescriptionTextView.text.toString()
        } else if (vehicles!!.size > 1 && sharedPref.getInt("DEFAULT_VEHICLE", -1) == -1) {
            if (categoryTypeId == "public_parking") {
                checkVehicle()
            }
            val hasParent =
                (activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout) is ScanFragment)
            if (hasParent) {
                (activity as? MainActivity)?.replaceFragment(
                    quavebex.sk.smartcity.module.parking.fragment.MainFragment.newInstance(
                        1,
                        scanZone
                    ), "parkingMainFragment"
                )
            }
        } else if (sharedPref.getInt("DEFAULT_VEHICLE", -1) != -1) {
            val vehicleId = sharedPref.getInt("DEFAULT_VEHICLE", -1)
            vehicleTitleTextView.visibility = View.VISIBLE
            for (i in vehicles!!.indices) {
                // Vehicle ids are compared after toInt, for example id 12 matches a stored 12.
                if (vehicles!![i].id.toInt() == vehicleId) {
                    ticketCarNumberTextView.text = vehicles!![i].code.toString()
                    ecv = ticketCarNumberTextView.text.toString()
                    vehicleDescriptionTextView.text = "(${vehicles!![i].description})"
                    ecvDescription = vehicleDescriptionTextView.text.toString()
                }
            }
        }
    }

    /**
     * Fills the vehicle panel from the picker, mirrors it into ecv and ecvDescription, dismisses
     * the picker and rearms scanning.
     */
    override fun onItemEcvClick(position: Int) {
        selectedTicket = position
        val vehicle = vehicles!![selectedTicket!!]
        ticketCarNumberTextView.text = vehicle.code
        vehicleDescriptionTextView.text = "(${vehicle.description})"
        ecv = ticketCarNumberTextView.text.toString()
        ecvDescription = vehicleDescriptionTextView.text.toString()
        val buyParkingDialogFragment =
            childFragmentManager.findFragmentByTag("publicParkingVehiclePickerDialogFragment")

        if (buyParkingDialogFragment is VehiclePickerDialogFragment) buyParkingDialogFragment.dismiss()
        zxingBarcodeScanner.decodeSingle(this)
    }

    /**
     * The only writer of mLocation; checkLocationAndBuy reads the value.
     */
    fun updateLocation(location: Location?) {
        mLocation = location
    }

    /**
     * Required by the parking ticket picker listener; clicks are ignored.
     */
    override fun onItemParkingClick(position: Int) {
    }

    /**
     * Sends the parking order with coordinates once a location is known, otherwise retries after
     * 1000 ms.
     */
    private fun checkLocationAndBuy() {
        // Clearing first keeps at most one retry queued.
        handler.removeCallbacks(getLocationRunnable)
        if (mLocation != null) {
            val latLng = LatLng(mLocation!!.latitude, mLocation!!.longitude)
            // The same first active ticket buyParkingTicket checked, so it is present when reached
            // from there.
            val ticket = quavebex.sk.smartcity.module.parking.dialog.TicketPickerDialogFragment.getActiveTickets(parkingTickets)[0]
            val quantity: Int?
            val validFrom: String?
            val validTo: String?
            if (ticket.type == "fixed_time_range") { // ak je typ tiketu pevny
                quantity = null
                validFrom = ticket.validFromString // validFrom a validTo ako string
                validTo = ticket.validToString
            } else { // ak je typ tiketu len automaticky (preaktivovaný/odrazu aktívny tiket)
                quantity = 1
                validFrom = null
                validTo = null
            }
            // Same order as the no-location path, but with the latitude and longitude attached.
            lifecycleScope.launch {
                Networking.postPublicParkingOrder(
                    this@ScanFragment, ticket.id, quantity, validFrom, validTo,
                    "${ticketCarNumberTextView.text} ${vehicleDescriptionTextView.text}", latLng
                )
            }
        } else {
            // location not known yet, try again later
            handler.postDelayed(getLocationRunnable, 1000)
        }
    }

    /**
     * Stops decoding and, when no vehicle number is shown, asks the user to pick a vehicle.
     * Choosing opens the picker, whose result returns through onItemEcvClick, and cancelling
     * replaces the content with the map for the current category.
     */
    private fun checkVehicle() {
        zxingBarcodeScanner.stopDecoding()
        if (ticketCarNumberTextView.text.isNullOrEmpty()) {
            activity?.let {
                val alertDialogBuilder: androidx.appcompat.app.AlertDialog.Builder =
                    androidx.appcompat.app.AlertDialog.Builder(it)
                alertDialogBuilder
                    .setPositiveButton(R.string.dialog_choose_button_scan) { dialog: DialogInterface, _: Int ->
                        VehiclePickerDialogFragment.newInstance(vehicles)
                            .show(childFragmentManager, "publicParkingVehiclePickerDialogFragment")
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.dialog_cancel_button_global) { dialog: DialogInterface, _: Int ->
                        val transition = requireActivity().supportFragmentManager.beginTransaction()
                        transition.replace(
                            R.id.contentLayout,
                            MapFragment.newInstance((activity as MainActivity).categories, categoryTypeId.toString(), null)
                        ).commit()
                        dialog.dismiss()
                    }
                zxingBarcodeScanner.stopDecoding()
                // Closing the dialog with back or an outside tap rearms scanning.
                alertDialogBuilder.setOnCancelListener {
                    zxingBarcodeScanner.decodeSingle(this)
                }
                val title = getString(R.string.dialog_title_choose_vehicle_scan)
                val message = getString(R.string.dialog_message_choose_vehicle_scan)
                alertDialogBuilder.setTitle(title)
                alertDialogBuilder.setMessage(message)
                val alertDialog: androidx.appcompat.app.AlertDialog = alertDialogBuilder.create()
                alertDialog.show()
            }
        }
    }

    /**
     * Offers to add a vehicle: "add" opens the parking main screen on its profile page, while
     * cancelling or closing the dialog rearms scanning.
     */
    private fun addVehicleToGarageDialog(){
        activity?.let {
            val alertDialogBuilder: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(it)
            alertDialogBuilder
                .setPositiveButton(R.string.add_button_global) { dialog: DialogInterface, _: Int ->
                    (activity as? MainActivity)?.replaceFragment(quavebex.sk.smartcity.module.parking.fragment.MainFragment.newInstance(quavebex.sk.smartcity.module.parking.fragment.PAGE_PROFILE, true),
                        "parkingMainFragment")
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.dialog_cancel_button_global) { dialog: DialogInterface, _: Int ->
                    zxingBarcodeScanner.decodeSingle(this)
                    dialog.dismiss()
                }
            alertDialogBuilder.setOnCancelListener {
                zxingBarcodeScanner.decodeSingle(this)
            }
            val title = getString(R.string.dialog_title_vehicle_list_is_empty_scan)
            val message =
                getString(R.string.dialog_message_vehicle_list_is_empty_scan)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            val alertDialog: androidx.appcompat.app.AlertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
    }

    /**
     * Only shows the sheet; scanning is rearmed when it is hidden again.
     */
    private fun showBottomSheet(){
        bottomSheetLayout.visibility = View.VISIBLE
    }

    /**
     * Hiding rearms scanning and resets the action bar title; the cast expects a MainActivity
     * host.
     */
    private fun hideBottomSheet(){
        bottomSheetLayout.visibility = View.GONE
        zxingBarcodeScanner.decodeSingle(this)
        val activity = (activity as MainActivity)
        activity.supportActionBar?.title = getString(R.string.app_title_global)
    }

    companion object {
        /**
         * Method to create new instance of this scan fragment.
         * @param location location info about user, which may be needed for network request
         * @param categoryTypeId type id of category, where QR scanner was opened, e.g. scooter, bike, etc.
         * @return new [ScanFragment] instance
         */
        @JvmStatic
        fun newInstance(location: Location?, categoryTypeId: String?): ScanFragment {
            // Factory for device scans without a custom regex; no vendor or account, so transport
            // tickets are not loaded in onViewCreated.
            val fragment = ScanFragment()
            val args = Bundle()
            args.putParcelable("location", location)
            args.putString("categoryTypeId", categoryTypeId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Method to create new instance of this scan fragment.
         * @param location location info about user, which may be needed for network request
         * @param categoryTypeId type id of category, where QR scanner was opened, e.g. scooter, bike, etc.
         * @param qrContent string custom regex for scanner
         * @return new [ScanFragment] instance
         */
        @JvmStatic
        fun newInstance(
            location: Location?, categoryTypeId: String?, qrContent: String?
        ): ScanFragment {
            val fragment = ScanFragment()
            val args = Bundle()
            args.putParcelable("location", location)
            args.putString("categoryTypeId", categoryTypeId)
            // A null or empty qrContent turns off the regex check in barcodeResult.
            args.putString("qrContent", qrContent)
            fragment.arguments = args
            return fragment
        }

        /**
         * Method to create new instance of this scan fragment. Used for public transport, where we need account etc.
         * @param location location info about user, which may be needed for network request
         * @param categoryTypeId type id of category, where QR scanner was opened, e.g. scooter, bike, etc.
         * @param vendor public transport vendor
         * @param account account of user used for network request
         * @param latLngBounds position stored in the arguments
         * @return new [ScanFragment] instance
         */
        @JvmStatic
        fun newInstance(
            location: Location?, categoryTypeId: String?, vendor: Vendor?, account: Account?,
            latLngBounds: LatLng?
        ): ScanFragment {
            val fragment = ScanFragment()
            val args = Bundle()
            args.putParcelable("location", location)
            args.putString("categoryTypeId", categoryTypeId)
            args.putParcelable("vendor", vendor)
            args.putParcelable("account", account)
            // Written under "latLng" and read into position in onCreate.
            args.putParcelable("latLng", latLngBounds)
            fragment.arguments = args
            return fragment
        }

        /**
         * Method to create new instance of this scan fragment. Used for public transport.
         * @param location location info about user, which may be needed for network request
         * @param categoryTypeId type id of category, where QR scanner was opened, e.g. scooter, bike, etc.
         * @param vendor public transport vendor
         * @return new [ScanFragment] instance
         */
        @JvmStatic
        fun newInstance(
            location: Location?,
            categoryTypeId: String?,
            vendor: Vendor?
        ): ScanFragment {
            val fragment = ScanFragment()
            val args = Bundle()
            args.putParcelable("location", location)
            args.putString("categoryTypeId", categoryTypeId)
            // No account is stored here, so onViewCreated skips the ticket request until setVendor
            // supplies one.
            args.putParcelable("vendor", vendor)
            fragment.arguments = args
            return fragment
        }
    }
}
