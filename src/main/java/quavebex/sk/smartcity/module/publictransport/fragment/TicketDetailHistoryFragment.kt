/*
 * Shows the details of one purchased public transport ticket: its item list, a QR code and the
 * operator's logo. onCreate asks Networking for the order by id and passes this fragment along,
 * and the answer comes back through setTicket. setTicket hides the progress overlay, fills the
 * RecyclerView and draws the QR code. If no vendor is cached when the view is built, onViewCreated
 * also requests the operators, and setVendors stores one and loads its logo. Both callbacks touch
 * lateinit views, so they must arrive after onViewCreated has run.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.TicketDetailHistoryAdapter
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking

import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder

import kotlin.jvm.JvmStatic

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_TICKET_ID = "ticketId"

class TicketDetailHistoryFragment : Fragment() {
    private var ticketId: Long? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var listProgressLayout: ConstraintLayout
    private lateinit var logoImageView: ImageView
    private lateinit var qrImageView: ImageView
    /**
     * Kept across view recreation, so a rebuilt view loads the logo from it and does not request
     * the operators again.
     */
    private var vendor: Vendor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticketId = it.getLong(ARG_TICKET_ID)
        }
        // The fragment must be created through newInstance, because ticketId is still null when
        // there are no arguments and the `!!` then throws.
        Networking.getPublicTransportOrder(this, ticketId!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.fragment_public_transport_ticket_detail_history,
                container,
                false
            )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        // Stays visible until setTicket delivers the order.
        listProgressLayout.visibility = View.VISIBLE
        recyclerView = view.findViewById(R.id.recyclerView)
        logoImageView = view.findViewById(R.id.logoImageView)
        qrImageView = view.findViewById(R.id.qrImageView)

        if (vendor != null) {
            Glide.with(this)
                .load(vendor!!.logo)
                .into(logoImageView)
        } else {
            Networking.publicTransportOperators(this)
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    fun setTicket(ticketResponse: OrderTicketResponse) {
        if (listProgressLayout.visibility == View.VISIBLE) {
            listProgressLayout.visibility = View.GONE
        }

        val orderTicket = ticketResponse.activeTicket

        val itemNameDataItems = orderTicket.getItemsList(requireContext())

        // A new adapter is built on each call, so a repeated response replaces the whole list.
        recyclerView.adapter = TicketDetailHistoryAdapter(itemNameDataItems)

        if (ticketResponse.activeTicket.qr != "") {
            setTextQr(ticketResponse.activeTicket)
        }
    }

    private fun setTextQr(ticket: OrderTicket?) {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // QR code takes half of the screen width
        val width = displayMetrics.widthPixels / 2
        val qrWriter = QRCodeWriter()

        try {
            // Encodes a square matrix of width by width pixels; on a 1080 px wide display that is
            // 540 by 540.
            val bitMatrix =
                qrWriter.encode(ticket?.qr, BarcodeFormat.QR_CODE, width, width)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            if (bitmap != null) {
                qrImageView.setImageBitmap(bitmap)
            }
        } catch (e: WriterException) {
            Log.e("TicketDetailHistory", "Could not encode ticket QR code", e)
        }
    }

    fun setVendors(operatorsResponse: OperatorsResponse) {
        // Only the first vendor is used, and an empty vendors list throws here.
        vendor = operatorsResponse.vendors[0]

        Glide.with(this)
            .load(vendor!!.logo)
            .into(logoImageView)
    }

    companion object {
        @JvmStatic
        fun newInstance(ticketId: Long) =
            TicketDetailHistoryFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TICKET_ID, ticketId)
                }
            }
    }
}
