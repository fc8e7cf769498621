/*
 * Draws Google Maps markers for power bank stations and for clusters of them, each as a bitmap
 * made from an inflated layout whose horizontal list shows brand logo images. A single station's
 * marker lists the circle logos of that station's brand. A cluster's marker lists every distinct
 * circle logo across its stations and adds a count label. Each "before rendered" callback and its
 * "updated" twin build the icon the same way; the first writes it into MarkerOptions and the
 * second sets it on an existing Marker. getBucket and getClusterText turn a cluster's size into
 * that label using the thresholds in BUCKETS.
 */
package quavebex.sk.smartcity.module.map.cluster

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.module.map.adapter.VehicleClusterAdapter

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
 * logosList holds the brands that are matched by id against each station's deviceBrand; when it is
 * null or empty, single station markers get an empty logo list.
 */
class PowerBankClusterRenderer(context: Context, map: GoogleMap,
                               clusterManager: ClusterManager<PowerBankStation>, val logosList: ArrayList<DeviceBrands>?) : DefaultClusterRenderer<PowerBankStation>(context, map, clusterManager) {

    private val mContext = context

    /**
     * Reassigned on every render to the list inside the view just inflated, so it only ever refers
     * to the most recently built marker view.
     */
    private var recyclerView: RecyclerView? = null


    /**
     * Runs before a single station's marker is first added to the map and sets its icon and
     * z-order on the options.
     */
    override fun onBeforeClusterItemRendered(item: PowerBankStation, markerOptions: MarkerOptions) {
        val iconGenerator = IconGenerator(mContext)

        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView: ImageView = markerView.findViewById(R.id.batteryImageView)
        val chargingImageView: ImageView = markerView.findViewById(R.id.chargingImageView)
        val rotationLayout: RotationLayout = markerView.findViewById(R.id.rotationLayout)

        // The layout also carries battery and charging images, and station markers show neither of
        // them.
        batteryImageView.visibility = View.GONE
        chargingImageView.visibility = View.GONE


        // Gathers, in asset order, the paths of assets typed "logo_circle" from every brand whose
        // id equals the station's brand id. For example, assets logo_circle, logo_square,
        // logo_circle yield two paths. Assets whose path is null are skipped, and repeated paths
        // are not removed here.
        val listPaths = ArrayList<String>()

        // Collect the circle logos of the item's brand
        if (item.deviceBrand != null) {
            if (!logosList.isNullOrEmpty()) {
                for (i in 0 until logosList.size){
                    if(item.deviceBrand!!.id == logosList[i].id){
                        for(j in 0 until logosList[i].assets!!.size){
                            if (logosList[i].assets?.get(j)!!.type == "logo_circle"){
                                logosList[i].assets?.get(j)!!.path?.let {
                                    listPaths.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The adapter gets the collected paths, and the list lays them out left to right inside
        // the marker view before that view is drawn into the bitmap.
        recyclerView = markerView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, listPaths)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        val color = Color.TRANSPARENT

        val background = ColorDrawable(color)
        // The base drawable ends up on the rotation layout inside the view. The later transparent
        // setBackground call replaces the one set here, so the bitmap shows only what the view
        // draws itself.
        val markerBaseDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank)
        iconGenerator.setBackground(markerBaseDrawable)
        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        rotationLayout.background = markerBaseDrawable
        iconGenerator.setBackground(background)
        // A z-index of 1 draws these markers above markers left at the default of 0.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        markerOptions.zIndex(1f)
    }

    /**
     * Called when an existing marker is reused for a station; it rebuilds the icon exactly as in
     * onBeforeClusterItemRendered and applies it to the marker directly.
     */
    override fun onClusterItemUpdated(item: PowerBankStation, marker: Marker) {

        val iconGenerator = IconGenerator(mContext)
        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView: ImageView = markerView.findViewById(R.id.batteryImageView)
        val chargingImageView: ImageView = markerView.findViewById(R.id.chargingImageView)
        val rotationLayout: RotationLayout = markerView.findViewById(R.id.rotationLayout)

        batteryImageView.visibility = View.GONE
        chargingImageView.visibility = View.GONE


        val listPaths = ArrayList<String>()

        // Collect the circle logos of the item's brand
        if (item.deviceBrand != null) {
            if (!logosList.isNullOrEmpty()) {
                for (i in 0 until logosList.size){
                    if(item.deviceBrand!!.id == logosList[i].id){
                        for(j in 0 until logosList[i].assets!!.size){
                            if (logosList[i].assets?.get(j)!!.type == "logo_circle"){
                                logosList[i].assets?.get(j)!!.path?.let {
                                    listPaths.add(it)
                                }
                            }
                        }
                    }
                }
            }
        }

        recyclerView = markerView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, listPaths)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        val color = Color.TRANSPARENT

        val background = ColorDrawable(color)
        val markerBaseDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank)
        iconGenerator.setBackground(markerBaseDrawable)
        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        rotationLayout.background = markerBaseDrawable
        iconGenerator.setBackground(background)

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        marker.setZIndex(1f)
    }

    /**
     * Sizes below the first threshold are returned unchanged; otherwise the result is the largest
     * threshold not above the size. With BUCKETS = [50], a size of 7 gives 7. Sizes of 50 and 120
     * both give 50, because the loop runs zero times and the last threshold is returned.
     */
    override fun getBucket(cluster: Cluster<PowerBankStation>): Int {
        val size: Int = cluster.size

        if (size < BUCKETS[0]) {
            return size
        }
        for (i in 0 until (BUCKETS.size-1)) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }
        return BUCKETS[BUCKETS.size -1]
    }

    /**
     * The default renderer is called first, so the icon set at the end of this method replaces
     * whatever icon it put on markerOptions.
     */
    override fun onBeforeClusterRendered(cluster: Cluster<PowerBankStation>, markerOptions: MarkerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        val iconGenerator = IconGenerator(mContext)
        val markerView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_vehicle_cluster, null)
        val tvMarkerView: ImageView = markerView.findViewById(R.id.batteryImageView)
        val rotationLayout: RotationLayout = markerView.findViewById(R.id.rotationLayout)


        // The cluster layout's battery image is hidden, so only the logos and the count are shown.
        tvMarkerView.visibility = View.GONE


        // Stations form the outer loop and brands the inner one, so each logo appears in the order
        // of the first station that brings it. For stations A (brand 1), B (brand 2) and C (brand
        // 1), brand 1's logos come first and then brand 2's, and C adds nothing.
        var listPaths = ArrayList<String>();

        // Collect the distinct circle logos of all brands in the cluster
        val itemss: ArrayList<PowerBankStation> = ArrayList(cluster.items)


        for (i in 0 until itemss.size)
        {
            for(j in 0 until logosList!!.size) {
                if (itemss[i].deviceBrand != null) {
                    if(itemss[i].deviceBrand!!.id == logosList[j].id){
                        for(k in 0 until logosList[j].assets!!.size){
                            if (logosList[j].assets?.get(k)!!.type == "logo_circle"){
                                // The contains check keeps each logo path only once, even when
                                // many stations share a brand.
                                if(!listPaths.contains(logosList[j].assets?.get(k)!!.path!!)){
                                    logosList[j].assets?.get(k)!!.path?.let { listPaths.add(it) }
                                }
                            }
                        }
                    }
                }
            }
        }

        recyclerView = markerView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, listPaths)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        rotationLayout.background = ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank)
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))
        // The label comes from the bucket and not the exact size. A cluster of 12 stations is
        // drawn as "12" and one of 73 stations as "50+".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(1F)
    }

    /**
     * Called when an existing cluster marker is reused; it rebuilds the icon as in
     * onBeforeClusterRendered and sets it on the marker.
     */
    override fun onClusterUpdated(cluster: Cluster<PowerBankStation>, marker: Marker) {
        super.onClusterUpdated(cluster, marker)
        val iconGenerator = IconGenerator(mContext)
        val markerView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_vehicle_cluster, null)
        val tvMarkerView: ImageView = markerView.findViewById(R.id.batteryImageView)
        val rotationLayout: RotationLayout = markerView.findViewById(R.id.rotationLayout)


        tvMarkerView.visibility = View.GONE


        var listPaths = ArrayList<String>();

        // Collect the distinct circle logos of all brands in the cluster
        val itemss: ArrayList<PowerBankStation> = ArrayList(cluster.items)


        for (i in 0 until itemss.size)
        {
            for(j in 0 until logosList!!.size) {
                if (itemss[i].deviceBrand != null) {
                    if(itemss[i].deviceBrand!!.id == logosList[j].id){
                        for(k in 0 until logosList[j].assets!!.size){
                            if (logosList[j].assets?.get(k)!!.type == "logo_circle"){
                                if(!listPaths.contains(logosList[j].assets?.get(k)!!.path!!)){
                                    logosList[j].assets?.get(k)!!.path?.let { listPaths.add(it) }
                                }
                            }
                        }
                    }
                }
            }
        }

        recyclerView = markerView.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView!!.adapter = VehicleClusterAdapter(mContext, listPaths)
        recyclerView!!.adapter!!.notifyDataSetChanged()

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        rotationLayout.background = ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank)
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        marker.setZIndex(1F)
    }

    /**
     * A bucket below the first threshold can only be an exact size, so it prints as a plain
     * number. Any threshold bucket gets a trailing "+", for example 50 becomes "50+".
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else "$bucket+"
    }

    companion object {
        /**
         * The thresholds must stay in ascending order for getBucket to work. With [50, 100], a
         * cluster of 70 would show "50+" and a cluster of 150 would show "100+".
         */
        private val BUCKETS = listOf(50)
    }
}
