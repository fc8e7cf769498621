/*
 * A full-screen dialog that lets the user choose which kinds of tariff zone show on the map, and
 * shows the return fee of an active ride. newInstance packs the category id and ride into
 * arguments, and onCreate unpacks them and, when a category exists, passes this fragment to
 * Networking.getZones. The public setZoneTypes, showProgressLayout and hideProgressLayout methods
 * reveal zone rows and toggle the spinner from outside, so they need the views bound in
 * onViewCreated first. The four switch states are stored in the activity's preferences and read
 * back in onResume; only the free-return state is also pushed into the shared MapViewModel. When
 * the dialog is destroyed, a parent of one of four known fragment types is told to redraw its
 * zones or map.
 */
package quavebex.sk.smartcity.module.map.dialog

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.TariffZoneFilter
import quavebex.sk.smartcity.module.map.MapViewModel
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.fragment.ActiveMotorcycleRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveRideFragment2
import quavebex.sk.smartcity.module.ride.fragment.ActiveScooterRideCompose
import quavebex.sk.smartcity.module.ride.model.Ride
import quavebex.sk.smartcity.networking.Networking

class ZonesFilterDialogFragmnet : DialogFragment() {

    private var categoryId: String? = null
    private var activeRide: Ride? = null
    private var icVehicleId: Int? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * A single editor is kept for every switch, and each listener commits it with apply, which
     * writes in the background.
     */
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var switchFreeReturnZone : SwitchCompat
    private lateinit var switchPaidReturnZone : SwitchCompat
    private lateinit var switchNoReturnZone : SwitchCompat
    private lateinit var switchNoRideZone : SwitchCompat
    private lateinit var deviceImageView : ImageView
    private lateinit var priceInZoneTextView : TextView
    private lateinit var pricingTitleTextView : TextView
    private lateinit var pricingSubtitleTextView : TextView
    private val viewModel: MapViewModel by activityViewModels()
    /**
     * Holds the last list given to setZoneTypes, or null when none has arrived or the list was
     * null.
     */
    private var zoneTypes : List<TariffZoneFilter>? = null
    private lateinit var noRideZones : ConstraintLayout
    private lateinit var noReturnZones : ConstraintLayout
    private lateinit var paidReturnZones : ConstraintLayout
    private lateinit var returnFreeZones : ConstraintLayout
    private lateinit var returnFreeIcon : ImageView
    private lateinit var paidReturnIcon : ImageView
    private lateinit var noReturnIcon : ImageView
    private lateinit var noRideIcon : ImageView

