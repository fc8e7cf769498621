/*
 * Shows one purchased public transport ticket, which arrives as an OrderTicket in the fragment
 * arguments, along with its QR code, bonus times and a live countdown. onStart fetches the order
 * again, and updateData takes the newer OrderTicket and records when the countdown and any delay
 * began. It then starts updateTimeRunnable, which recomputes both remaining times from the wall
 * clock and re-posts itself every 500 ms on the main-thread handler. While a delay other than -1
 * is set, updateData also schedules another fetch after that delay, and onStop cancels both
 * runnables.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bundle key that newInstance writes and onCreate reads back.
 */
private const val ARG_ACTIVE_TICKET = "activeTicket"

/**
 * Screen with active ticket
 */
class ActiveTicketFragment : Fragment() {

    private var activeTicket: OrderTicket? = null
    /**
     * Wall-clock millis when the ticket countdown began; null means the countdown has not started,
     * and updateData still accepts remainSeconds from the ticket.
     */
    private var startTime: Long? = null
    /**
     * Seconds left at startTime; the live value is this minus the seconds elapsed since then.
     */
    private var remainSeconds = 0L
    /**
     * Wall-clock millis when the latest delay was received; it is reset on every update that
     * carries a delay other than -1.
     */
    private var delayStartTime: Long? = null
    /**
     * Delay in seconds, counted down from delayStartTime.
     */
    private var delay: Long = 0

    private lateinit var remainTextView: TextView
    private lateinit var validityTextView: TextView
    private lateinit var validityTitleTextView: TextView
    private lateinit var delayTextView: TextView
    private lateinit var delayTimeLayout: ConstraintLayout
    private lateinit var qrImageView: ImageView
    private lateinit var bonusLayout: LinearLayout

