package quavebex.sk.smartcity.module.parking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentParkingCityPickerDialogBinding
import quavebex.sk.smartcity.module.parking.adapter.VehiclesPickerAdapter
import quavebex.sk.smartcity.module.parking.model.Vehicle

/**
 * Lists the user's parking vehicles (ECV) in the picker layout the city picker uses. A tap goes
 * through VehiclesPickerAdapter to PreparingTicketFragment or ScanFragment, which dismisses the
 * dialog.
 */
class VehiclePickerDialogFragment : DialogFragment() {

    private var vehicles: ArrayList<Vehicle>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vehicles = it.getParcelableArrayList("vehicles")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentParkingCityPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.dialog_title_choose_vehicle_scan)
        binding.citiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A list that has not loaded yet shows as an empty picker.
        binding.citiesRecyclerView.adapter = VehiclesPickerAdapter(this, vehicles ?: arrayListOf())
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(vehicles: ArrayList<Vehicle>?) =
            VehiclePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("vehicles", vehicles)
                }
            }
    }
}