    companion object {
        @JvmStatic
        fun newInstance(selectedCategoryId : String?, activeRide : Ride?): ZonesFilterDialogFragmnet {
            return ZonesFilterDialogFragmnet().apply {
                arguments = Bundle().apply {
                    putString("categoryId", selectedCategoryId)
                    putParcelable("activeRide",activeRide)

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        categoryId = arguments?.getString("categoryId")
        activeRide = arguments?.getParcelable("activeRide")
        // Runs only for a non-null category id, so a dialog opened without one never asks for
        // zones and its rows keep their layout visibility.
        categoryId?.let { Networking.getZones(this,it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
        // The !! assumes the fragment is being shown as a dialog, so that a Dialog object already
        // exists when the view is inflated.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        return inflater.inflate(R.layout.parkng_zone_filter_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressLayout = view.findViewById(R.id.progressLayout)
        switchFreeReturnZone = view.findViewById(R.id.switchFreeReturnZone)
        switchPaidReturnZone = view.findViewById(R.id.switchPaidReturnZone)
        switchNoReturnZone = view.findViewById(R.id.switchNoReturnZone)
        switchNoRideZone = view.findViewById(R.id.switchNoRideZone)
        deviceImageView = view.findViewById(R.id.deviceImageView)
        priceInZoneTextView = view.findViewById(R.id.priceInZoneTextView)
        pricingTitleTextView = view.findViewById(R.id.pricingTitleTextView)
        pricingSubtitleTextView = view.findViewById(R.id.pricingSubtitleTextView)
        noRideZones = view.findViewById(R.id.noRideZones)
        noReturnZones = view.findViewById(R.id.noReturnZones)
        paidReturnZones = view.findViewById(R.id.paidReturnZones)
        returnFreeZones = view.findViewById(R.id.returnFreeZones)
        returnFreeIcon = view.findViewById(R.id.returnFreeIcon)
        paidReturnIcon = view.findViewById(R.id.paidReturnIcon)
        noReturnIcon = view.findViewById(R.id.noReturnIcon)
        noRideIcon = view.findViewById(R.id.noRideIcon)

        // The cast ties this dialog to MainActivity, and getPreferences gives that activity's own
        // private file, so the same keys are shared by anything else reading it.
        sharedPreferences = (activity as MainActivity).getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        // Seeds the view model from storage before any click, defaulting to true so that
        // free-return zones count as enabled on a first run.
        viewModel.updateFreeReturnSwitchChecked(sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true))
        if (activeRide == null){
            pricingTitleTextView.visibility = View.GONE
            pricingSubtitleTextView.visibility = View.GONE
            deviceImageView.visibility = View.GONE
            priceInZoneTextView.visibility = View.GONE
        }else{
            if (activeRide?.vehicle?.vehicleTariffZone?.returnFee != null){
                // Appends a euro sign to the raw value, e.g. a returnFee of 1.5 shows "1.5€"; when
                // the fee is null the text keeps its layout default.
                priceInZoneTextView.text = "${activeRide?.vehicle?.vehicleTariffZone?.returnFee}€"
            }
        }

        // Click listeners, unlike checked-change listeners, do not fire when onResume sets
        // isChecked from code, so restoring the stored state never writes it back or updates the
        // view model.
        switchFreeReturnZone.setOnClickListener {
            viewModel.updateFreeReturnSwitchChecked(switchFreeReturnZone.isChecked)
            editor.putBoolean("FREE_RETURN_SWITCH", switchFreeReturnZone.isChecked)
            editor.apply()
        }

        switchPaidReturnZone.setOnClickListener {
            editor.putBoolean("PAID_RETURN_SWITCH", switchPaidReturnZone.isChecked)
            editor.apply()
        }

        switchNoReturnZone.setOnClickListener {
            editor.putBoolean("NO_RETURN_SWITCH", switchNoReturnZone.isChecked)
            editor.apply()
        }

        switchNoRideZone.setOnClickListener {
            editor.putBoolean("NO_RIDE_SWITCH", switchNoRideZone.isChecked)
            editor.apply()
        }

        // A null or unknown category id falls to the else branch and gets the same icon as
        // "bicycle_mountain_electric".
        when(categoryId){
            "bicycle" -> deviceImageView.setImageResource(R.drawable.ic_bike_white_front)
            "bicycle_electric" -> deviceImageView.setImageResource(R.drawable.ic_ebike_white)
            "scooter_cux" -> deviceImageView.setImageResource(R.drawable.ic_motorbike_white)
            "scooter" -> deviceImageView.setImageResource(R.drawable.ic_scooter_white_front)
            "bicycle_mountain_electric" -> deviceImageView.setImageResource(R.drawable.ic_testico)
            else ->  deviceImageView.setImageResource(R.drawable.ic_testico)
        }

        // Cancelling by back press or an outside tap calls the parent's onResume directly, but
        // only when the parent is a MapFragment.
        dialog?.setOnCancelListener {
            if (parentFragment is MapFragment){
                (parentFragment as MapFragment).onResume()
            }
        }
    }

    /**
     * Sizing is done here, once the dialog is being shown and its window exists, so it stretches
     * to full screen in both directions.
     */
    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(width, height)
    }

    override fun onResume() {
        super.onResume()
        // Every switch defaults to checked, so all zone kinds appear on until the user turns one
        // off.
        switchFreeReturnZone.isChecked = sharedPreferences.getBoolean("FREE_RETURN_SWITCH", true)
        switchPaidReturnZone.isChecked = sharedPreferences.getBoolean("PAID_RETURN_SWITCH", true)
        switchNoReturnZone.isChecked = sharedPreferences.getBoolean("NO_RETURN_SWITCH", true)
        switchNoRideZone.isChecked = sharedPreferences.getBoolean("NO_RIDE_SWITCH", true)
    }

    /**
     * Each parent check is separate, so whichever known type hosts the dialog gets its refresh
     * call, and any other parent gets none.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (parentFragment is MapFragment){
            (parentFragment as MapFragment).updateZone()
        }
        if (parentFragment is ActiveMotorcycleRideFragment2){
            (parentFragment as ActiveMotorcycleRideFragment2).updateMap()
        }
        if (parentFragment is ActiveRideFragment2){
            (parentFragment as ActiveRideFragment2).updateMap()
        }
        if (parentFragment is ActiveScooterRideCompose){
            (parentFragment as ActiveScooterRideCompose).updateMap()
        }
    }

    fun showProgressLayout(){
        progressLayout.visibility = View.VISIBLE
    }

    /**
     * Each recognised idString shows its row and paints its icon with that entry's colour; unknown
     * ids are skipped. If an id repeats, the later entry's colour wins. A null list shows all four
     * rows with no icon colour, while an empty list shows none. Calling this before onViewCreated
     * throws, because the views are not yet bound.
     */
    fun setZoneTypes(zoneTypes: List<TariffZoneFilter>?) {
        this.zoneTypes = zoneTypes
        if (zoneTypes != null) {
            for (element in zoneTypes) {
                when(element.idString){

                    "parking_forbidden" -> {
                        noReturnZones.visibility = View.VISIBLE
                        noReturnIcon.background = drawCircle(element.color)
                    }
                    "return_fee" -> {
                        paidReturnZones.visibility = View.VISIBLE
                        paidReturnIcon.background = drawCircle(element.color)
                    }
                    "no_return_fee" -> {
                        returnFreeZones.visibility = View.VISIBLE
                        returnFreeIcon.background = drawCircle(element.color)
                    }
                    "crossing_forbidden" -> {
                        noRideZones.visibility = View.VISIBLE
                        noRideIcon.background = drawCircle(element.color)
                    }
                }
            }
        }
        if (zoneTypes == null){
            returnFreeZones.visibility = View.VISIBLE
            paidReturnZones.visibility = View.VISIBLE
            noReturnZones.visibility = View.VISIBLE
            noRideZones.visibility = View.VISIBLE
        }
    }

    fun hideProgressLayout(){
        progressLayout.visibility = View.GONE
    }

    private fun drawCircle(backgroundColor: String): GradientDrawable {
        val border = GradientDrawable()
        border.shape = GradientDrawable.OVAL
        // An OVAL shape does not use corner radii, so these zeros leave the circle unchanged.
        border.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on any other string, which would abort setZoneTypes partway
        // through.
        border.setColor(Color.parseColor(backgroundColor))
        return border
    }
}
