/*
 * Shows vehicles as cards that hold the plate text and the city name, and sends two kinds of taps
 * out of the list. A tap on the whole card calls the itemClickAction lambda with that Vehicle, and
 * the default lambda does nothing. A tap on the edit area reports the row position to the parent
 * fragment through OnEditBtnClick.
 */
package quavebex.sk.smartcity.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.model.Vehicle

class VehiclesAdapter(
    private val parentFragment: Fragment,
    private val vehicles: ArrayList<Vehicle>,
    private val itemClickAction: (Vehicle) -> Unit = {}): RecyclerView.Adapter<VehiclesAdapter.ViewHolder>() {

    private var addCallback: OnEditBtnClick? = null

    init {
        // The fragment passed in must itself implement OnEditBtnClick, or this cast throws while
        // the adapter is being constructed.
        addCallback = parentFragment as OnEditBtnClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parking_vehicle_card, parent, false), itemClickAction)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vehicle = vehicles[position]

        // The card's click listener is set again on every bind, so a recycled holder reports the
        // vehicle now at this position and not the one it showed before.
        holder.setItem(vehicles[position])

        // Append the description only when the plate number doesn't already contain it
        val vehicleText = if (vehicle.code != null &&
            vehicle.description != null &&
            !vehicle.code!!.contains(vehicle.description!!)
        ) "${vehicle.code} (${vehicle.description})"
        else vehicle.code

        // For example, code BA123XY with description Work shows BA123XY (Work), and description XY
        // shows only BA123XY. A null code leaves the text empty.
        holder.vehicleECV.text = vehicleText
        holder.cityName.text = vehicle.city?.name

        holder.editButton.setOnClickListener {
            addCallback?.onEditBtnClick(position)
        }

    }

    class ViewHolder(itemView: View, val clickAction: (Vehicle) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val vehicleECV: TextView = itemView.findViewById(R.id.vehicleNumber)
        val cityName: TextView = itemView.findViewById(R.id.cityName)
        val editButton: ConstraintLayout = itemView.findViewById(R.id.updateButtonConstraintLayout)


        fun setItem(vehicle: Vehicle){
            itemView.setOnClickListener{
                clickAction(vehicle)
            }
        }

    }

    interface OnLoadListener {
        fun loadVehiclesData()
    }

    interface OnEditBtnClick {
        fun onEditBtnClick(position: Int)
    }
}