    /**
     * Formats validTo when the remaining time is over a day, for example 05/Mar/2025.
     */
    private val validityFormat = SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH)

    /**
     * Main-looper handler, because both runnables write to views.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            activeTicket = it.getParcelable(ARG_ACTIVE_TICKET)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound in onViewCreated, because the lateinit fields must be set before any
        // runnable runs.
        return inflater.inflate(R.layout.fragment_public_transport_active_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
        val typeTextView = view.findViewById<TextView>(R.id.typeTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        remainTextView = view.findViewById<TextView>(R.id.remainTextView)
        validityTextView = view.findViewById<TextView>(R.id.validityTextView)
        validityTitleTextView = view.findViewById<TextView>(R.id.validityTitleTextView)
        delayTextView = view.findViewById<TextView>(R.id.delayTextView)
        val buyTimeTextView = view.findViewById<TextView>(R.id.buyTimeTextView)
        val buyButton = view.findViewById<TextView>(R.id.buyButton)
        delayTimeLayout = view.findViewById<ConstraintLayout>(R.id.delayTimeLayout)
        val idTicketTextView = view.findViewById<TextView>(R.id.idTicketTextView)
        val placeTextView = view.findViewById<TextView>(R.id.placeTextView)
        qrImageView = view.findViewById<ImageView>(R.id.qrImageView)
        bonusLayout = view.findViewById<LinearLayout>(R.id.bonusLayout)
        val placeTitleTextView = view.findViewById<TextView>(R.id.placeTitleTextView)
        val divider3View = view.findViewById<View>(R.id.divider3View)

        val simpleTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

        timeTextView.text = activeTicket?.ticket?.name
        // Falls back to the ticket name when the ticket has no type.
        typeTextView.text = if (activeTicket?.ticket?.type != null) activeTicket?.ticket?.type!!.name else activeTicket?.ticket?.name
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(activeTicket?.ticket?.price))

        // The !! makes a missing ticket argument throw here.
        buyTimeTextView.text = simpleTimeFormat.format(activeTicket!!.createAt)

        // More than 86400 seconds (one day) appends the day suffix; for example 90000 is shown
        // with the suffix, and 3600 is shown without it.
        remainTextView.text = if (activeTicket!!.remainSeconds.toInt() > 86400)
            "${TimeUtils.getTimeString(activeTicket!!.remainSeconds.toInt())} ${getString(R.string.time_day_2_4_voucher)}"
        else
            TimeUtils.getTimeString(activeTicket!!.remainSeconds.toInt())

        idTicketTextView.text = getString(R.string.active_ticket_id_public_transport, activeTicket?.identifier)

        // Only an empty source name hides the place row, its title and its divider; any other
        // value, null included, is assigned to the text.
        if (activeTicket?.sourceName != "") {
            placeTextView.text = activeTicket?.sourceName
        } else {
            placeTextView.visibility = View.GONE
            placeTitleTextView.visibility = View.GONE
            divider3View.visibility = View.GONE
        }

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Called only after the metrics are filled, because the QR size comes from the screen
        // width.
        setTextQr(displayMetrics)

        addBonusTimes()

        // Does nothing unless the activity is MainActivity and its content fragment is
        // MainFragment; the !! on vendor throws if that fragment has no vendor.
        buyButton.setOnClickListener {
            val mainActivity = activity as? MainActivity
            val contentFragment: Fragment? =  mainActivity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val fragment: MainFragment? = contentFragment as? MainFragment
            fragment?.let {
                Networking.postPublicTransportOrder(this, it.vendor!!.id, activeTicket!!.ticket.id, 1, null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Fetches the order on every start, which begins the refresh cycle.
        handler.post(updateTicketRunnable)
    }

    override fun onStop() {
        super.onStop()
        // Stops both chains so no ticks or fetches run while stopped.
        handler.removeCallbacks(updateTicketRunnable)
        handler.removeCallbacks(updateTimeRunnable)
    }

    /**
     * Runnable to update remain time text
     */
    private val updateTimeRunnable = Runnable {
        val currentTime = Date()
        // Stays at this value once the countdown has passed zero, unless the delay branch below
        // replaces it.
        var timeText: String = "00:00"

        if (startTime != null) {
            val diffSeconds = (currentTime.time - startTime!!) / 1000
            val differenceInt = remainSeconds - diffSeconds
            when {
                ((differenceInt > 0) && (differenceInt <= 86400)) -> {
                    timeText = TimeUtils.getTimeString(differenceInt.toInt())
                    validityTextView.visibility = View.GONE
                    validityTitleTextView.visibility = View.GONE
                }
                differenceInt > 86400 -> {
                    validityTextView.visibility = View.VISIBLE
                    validityTitleTextView.visibility = View.VISIBLE
                    validityTextView.text = validityFormat.format(activeTicket!!.validTo)
                    timeText = "${TimeUtils.getTimeString(differenceInt.toInt())} ${getString(R.string.time_day_2_4_voucher)}"
                }
            }
        }
        if (delayStartTime != null) {
            val diffSeconds = (currentTime.time - delayStartTime!!) / 1000
            val differenceInt = delay - diffSeconds

            val delayText = if (differenceInt > 0) TimeUtils.getTimeString(differenceInt.toInt()) else "00:00"
            setDelayTimeText(delayText)

            // A ticket whose remainSeconds is nonzero is already counting down, so the time text
            // from the first block is kept.
            if (activeTicket!!.remainSeconds != 0L) {
                // Already started, nothing to do...
            } else if (activeTicket!!.ticket.validity.toInt() > 86400) {
                timeText = "${TimeUtils.getTimeString(activeTicket!!.ticket.validity.toInt())} ${getString(R.string.time_day_2_4_voucher)}"
                validityTextView.visibility = View.VISIBLE
                validityTitleTextView.visibility = View.VISIBLE
                validityTextView.text = validityFormat.format(activeTicket!!.validTo)
            } else {
                timeText = TimeUtils.getTimeString(activeTicket!!.ticket.validity.toInt())
                validityTextView.visibility = View.GONE
                validityTitleTextView.visibility = View.GONE
            }
        }

        // setTimeText also schedules the next tick, so this runnable keeps itself running.
        setTimeText(timeText)
    }

    /**
     * Runnable to update ticket, when is delayed
     */
    private val updateTicketRunnable = Runnable {
        // Refetches the current order by its id.
        Networking.getPublicTransportOrder(this, activeTicket!!.id)
    }

    /**
     * Applies a newer copy of the order; the order of the steps matters because the delay check
     * can re-show the layout that the start check hides.
     */
    fun updateData(activeTicket: OrderTicket) {
        // Once the countdown has started, later remainSeconds values are ignored so the local
        // clock is not reset.
        if (startTime == null) {
            this.activeTicket?.remainSeconds = activeTicket.remainSeconds
            this.remainSeconds = activeTicket.remainSeconds
        }

        this.activeTicket?.delay = activeTicket.delay
        this.delay = activeTicket.delay

        // The first update with a positive remainSeconds starts the local countdown and hides the
        // delay row.
        if ((startTime == null) && (activeTicket.remainSeconds > 0)) {
            delayTimeLayout.visibility = View.GONE
            startTime = Date().time
        }

        // A delay of -1 means no delay; any other value shows the row and refetches after that
        // many seconds, for example 30 gives a refetch 30000 ms later.
        if (activeTicket.delay != -1L) {
            delayTimeLayout.visibility = View.VISIBLE
            // The lifecycle check keeps callbacks from being posted while the fragment is stopped,
            // since onStop would not clear them.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.postDelayed(updateTicketRunnable, activeTicket.delay * 1000)
            delayStartTime = Date().time
        }

        // Simply update time, this will re-run on its own
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.post(updateTimeRunnable)
    }

    /**
     * Updates remaining time text
     *
     * @param text time text
     */
    private fun setTimeText(text: String) {
        remainTextView.text = text
        // Removing callbacks first collapses duplicate chains, such as one started by updateData
        // while a tick is still pending, into a single 500 ms tick.
        handler.removeCallbacks(updateTimeRunnable)
        handler.postDelayed(updateTimeRunnable, 500)
    }

    /**
     * Updates delayed ticket text
     *
     * @param text new delay time
     */
    private fun setDelayTimeText(text: String) {
        delayTextView.text = text
    }

    /**
     * Sets qrCode text
     *
     * @param displayMetrics display metrics
     */
    private fun setTextQr(displayMetrics: DisplayMetrics) {
        // Makes a square image that fills the screen width minus the page margin on both sides;
        // for example, 1080 px with a 48 px margin gives 984×984.
        val imageWidth = displayMetrics.widthPixels - 2 * resources.getDimensionPixelOffset(R.dimen.pageMarginAndOffset)
        val imageHeight = imageWidth

        val loadedQr = activeTicket?.qr
        try {
            val bitMatrix = QRCodeWriter().encode(loadedQr, BarcodeFormat.QR_CODE, imageWidth, imageHeight)
            BarcodeEncoder().createBitmap(bitMatrix)?.let { qrImageView.setImageBitmap(it) }
        } catch (e: WriterException) {
            Log.e("ActiveTicket", "Could not encode ticket QR code", e)
        }
    }

    /**
     * Add bonus times to active ticket
     */
    private fun addBonusTimes() {
        // Clears earlier rows so that calling this again does not duplicate them.
        bonusLayout.removeAllViews()
        activeTicket?.bonusTimes?.forEach {
            val bonusTimeView = layoutInflater.inflate(R.layout.item_public_transport_active_ticket, bonusLayout, false)
            val nameTextView = bonusTimeView.findViewById<TextView>(R.id.nameTextView)
            val valueTextView = bonusTimeView.findViewById<TextView>(R.id.valueTextView)

            nameTextView.text = it.name
            valueTextView.text = TimeUtils.getTimeString7(context, it.time.toInt())

            bonusLayout.addView(bonusTimeView)
        }
    }

    companion object {

        /**
         * Returns a new instance of this fragment for the given parameter.
         *
         * @param activeTicket OrderTicket object
         * @return A new instance of fragment ActiveTicketFragment.
         */
        @JvmStatic
        fun newInstance(activeTicket: OrderTicket) =
            ActiveTicketFragment().apply {
                // The ticket is stored in the arguments so that onCreate can read it back when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putParcelable(ARG_ACTIVE_TICKET, activeTicket)
                }
            }
    }
}
