/*
 * Draws vehicles and vehicle clusters on a Google map as custom bitmap markers built from inflated
 * layouts. For each single vehicle or cluster, a layout is inflated and given battery and charging
 * indicators. It also gets a horizontal row of circular brand logos matched from logosList, and a
 * background chosen by device type. IconGenerator then draws the whole view into the marker icon.
 * The "before rendered" hooks put the icon on new MarkerOptions, while the "updated" hooks redraw
 * existing markers inside a try block that logs any exception. Cluster labels come from getBucket
 * and getClusterText, which share the BUCKETS threshold, and batteryCritical is read each time a
 * marker is drawn.
 */
package quavebex.sk.smartcity.module.map.cluster

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.map.adapter.VehicleClusterAdapter
import quavebex.sk.smartcity.util.MarkerUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.RotationLayout

/**
 * Renderer for the clustering library; logos may be null, in which case no brand logos are drawn
 * on any marker.
 */
class VehicleClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<Vehicle>,
    logos: ArrayList<DeviceBrands>?
) : DefaultClusterRenderer<Vehicle>(context, map, clusterManager) {

    /**
     * Kept as a property because the constructor parameter is only visible during construction,
     * and every render inflates views with it.
     */
    private val mContext = context
    /**
     * Reassigned on every render to the RecyclerView of the view just inflated, so it only ever
     * refers to the most recently drawn marker's logo row.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Brand entries, each with an id and a list of assets; a vehicle's deviceBrand.id is compared
     * against these ids to pick its logos.
     */
    val logosList = logos
    /**
     * Threshold passed to MarkerUtils.getBatteryImage and compared in getChargingImage; with the
     * default 0, a non-negative battery level always gets the green charging icon.
     */
    var batteryCritical: Int = 0

    companion object {
        /**
         * Single threshold of 50: clusters smaller than 50 are labelled with their exact size, and
         * larger ones are labelled "50+".
         */
        private val BUCKETS = listOf(50)

    }

    /**
     * Builds the icon for a vehicle drawn on its own, before its marker is added to the map.
     */
    override fun onBeforeClusterItemRendered(item: Vehicle, markerOptions: MarkerOptions) {
        val iconGenerator = IconGenerator(mContext)

        // Inflated without a parent because the view is only handed to IconGenerator to be drawn
        // into a bitmap.
        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = markerView.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = markerView.findViewById<ImageView>(R.id.chargingImageView)

        val rotationLayout = markerView.findViewById<RotationLayout>(R.id.rotationLayout)

        var circleLogoList: MutableList<String> = arrayListOf()

        // Collects the path of every asset typed "logo_circle" from each brand whose id equals the
        // vehicle's brand id; a matching brand must have non-null assets, and each asset must be
        // non-null.
        if (item.deviceBrand != null && (logosList != null && logosList.size != 0)) {
            for (j in 0 until logosList!!.size) {
                if (item.deviceBrand!!.id == logosList[j].id) {
                    for (k in 0 until logosList[j].assets!!.size) {
                        if (logosList[j].assets?.get(k)!!.type == "logo_circle") {
                            logosList[j].assets?.get(k)!!.path?.let { circleLogoList.add(it) }
                        }

                    }
                }
            }

        }

        // Logos are shown side by side in a horizontal list backed by a fresh adapter over the
        // collected paths, which is empty when nothing matched.
        recyclerView = markerView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, circleLogoList)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        // Without metaData both indicators are hidden; otherwise the battery image depends on the
        // level and batteryCritical, and the charging image is shown only while charging.
        if (item.metaData != null) {
            batteryImageView.visibility = View.VISIBLE
            batteryImageView.setImageResource(MarkerUtils.getBatteryImage(item.metaData!!.battery, batteryCritical))

            if (item.metaData!!.charging) {
                chargingImageView.visibility = View.VISIBLE
                chargingImageView.setImageResource(getChargingImage(item.metaData!!.battery))
            } else {
                chargingImageView.visibility = View.GONE
            }
        } else {
            batteryImageView.visibility = View.GONE
            chargingImageView.visibility = View.GONE
        }

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)

        // Super Soco TS models always get the TS marker, whatever their device type
        val id = if (item.modelIdString == "super_soco_ts") 658L else item.deviceType.id

        // Example: modelIdString "super_soco_ts" maps to 658 and so to ic_marker_base_ts; a device
        // type id of 2 gives the e-bike base; unknown ids give the bike base.
        rotationLayout.background = ContextCompat.getDrawable(mContext, getMarkerBackground(id))

        // Transparent background so that only the rotationLayout drawable forms the marker shape,
        // not IconGenerator's default background.
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        // No text is passed, so single vehicles carry no count label.
        val icon = iconGenerator.makeIcon()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
        markerOptions.zIndex(2f)
    }

    /**
     * Same drawing as onBeforeClusterItemRendered, but applied to an existing marker; any
     * exception is logged under MAP_EXCEPTION, and if it happens before setIcon the marker keeps
     * its old icon.
     */
    override fun onClusterItemUpdated(item: Vehicle, marker: Marker) {
        try {
            val iconGenerator = IconGenerator(mContext)

            val markerView =
                LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
            val batteryImageView = markerView.findViewById<ImageView>(R.id.batteryImageView)
            val chargingImageView = markerView.findViewById<ImageView>(R.id.chargingImageView)

            val rotationLayout = markerView.findViewById<RotationLayout>(R.id.rotationLayout)

            if (item.metaData != null) {
                batteryImageView.visibility = View.VISIBLE
                batteryImageView.setImageResource(
                    MarkerUtils.getBatteryImage(
                        item.metaData!!.battery,
                        batteryCritical
                    )
                )

                if (item.metaData!!.charging) {
                    chargingImageView.visibility = View.VISIBLE
                    chargingImageView.setImageResource(getChargingImage(item.metaData!!.battery))
                } else {
                    chargingImageView.visibility = View.GONE
                }
            } else {
                batteryImageView.visibility = View.GONE
                chargingImageView.visibility = View.GONE
            }

            // Same brand matching as for a newly rendered item, with duplicate paths kept.
            var circleLogoList: MutableList<String> = arrayListOf()

            if (item.deviceBrand != null && (logosList != null && logosList.size != 0)) {
                for (j in 0 until logosList!!.size) {
                    if (item.deviceBrand!!.id == logosList[j].id) {
                        for (k in 0 until logosList[j].assets!!.size) {
                            if (logosList[j].assets?.get(k)!!.type == "logo_circle") {
                                logosList[j].assets?.get(k)!!.path?.let { circleLogoList.add(it) }
                            }

                        }
                    }
                }

            }
            recyclerView = markerView.findViewById(R.id.recyclerView)
            recyclerView!!.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            recyclerView!!.adapter = VehicleClusterAdapter(mContext, circleLogoList)
            recyclerView!!.adapter!!.notifyDataSetChanged()

            iconGenerator.setContentView(markerView)
            iconGenerator.setTextAppearance(R.style.ClusterText)

            val id = if (item.modelIdString == "super_soco_ts") 658L else item.deviceType.id

            rotationLayout.background = ContextCompat.getDrawable(mContext, getMarkerBackground(id))


            iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

            val icon = iconGenerator.makeIcon()
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
            marker.setZIndex(2f)
        } catch (e: Exception) {
            Log.d("MAP_EXCEPTION", e.message.toString())
        }
    }

    /**
     * Example: size 7 returns 7; size 50 or 120 skips the loop, which runs zero times with one
     * threshold, and returns 50.
     */
    override fun getBucket(cluster: Cluster<Vehicle>): Int {
        val size = cluster.size

        if (size < BUCKETS[0]) {
            return size
        }

        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }

        return BUCKETS[BUCKETS.size - 1]
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<Vehicle>,
        markerOptions: MarkerOptions
    ) {
        // Whatever the base class puts on markerOptions here is replaced by the icon set at the
        // end of this method.
        super.onBeforeClusterRendered(cluster, markerOptions)

        val iconGenerator = IconGenerator(mContext)

        // The cluster's first item, in its collection's iteration order, decides the background
        // and whether a battery indicator is shown at all.
        val vehicle = cluster.items?.iterator()?.next()

        // If vehicle or its device type is null, id is null and getMarkerBackground falls back to
        // the bike base.
        val id = if (vehicle?.modelIdString == "super_soco_ts") 658L else vehicle?.deviceType?.id

        val clusterView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
        val batteryImageView = clusterView.findViewById<ImageView>(R.id.batteryImageView)
        val rotationLayout = clusterView.findViewById<RotationLayout>(R.id.rotationLayout)

        // Shows the highest battery level among items that have metaData, starting from 0.
        // Example: levels 30, 80 and one item without metaData give 80.
        if (vehicle?.metaData != null) {
            batteryImageView.visibility = View.VISIBLE

            var battery: Int = 0

            for (item in cluster.items) {
                if (item.metaData != null) {
                    if (item.metaData!!.battery > battery) {
                        battery = item.metaData!!.battery
                    }
                }
            }

            batteryImageView.setImageResource(MarkerUtils.getBatteryImage(battery, batteryCritical))
        } else {
            batteryImageView.visibility = View.GONE
        }

        var circleLogoList: MutableList<String> = arrayListOf()

        // Copied into a list for index access.
        val vehicles = ArrayList(cluster.items)

        // Unlike the single-item path, a logo path already in the list is skipped, so several
        // vehicles of one brand show that brand's logo once; a null logosList skips logos
        // entirely.
        if (logosList != null) for (i in 0 until vehicles.size) {
            for (j in 0 until logosList!!.size) {
                if (vehicles[i].deviceBrand != null && vehicles[i].deviceBrand!!.id == logosList[j].id) {
                    for (k in 0 until logosList[j].assets!!.size) {
                        if (logosList[j].assets?.get(k)!!.type == "logo_circle" && circleLogoList.none {
                                it == logosList[j].assets?.get(k)!!.path
                            }
                        ) {
                            logosList[j].assets?.get(k)!!.path?.let { circleLogoList.add(it) }
                        }
                    }
                }
            }

        }

        recyclerView = clusterView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, circleLogoList)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        iconGenerator.setContentView(clusterView)
        iconGenerator.setTextAppearance(R.style.ClusterText)

        rotationLayout.background =
            ContextCompat.getDrawable(mContext, getMarkerBackground(id))

        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        // Example: a 12-vehicle cluster is labelled "12", and a 75-vehicle cluster is labelled
        // "50+".
        val icon = iconGenerator.makeIcon(getClusterText(getBucket(cluster)))
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
        markerOptions.zIndex(2f)
    }

    /**
     * Mirrors onBeforeClusterRendered for an existing cluster marker; any exception is caught and
     * logged under MAP_EXCEPTION.
     */
    override fun onClusterUpdated(cluster: Cluster<Vehicle>, marker: Marker) {
        try {
            super.onClusterUpdated(cluster, marker)

            val iconGenerator = IconGenerator(mContext)

            val vehicle = cluster.items?.iterator()?.next()

            val id = if (vehicle?.modelIdString == "super_soco_ts") 658L else vehicle?.deviceType?.id

            val clusterView =
                LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
            val batteryImageView = clusterView.findViewById<ImageView>(R.id.batteryImageView)
            val rotationLayout = clusterView.findViewById<RotationLayout>(R.id.rotationLayout)

            if (vehicle?.metaData != null) {
                batteryImageView.visibility = View.VISIBLE

                var battery: Int = 0

                for (item in cluster.items) {
                    if (item.metaData != null) {
                        if (item.metaData!!.battery > battery) {
                            battery = item.metaData!!.battery
                        }
                    }
                }

                batteryImageView.setImageResource(
                    MarkerUtils.getBatteryImage(
                        battery,
                        batteryCritical
                    )
                )
            } else {
                batteryImageView.visibility = View.GONE
            }

            var circleLogoList: MutableList<String> = arrayListOf()

            val vehicles = ArrayList(cluster.items)

            if (logosList != null) for (i in 0 until vehicles.size) {
                for (j in 0 until logosList!!.size) {
                    if (vehicles[i].deviceBrand != null && vehicles[i].deviceBrand!!.id == logosList[j].id) {
                        for (k in 0 until logosList[j].assets!!.size) {
                            if (logosList[j].assets?.get(k)!!.type == "logo_circle" && circleLogoList.none {
                                    it == logosList[j].assets?.get(k)!!.path
                                }
                            ) {
                                logosList[j].assets?.get(k)!!.path?.let { circleLogoList.add(it) }
                            }
                        }
                    }
                }

            }

            recyclerView = clusterView.findViewById(R.id.recyclerView)
            recyclerView!!.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            recyclerView!!.adapter = VehicleClusterAdapter(mContext, circleLogoList)
            recyclerView!!.adapter!!.notifyDataSetChanged()

            iconGenerator.setContentView(clusterView)
            iconGenerator.setTextAppearance(R.style.ClusterText)

            rotationLayout.background =
                ContextCompat.getDrawable(mContext, getMarkerBackground(id))

            iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

            val icon = iconGenerator.makeIcon(getClusterText(getBucket(cluster)))
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
            marker.setZIndex(2f)
        } catch (e: Exception) {
            Log.d("MAP_EXCEPTION", e.message.toString())
        }
    }

    /**
     * Maps a device type id to a base drawable, with the same ids as getMarkerBackground; null and
     * unlisted ids give the bike base.
     */
    private fun getClusterBackground(typeId: Long?): Int {
        return when (typeId) {
            2L -> R.drawable.ic_marker_base_ebike
            3L -> R.drawable.ic_marker_base_scooter
            4L -> R.drawable.ic_marker_base_cux
            12L -> R.drawable.ic_mtb_marker
            658L -> R.drawable.ic_marker_base_ts
            else -> R.drawable.ic_marker_base_bike
        }
    }

    /**
     * A bucket below 50 is shown as is, and a bucket of 50 or more gets a trailing "+", matching
     * the values getBucket returns.
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else {
            "$bucket+"
        }
    }

    /**
     * 658 is the id substituted for the "super_soco_ts" model by every render method; null or
     * unlisted ids give the bike base.
     */
    private fun getMarkerBackground(id: Long?): Int {
        return when (id) {
            2L -> R.drawable.ic_marker_base_ebike
            12L -> R.drawable.ic_mtb_marker
            3L -> R.drawable.ic_marker_base_scooter
            4L -> R.drawable.ic_marker_base_cux
            658L -> R.drawable.ic_marker_base_ts
            else -> R.drawable.ic_marker_base_bike
        }
    }

    /**
     * Red only when battery is strictly below batteryCritical. Example: with a threshold of 20, a
     * level of 19 gives red and a level of 20 gives green.
     */
    private fun getChargingImage(battery: Int): Int {
        return if (battery < batteryCritical) R.drawable.ic_marker_charging_red else R.drawable.ic_marker_charging_green
    }
}
