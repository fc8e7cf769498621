/*
 * Draws the map markers for OrderTicket items and their clusters through the map utility library's
 * clustering renderer. Each marker icon comes from an IconGenerator. It inflates a layout, hides
 * its battery images, and sets a parked-car background with the ClusterText style at zIndex 1.
 * Cluster icons also carry a label: getBucket picks a number and getClusterText formats it, so
 * counts below 50 show exactly and larger ones show "50+". The "before rendered" overrides fill
 * MarkerOptions for new markers, and the "updated" overrides replace the icon on markers already
 * shown.
 */
package quavebex.sk.smartcity.module.map.cluster

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.parking.model.OrderTicket

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class ParkingActiveTicketsRenderer(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<OrderTicket>
) : DefaultClusterRenderer<OrderTicket>(context, map, clusterManager) {

    private val mContext: Context = context

    companion object {
        /**
         * getBucket and getClusterText both read BUCKETS[0], so the list must stay non-empty and
         * in ascending order.
         */
        private val BUCKETS = listOf(
                50
        )
    }

    override fun onBeforeClusterItemRendered(item: OrderTicket, markerOptions: MarkerOptions) {
        val iconGenerator = IconGenerator(mContext)
        // Each call builds its own generator and inflated view, so markers share no view state.
        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)

        val imageViewBattery = markerView.findViewById<ImageView>(R.id.batteryImageView)
        val imageViewCharging = markerView.findViewById<ImageView>(R.id.chargingImageView)

        // Neither image is wanted for a ticket marker, so only the background and text styling
        // appear in the bitmap.
        imageViewBattery.visibility = View.GONE
        imageViewCharging.visibility = View.GONE

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        iconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_car_parked))

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        markerOptions.zIndex(1.0f)
        markerOptions.title(item.title)
        // Title and snippet are set only here, because onClusterItemUpdated does not touch them.
        markerOptions.snippet("Platnosť do ${item.snippet}")
    }

    /**
     * Rebuilds the same icon as onBeforeClusterItemRendered, but on an existing marker and without
     * calling super.
     */
    override fun onClusterItemUpdated(item: OrderTicket, marker: Marker) {
        val iconGenerator = IconGenerator(mContext)
        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)

        val imageViewBattery = markerView.findViewById<ImageView>(R.id.batteryImageView)
        val imageViewCharging = markerView.findViewById<ImageView>(R.id.chargingImageView)

        imageViewBattery.visibility = View.GONE
        imageViewCharging.visibility = View.GONE

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        iconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_car_parked))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        marker.zIndex = 1.0f
    }

    /**
     * A cluster of 12 returns 12. A cluster of 50 or 120 returns 50, because with a single bucket
     * the loop runs zero times and the last bucket is returned.
     */
    override fun getBucket(cluster: Cluster<OrderTicket>): Int {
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

    override fun onBeforeClusterRendered(cluster: Cluster<OrderTicket>, markerOptions: MarkerOptions) {
        // Super sets its own default icon first, and the icon call below overwrites it.
        super.onBeforeClusterRendered(cluster, markerOptions)

        val iconGenerator = IconGenerator(mContext)

        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)

        val imageViewBattery = markerView.findViewById<ImageView>(R.id.batteryImageView)
        imageViewBattery.visibility = View.GONE


        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        iconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_car_parked))

        // The label is derived from the bucket, not from the raw size, so a cluster of 120 reads
        // "50+".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(1.0f)
    }

    /**
     * Calls super like onClusterUpdated's counterpart, then replaces the icon on the live marker.
     */
    override fun onClusterUpdated(cluster: Cluster<OrderTicket>, marker: Marker) {
        super.onClusterUpdated(cluster, marker)

        val iconGenerator = IconGenerator(mContext)

        val markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)

        val imageViewBattery = markerView.findViewById<ImageView>(R.id.batteryImageView)
        imageViewBattery.visibility = View.GONE

        iconGenerator.setContentView(markerView)
        iconGenerator.setTextAppearance(R.style.ClusterText)
        iconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_car_parked))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        marker.zIndex = 1.0f
    }

    override fun getClusterText(bucket: Int): String {
        // Bucket 12 gives "12", while bucket 50 gives "50+".
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else "$bucket+"
    }
}
