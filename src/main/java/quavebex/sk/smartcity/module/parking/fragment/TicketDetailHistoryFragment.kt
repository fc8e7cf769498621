/*
 * Shows one public parking order. onCreate requests the order by the id from the arguments, and
 * setTicket fills the view once it is given a response. setTicket hides the progress layout and
 * lists the ticket's items through TicketDetailHistoryAdapter. When the ticket has QR text, it
 * also draws that text as a square QR bitmap. The views are bound in onViewCreated, so setTicket
 * must not run before it.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.graphics.Bitmap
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
import quavebex.sk.smartcity.module.parking.adapter.TicketDetailHistoryAdapter
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlin.jvm.JvmStatic

private const val ARG_TICKET_ID = "ticketId"

/**
 * A simple [Fragment] subclass.
 * Use the [TicketDetailHistoryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketDetailHistoryFragment : Fragment() {
    private var ticketId: Long? = null
    private lateinit var listProgressLayout : ConstraintLayout
    private lateinit var recyclerView : RecyclerView
    private lateinit var qrImageView : ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getLong gives 0 when the key is absent. With no arguments at all, ticketId
            // stays null and the !! below throws a NullPointerException.
            ticketId = it.getLong(ARG_TICKET_ID)
        }
        Networking.getPublicParkingOrderById(this, ticketId!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parking_ticket_history_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        listProgressLayout.visibility = View.VISIBLE
        recyclerView = view.findViewById(R.id.recyclerView)
        qrImageView = view.findViewById(R.id.qrImageView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @return A new instance of fragment TicketDetailHistoryFragment.
         */
        @JvmStatic
        fun newInstance(ticketId: Long)=
            TicketDetailHistoryFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_TICKET_ID, ticketId)
                }
            }
    }

    fun setTicket(ticketResponse : OrderTicketResponse){
        if(listProgressLayout.visibility == View.VISIBLE){
            listProgressLayout.visibility = View.GONE
        }
        var orderTicket = ticketResponse.activeTicket
        // The item rows are built from the ticket itself using the context. Each call creates a
        // new adapter that replaces any earlier one.
        val list = orderTicket.getItemsList(requireContext())
        recyclerView.adapter = TicketDetailHistoryAdapter(list)
        // Only non-empty qr text is rendered; otherwise the image view keeps whatever it showed
        // before.
        if(ticketResponse.activeTicket.qr!="") {
            setTextQr(ticketResponse.activeTicket)
        }
    }
    private fun setTextQr(ticket : OrderTicket?){
        var displayMetrics = DisplayMetrics()
       activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // The QR side is half the screen width in pixels; for example, a width of 1080 gives a 540
        // by 540 matrix. If no activity is attached, the metrics stay at zero.
        val width: Int = displayMetrics.widthPixels / 2
        val string = ticket?.qr
        val writer = QRCodeWriter()
        try {
            val bitMatrix: BitMatrix = writer.encode(string, BarcodeFormat.QR_CODE, width, width)
            val bitmap: Bitmap? = BarcodeEncoder().createBitmap(bitMatrix)
                if (bitmap != null) {
                    qrImageView.setImageBitmap(bitmap)
                }

        } catch (e: WriterException) {
            // An encoding failure is logged and leaves the image view unchanged.
            Log.e("TicketDetailHistory", "Could not encode ticket QR code", e)
        }
    }
}
