/*
 * A dialog for buying public parking tickets for one vehicle. It shows the city, zone, operator,
 * total duration, total price and the user's credit. Arguments packed by newInstance are read in
 * onCreate and shown in onViewCreated, where the plus and minus buttons change ticketCount and
 * refresh the price and credit through updateBuyCount and updateCredit. Pressing buy either opens
 * the credit screen when the price exceeds the credit, or shows progress and runs
 * checkLocationAndBuy. That method waits, through one-second retries, for a location stored by
 * updateLocation before posting the order through Networking. onResume starts location updates,
 * and onPause stops them and cancels any pending retry.
 */
package quavebex.sk.smartcity.module.parking.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.module.map.model.LocationWriter
import quavebex.sk.smartcity.module.parking.fragment.FreeTicketPageFragment
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch

class BuyTicketDialogFragment : DialogFragment() {
    private var ticket: Ticket? = null
    /**
     * Counts the one-second retries made while no location is known. The location branch runs only
     * while this is at most 3, so after the fourth retry (0→1→2→3→4) the order is posted without a
     * location.
     */
    var checked: Int = 0
    private var zone: String? = null
    private var city: String? = null
    private var provider: String? = null
    private var ecv: String? = null
    private lateinit var ecvTextView: TextView
    private lateinit var priceSumTextView: TextView
    private lateinit var creditTextView: TextView
    private lateinit var countTextView: TextView
    private lateinit var buyButton: Button
    private var locationWriter: LocationWriter? = null
    private var location: Location? = null
    private lateinit var progressLayout: ConstraintLayout
    /**
     * Credit in euros, from the stored whole-cent value divided by 100, e.g. 1250 becomes 12.5.
     */
    private var mCredit: Double = 0.0
    /**
     * Number of tickets to buy. It starts at 1, becomes 0 when none remain, and the plus and minus
     * handlers keep it between 1 and remainingCount.
     */
    private var ticketCount = 1
    /**
     * Schedules getLocationRunnable retries on the looper of the thread that created the fragment.
     */
    private val handler = Handler()

    companion object {

        // operator, city and zone must be non-null here, because each !! throws otherwise. The
        // operator value is stored under "operator" and read back into provider.
        @JvmStatic
        fun newInstance(ticket: Ticket, operator: String?, city: String?, ecv: String, zone: String?) =
            BuyTicketDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ticket", ticket)
                    putString("operator", operator!!)
                    putString("city", city!!)
                    putString("ecv", ecv)
                    putString("zone", zone!!)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable("ticket")
            zone = it.getString("zone")
            city = it.getString("city")
            provider = it.getString("operator")
            ecv = it.getString("ecv")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window background so only the inflated layout's own drawing is visible around
        // the dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_parking_buy_ticket_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cityTextView = view.findViewById<TextView>(R.id.cityTextView)
        val parkingZoneTextView = view.findViewById<TextView>(R.id.parkingZoneTextView)
        val providerTextView = view.findViewById<TextView>(R.id.providerTextView)
        ecvTextView = view.findViewById(R.id.ecvTextView)
        priceSumTextView = view.findViewById(R.id.priceSumTextView)
        creditTextView = view.findViewById(R.id.creditTextView)
        val minusButton = view.findViewById<ImageButton>(R.id.minusImageButton)
        val plusButton = view.findViewById<ImageButton>(R.id.plusImageButton)
        val countTitleTextView = view.findViewById<TextView>(R.id.countTitleTextView)
        val validFromTitleTextView = view.findViewById<TextView>(R.id.validFromTitleTextView)
        val validToTitleTextView = view.findViewById<TextView>(R.id.validToTitleTextView)
        val validFromTextView = view.findViewById<TextView>(R.id.validFromTextView)
        val validToTextView = view.findViewById<TextView>(R.id.validToTextView)
        val divider5View = view.findViewById<View>(R.id.divider5View)
        val divider6View = view.findViewById<View>(R.id.divider6View)
        countTextView = view.findViewById(R.id.countTextView)
        val countLayout = view.findViewById<ConstraintLayout>(R.id.countLayout)
        buyButton = view.findViewById(R.id.buyButton)
        progressLayout = view.findViewById(R.id.progressLayout)
        // With no tickets remaining, the count is 0, so the shown duration and price are 0 as
        // well.
        if (ticket!!.remainingCount == 0) {
            ticketCount = 0
        }

        // A fixed_time_range ticket has a set validity, so the count controls are hidden and its
        // from and to dates are shown. Other types hide the validity rows and their dividers
        // instead.
        if (ticket!!.type == "fixed_time_range") {
            countTitleTextView.visibility = View.GONE
            countLayout.visibility = View.GONE
            validFromTextView.text = (activity as MainActivity).parseDate(ticket!!.from)
            validToTextView.text = (activity as MainActivity).parseDate(ticket!!.to)
        } else {
            validFromTitleTextView.visibility = View.GONE
            validToTitleTextView.visibility = View.GONE
            validFromTextView.visibility = View.GONE
            validToTextView.visibility = View.GONE
            divider5View.visibility = View.GONE
            divider6View.visibility = View.GONE
        }

        // Names carried by the ticket take precedence. The argument values are used only when the
        // ticket lacks them.
        cityTextView.text = if (ticket!!.city?.name != null) ticket!!.city?.name else city
        parkingZoneTextView.text = if (ticket!!.zone?.name != null) ticket!!.zone?.name else zone
        providerTextView.text =
            if (ticket!!.operator?.name != null) ticket!!.operator?.name else provider
        ecvTextView.text = ecv
        updateBuyCount()

        // Credit is stored as an int of cents under "credit", defaulting to 0 when absent.
        val sharedPreferences =
            context?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            mCredit = sharedPreferences.getInt("credit", 0) / 100.0
        }
        updateCredit()


