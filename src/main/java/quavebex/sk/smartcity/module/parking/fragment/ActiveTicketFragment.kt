/*
 * Shows one purchased parking ticket with its details, a QR code built from the ticket's qr text,
 * and live countdowns for the remaining time and for a delay. newInstance puts the OrderTicket and
 * an optional vehicle list into the arguments, and onCreate reads them back before onViewCreated
 * fills the views. onStart posts updateTicketRunnable, which passes this fragment to
 * Networking.getPublicParkingOrderById. updateData takes a fresh order, fixes the countdown start
 * times and starts updateTimeRunnable, which reposts itself every 500 ms. Both runnables share one
 * main-looper handler and are removed in onStop; the buy button leads through a yes/cancel
 * question to BuyTicketDialogFragment.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_ACTIVE_TICKET = "activeTicket"

private const val ARG_VEHICLES = "vehicles"

class ActiveTicketFragment : Fragment() {

    private var activeTicket: OrderTicket? = null
    private var vehicles: ArrayList<Vehicle>? = null
    /**
     * Wall-clock milliseconds at which the local countdown began; null until updateData sees
     * remainSeconds above zero, and while null each updateData overwrites remainSeconds.
     */
    private var startTime: Long? = null
    private var remainSeconds: Long = 0
    /**
     * Reset on every updateData whose delay is not -1, so the delay countdown restarts from each
     * refresh.
     */
    private var delayStartTime: Long? = null
    /**
     * Delay in seconds from the latest order; updateData treats -1 as no delay.
     */
    private var delay: Long = 0

    private var ticketId = 0
    private var ticket: Ticket? = null

    private lateinit var ecvTextView: TextView
    private lateinit var remainTextView: TextView
    private lateinit var validToTextView: TextView
    private lateinit var delayTextView: TextView
    private lateinit var bonusLayout: LinearLayout
    private lateinit var qrImageView: ImageView
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var delayTimeLayout: ConstraintLayout


    /**
     * Bound to the main looper so both runnables can update views directly.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, activeTicket stays null and the !! uses in onViewCreated throw.
        arguments?.let {
            activeTicket = it.getParcelable(ARG_ACTIVE_TICKET)
            this.vehicles = it.getParcelableArrayList(ARG_VEHICLES)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_active_ticket, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cityTextView = view.findViewById<TextView>(R.id.cityTextView)
        val dateValueTextView = view.findViewById<TextView>(R.id.dateValueTextView)
        ecvTextView = view.findViewById(R.id.carNumberTextView)
        val bandTextView = view.findViewById<TextView>(R.id.bandTextView)
        val providerTextView = view.findViewById<TextView>(R.id.providerTextView)
        remainTextView = view.findViewById(R.id.remainTextView)
        delayTextView = view.findViewById(R.id.delayTextView)
        val buyTimeTextView = view.findViewById<TextView>(R.id.buyTimeTextView)
        val buyBtnLayout = view.findViewById<ConstraintLayout>(R.id.buyBtnLayout)
        val idTicketTextView = view.findViewById<TextView>(R.id.idTicketTextView)
        qrImageView = view.findViewById(R.id.qrImageView)
        bonusLayout = view.findViewById(R.id.bonusLayout)
        delayTimeLayout = view.findViewById(R.id.delayTimeLayout)
        validToTextView = view.findViewById(R.id.validToTextView)
        val placeTextView =  view.findViewById<TextView>(R.id.placeTextView)
        val placeTitleTextView = view.findViewById<TextView>(R.id.placeTitleTextView)
        val timeFormat = SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH)
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH)
        val divider3View = view.findViewById<View>(R.id.divider3View)

        progressLayout = view.findViewById(R.id.progressLayout)

        // Requires the ticket to have a city; a null city throws here.
        cityTextView.text = activeTicket?.city!!.name.toString()

        // Initial value from the argument, shown before any refresh or countdown tick.
        remainTextView.text = TimeUtils.getTimeString(activeTicket!!.remainSeconds.toInt())

        bandTextView.text = activeTicket?.zone?.name.toString()

        idTicketTextView.text = getString(R.string.active_ticket_id_text_public_parking, activeTicket?.identifier)

        providerTextView.text = activeTicket?.operator?.name.toString()

        // Works only when the host activity is a MainActivity, because the cast is unchecked.
        validToTextView.text = (activity as MainActivity).parseDate(activeTicket?.validTo)

        buyTimeTextView.text = timeFormat.format(activeTicket!!.createAt)
        dateValueTextView.text = dateFormat.format(activeTicket!!.createAt)

        // Without a vehicle list the bare plate code is shown; otherwise setEcv can append the
        // vehicle's description.
        if (vehicles.isNullOrEmpty()) {
            ecvTextView.text = activeTicket?.vehicleCode.toString()
        } else {
            setEcv()
        }

        // Screen width from these metrics sets the QR bitmap size in setTextQr.
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        // Only an exactly empty sourceName hides the place row and its divider; a null one takes
        // the else branch.
        if(activeTicket?.sourceName == ""){
            placeTextView.visibility =View.GONE
            placeTitleTextView.visibility = View.GONE
            divider3View.visibility = View.GONE
        }else{
            placeTextView.text = activeTicket?.sourceName
        }
        setTextQr(metrics)

        addBonusTimes()

        // Fixed-range tickets cannot be extended, so the buy button is hidden and the delay row
        // gets 14 dp padding instead, e.g. density 2.0 gives 14 × 2 + 0.5 = 28.5, truncated to 28
        // px.
        if(activeTicket!!.ticket.type == "fixed_time_range"){
            buyBtnLayout.isEnabled = false
            buyBtnLayout.visibility = View.GONE
            val dpConverted = (14f * resources.displayMetrics.density + 0.5f).toInt()
            delayTimeLayout.setPadding(0,dpConverted, 0, dpConverted)
        }

        buyBtnLayout.setOnClickListener {

            val navHostFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

            // The question dialog opens only when the fragment in contentLayout is a MainFragment.
            if (navHostFragment is MainFragment) {
                questionDialog(this)
            }
        }
    }

    /**
     * Scans every vehicle for the ticket's plate code; with code "BA123CD" and description "Work"
     * the text becomes "BA123CD (Work)". If several match, the last one wins; if none match, the
     * view keeps its layout text.
     */
    @SuppressLint("SetTextI18n")
    fun setEcv() {
        for (vehicle in vehicles!!) {
            if (vehicle.code == activeTicket?.vehicleCode.toString()) {

                if (vehicle.description != null) {
                    val ecv =
                        activeTicket?.vehicleCode.toString() + " (" + vehicle.description + ")"
                    ecvTextView.text = ecv
                } else {
                    ecvTextView.text = activeTicket?.vehicleCode.toString()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts a server refresh as soon as the fragment becomes visible.
        handler.post(updateTicketRunnable)
    }

    override fun onStop() {
        super.onStop()
        // Stops both the 500 ms tick loop and any pending delayed refresh; onStart reposts only
        // the refresh, and the tick resumes after the next updateData.
        handler.removeCallbacks(updateTicketRunnable)
        handler.removeCallbacks(updateTimeRunnable)
    }

    fun updateData(activeTicket: OrderTicket) {

            // Only before the countdown starts is the server's remaining time taken; afterwards
            // the local clock drives the display, so later server values are ignored.
            if (startTime == null) {
                this.activeTicket?.remainSeconds = activeTicket.remainSeconds
                remainSeconds = activeTicket.remainSeconds
            }

        this.activeTicket?.delay = activeTicket.delay
        delay = activeTicket.delay

        // The snapshot taken here is the countdown base, e.g. remainSeconds 600 and 90 s later
        // updateTimeRunnable computes 600 − 90 = 510 s.
        if (startTime == null && activeTicket.remainSeconds > 0) {
            delayTimeLayout.visibility = View.GONE
            startTime = Date().time
        }

        // A real delay shows the delay row and schedules the next refresh when it ends, e.g. delay
        // 30 posts updateTicketRunnable after 30 000 ms, but only while started.
        if (activeTicket.delay != -1L) {
            delayTimeLayout.visibility = View.VISIBLE

            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.postDelayed(updateTicketRunnable, activeTicket.delay * 1000)
            delayStartTime = Date().time
        }

        // Extra posts do not pile up, since setTimeText removes every pending tick before queuing
        // the next one.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.post(updateTimeRunnable)
    }

    /**
     * The QR is a square whose side is the screen width minus the page margin on both sides, e.g.
     * 1080 − 2 × 48 = 984 px.
     */
    private fun setTextQr(displayMetrics: DisplayMetrics) {
        val smallerDimension =
            displayMetrics.widthPixels - resources.getDimensionPixelOffset(R.dimen.pageMarginAndOffset) * 2

        val text = activeTicket?.qr
        try {
            val multiFormatWriter = QRCodeWriter()
            val bitMatrix = multiFormatWriter.encode(
                text,

                BarcodeFormat.QR_CODE, smallerDimension, smallerDimension
            )

            val barcodeEncoder = BarcodeEncoder()
            bitMatrix.let {
                val bitmap = barcodeEncoder.createBitmap(it)
                bitmap?.let { bitmap ->
                    qrImageView.setImageBitmap(bitmap)
                }
            }
        } catch (e: WriterException) {
            // On failure the image view keeps whatever it showed before.
            Log.e("ActiveTicket", "Could not encode ticket QR code", e)
        }
    }


    private val updateTicketRunnable: Runnable =
        Runnable {
            // Reads the id at run time, so the runnable needs activeTicket to be set.
            Networking.getPublicParkingOrderById(this, activeTicket!!.id)
        }

    private val updateTimeRunnable: Runnable =
        Runnable {

            // Stays "00:00" when no countdown has started yet.
            var newString = "00:00"
            val now = Date()

            // Remaining time is derived from elapsed wall-clock seconds rather than by counting
            // ticks, so late ticks do not drift.
            startTime?.let {
                val timeDiff = (now.time - it) / 1000
                val remain = remainSeconds - timeDiff
                newString = if (remain > 0) {
                    TimeUtils.getTimeString(remain.toInt())
                } else {
                    "00:00"
                }
            }

            delayStartTime?.let {
                val delayDiff = (now.time - it) / 1000
                val delayTimeRemain = delay - delayDiff
                val newDelayString =
                    if (delayTimeRemain > 0) TimeUtils.getTimeString(delayTimeRemain.toInt()) else "00:00"
                setDelayTimeText(newDelayString)
                // A ticket with no remaining time shows its full interval during a delay instead
                // of "00:00".
                if(activeTicket!!.remainSeconds == 0L){
                    newString = TimeUtils.getTimeString(activeTicket!!.ticket.interval.toInt())
                }
            }

            // Writing the text also schedules the next tick, which keeps the loop running.
            setTimeText(newString)
        }

    private fun setTimeText(text: String) {
        remainTextView.text = text
        // Removing first leaves exactly one pending tick even after repeated posts from
        // updateData.
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    private fun setDelayTimeText(text: String) {
        delayTextView.text = text
    }

    private fun addBonusTimes() {

        // Cleared first so that a second call does not duplicate the rows.
        bonusLayout.removeAllViews()

        activeTicket?.bonusTimes?.let {bonusTimes ->
            bonusTimes.forEach {
                val view =
                    layoutInflater.inflate(R.layout.item_public_transport_active_ticket, bonusLayout, false)
                val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
                val valueTextView = view.findViewById<TextView>(R.id.valueTextView)

                nameTextView.text = it.name
                // Each bonus row shows its name and its time, formatted by getTimeString7.
                valueTextView.text = TimeUtils.getTimeString7(context, it.time.toInt())

                bonusLayout.addView(view)
            }
        }
    }


    /**
     * Needs operator, city and zone on the ticket, and passes the plate text currently shown,
     * including any description added by setEcv.
     */
    private fun confirmBuyDialog() {
        val dialog = BuyTicketDialogFragment.newInstance(
            activeTicket!!.ticket,
            activeTicket!!.operator!!.name,
            activeTicket!!.city!!.name.toString(),
            ecvTextView.text.toString(),
            activeTicket!!.zone!!.name

        )
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "parkingMainFragment")
    }

    private fun questionDialog(fragment: Fragment?) {
        // When the fragment is detached there is no activity, so no dialog is built or shown.
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)
                .setPositiveButton(R.string.dialog_yes_button_global) { dialog, _ ->
                    confirmBuyDialog()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.dialog_cancel_button_global) { dialog, _ ->
                    dialog.dismiss()
                }
                .setTitle(R.string.dialog_want_to_buy_title)
                .setMessage(R.string.dialog_want_to_buy_body)
            builder.create()
        }
        dialog?.show()
    }

    companion object {
        /**
         * Used to build the fragment with its arguments; vehicles may be null, which onViewCreated
         * treats like an empty list.
         */
        @JvmStatic
        fun newInstance(activeTicket: OrderTicket, vehicles: ArrayList<Vehicle>?): ActiveTicketFragment =
            ActiveTicketFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ACTIVE_TICKET, activeTicket)
                    putParcelableArrayList(ARG_VEHICLES, vehicles)

                }
            }
    }
}
