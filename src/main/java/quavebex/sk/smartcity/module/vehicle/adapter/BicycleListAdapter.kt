/*
 * Feeds a RecyclerView with bicycle rows from a shared vehicle list. An entry whose id is empty
 * becomes a progress row, and binding that row asks the host fragment to load more bicycles. Each
 * bicycle row shows a title, a distance in kilometres from the current location, an icon chosen by
 * model or device type, and an address. The address is looked up with Geocoder in a background
 * task on first bind, then written back into the list through addressUpdate. The host fragment
 * must implement both callback interfaces, because the constructor casts it to each, and
 * locationUpdate rebinds every row when the position changes.
 */
package quavebex.sk.smartcity.module.vehicle.adapter

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Vehicle

import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat

class BicycleListAdapter(
    private val parentFragment: Fragment,
    private val vehicleList: ArrayList<Vehicle>,
    private var location: Location?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both casts throw ClassCastException during construction if the fragment does not implement
     * the interface.
     */
    private var fragmentCallback: OnClickListener = parentFragment as OnClickListener
    private var loadCallback: OnLoadListener = parentFragment as OnLoadListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder

        // view type 1 is the loading row
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            viewHolder = ProgressViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_vehicle, parent, false)
            viewHolder = BicycleViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val vehicle = vehicleList[position]
        // a vehicle with an empty id stands for the loading row
        return if (vehicle.id == "") {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return vehicleList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vehicle = vehicleList[position]

        if (holder is BicycleViewHolder) {
            // A coordinate of exactly 0.0 on either axis counts as having no position, so the
            // distance view is hidden.
            if (vehicle.mPosition.latitude != 0.0 && vehicle.mPosition.longitude != 0.0) {
                val vehicleLocation = Location("")
                vehicleLocation.latitude = vehicle.mPosition.latitude
                vehicleLocation.longitude = vehicle.mPosition.longitude

                // -1 marks a missing current location; distanceTo returns metres, which are
                // divided by 1000 to give kilometres.
                var distance = -1F
                if (location != null) {
                     distance = (location!!.distanceTo(vehicleLocation) / 1000)
                }

                // With CEILING rounding, a distance of 1234 m becomes 1.234, which is shown as
                // "1.3 km". Without a location, a single space keeps the view visible but blank.
                val distanceText = if (distance != -1F) {
                    val df = DecimalFormat("#.#")
                    df.roundingMode = RoundingMode.CEILING
                    df.format(distance) + " km"
                } else {
                    " "
                }

                holder.distanceTextView.text = distanceText
                holder.distanceTextView.visibility = View.VISIBLE
            } else {
                holder.distanceTextView.visibility = View.GONE
            }

            // An empty name falls back to the capitalized generic bicycles string.
            holder.titleTextView.text = if (vehicle.name == "") {
                parentFragment.getString(R.string.vehicle_list_device_bicycles)?.capitalize()
            } else vehicle.name

            // Every bind of a row whose address is still null starts its own lookup, and the
            // result comes back through addressUpdate, which rebinds the row.
            if (null == vehicle.address) {
                GetAddressAsyncTask(this, parentFragment.context, vehicle.mPosition, position).execute()
            }
            if (null != vehicle.address) {
                // INVISIBLE rather than GONE keeps the address line's space reserved while the
                // lookup runs.
                holder.addressTextView.visibility = View.VISIBLE
            } else {
                holder.addressTextView.visibility = View.INVISIBLE
            }
            holder.addressTextView.text = vehicle.address

            // set on image res depending on device type
            if (vehicle.modelIdString == "super_soco_ts") {
                holder.iconImageView.setImageResource(R.drawable.ic_ts_small)
            } else {
                // A device type id outside 1 to 4 sets no image, so a recycled view keeps the icon
                // it showed before.
                when (vehicle.deviceType.id) {
                    1L -> holder.iconImageView.setImageResource(R.drawable.ic_bike_small)
                    3L -> holder.iconImageView.setImageResource(R.drawable.ic_scooter_small)
                    2L -> holder.iconImageView.setImageResource(R.drawable.ic_ebike_small)
                    4L -> holder.iconImageView.setImageResource(R.drawable.ic_cux_small)
                }
            }

            // The listener captures this position's vehicle, and each rebind replaces it.
            holder.item.setOnClickListener {
                run {
                    fragmentCallback.onBicycleClick(vehicle)
                }
            }
        } else {
            // Binding the progress row is what triggers the next load, so the load runs whenever
            // that row is bound as it scrolls into view.
            loadCallback.loadBicycles()
        }
    }

    /**
     * Replaces the location and rebinds all rows so that every distance is recomputed.
     */
    fun locationUpdate(location: Location?) {
        this.location = location
        notifyDataSetChanged()
    }

    /**
     * Called from the geocoding task's onPostExecute. It stores the address in the shared list
     * entry so that later binds skip the lookup. The size check and the swallowed exception cover
     * a list that was cleared or shrank before the task finished.
     */
    fun addressUpdate(position: Int, address: String) {
        try {
            if (vehicleList.size > 0) {
                vehicleList[position].address = address
                notifyItemChanged(position)
            }
        } catch (e: Exception) {
        }
    }

    interface OnClickListener {
        fun onBicycleClick(vehicle: Vehicle)
    }

    interface OnLoadListener {
        fun loadBicycles()
    }

    /**
     * Reverse-geocodes one coordinate off the main thread and reports the text for its row
     * position. It holds the adapter strongly but the context only weakly.
     */
    class GetAddressAsyncTask(
        val adapter: BicycleListAdapter,
        context: Context?,
        private val location: LatLng,
        val position: Int
    ) : AsyncTask<Void, Void, String?>() {

        private val weakReference = WeakReference(context)


        override fun doInBackground(vararg params: Void?): String? {
            try {
                // If the context is already gone, this throws into the catch, and the fallback
                // below then also yields null, so nothing is reported.
                val context = weakReference.get()!!
                val geocoder = Geocoder(context)
                val addresses = geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
                // An empty result list throws on addresses[0], which ends in the catch and gives
                // the unknown-address text.
                if (addresses != null) {
                    var address = ""
                    val street = addresses[0].thoroughfare
                    val featureName = addresses[0].featureName
                    val city = addresses[0].locality

                    // For example, street "Main", feature "12" and city "Town" give "Main 12,
                    // Town". With no street and a feature equal to the city, only that name
                    // appears once.
                    if (street != null) {
                        address += street
                        if (featureName != null && street != featureName) {
                            address += " $featureName"
                        }
                    } else if (featureName != null) {
                        address += featureName
                    }
                    if (city != null && city != featureName) {
                        address += if (address.isEmpty()) city else ", $city"
                    }
                    if (address.isNotEmpty()) return address
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Falls back to the localized unknown-address text, or null when the context has been
            // released.
            return weakReference.get()?.getString(R.string.vehicle_list_address_unknown_global)
        }

        override fun onPostExecute(result: String?) {
            // A null result leaves the row's address null.
            if (null != result) {
                adapter.addressUpdate(position, result)
            }
        }
    }

    /**
     * Caches a bicycle row's views; the distance is shown in the view with id rangeTextView.
     */
    class BicycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val distanceTextView: TextView = itemView.findViewById(R.id.rangeTextView)
        val addressTextView: TextView = itemView.findViewById(R.id.addressTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
    }

    /**
     * Holds the progress row's view, to which nothing is bound.
     */
    class ProgressViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val item: View

        init {
            this.item = item //progress bar
        }
    }
}
