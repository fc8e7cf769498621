/*
 * Shows a form for adding a parking vehicle or editing an existing one, with a registry number, a
 * name and a city chosen from a picker dialog. When the fragment is created with a vehicle id, the
 * form stays hidden behind the parent's progress layout until setVehicle fills it. setCities
 * supplies the list that the picker shows and that onItemClick indexes into. Saving checks the
 * three fields, then either posts a new vehicle or puts the edited one, and swaps the parent to
 * ProfileFragment. Activity-scoped preferences hold the default vehicle id under DEFAULT_VEHICLE,
 * which the checkbox writes and a delete clears.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.adapter.CitiesPickerAdapter
import quavebex.sk.smartcity.module.parking.dialog.CityPickerDialogFragment
import quavebex.sk.smartcity.module.parking.model.City
import quavebex.sk.smartcity.module.parking.model.ParkingCityResponse
import quavebex.sk.smartcity.module.parking.model.ParkingVehicleDetailResponse
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [VehiclesGarageFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class VehiclesGarageFragment : Fragment(), CitiesPickerAdapter.OnItemClickListener {

    /**
     * Position taken from the "latLng" argument and passed as the bounds of every city request. It
     * is null when absent.
     */
    private var latLngBounds: LatLng? = null
    /**
     * Id of the chosen city, set either from the loaded vehicle or from the picker, and sent on
     * save. It stays null until one of those runs.
     */
    private var cityId: Long? = null
    /**
     * Cities from the last setCities call. The picker dialog receives this list and onItemClick
     * indexes into it by position.
     */
    private var cities: ArrayList<City>? = null
    /**
     * Vehicle stored by setVehicle. The edit path of save and the delete dialog both dereference
     * it, so setVehicle must have run first.
     */
    private var vehicle: Vehicle? = null
    /**
     * Null only when no arguments bundle was given, because getLong yields a non-null value (0
     * when the key is missing). A non-null value selects edit mode in onCreateView, in save and in
     * the checkbox setup.
     */
    private var vehicleId: Long? = null
    private var input: InputMethodManager? = null

    private lateinit var addVehicleTextView: TextView
    private lateinit var deleteVehicleButton: Button
    private lateinit var saveVehicleButton: Button
    private lateinit var registryNumberInputLayout: ConstraintLayout
    private lateinit var vehicleNameInputLayout: ConstraintLayout
    private lateinit var editCityConstraintLayout: ConstraintLayout
    private lateinit var registryEditText: EditText
    private lateinit var cityEditText: TextView
    private lateinit var vehicleNameEditText: EditText
    private lateinit var editTextView: TextView
    private lateinit var scrollViewLayout: ScrollView
    private lateinit var checkBox: CheckBox
    /**
     * Private preferences scoped to the activity and assigned in onViewCreated. The checkbox and
     * the delete dialog both reuse the one editor.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private var clicked: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the fragment keeps add mode and sends the city request with null
        // bounds.
        if (arguments != null) {
            latLngBounds = requireArguments().getParcelable("latLng")
            vehicleId = requireArguments().getLong("vehicleID")
        }
        setHasOptionsMenu(true)
        Networking.publicParkingCities(this, limit = 10, offset = 0, bounds = latLngBounds)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_vehicles_garage, container, false)

        // Change actionbar title and back button
        val activity = activity as MainActivity

        activity.supportActionBar?.setTitle(R.string.profile_app_title_public_parking)
        activity.setBackButtonInActionBar(true)

        addVehicleTextView = view.findViewById(R.id.addVehicleTextView)
        deleteVehicleButton = view.findViewById(R.id.deleteVehicleButton)
        saveVehicleButton = view.findViewById(R.id.saveVehicleButton)
        editCityConstraintLayout = view.findViewById(R.id.cityInputLayout)
        registryNumberInputLayout = view.findViewById(R.id.registryNumberInputLayout)
        vehicleNameInputLayout = view.findViewById(R.id.vehicleNameInputLayout)
        editTextView = view.findViewById(R.id.editCityTextView)
        scrollViewLayout = view.findViewById(R.id.scrollViewLayout)
        checkBox = view.findViewById(R.id.checkbox)



        registryEditText = view.findViewById(R.id.registryEditText)
        cityEditText = view.findViewById(R.id.cityEditText)
        vehicleNameEditText = view.findViewById(R.id.vehicleNameEditText)

        input = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // In edit mode the form is hidden and the parent shows progress while the vehicle is
        // requested. setVehicle reverses both. Otherwise only the city list is requested.
        if (vehicleId != null) {

            scrollViewLayout.visibility = View.GONE

            val parentFragment = parentFragment
            if (parentFragment is MainFragment) {
                (parentFragment).showProgressLayout()
            }

            Networking.getParkingVehicleById(this, vehicleId!!)
        } else Networking.publicParkingCities(this, limit = 10, offset = 0, bounds = latLngBounds)

        return view
    }

    companion object {

        /**
         * Stores both values in the arguments. Position may be null. The id is always put, so a
         * fragment made here starts in edit mode.
         */
        @JvmStatic
        fun newInstance(vehicleId: Long, position: LatLng?) =
            VehiclesGarageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("latLng", position)
                    putLong("vehicleID", vehicleId)
                }
            }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Set registry number edit text
         * It makes whole constraint layout to clickable
         */
        registryNumberInputLayout.setOnClickListener {
            // Focuses the field and forces the soft keyboard, so a tap anywhere on the row behaves
            // like a tap on the field.
            registryEditText.requestFocus(View.FOCUS_DOWN)
            input?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        /**
         * Set vehicle name edit text
         * It makes whole constraint layout to clickable
         */
        vehicleNameInputLayout.setOnClickListener {
            vehicleNameEditText.requestFocus(View.FOCUS_DOWN)
            input?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        /**
         * Set city edit text
         * It makes whole constraint layout to clickable
         */
        editCityConstraintLayout.setOnClickListener {
            // Passes the current cities list, which is still null if setCities has not run.
            // onItemClick looks up this same tag to dismiss the dialog.
            CityPickerDialogFragment.newInstance(cities).show(
                childFragmentManager,
                "publicParkingCityPickerDialogFragment"
            )
        }

        sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        // Save new vehicle or update the edited one
        saveVehicleButton.setOnClickListener {
            val vehicleCode = registryEditText.text.toString()
            val cityName = cityEditText.text.toString()
            val vehicleDescription = vehicleNameEditText.text.toString()

            // Checks run in order and stop at the first empty field, so only one toast shows. For
            // example, code "AB123" with an empty city and an empty name gives only the city
            // toast. Only exactly empty text fails; spaces pass.
            when {
                vehicleCode == "" -> {
                    Toast.makeText(context, R.string.toast_vehicles_garage_registry_number_public_parking, Toast.LENGTH_SHORT).show()
                }

                cityName == "" -> {
                    Toast.makeText(context, R.string.toast_vehicles_garage_default_city_public_parking, Toast.LENGTH_SHORT).show()
                }
                vehicleDescription == "" -> {
                    Toast.makeText(context, R.string.toast_vehicles_garage_default_name_public_parking, Toast.LENGTH_SHORT).show()
                }
                else -> {
                    when (vehicleId) {
                        null -> {
                            // Add mode posts a new vehicle with the current cityId.
                            Networking.postPubParkingVeicle(
                                this,
                                code = vehicleCode,
                                description = vehicleDescription,
                                city = cityId


                            )
                        }
                        else ->
                            editVehicle(vehicle!!.id, vehicleCode, vehicleDescription, cityId)
                    }
                    // After either request call, swaps to ProfileFragment, but only when the
                    // parent is a MainFragment.
                    val parentFragment = parentFragment
                    if (parentFragment is MainFragment) {
                        parentFragment.replaceFragment(ProfileFragment(), false)

                    }
                }
            }
        }

        deleteVehicleButton.setOnClickListener {
            // Does nothing until setVehicle has stored a vehicle, because the dialog reads its id,
            // code and description.
            if (vehicle != null)
                confirmDeleteDialog(this)
        }


        if (vehicleId != null) {
            checkBox.visibility = View.VISIBLE
            checkBox.setOnClickListener{
                val checked: Boolean = checkBox.isChecked
                System.out.println(checked)
                if (checkBox.isChecked) {
                    // toInt keeps only the low 32 bits, so an id of 4294967297 is stored as 1.
                    // Elsewhere -1 marks "no default".
                    editor.putInt("DEFAULT_VEHICLE", vehicleId!!.toInt())
                    editor.apply()
                } else {
                    editor.putInt("DEFAULT_VEHICLE", -1)
                    editor.apply()
                }
            }

           // Ticks the box only when the stored default equals this vehicle's id after the same
           // Int conversion. With nothing stored, -1 leaves it unticked.
           val defaultVehicleId = sharedPreferences.getInt("DEFAULT_VEHICLE", -1)
           if (vehicleId!=null){ checkBox.isChecked = defaultVehicleId == vehicleId!!.toInt()
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // Restore action bar title
        val activity = activity as MainActivity
        activity.supportActionBar?.setTitle(R.string.app_title_global)
        // Hides the keyboard that the row taps may have forced open.
        input?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Inflates the vehicles menu with its first item hidden
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.parking_vehicles_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Relies on the order of items in the menu resource; index 0 is the item hidden here.
        val deleteItem = menu.getItem(0)
        deleteItem.isVisible = false
    }

    // Setting cities in cities array
    fun setCities(citiesResponse: ParkingCityResponse) {
        // Replaces the whole list, so later picker positions refer to the new list.
        cities = citiesResponse.cities
    }

    private fun editVehicle(id: Long, vehicleCode: String?, description: String?, cityId: Long?) {
        // If any of the three values is null, no request is sent and no message is shown.
        if (vehicleCode != null && description != null && cityId != null) {
            Networking.putParkingVehicleById(
                this, id,
                code = vehicleCode,
                description = description,
                cityId = cityId
            )
        }

    }

    fun setVehicle(vehicleResponse: ParkingVehicleDetailResponse) {
        // vehicle!! throws if the response has no vehicle. The city may be null, which leaves
        // cityId null and the city field empty.
        val vehicle = vehicleResponse.vehicle
        this.vehicle = vehicle
        val city = vehicle!!.city
        cityId = city?.id
        val vehicleCode = vehicle.code
        addVehicleTextView.text = vehicleCode
        registryEditText.setText(vehicleCode)
        cityEditText.setText(city?.name)
        vehicleNameEditText.setText(vehicle.description)
        editTextView.setText(R.string.vehicles_garage_edit_button_public_parking)
        deleteVehicleButton.visibility = View.VISIBLE
        // Reveals the form that onCreateView hid in edit mode.
        scrollViewLayout.visibility = View.VISIBLE

        val parentFragment = parentFragment
        if (parentFragment is MainFragment) {
            (parentFragment).hideProgressLayout()
        }

        // Requests the city list again with the same bounds, so the picker has cities after the
        // vehicle loads.
        Networking.publicParkingCities(this, limit = 10, offset = 0, bounds = latLngBounds)

    }

    /**
     * Setting cityId and cityEditText
     * In dialog fragment
     */
    override fun onItemClick(position: Int) {
        // If cities is null, both the name and the id become null, which empties the field and
        // clears cityId. A position past the end of the list throws.
        val cityName = cities?.get(position)?.name
        cityEditText.text = cityName
        cityId = cities?.get(position)?.id
        val dialogFragment =
            (childFragmentManager.findFragmentByTag("publicParkingCityPickerDialogFragment"))
        if (dialogFragment is CityPickerDialogFragment) {
            dialogFragment.dismiss()
        }
    }

    /**
     * Dialog box for delete vehicle
     */
    private fun confirmDeleteDialog(fragment: Fragment) {
        val alertDialog: AlertDialog? = activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)

            builder.apply {
                setPositiveButton(
                    R.string.dialog_vehicles_garage_delete_button_public_parking
                ) { dialog, _ ->
                    editor.putInt("DEFAULT_VEHICLE", -1)
                    editor.apply()

                    Networking.deleteParkingVehicleById(fragment, vehicle!!.id)
                    val parentFragment = parentFragment
                    if (parentFragment is MainFragment) {
                        (parentFragment).replaceFragment(ProfileFragment(), false)
                    }

                    dialog.dismiss()

                }
                setNegativeButton(
                    R.string.dialog_vehicles_garage_cancel_button_public_parking
                ) { dialog, id ->
                    dialog.dismiss()
                }
                // The title reads "code (description)", for example "AB123 (Work car)". A null
                // part is appended as the text "null".
                var sb = StringBuilder()
                    .append(vehicle?.code)
                    .append(" (")
                    .append(vehicle?.description)
                    .append(")")
                    .toString()

                builder.setTitle(sb)
                builder.setMessage(R.string.dialog_vehicles_garage_question_public_parking)

            }
            // The dialog is only built when the fragment is attached to an activity; otherwise
            // alertDialog is null and nothing shows.
            builder.create()

        }
        alertDialog?.show()
    }

}
