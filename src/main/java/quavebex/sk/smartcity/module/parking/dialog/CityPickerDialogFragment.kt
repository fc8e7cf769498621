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
import quavebex.sk.smartcity.module.parking.adapter.CitiesPickerAdapter
import quavebex.sk.smartcity.module.parking.model.City

/**
 * Lists the parking cities. A tap goes through CitiesPickerAdapter to the fragment that showed the
 * dialog with its childFragmentManager (PreparingTicketFragment or VehiclesGarageFragment), which
 * dismisses it.
 */
class CityPickerDialogFragment : DialogFragment() {

    private var cities: ArrayList<City>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            cities = it.getParcelableArrayList("cities")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentParkingCityPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.buy_ticket_dialog_select_city)
        binding.citiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A list that has not loaded yet shows as an empty picker.
        binding.citiesRecyclerView.adapter = CitiesPickerAdapter(this, cities ?: arrayListOf())
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(cities: ArrayList<City>?) =
            CityPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("cities", cities)
                }
            }
    }
}
