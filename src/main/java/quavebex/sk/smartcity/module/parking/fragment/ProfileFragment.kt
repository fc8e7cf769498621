/*
 * Shows the user's vehicles for public parking as a paged list, and opens VehiclesGarageFragment
 * in the parent MainFragment to add or edit a vehicle. onCreate requests the first page through
 * Networking, passing this fragment. setVehicles appends each VehiclesResponse to vehiclesList,
 * which the single VehiclesAdapter is built on, and it creates that adapter only on the first
 * page. When the adapter asks for more, loadVehiclesData requests the next page, using the count
 * of real vehicles as the offset. The views are bound in onViewCreated, so setVehicles must not
 * run before it.
 */
package quavebex.sk.smartcity.module.parking.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.adapter.VehiclesAdapter
import quavebex.sk.smartcity.module.parking.model.Vehicle
import quavebex.sk.smartcity.module.parking.model.VehiclesResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.JvmStatic

private const val ARG_LATLNG = "latLng"
private const val ARG_ADD_VEHICLE = "addVehicle"

/**
 * A simple [Fragment] subclass.
 * Use the [ProfileFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProfileFragment : Fragment(), VehiclesAdapter.OnLoadListener, VehiclesAdapter.OnEditBtnClick {
    private var position : LatLng? = null
    /**
     * Stays null when there are no arguments. With arguments but no addVehicle key,
     * Bundle.getBoolean gives false, so only the boolean factory called with true triggers the
     * garage redirect in onViewCreated.
     */
    private var addVehicle : Boolean? = null
    private lateinit var listProgressLayout : ConstraintLayout
    private lateinit var noVehicleTextView : TextView
    /**
     * Passed to the adapter when it is created, and later only notified of changes. A trailing
     * entry with id -1L counts as a non-vehicle row and is dropped before the next page is
     * appended.
     */
    private val vehiclesList = ArrayList<Vehicle>()
    private lateinit var vehicleRecyclerView : RecyclerView
    var adapter: VehiclesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getParcelable(ARG_LATLNG)
            addVehicle = it.getBoolean(ARG_ADD_VEHICLE)

        }
        // The first request asks for 100 vehicles from offset 0. A RuntimeException thrown by it
        // is caught and ignored, so creation continues with the progress layout still visible.
        try {
            Networking.vehiclesPubParking(this, 100, 0, null)
        }catch(e : RuntimeException ){

        }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).getSupportActionBar()?.setTitle(getString(R.string.profile_app_title_public_parking));
        return inflater.inflate(R.layout.fragment_parking_profile, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listProgressLayout = view.findViewById(R.id.progressLayout)
        listProgressLayout.visibility = View.VISIBLE
        noVehicleTextView = view.findViewById(R.id.noVehicletextView)
        vehicleRecyclerView = view.findViewById(R.id.recyclerView)
        vehicleRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        if(addVehicle == true){
            (parentFragment as? MainFragment)?.replaceFragment(VehiclesGarageFragment(), false)
        }
    }

    /**
     * The adapter outlives the view, so a RecyclerView recreated after returning from another
     * fragment gets the existing adapter and list back.
     */
    override fun onResume() {
        super.onResume()
        adapter?.let {
            vehicleRecyclerView.adapter = it
        }

    }
    override fun onStop() {
        super.onStop()
        (activity as MainActivity).getSupportActionBar()?.setTitle(getString(R.string.app_title_global));
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.parking_vehicles_menu,menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.addToGarage){
            (parentFragment as? MainFragment)?.replaceFragment(VehiclesGarageFragment(), false)
            // Hides the add entry after navigating so it cannot be triggered again from this menu.
            item.isVisible = false
            return true
        }
        return super.onOptionsItemSelected(item)
    }




    fun setVehicles(activeVehiclesResponse: VehiclesResponse){
        if(listProgressLayout.visibility == View.VISIBLE)
            listProgressLayout.visibility = View.GONE
        if(activeVehiclesResponse.vehicles.isEmpty()){
            noVehicleTextView.visibility = View.VISIBLE
        }else {
            noVehicleTextView.visibility = View.GONE
        }
        // If the last entry is the -1L row, it is removed and the adapter is told at its former
        // index, which equals the new size.
        if(vehiclesList.isNotEmpty())
            if(vehiclesList.get(vehiclesList.size-1).id == -1L){
                vehiclesList.removeAt(vehiclesList.size-1)
                adapter?.notifyItemRemoved(vehiclesList.size)
            }
        vehiclesList.addAll(activeVehiclesResponse.vehicles)

        if(adapter == null){
            adapter = VehiclesAdapter(this, vehiclesList){
                    (parentFragment as? MainFragment)?.replaceFragment(VehiclesGarageFragment.newInstance(it.id, position), false)
            }
            vehicleRecyclerView.adapter = adapter
        }else {
            // Example: 10 vehicles plus the -1L row. The row is removed, leaving 10, and 5 arrive,
            // giving 15. Items are reported from start 15 minus 5 = 10, with count 5.
            adapter?.notifyItemRangeInserted(vehiclesList.size - activeVehiclesResponse.vehicles.size, activeVehiclesResponse.vehicles.size)
        }
    }

    override fun loadVehiclesData() {

        // Later pages hold 10 and are offset by real vehicles only. With 20 vehicles and a
        // trailing -1L row, the next request starts at 20.
        Networking.vehiclesPubParking(this, 10, vehiclesList.count { it.id != -1L }, null)
    }

    /**
     * The parameter position is the list index, while this.position is the map location passed on
     * to the garage screen.
     */
    override fun onEditBtnClick(position: Int) {
        val vehicle = vehiclesList.get(position)
        (parentFragment as? MainFragment)?.replaceFragment(VehiclesGarageFragment.newInstance(vehicle.id, position = this.position), false )
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         *
         * @return A new instance of fragment ProfileFragment.
         */
        @JvmStatic
        fun newInstance(position : LatLng?)=
            ProfileFragment().apply {
                Log.d("PROFILE","USED")
                arguments = Bundle().apply {
                    putParcelable(ARG_LATLNG, position)
                }
            }
        fun newInstance(addVehicle : Boolean) = ProfileFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_ADD_VEHICLE, addVehicle)
            }
        }
    }
}
