/*
 * Collects the four choices a parking ticket query needs on one screen: city, operator, vehicle
 * plate and zone. It then asks for the matching tickets. Each choice is held twice: as a text view
 * that shows either a shared placeholder string or the picked name, and as an id field. The text
 * watcher enables the next button only when no view shows the placeholder and the public_parking
 * category is active. onViewCreated starts the vehicle and city loads, and the response setters
 * fill in defaults and chain further loads: a city leads to operator and zone loads, and a stored
 * default vehicle leads to its city.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.adapter.CitiesPickerAdapter
import quavebex.sk.smartcity.module.parking.adapter.OperatorPickerAdapter
import quavebex.sk.smartcity.module.parking.adapter.VehiclesPickerAdapter
import quavebex.sk.smartcity.module.parking.adapter.ZonesPickerAdapter
import quavebex.sk.smartcity.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.smartcity.module.parking.dialog.CityPickerDialogFragment
import quavebex.sk.smartcity.module.parking.dialog.OperatorPickerDialogFragment
import quavebex.sk.smartcity.module.parking.dialog.VehiclePickerDialogFragment
import quavebex.sk.smartcity.module.parking.dialog.ZonePickerDialogFragment
import quavebex.sk.smartcity.module.parking.model.City
import quavebex.sk.smartcity.module.parking.model.ParkingCityDetailResponse
import quavebex.sk.smartcity.module.parking.model.ParkingCityResponse
import quavebex.sk.smartcity.module.parking.model.ParkingVehicleDetailResponse
import quavebex.sk.smartcity.module.parking.model.ParkingZoneResponse
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.TicketsResponse
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import kotlinx.coroutines.launch

/**
 * Each picker callback gets an index into the matching list field (cities, vehicles, zones or
 * vendors), so that list must hold the rows the picker showed when the item is clicked.
 */
class PreparingTicketFragment : Fragment(), CitiesPickerAdapter.OnItemClickListener, VehiclesPickerAdapter.OnItemClickListener, ZonesPickerAdapter.OnItemClickListener, OperatorPickerAdapter.OnItemClickListener {

    private lateinit var cityTextView: TextView
    private lateinit var providerTextView: TextView
    private lateinit var ecvTextView: TextView
    private lateinit var parkingZoneTextView: TextView
    private lateinit var selectCityBtn: TextView
    private lateinit var changeCityBtn: TextView
    private lateinit var selectEcvBtn: TextView
    private lateinit var changeEcvBtn: TextView
    private lateinit var selectZoneBtn: TextView
    private lateinit var changeZoneBtn: TextView
    private lateinit var selectProviderBtn: TextView
    private lateinit var changeProviderBtn: TextView
    private lateinit var button: Button
    private lateinit var btnEcvConstraintLayout: ConstraintLayout
    private lateinit var btnProviderLinearLayout: ConstraintLayout
    private lateinit var btnCityConstraintLayout: ConstraintLayout
    private lateinit var btnZoneLinearLayout: ConstraintLayout
    private var locationByGps: Location? = null
    private var locationByNetwork: Location? = null
    private var city: City? = null
    private var zone: Zone? = null
    /**
     * Non-null puts the screen in location mode: it is forwarded to the city and zone loads, and
     * in setZones it lets a zone flagged as default be chosen when several are loaded.
     */
    private var position: LatLng? = null

    private var zones : ArrayList<Zone>? = null
    /**
     * Index of the last zone picked; selectCity, selectECV and selectOperator play the same role
     * for their lists, and the picked object is always read back from the list at that index.
     */
    private var selectZone : Int = 0

    private var cities: ArrayList<City>? = null
    private var selectCity : Int = 0

    private var parkingTicket: ArrayList<Ticket>? = null
    private var ticketsAmount: Int = 0
    /**
     * 0 means no city is chosen yet, and the zone and operator rows refuse to open their pickers
     * while it stays 0. These three ids are what the next button sends to publicParkingTickets.
     */
    private var selectedCityId: Long = 0
    private var selectedOperatorId: Long = 0
    private var selectedZoneId: Long = 0

    private var vehicles: ArrayList<Vehicle>? = null
    private var selectECV : Int = 0

