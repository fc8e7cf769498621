/*
 * Shows one parking ticket as a pager page and offers to buy it. onCreate reads the ticket and the
 * operator, city, plate and zone strings from the arguments. onViewCreated fills in the duration,
 * price and names, taking the city and zone shown from the ticket itself. The argument strings
 * reach only the BuyTicketDialogFragment that the buy button opens.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.model.Operator
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import java.util.concurrent.TimeUnit

class TicketPageFragment : Fragment() {

    /**
     * Required: each use in onViewCreated goes through !!, so a missing ticket throws.
     */
    private var ticket: Ticket? = null
    private var operator: String? = null
    private var city: String? = null
    private var ecv: String? = null
    private var zone: String? = null
    private var operators : Operator? = null
    private var zones : Zone? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable("ticket")
            operator = it.getString("vendor")
            city = it.getString("city")
            ecv = it.getString("ecv")
            zone = it.getString("zone")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeTextView : TextView = view.findViewById(R.id.timeTextView)
        val zoneTextView : TextView = view.findViewById(R.id.zoneTextView)
        val remainTextView : TextView = view.findViewById(R.id.remainTextView)
        val priceTextView : TextView = view.findViewById(R.id.priceTextView)
        val cityTextView : TextView = view.findViewById(R.id.cityTextView)
        val buyButton : Button = view.findViewById(R.id.buyButton)
        val parentLayout : ConstraintLayout = view.findViewById(R.id.parentLayout)

        // without a fixed interval the duration comes from the validity range
        if(ticket!!.interval.toInt() != 0) {
            // The else branch converts to seconds, and a non-zero interval is passed in as the
            // same int argument.
            remainTextView.text = TimeUtils.getTimeString8(context, ticket!!.interval.toInt())
        } else {
            // For example, from 10:00 to 11:30 the difference is 5,400,000 ms, which becomes 5400
            // seconds.
            val difference = ticket!!.to.time-ticket!!.from.time
            remainTextView.text =  TimeUtils.getTimeString8(context, TimeUnit.MILLISECONDS.toSeconds(difference).toInt())
        }

        // The city view receives the ticket's own city name. A null city leaves it blank.
        cityTextView.text = ticket!!.city?.name
        zoneTextView.text = ticket!!.zone?.name
        // The price is formatted by DecimalNumberUtil and placed into the euro price string
        // resource.
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(ticket!!.price))

        buyButton.setOnClickListener {
            // The dialog is shown on the child fragment manager, so it belongs to this page. A
            // missing plate is passed as the text "null".
            BuyTicketDialogFragment.newInstance(ticket!!, operator, city, ecv.toString(), zone).show(childFragmentManager,"parkingMainFragment")
        }
    }

    companion object {

        /**
         * The "vendor" key carries the operator name, and onCreate reads it back into operator.
         */
        @JvmStatic
        fun newInstance(ticket: Ticket, operator: String, city: String, ecv: String, zone: String) =
            TicketPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ticket", ticket)
                    putString("vendor", operator)
                    putString("city", city)
                    putString("ecv", ecv)
                    putString("zone", zone)
                }
            }
    }
}
