/*
 * Shows one free parking ticket as a page and offers to buy it. onCreate reads the ticket and the
 * operator, city, vehicle (ecv) and zone strings from the arguments. onViewCreated fills in the
 * name, duration and free count with a fixed price of zero, and adjusts the "free" label for
 * Ukrainian and Russian. The buy button opens BuyTicketDialogFragment with the same values. The
 * ticket argument is required, so instances should come from newInstance.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.model.Operator
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import java.util.Locale

private const val ARG_ECV = "ecv"
/**
 * Bundle key under which the operator string is stored.
 */
private const val ARG_VENDOR = "vendor"
private const val ARG_ZONE = "zone"
private const val ARG_CITY = "city"
private const val ARG_TICKET = "ticket"

class FreeTicketPageFragment : Fragment() {

    private var ticket: Ticket? = null
    private var operator: String? = null
    private var ecv: String? = null
    private var city: String? = null
    private var zone: String? = null
    private var operators: Operator? = null
    private var zones: Zone? = null

    /**
     * Label whose padding, rotation and size are tuned per language in onViewCreated.
     */
    private lateinit var freeText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable(ARG_TICKET)
            operator = it.getString(ARG_VENDOR)
            city = it.getString(ARG_CITY)
            ecv = it.getString(ARG_ECV)
            zone = it.getString(ARG_ZONE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_free_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeTextView: TextView = view.findViewById(R.id.timeTextView)
        val remainTextView: TextView = view.findViewById(R.id.remainTextView)
        val remainTitleTextView: TextView = view.findViewById(R.id.remainTitleTextView)
        val freeTicketTextView: TextView = view.findViewById(R.id.freeTicketTextView)
        val priceTextView: TextView = view.findViewById(R.id.priceTextView)
        val imageParkingView: ImageView = view.findViewById(R.id.imageParkingView)
        val buyButton: Button = view.findViewById(R.id.buyButton)

        // The float overload takes scaled pixels, so this is 40sp regardless of the layout.
        timeTextView.setTextSize(40F)
        freeText = view.findViewById(R.id.freeText)
        val currentLanguage: String = Locale.getDefault().language
        // Languages other than "uk" and "ru" keep the values from the layout.
        when (currentLanguage) {
            "uk" -> {
                freeText.setPadding(0, dpToPx(13), dpToPx(25), dpToPx(10))
                freeText.setRotation(-36f)
                freeText.setTextSize(13F)
            }
            "ru" -> {
                freeText.setPadding(0, dpToPx(10), dpToPx(25), dpToPx(13))
                freeText.setRotation(-40f)
                freeText.setTextSize(15F)
            }
        }

        // interval is truncated to Int before it is formatted as a duration.
        remainTextView.text = TimeUtils.getTimeString(ticket!!.interval.toInt())
        timeTextView.text = ticket!!.name
        freeTicketTextView.text = ticket!!.freeTicketCount.toString()
        // A free ticket always shows 0 formatted as a euro price.
        priceTextView.text = getString(
            R.string.price_euro_global,
            DecimalNumberUtil.format(0.0)
        )

        // ecv.toString() turns a missing value into the text "null" rather than passing null.
        buyButton.setOnClickListener {
            BuyTicketDialogFragment.newInstance(
                ticket!!,
                operator,
                city,
                ecv.toString(),
                zone
            ).show(childFragmentManager, "parkingMainFragment")
        }
    }
    /**
     * Uses the system display density and truncates. For example, 13 dp at density 2.75 gives
     * 35.75, which becomes 35 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    companion object {
        // All values are non-null here, so onViewCreated can rely on ticket being present.
        @JvmStatic
        fun newInstance(
            ticket: Ticket,
            operator: String,
            city: String,
            ecv: String,
            zone: String
        ) =
            FreeTicketPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TICKET, ticket)
                    putString(ARG_VENDOR, operator)
                    putString(ARG_CITY, city)
                    putString(ARG_ECV, ecv)
                    putString(ARG_ZONE, zone)
                }
            }
    }

}