    private var locationManager: LocationManager? = null
    private var hasGps: Boolean = false
    private var hasNetwork: Boolean = false
    /**
     * Scratch value shared by the four setDesign methods, each of which sets it to 20 before
     * applying it.
     */
    private var textSize: Float = 0F
    private var cityById: City? = null
    private var operators: Vendor? = null
    private var vendors: ArrayList<Vendor>? = null
    private var selectOperator: Int = 0
    /**
     * Only tested for null, in onItemEcvClick, where it decides whether zones are reloaded.
     */
    private var latLngBounds: LatLngBounds? = null

    /**
     * Activity-level preferences, the same store setVehicles reads DEFAULT_VEHICLE from.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    /**
     * Reads the three keys newInstance writes; any of them may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            zone = it.getParcelable("zone")
            latLngBounds = it.getParcelable("latLngBounds")
            position = it.getParcelable("latLng")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_parking_prepare_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cityTextView = view.findViewById(R.id.cityTextView)
        providerTextView = view.findViewById(R.id.providerTextView)
        ecvTextView = view.findViewById(R.id.ecvTextView)
        parkingZoneTextView = view.findViewById(R.id.parkingZoneTextView)
        selectCityBtn = view.findViewById(R.id.slectCityBtn)
        changeCityBtn = view.findViewById(R.id.changeCityBtn)
        selectProviderBtn = view.findViewById(R.id.slectProviderBtn)
        changeProviderBtn = view.findViewById(R.id.changeProviderBtn)
        selectEcvBtn = view.findViewById(R.id.slectEcvBtn)
        changeEcvBtn = view.findViewById(R.id.changeEcvBtn)
        selectZoneBtn = view.findViewById(R.id.slectZoneBtn)
        changeZoneBtn = view.findViewById(R.id.changeZoneBtn)
        btnEcvConstraintLayout = view.findViewById(R.id.ecvConstraintLayout)
        btnProviderLinearLayout = view.findViewById(R.id.providerConstraintLayout)
        btnCityConstraintLayout = view.findViewById(R.id.cityConstraintLayout)
        btnZoneLinearLayout = view.findViewById(R.id.parkingZoneConstraintLayout)
        button = view.findViewById(R.id.nextButton)

        // With the category inactive the button stays disabled here, and the text watcher keeps it
        // disabled later.
        var categoryActive = (activity as MainActivity).isCategoryActive("public_parking")
        if(!categoryActive) {
            button.isEnabled = false
        }

        // Runs on freshly inflated views, so each empty row gets the placeholder text and shows
        // its select button.
        setButtonsAndText()

        if(!button.isEnabled) {
            button.setBackgroundResource(R.drawable.bg_rectangle_gray_500_corner_20)
        }

        setClickListeners()

        sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        // A zone passed without a position must carry both a city and an operator with ids, or the
        // non-null assertions below throw.
        if(zone != null && position == null){
            cityTextView.text = zone!!.city?.name
            selectedCityId = zone!!.city?.id!!
            setDesignCity()
            providerTextView.text = zone!!.operator?.name
            selectedOperatorId = zone!!.operator?.id!!
            setDesignOperator()
            parkingZoneTextView.text = zone!!.name
            selectedZoneId = zone!!.id
            setDesignZone()
            // The vehicle cannot be derived from the zone, so the ECV row starts as the
            // placeholder.
            ecvTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            // Every branch starts both loads; the branches differ only in the zone prefill and in
            // clearing the stored "zone" entry.
            Networking.vehiclesPubParking(this, 10, 0, null)
            Networking.publicParkingCities(this, 10, 0, position)
        } else if(zone == null && position != null) {

            Networking.vehiclesPubParking(this, 10, 0, null)
            Networking.publicParkingCities(this, 10, 0, position)
            // The stored "zone" entry is set to an empty string whenever no zone-only prefill
            // happened.
            editor.putString("zone", "")
            editor.apply()
        } else {
            Networking.vehiclesPubParking(this, 10, 0, null)
            Networking.publicParkingCities(this, 10, 0, position)
            editor.putString("zone", "")
            editor.apply()
        }

        // The watchers are attached after the prefill, so those initial texts do not recompute the
        // button. Until the next text change, the button state comes only from the category check.
        cityTextView.addTextChangedListener(textWatcher)
        providerTextView.addTextChangedListener(textWatcher)
        ecvTextView.addTextChangedListener(textWatcher)
        parkingZoneTextView.addTextChangedListener(textWatcher)

        // The text watcher also installs this listener each time it finds the button enabled.
        if(button.isEnabled) {
            setButtonClickListener()
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val city = cityTextView.text.toString().trim()
            val vehicle = ecvTextView.text.toString().trim()
            val zone = parkingZoneTextView.text.toString().trim()
            val operator = providerTextView.text.toString().trim()

            // For example, if the city, operator and zone are filled but the ECV row still shows
            // the placeholder, the comparison for the vehicle fails and the button stays disabled.
            // Picking a vehicle changes that text and re-runs this check.
            button.isEnabled = (city != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
                    && vehicle != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
                    && zone != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
                    && operator != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking) &&
                    (activity as MainActivity).isCategoryActive("public_parking") == true)

            if(button.isEnabled){
                button.setBackgroundResource(R.drawable.bg_rectangle_button_blue_selector)
                setButtonClickListener()
            } else {
                button.setBackgroundResource(R.drawable.bg_rectangle_gray_500_corner_20)
            }
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    fun setButtonClickListener() {
        if(button.isEnabled) {
            // The ids are read when the button is clicked, and the ECV is sent as displayed,
            // including any " (description)" suffix added when it was set.
            button.setOnClickListener {
                    Networking.publicParkingTickets(
                        this,
                        selectedOperatorId,
                        selectedCityId,
                        selectedZoneId,
                        ecvTextView.text.toString()
                    )
                }
            }
    }

    fun setClickListeners() {
        btnEcvConstraintLayout.setOnClickListener {
            // With location off, picking a vehicle replaces the city (see onItemEcvClick), so the
            // operator and zone rows return to the placeholder before the picker opens.
            if(!isLocationEnable()){
                providerTextView.setTypeface(null, Typeface.NORMAL)
                // The reset uses a pixel dimension, while setDesign applies 20 in sp, so a row's
                // size differs between the unselected and selected looks.
                providerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ticket_detail_title))
                providerTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
                providerTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorGray600))

                parkingZoneTextView.setTypeface(null, Typeface.NORMAL)
                parkingZoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ticket_detail_title))
                parkingZoneTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
                parkingZoneTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorGray600))
            }

            // Only a loaded but empty list opens the add-vehicle dialog. A list that has not
            // arrived yet (null) still opens the picker, with null.
            if(vehicles != null && vehicles!!.size == 0) {
                confirmDeleteDialog(this)
            } else {
                VehiclePickerDialogFragment.newInstance(vehicles).show(
                    childFragmentManager,
                    "publicParkingVehiclePickerDialogFragment"
                )
            }
        }

        // A new city invalidates both the operator and the zone, so both rows return to the
        // placeholder, which also disables the next button through the watcher.
        btnCityConstraintLayout.setOnClickListener {
            providerTextView.setTypeface(null, Typeface.NORMAL)
            providerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ticket_detail_title))
            providerTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            providerTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorGray600))

            parkingZoneTextView.setTypeface(null, Typeface.NORMAL)
            parkingZoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ticket_detail_title))
            parkingZoneTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            parkingZoneTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorGray600))

            CityPickerDialogFragment.newInstance(cities).show(
                childFragmentManager,
                "publicParkingCityPickerDialogFragment"
            )
        }

        btnZoneLinearLayout.setOnClickListener{
            // The zone list is requested per city, so the picker needs a city id first.
            if(selectedCityId == (0).toLong()){
                Toast.makeText(requireContext(), R.string.buy_ticket_dialog_select_city, Toast.LENGTH_LONG).show()
            } else {
                ZonePickerDialogFragment.newInstance(zones).show(
                    childFragmentManager,
                    "publicParkingZonePickerDialogFragment"
                )
            }
        }

        btnProviderLinearLayout.setOnClickListener{
            if(selectedCityId == (0).toLong()){
                Toast.makeText(requireContext(), R.string.buy_ticket_dialog_select_city, Toast.LENGTH_LONG).show()
            } else {
                OperatorPickerDialogFragment.newInstance(vendors).show(
                    childFragmentManager,
                    "publicParkingOperatorPickerDialogFragment"
                )
            }
        }
    }

    /**
     * With exactly one loaded vehicle and no position, that vehicle's city is used. Otherwise, also
     * while no vehicles arrived, the city flagged as default is used.
     */
    fun setCities(citiesResponse: ParkingCityResponse) {
        // Replaces the list the city picker indexes into.
        this.cities = citiesResponse.cities

        if(zone == null) {
            if (vehicles?.size == 1 && position == null) {
                selectedCityId = vehicles!![0].city!!.id
                cityTextView.text = vehicles!![0].city!!.name
                setDesignCity()
            } else {
                // There is no break, so if several cities are flagged as default the last one
                // wins. If none is flagged, the city text and id stay as they were.
                for (i in 0 until this.cities!!.size) {
                    if (this.cities!![i].default == true) {
                        selectedCityId = this.cities!![i].id
                        cityTextView.text = this.cities!![i].name
                        setDesignCity()
                    }
                }
            }

            // Location mode forwards position to the zone load, so setZones may then pick a
            // default zone.
            if (position != null) {
                System.out.println("1")

                lifecycleScope.launch {
                    Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                    Networking.publicParkingZones(
                        this@PreparingTicketFragment,
                        null,
                        selectedCityId,
                        selectedOperatorId,
                        this@PreparingTicketFragment.position
                    )
                }
            } else {
                lifecycleScope.launch {
                    Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                    Networking.publicParkingZones(this@PreparingTicketFragment, null, selectedCityId, selectedOperatorId, null)
                }
            }
        } else {
            // A zone came in the arguments, so the city id set from it in onViewCreated is kept,
            // and operators and zones are reloaded for that city without a position.
            lifecycleScope.launch {
                Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                Networking.publicParkingZones(
                    this@PreparingTicketFragment,
                    null, selectedCityId, selectedOperatorId, null
                )
            }
        }
    }