        // An interval of zero or less disables buying and both count buttons, and greys the buy
        // button.
        if (ticket?.interval!! > 0) {
            buyButton.isEnabled = true
            minusButton.isEnabled = true
            plusButton.isEnabled = true
        } else {
            buyButton.isEnabled = false
            buyButton.setBackgroundColor(resources.getColor(R.color.colorGray500))
            minusButton.isEnabled = false
            plusButton.isEnabled = false
        }


        buyButton.setOnClickListener {
            // A fixed_time_range ticket is always bought as a single ticket.
            if (ticket!!.type == "fixed_time_range") ticketCount = 1
            val priceSum = ticketCount * ticketPrice()
            // Price and credit are compared in rounded cents, so float noise does not count as a
            // shortfall. For example, 3 × 1.1 = 3.3000000000000003 rounds to 330, the same as a
            // credit of 3.3, so the purchase proceeds. When short, the credit screen receives the
            // missing amount, priceSum - mCredit.
            if (Math.round(priceSum * 100) > Math.round(mCredit * 100)) {
                (activity as MainActivity).replaceFragment(
                    CreditTabFragment.newInstance(
                        (activity as MainActivity).creditRequirements?.getList() ?: arrayListOf(), 0.0,
                        priceSum - mCredit
                    ),
                    "creditMain"
                )
            } else {
                showProgressLayout()
                checkLocationAndBuy()
            }
        }

        // The count never drops below 1 through this button.
        minusButton.setOnClickListener {
            if (ticketCount > 1) {
                ticketCount--
                updateBuyCount()
                updateCredit()
            }
        }

