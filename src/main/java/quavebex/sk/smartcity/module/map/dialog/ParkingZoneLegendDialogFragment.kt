/*
 * Shows a full-screen legend that the user can dismiss, built from either a list of parking zones
 * or a list of tariff zones. newInstance packs the two optional lists into the arguments, and
 * onCreate copies them into file-level variables that every instance of this dialog shares.
 * onViewCreated shows the progress layout first, then builds a ParkingZoneLegendAdapter from
 * whichever list has items and hides the progress layout as it does so. The dialog registers
 * itself as the adapter's OnClick listener, so a click the adapter reports closes the dialog.
 */
package quavebex.sk.smartcity.module.map.dialog

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.module.map.adapter.ParkingZoneLegendAdapter
import quavebex.sk.smartcity.module.parking.model.Zone

private const val ARG_PARKING_ZONE = "parkingZones"

private const val ARG_ZONES = "zones"

/**
 * Declared outside the class, so its value carries over from one dialog instance to the next until
 * onCreate overwrites it from the arguments.
 */
private var deviceZones: ArrayList<TariffZone>? = null

private var parkingZones: ArrayList<Zone>? = null

/**
 * Dialog showing the legend of parking zones.
 */
class ParkingZoneLegendDialogFragment : DialogFragment(), ParkingZoneLegendAdapter.OnClick {

    private lateinit var zoneRecyclerView: RecyclerView
    private var adapter: ParkingZoneLegendAdapter? = null
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var parent: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.CustomDialog
        )

        arguments?.let {
            parkingZones = it.getParcelableArrayList(ARG_PARKING_ZONE)
            deviceZones = it.getParcelableArrayList(ARG_ZONES)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        setStyle(STYLE_NO_INPUT, 0)
        dialog!!.setCanceledOnTouchOutside(true)
        // Together these let Back or a tap outside the window close the legend.
        dialog!!.setCancelable(true)
        return inflater.inflate(
            R.layout.fragment_parking_legend_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        parent = view.findViewById(R.id.parent)

        zoneRecyclerView = view.findViewById(R.id.zonesRecyclerView)
        zoneRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        showProgressLayout()

        // If both lists are null or empty, no adapter is set and the progress layout stays
        // visible.
        if (!parkingZones.isNullOrEmpty()) {
            hideProgressLayout()
            zoneRecyclerView.adapter = ParkingZoneLegendAdapter(this, requireContext(), parkingZones!!, null)
        } else {
            Log.d("ZONES LIST IS EMPTY", "zonesLegend")
        }
        // device zones replace the parking zones when present
        if (!deviceZones.isNullOrEmpty()) {
            hideProgressLayout()
            // For example, with 3 parking zones and 2 device zones, the first adapter is replaced
            // and the list shows only the 2 device zones.
            zoneRecyclerView.adapter = ParkingZoneLegendAdapter(this, requireContext(), null, deviceZones)
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, once the dialog window exists, to stretch the window to the
        // full screen in both directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onResume() {
        super.onResume()

        // The adapter field is set again only when it holds a value; otherwise the adapter set in
        // onViewCreated stays in place.
        if (adapter != null) {
            zoneRecyclerView.adapter = adapter
        }
    }

    fun showProgressLayout() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgressLayout() {
        progressLayout.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(parkingZones: ArrayList<Zone>?, zones: ArrayList<TariffZone>?) =
                ParkingZoneLegendDialogFragment().apply {
                    arguments = Bundle().apply {
                        // The casts only fit the lists to the Bundle signature. A null list is
                        // stored as null and comes back as null in onCreate.
                        putParcelableArrayList(ARG_PARKING_ZONE, parkingZones as ArrayList<out Parcelable?>?)
                        putParcelableArrayList(ARG_ZONES, zones as ArrayList<out Parcelable?>?)
                    }
                }
    }

    override fun onClick() {
        dialog!!.dismiss()
    }
}
