/*
 * Renders one profile as a page showing the account and profile names, a validity date and a
 * progress bar of elapsed validity, plus a QR code built from the profile's content. The profile
 * arrives through the arguments written by newInstance and read in onCreate. onViewCreated fills
 * the views. When there is QR content, it measures the screen and passes the metrics to setTextQr,
 * which encodes the content and paints the bitmap.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.Profile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val ARG_PROFILE = "profile"

class ProfilePageFragment : Fragment() {
    private var profile: Profile? = null
    private lateinit var qrImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            profile = it.getParcelable(ARG_PROFILE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_public_transport_profile_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrImageView = view.findViewById(R.id.qrImageView)
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        val typeTextView: TextView = view.findViewById(R.id.typeTextView)
        val validTextView: TextView = view.findViewById(R.id.validTextView)
        val validProgressBar: ProgressBar = view.findViewById(R.id.validProgressBar)

        nameTextView.text = profile?.accountName
        typeTextView.text = profile?.name

        // Without an end date the date text is hidden but keeps its space, and the bar is shown
        // full at 1 of 1.
        if (profile?.validTo == null) {
            validTextView.visibility = View.INVISIBLE
            validProgressBar.max = 1
            validProgressBar.progress = 1
        } else {
            val simpleDateFormat = SimpleDateFormat("dd. MM. yyyy", Locale.ENGLISH)

            validTextView.text = getString(
                R.string.profile_page_valid_to_public_transport,
                simpleDateFormat.format(profile!!.validTo!!)
            )
            // Both values count seconds from validFrom. For a profile valid for thirty days that
            // started ten days ago, max is 2,592,000 and progress is 864,000, filling a third of
            // the bar.
            validProgressBar.max =
                ((profile!!.validTo!!.time - profile!!.validFrom.time) / 1000).toInt()
            validProgressBar.progress =
                ((Date().time - profile!!.validFrom.time) / 1000).toInt()
        }

        val display: Display?
        val metrics = DisplayMetrics()

        // When no activity or display is available, the metrics keep their default values.
        display = activity?.windowManager?.defaultDisplay
        if (display != null)
            display.getMetrics(metrics)

        // Any value other than empty content is sent to encoding; empty content removes the image
        // from the layout.
        if (profile?.qrContent != "") setTextQr(metrics)
        else qrImageView.visibility = View.GONE

    }

    /**
     * Putting the profile into the arguments lets onCreate restore it when the fragment is
     * recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(profile: Profile) =
            ProfilePageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PROFILE, profile)
                }
            }
    }

    /**
     * Requests a square QR code one fifth of the screen width wide, for example 216 px on a 1080
     * px display.
     */
    private fun setTextQr(displayMetrics: DisplayMetrics) {
        val width =
            displayMetrics.widthPixels / 5
        val height = width
        try {
            val codeWriter = QRCodeWriter()
            // Encoding the profile's QR content
            val bitMatrix: BitMatrix = codeWriter.encode(
                profile?.qrContent,
                BarcodeFormat.QR_CODE,
                width,
                height
            )
            // The bitmap takes the matrix's own size, because the encoder can return a size other
            // than the one requested.
            val bmpWidth: Int = bitMatrix.width
            val bmpHeight: Int = bitMatrix.height
            val myBitmap = Bitmap.createBitmap(
                bmpWidth,
                bmpHeight, Bitmap.Config.RGB_565
            )
            //Creating QR Code using matrix above
            for (x in 0 until bmpWidth) {
                for (y in 0 until bmpHeight) {
                    // Set modules are painted black and all others in the colorGray200 resource
                    // color rather than white.
                    myBitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else ContextCompat.getColor(requireContext(), R.color.colorGray200))
                }
            }
            //Show the QR code
            if (myBitmap != null) {
                qrImageView.setImageBitmap(myBitmap)
            }
        } catch (exp: WriterException) {
            // Encoding failed, the QR image stays empty
        }

    }
}