        plusButton.setOnClickListener {
            // The count never exceeds the tickets still available.
            if (ticketCount < ticket!!.remainingCount) {
                ticketCount++
                updateBuyCount()
                updateCredit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (locationWriter != null) {
            locationWriter!!.setStopLocation()
        }
        // Cancels a queued retry so checkLocationAndBuy does not run while the dialog is paused.
        handler.removeCallbacks(getLocationRunnable)
    }

    override fun onResume() {
        super.onResume()
        // A new LocationWriter is made on each resume. Updates start only when permission is
        // granted and GPS is on.
        locationWriter = LocationWriter(this)
        if (locationWriter!!.checkPremmission() == true && locationWriter!!.getGpsState() == true) {
            locationWriter?.setStartLocation()
        }
    }

    /**
     * Re-enters checkLocationAndBuy after each one-second delay while waiting for a location.
     */
    private val getLocationRunnable = Runnable {
        checkLocationAndBuy()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog to full width, with height fitted to its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun updateBuyCount() {
        // Total duration is count × interval, e.g. 3 tickets with an interval of 30 give 90, which
        // TimeUtils formats.
        val sumTime = ticketCount * ticket!!.interval
        countTextView.text = TimeUtils.getTimeString(sumTime.toInt())

        // Resetting the count here happens after the duration is computed, so a fixed_time_range
        // ticket's price always uses a count of 1.
        if (ticket!!.type == "fixed_time_range") ticketCount = 1

        // Under a FreeTicketPageFragment the total is always shown as 0.
        if (parentFragment is FreeTicketPageFragment) {
            priceSumTextView.text =
                getString(R.string.price_euro_global, DecimalNumberUtil.format(0.0 * ticketCount))
        } else {
            priceSumTextView.text =
                getString(
                    R.string.price_euro_global, DecimalNumberUtil.format(ticket!!.price * ticketCount)
                )
        }
    }

    private fun updateCredit() {
        creditTextView.text =
            getString(R.string.price_euro_global, DecimalNumberUtil.format(mCredit))
        // Uses the same rounded-cents test as the buy handler. A shortfall turns the credit red
        // and relabels the button for buying credit.
        if (Math.round(ticketPrice() * ticketCount * 100) > Math.round(mCredit * 100)) {
            creditTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRed))
            buyButton.text = getString(R.string.buy_ticket_dialog_buy_credit_public_parking)
        } else {
            creditTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            buyButton.text = getString(R.string.buy_ticket_dialog_buy_button_public_parking)
        }
    }

    /**
     * A ticket bought from a FreeTicketPageFragment costs nothing, as updateBuyCount shows.
     */
    private fun ticketPrice() = if (parentFragment is FreeTicketPageFragment) 0.0 else ticket!!.price

    /**
     * Keeps the latest location for checkLocationAndBuy, which reads it on each attempt.
     */
    fun updateLocation(location: Location?) {
        this.location = location
    }

    private fun checkLocationAndBuy() {
        // Countable tickets with none remaining stop here with a message. fixed_time_range tickets
        // skip this check.
        if(ticket!!.remainingCount <= 0 && ticket!!.type != "fixed_time_range"){
            handler.removeCallbacks(getLocationRunnable)
            Toast.makeText(context, R.string.dialog_max_count_tickets_parking, Toast.LENGTH_LONG).show()
            hideProgressLayout()
        } else if (locationWriter!!.checkPremmission() == true && locationWriter!!.getGpsState() == true && !(checked > 3)) {
            handler.removeCallbacks(getLocationRunnable)
            if (location != null) {
                val ticketLatLng = LatLng(location!!.latitude, location!!.longitude)
                var ticketsCount: Int? = null
                var from: String? = null
                var to: String? = null
                // A fixed range sends its from and to strings with a null count. Other types send
                // the count with a null range.
                if (ticket!!.type == "fixed_time_range") {
                    from = ticket!!.validFromString
                    to = ticket!!.validToString
                } else {
                    ticketsCount = ticketCount
                }
                // The request is launched in the fragment's lifecycleScope. The progress is hidden
                // and the dialog dismissed without waiting for the response.
                lifecycleScope.launch {
                    Networking.postPublicParkingOrder(this@BuyTicketDialogFragment, ticket!!.id, ticketsCount, from, to, ecvTextView.text.toString(), ticketLatLng)
                }
                hideProgressLayout()
                dismiss()
            } else {
                // no location fix yet, retry in a second
                checked++
                handler.postDelayed(getLocationRunnable, 1000)
            }
        } else {
            // Reached without permission, with GPS off, or after the retries are used up. The
            // order is posted with a null position.
            var ticketsCount: Int? = null
            var from: String? = null
            var to: String? = null
            if (ticket!!.type == "fixed_time_range") {
                from = ticket!!.validFromString
                to = ticket!!.validToString
            } else {
                ticketsCount = ticketCount
            }
            lifecycleScope.launch {
                Networking.postPublicParkingOrder(this@BuyTicketDialogFragment, ticket!!.id, ticketsCount, from, to, ecvTextView.text.toString(), null)
            }
        }
    }

    /**
     * Shown by the buy handler before checkLocationAndBuy starts, and hidden by it when it
     * finishes or stops.
     */
    fun showProgressLayout() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }
}
