/*
 * Lists power bank stations with their distance from the user's last known location, plus a
 * loading row that drives paging. A station with an empty id is drawn as the loading row, and
 * binding it calls onLoad on the fragment. Real rows show name, description and distance, and a
 * click passes the station back through the same listener. locationUpdate swaps the stored
 * location and rebinds the list, so the distances are recomputed.
 */
package quavebex.sk.smartcity.module.powerbank.adapter

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PowerBankStation
import java.math.RoundingMode
import java.text.DecimalFormat

private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_PROGRESS = 1

class PowerBankStationAdapter(
    val fragment: Fragment,
    private val powerBankStationList: ArrayList<PowerBankStation>,
    private var location: Location?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast runs at construction, so the fragment must implement OnAdapterInteractionListener.
     */
    private var callback: OnAdapterInteractionListener = fragment as OnAdapterInteractionListener

    interface OnAdapterInteractionListener {
        fun onLoad()
        fun onItemClick(powerBankStation: PowerBankStation)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val distanceTextView: TextView = itemView.findViewById(R.id.rangeTextView)
        val addressTextView: TextView = itemView.findViewById(R.id.addressTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_vehicle, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return powerBankStationList.size
    }

    override fun getItemViewType(position: Int): Int {
        // An empty id marks the placeholder row used for loading more stations.
        return if (powerBankStationList[position].id == "") {
            VIEW_TYPE_PROGRESS
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val powerBankStation = powerBankStationList[position]
        if (holder is ItemViewHolder) {
            // Distance is shown only when the station has a position and neither coordinate is
            // exactly 0.0; otherwise the distance view is hidden.
            if (powerBankStation.mPosition != null && !(powerBankStation.mPosition?.latitude == 0.0 || powerBankStation.mPosition?.longitude == 0.0)) {
                val powerBankStationLocation = Location("")
                powerBankStationLocation.latitude = powerBankStation.mPosition!!.latitude
                powerBankStationLocation.longitude = powerBankStation.mPosition!!.longitude

                // The value is in kilometres, because distanceTo returns metres and the result is
                // divided by 1000. -1.0F marks that no user location is known.
                val distanceInMeters = if (location != null) {
                    location!!.distanceTo(powerBankStationLocation) / 1000
                } else {
                    -1.0F
                }
                // Example: 1234 m becomes 1.234, which CEILING rounds up to one decimal as "1.3
                // km", with the separator following the default locale. With no location, a single
                // space keeps the view visible but blank.
                val distanceString = if (distanceInMeters != -1.0F) {
                    val df = DecimalFormat("#.#")
                    df.roundingMode = RoundingMode.CEILING
                    "${df.format(distanceInMeters)} km"
                } else {
                    " "
                }
                holder.distanceTextView.text = distanceString
                holder.distanceTextView.visibility = View.VISIBLE
            } else {
                holder.distanceTextView.visibility = View.GONE
            }
            // An empty name falls back to a generic title string.
            holder.titleTextView.text = if (powerBankStation.name == "") {
                fragment.getString(R.string.powerbank_station_list_powerbank_name_powerbanks)
            } else {
                powerBankStation.name
            }

            // The description is used as the address line, with a fallback text when it is empty.
            holder.addressTextView.text = if (powerBankStation.description == "") {
                fragment.getString(R.string.powerbank_station_list_powerbank_address_unknown_powerbanks)
            } else {
                powerBankStation.description
            }
            holder.iconImageView.setImageResource(R.drawable.ic_powerbank_red_small)

            holder.item.setOnClickListener {
                callback.onItemClick(powerBankStation)
            }
        } else {
            // Only the loading row reaches this branch, so binding it asks the fragment for the
            // next batch.
            callback.onLoad()
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row. That recomputes distances, and it also
     * triggers onLoad again if the loading row is on screen.
     */
    fun locationUpdate(location: Location?) {
        this.location = location
        notifyDataSetChanged()
    }
}