    /**
     * Passes all arguments unchanged to Networking.publicParkingZones.
     */
    fun getPublicParkingZones(fragment: Fragment, bounds: LatLngBounds?, cityId: Long?, operatorId: Long?, position: LatLng?) {
        Networking.publicParkingZones(fragment, bounds, cityId, operatorId, position)
    }

    fun setTickets(ticketsResponse: TicketsResponse) {
        // The list and its total count are kept for the single-ticket case below.
        this.parkingTicket = ticketsResponse.tickets
        ticketsAmount = ticketsResponse.totalCount

        // A ticket response changes the screen only while all four rows hold a real choice.
        if(cityTextView.text != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking) &&
            ecvTextView.text != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking) &&
            parkingZoneTextView.text != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking) &&
            providerTextView.text != requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)) {
            // The response count picks one of three outcomes. With 0, a toast is shown. With
            // exactly 1 ticket whose freeTicketCount is 0, a buy dialog opens for it. Otherwise,
            // for example 1 ticket with 2 free or any total above 1, the parent MainFragment
            // switches to the ticket list for the same ids and ECV, and nothing happens if the
            // parent is not a MainFragment.
            if(ticketsResponse.totalCount == 0){
                Toast.makeText(requireContext(), R.string.buy_ticket_no_order_dialog, Toast.LENGTH_LONG).show()
            }
            else if (ticketsResponse.totalCount == 1 && ticketsResponse.tickets[0].freeTicketCount == 0) {
                val ticketB: Ticket = parkingTicket!![0]
                BuyTicketDialogFragment.newInstance(ticketB, providerTextView.text.toString(), cityTextView.text.toString() , ecvTextView.text.toString(), parkingZoneTextView.text.toString()).show(
                    childFragmentManager,
                    "parkingMainFragment"
                )

            } else {
                (parentFragment as? MainFragment)?.replaceFragment(
                    TicketListFragment.newInstance(
                        operator = selectedOperatorId,
                        cityId = selectedCityId,
                        zoneId = selectedZoneId,
                        ecv = ecvTextView.text.toString()
                    ), true
                )
            }
        }
    }

    /**
     * Applies one city loaded by id, then reloads its operators and zones, passing position along
     * only in location mode. It throws if the response has no city or the city has no id.
     */
    fun setCityById(cityResponse: ParkingCityDetailResponse) {
        this.cityById = cityResponse.city
        selectedCityId = cityById!!.id!!
        cityTextView.text = cityById!!.name
        setDesignCity()
        if(position != null) {
            System.out.println("4")
            lifecycleScope.launch {
                Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                Networking.publicParkingZones(
                    this@PreparingTicketFragment,
                    null, selectedCityId, selectedOperatorId, position
                )
            }
        } else {
            System.out.println("5")
            lifecycleScope.launch{
                Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                Networking.publicParkingZones(
                    this@PreparingTicketFragment,
                    null, selectedCityId, selectedOperatorId, null
                )
            }
        }
    }

    fun setVehicles(vehicleResponse: VehiclesResponse) {
        // The ECV picker, the empty-list dialog and onItemEcvClick all read this list.
        this.vehicles = vehicleResponse.vehicles

        // One vehicle is selected at once. For example, code "BA123XY" with description "Work" is
        // shown as "BA123XY (Work)", and without a description only the code is shown.
        if(this.vehicles!!.size == 1) {
            var ecv = this.vehicles!![0].code
            if (this.vehicles!![0].description != null) {
                ecv += (" ("+ this.vehicles!![0].description +")")
            }
            ecvTextView.text = ecv
            setDesignECV()
        }
        else {
            // With zero or several vehicles, a DEFAULT_VEHICLE id stored as an int in the activity
            // preferences is loaded by id, and -1 marks that none is stored.
            var sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE)
            if (sharedPref.getInt("DEFAULT_VEHICLE", -1) != -1) {
                var vehicleId = sharedPref.getInt("DEFAULT_VEHICLE", -1)
                Networking.getParkingVehicleById(this, vehicleId.toLong())
            }
        }
    }

    /**
     * Shows the vehicle in the same "code (description)" form as setVehicles. It throws if the
     * response holds no vehicle.
     */
    fun setEcvCode(vehicleDetailResponse: ParkingVehicleDetailResponse) {
        var vehicle = vehicleDetailResponse.vehicle!!

        var ecvWithDescription = vehicle.code.toString()
        if(vehicle.description != null) {
            ecvWithDescription += (" ("+vehicle.description+")")
        }
        ecvTextView.text = ecvWithDescription
        setDesignECV()
        // The vehicle's city drives the city choice only when neither a position nor a zone came
        // in the arguments. It then throws if the vehicle has no city.
        if(position == null  && zone == null) {
            Networking.getParkingCityById(this, vehicle.city!!.id)

        }
    }

    fun setOperators(operatorResponse: OperatorsResponse) {
        this.vendors = operatorResponse.vendors

        // An operator chosen before, for another city, is dropped, so it filters neither the
        // zones nor the tickets of this one.
        if (selectedOperatorId != 0L && vendors?.none { it.id == selectedOperatorId } == true) {
            selectedOperatorId = 0
            providerTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
        }
        // A single operator is selected at once, as zones are in setZones.
        if(vendors != null && vendors!!.size == 1) {
            selectedOperatorId = vendors!![0].id
            providerTextView.text = vendors!![0].name
            setDesignOperator()
        }
    }

    fun setZones(zoneResponse: ParkingZoneResponse) {
        // Replaces the list the zone picker indexes into.
        zones = zoneResponse.zones

        if(zones != null && zones!!.size == 1) {
            selectedZoneId = zones!![0].id
            parkingZoneTextView.text = zones!![0].name
            setDesignZone()
        }

        // Only in location mode, and only when there are several zones, is a default-flagged zone
        // chosen. As with cities, the last flagged zone wins.
        if(zones!!.size > 1 && position != null) {
            try {
                for (i in 0 until zones!!.size) {
                    if (zones!![i].default == true) {
                        selectedZoneId = zones!![i].id
                        parkingZoneTextView.text = zones!![i].name
                        setDesignZone()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setButtonsAndText() {
        // Each of the four rows follows the same rule: empty text gets the placeholder and a
        // visible select button, and existing text shows the change button instead.
        if(cityTextView.text.isNullOrEmpty()) {
            cityTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            selectCityBtn.visibility = View.VISIBLE
        } else {
            changeCityBtn.visibility = View.VISIBLE
        }

        if(providerTextView.text.isNullOrEmpty()) {
            providerTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            selectProviderBtn.visibility = View.VISIBLE
        } else{
            changeProviderBtn.visibility = View.VISIBLE
        }

        if(ecvTextView.text.isNullOrEmpty()) {
            ecvTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            selectEcvBtn.visibility = View.VISIBLE
        } else {
            changeEcvBtn.visibility = View.VISIBLE
        }

        if(parkingZoneTextView.text.isNullOrEmpty()) {
            parkingZoneTextView.text = requireActivity().getString(R.string.prepare_ticket_unselected_public_parking)
            selectZoneBtn.visibility = View.VISIBLE
        } else{
            changeZoneBtn.visibility = View.VISIBLE
        }
    }

    /**
     * position here is the picked index and shadows the LatLng field, which is why the zone load
     * below names the field explicitly.
     */
    override fun onItemClick(position: Int) {
        selectCity = position
        city = cities!![selectCity]
        val name = city!!.name
        selectedCityId = city!!.id

        // Loads only for a real id; an id of -1 shows the select-city toast instead.
        if(selectedCityId != (-1).toLong()) {
            System.out.println("6")

            lifecycleScope.launch {
                Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                Networking.publicParkingZones(
                    this@PreparingTicketFragment,
                    null, selectedCityId, selectedOperatorId, this@PreparingTicketFragment.position
                )
            }
        } else{
            Toast.makeText(requireContext(), R.string.buy_ticket_dialog_select_city, Toast.LENGTH_LONG).show()
        }

        // The style and name are applied whatever the id was, after the loads have been launched.
        setDesignCity()
        cityTextView.text = name

        // Looks the dialog up by the same tag it was shown with in setClickListeners.
        val fragment = childFragmentManager.findFragmentByTag("publicParkingCityPickerDialogFragment")
        if (fragment is CityPickerDialogFragment) {
            fragment.dismiss()
        }
    }

    /**
     * Builds the displayed text like setVehicles: for example, code "BA123XY" with description
     * "Work" becomes "BA123XY (Work)".
     */
    override fun onItemEcvClick(position: Int) {
        selectECV = position
        val vehicle = vehicles!![selectECV]
        var selectedVehicle = vehicle.code

        if (vehicle.description != null) {
            selectedVehicle += (" (" + vehicle.description + ")")
        }

        // With location off and no zone from the arguments, the picked vehicle's city replaces the
        // current city and its operators are reloaded. It throws if the vehicle has no city.
        if (selectedVehicle != null && !isLocationEnable() && zone == null) {
            setDesignCity()
            cityTextView.text = vehicle.city?.name.toString()
            selectedCityId = vehicle.city!!.id
            if(selectedCityId != (-1).toLong()) {
                System.out.println("7")
                lifecycleScope.launch{
                    Networking.publicParkingOperators(this@PreparingTicketFragment, selectedCityId)
                    // Zones are reloaded only when bounds came in the arguments, and the bounds
                    // themselves are not passed, only position.
                    if(latLngBounds != null) {
                        Networking.publicParkingZones(
                            this@PreparingTicketFragment,
                            null, selectedCityId, selectedOperatorId, this@PreparingTicketFragment.position
                        )
                    }
                }
            } else{
                Toast.makeText(requireContext(), R.string.buy_ticket_dialog_select_city, Toast.LENGTH_LONG).show()
            }
        }

        setDesignECV()
        ecvTextView.text = selectedVehicle

        val fragment = childFragmentManager.findFragmentByTag("publicParkingVehiclePickerDialogFragment")
        if (fragment is VehiclePickerDialogFragment) {
            fragment.dismiss()
        }
    }

    override fun onItemZoneClick(position: Int) {
        selectZone = position
        // Picking a zone sets the zone field, so the zone == null checks in onItemEcvClick,
        // setEcvCode and setCities no longer pass afterwards.
        zone = zones!![selectZone]
        var selectedZone = zone!!.name

        setDesignZone()

        parkingZoneTextView.text = selectedZone
        selectedZoneId = zone!!.id

        val fragment = childFragmentManager.findFragmentByTag("publicParkingZonePickerDialogFragment")
        if (fragment is ZonePickerDialogFragment) {
            fragment.dismiss()
        }

    }

    override fun onItemOperatorClick(position: Int) {
        selectOperator = position
        // The vendor at the picked index becomes the operator whose id goes into zone and ticket
        // requests.
        operators = vendors!![selectOperator]
        var selectedOperator = operators!!.name

        selectedOperatorId = operators!!.id
        setDesignOperator()
        providerTextView.text = selectedOperator

        val fragment = childFragmentManager.findFragmentByTag("publicParkingOperatorPickerDialogFragment")
        if (fragment is OperatorPickerDialogFragment) {
            fragment.dismiss()
        }
    }

    /**
     * A selected row turns blue and bold at 20 sp, since setTextSize without a unit uses sp.
     */
    private fun setDesignECV() {
        ecvTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorBluePublicTransport))
        ecvTextView.setTypeface(null, Typeface.BOLD)
        textSize = 20.0F
        ecvTextView.setTextSize(textSize)
        selectCityBtn.visibility = View.GONE
        changeCityBtn.visibility = View.VISIBLE
    }

    private fun setDesignCity() {
        cityTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorBluePublicTransport))
        cityTextView.setTypeface(null, Typeface.BOLD)
        textSize = 20.0F
        cityTextView.setTextSize(textSize)
        selectEcvBtn.visibility = View.GONE
        changeEcvBtn.visibility = View.VISIBLE
    }

    private fun setDesignZone() {
        parkingZoneTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorBluePublicTransport))
        parkingZoneTextView.setTypeface(null, Typeface.BOLD)
        textSize = 20.0F
        parkingZoneTextView.setTextSize(textSize)
        selectZoneBtn.visibility = View.GONE
        changeZoneBtn.visibility = View.VISIBLE
    }

    private fun setDesignOperator() {
        providerTextView.setTextColor(AppCompatResources.getColorStateList(requireContext(), R.color.colorBluePublicTransport))
        providerTextView.setTypeface(null, Typeface.BOLD)
        textSize = 20.0F
        providerTextView.setTextSize(textSize)
        selectProviderBtn.visibility = View.GONE
        changeProviderBtn.visibility = View.VISIBLE
    }

    /**
     * Reports true when either the GPS or the network provider is enabled. Both flags are fields,
     * so if a provider check throws, the value from an earlier call remains, or false on the first
     * call.
     */
    private fun isLocationEnable(): Boolean {
        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        try {
            hasGps = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: java.lang.Exception) {

        }

        try {
            hasNetwork = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: java.lang.Exception) {

        }

        if (!hasGps && !hasNetwork) {
            Log.d("LOCATION", "ISN'T ENABLE")
            return false
        } else {
            Log.d("LOCATION", "ENABLE")
            return true
        }
    }

    /**
     * Shown when the loaded vehicle list is empty. The positive button replaces the parent
     * MainFragment's content with the vehicle garage, and the negative button only closes. Nothing
     * is shown while the fragment has no activity.
     */
    private fun confirmDeleteDialog(fragmentOk: Fragment) {
        var dialog: AlertDialog? = null
        var builder: AlertDialog.Builder? = null

        builder = activity?.let { AlertDialog.Builder(it) }
        if (builder != null) {
            builder.setPositiveButton(R.string.add_button_global) { d, id ->
                (parentFragment as? MainFragment)?.replaceFragment(
                    VehiclesGarageFragment(), false
                )
                d.dismiss();
            }
            builder.setNegativeButton(R.string.dialog_cancel_button_global) { d, id ->
                d.dismiss()
            }
            builder.setTitle(R.string.dialog_title_empty_car_list_public_parking)
            builder.setMessage(R.string.dialog_body_empty_car_list_public_parking)

            dialog = builder.create()
        }

        if (dialog != null) {
            dialog.show()
        }
    }

    companion object {
        /**
         * Writes under the keys onCreate reads: "latLngBounds", "latLng" for the position, and
         * "zone". Passing a zone without a position triggers the prefill path in onViewCreated.
         */
        @JvmStatic
        fun newInstance(latLngBounds: LatLngBounds?, position: LatLng?, zone: Zone?) : PreparingTicketFragment {
            val fragment = PreparingTicketFragment()
            val args = Bundle()
            args.putParcelable("latLngBounds", latLngBounds)
            args.putParcelable("latLng", position)
            args.putParcelable("zone", zone)
            fragment.arguments = args
            return fragment
        }
    }
}
