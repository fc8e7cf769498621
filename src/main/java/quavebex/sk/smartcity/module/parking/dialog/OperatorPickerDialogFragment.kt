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
import quavebex.sk.smartcity.module.parking.adapter.OperatorPickerAdapter
import quavebex.sk.smartcity.module.publictransport.model.Vendor

/**
 * Lists the parking operators of the chosen city in the picker layout the city picker uses. A tap
 * goes through OperatorPickerAdapter to PreparingTicketFragment, which dismisses the dialog.
 */
class OperatorPickerDialogFragment : DialogFragment() {

    private var operators: ArrayList<Vendor>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            operators = it.getParcelableArrayList("operators")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val binding = FragmentParkingCityPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTextView.setText(R.string.operator_picker_dialog_title_public_parking)
        binding.citiesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A list that has not loaded yet shows as an empty picker.
        binding.citiesRecyclerView.adapter = OperatorPickerAdapter(this, operators ?: arrayListOf())
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(operators: ArrayList<Vendor>?) =
            OperatorPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("operators", operators)
                }
            }
    }
}
