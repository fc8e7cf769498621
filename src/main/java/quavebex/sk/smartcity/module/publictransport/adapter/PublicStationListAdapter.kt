/*
 * Shows a list of public transport stops, plus a loading row, by turning a Stop list into two
 * kinds of rows. getItemViewType picks the row kind from the stop id, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills stop rows, or for the loading row asks the
 * host fragment to load more through onLoad. The same listener receives stop clicks.
 * locationUpdate stores a new user location and redraws every row so the distance labels follow
 * it.
 */
package quavebex.sk.smartcity.module.publictransport.adapter

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.model.Stop

import com.google.android.gms.maps.model.LatLng

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

private const val VIEW_TYPE_ITEM = 0
private const val VIEW_TYPE_PROGRESS = 1

class PublicStationListAdapter(
    val fragment: Fragment,
    private val publicStopStationList: ArrayList<Stop>,
    private var location: Location?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The fragment must implement OnAdapterInteractionListener, or this cast throws when the
     * adapter is built.
     */
    private var callback: OnAdapterInteractionListener = fragment as OnAdapterInteractionListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_PROGRESS) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            holder = ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_stop, parent, false)
            holder = ItemViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val item = publicStopStationList[position]
        // A stop with id -1 stands for the loading row
        return if (item.id == -1L) VIEW_TYPE_PROGRESS else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return publicStopStationList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = publicStopStationList[position]
        if (holder is ItemViewHolder) {
            // A stop whose latitude or longitude is exactly 0.0 is treated as having no position,
            // so its distance label is hidden.
            if (item.mPosition != null && item.mPosition?.latitude != 0.0 && item.mPosition?.longitude != 0.0) {
                val locationLatLng = Location("")
                locationLatLng.latitude = item.mPosition!!.latitude
                locationLatLng.longitude = item.mPosition!!.longitude
                // distanceTo gives metres, so dividing by 1000 gives kilometres; with no user
                // location the result is -1F, which selects the blank label below.
                val distanceToCenter = location?.distanceTo(locationLatLng)?.div(1000) ?: -1F
                val distanceToCenterString: String = if (distanceToCenter != -1F) {
                    val df = DecimalFormat("#.#")
                    // CEILING with one optional decimal rounds up: 1234 m becomes 1.234 km and
                    // shows as "1.3 km", while 2000 m shows as "2 km".
                    df.roundingMode = RoundingMode.CEILING
                    "${df.format(distanceToCenter)} km"
                } else {
                    " "
                }
                // The view stays visible even when the label is blank, which happens only when
                // there is no user location.
                holder.distanceTextView.text = distanceToCenterString
                holder.distanceTextView.visibility = View.VISIBLE
            } else {
                holder.distanceTextView.visibility = View.GONE
            }

            // Empty station names and titles are replaced by fixed fallback texts.
            holder.titleTextView.text = if (item.stationName == "") "Zastávka" else item.stationName
            holder.destinationTextView.text = if (item.title == "") "Neznámy smer" else item.title
            holder.iconImageView.setImageResource(R.drawable.ic_public_transport_stop)

            holder.item.setOnClickListener {
                callback.onItemClick(item, item.mPosition)
            }
        } else {
            // Binding the loading row is what calls onLoad, so this fires each time that row is
            // bound or rebound.
            callback.onLoad()
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, including any loading row, so onLoad can be called
     * again from here.
     */
    fun locationUpdate(location: Location?) {
        this.location = location
        notifyDataSetChanged()
    }

    interface OnAdapterInteractionListener {
        fun onItemClick(publicStopStation: Stop, latLng: LatLng?)
        fun onLoad()
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val distanceTextView: TextView = itemView.findViewById(R.id.rangeTextView)
        val destinationTextView: TextView = itemView.findViewById(R.id.destinationTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }
}
