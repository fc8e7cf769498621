/*
 * Draws station markers on a clustered Google Map. A single station gets a vector icon chosen by
 * whether it has chargers. A group gets a bitmap that IconGenerator builds from an inflated
 * layout, a background and a count label. The cluster library calls the onBefore hooks when it
 * creates a marker and the Updated hooks when it reuses one, so each pair repeats the same icon
 * logic and both halves must change together. getBucket and getClusterText share BUCKETS to turn a
 * cluster size into a capped label.
 */
package quavebex.sk.smartcity.module.map.cluster

import android.content.Context
import android.util.Log
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Station
import quavebex.sk.smartcity.util.MarkerUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class StationClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<Station>
) : DefaultClusterRenderer<Station>(context, map, clusterManager) {
    /**
     * Kept as a property because a plain constructor parameter is only visible during
     * construction, and every icon and inflater call below needs it.
     */
    private val mContext: Context = context
    override fun onBeforeClusterItemRendered(item: Station, markerOptions: MarkerOptions) {
        markerOptions.title(item.name)
        markerOptions.icon(
            when {
                // Stations with chargers get the charge variant of the stand icon, and the rest
                // get the plain stand icon.
                item.hasChargers -> MarkerUtils.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_marker_stand_charge
                )
                !item.hasChargers -> MarkerUtils.bitmapDescriptorFromVector(
                    mContext,
                    R.drawable.ic_marker_stand
                )
                else -> BitmapDescriptorFactory.defaultMarker()
            }
        )
        // Single markers use z-index 1, the same value the cluster hooks set.
        markerOptions.zIndex(1f)
    }

    override fun onClusterItemUpdated(item: Station, marker: Marker) {
        // Any exception while setting the icon or z-index is logged under MAP_EXCEPTION and
        // swallowed.
        try {
            marker.setIcon(
                 when {
                    item.hasChargers -> MarkerUtils.bitmapDescriptorFromVector(
                        mContext,
                        R.drawable.ic_marker_stand_charge
                    )
                    !item.hasChargers -> MarkerUtils.bitmapDescriptorFromVector(
                        mContext,
                        R.drawable.ic_marker_stand
                    )
                    else -> BitmapDescriptorFactory.defaultMarker()
                }
            )
            marker.zIndex = 1f
        } catch (e: Exception) {
            Log.d("MAP_EXCEPTION", e.message.toString())
        }
    }

    /**
     * BUCKETS holds only 50, so a size below 50 returns itself and the loop runs zero times for
     * larger sizes, which return 50. For example, 37 gives 37 and 120 gives 50.
     */
    override fun getBucket(cluster: Cluster<Station>): Int {
        val size = cluster.size
        if (size < BUCKETS[0]) {
            return size
        }
        for (i in 0 until (BUCKETS.size - 1)) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }
        return BUCKETS[BUCKETS.size - 1]
    }

    companion object {
        /**
         * Thresholds in ascending order; the first one is also where getClusterText starts adding
         * a plus sign.
         */
        private val BUCKETS: List<Int> = listOf(50)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<Station>, markerOptions: MarkerOptions) {
        // super runs first, so the icon and z-index set below replace anything it put on
        // markerOptions.
        super.onBeforeClusterRendered(cluster, markerOptions)
        val iconGenerator = IconGenerator(mContext)
        // Only the first item decides whether the whole cluster gets the charger look or the plain
        // look; a null hasChargers falls back to the plain layout and background.
        val firstMarker = cluster.items?.iterator()?.next()

        iconGenerator.setContentView(
            LayoutInflater.from(mContext)
                .inflate(getClusterLayout(firstMarker?.hasChargers), null)
        )
        iconGenerator.setTextAppearance(R.style.ClusterTextStation)
        iconGenerator.setBackground(
            ContextCompat.getDrawable(
                mContext,
                getClusterBackground(firstMarker?.hasChargers)
            )
        )
        // makeIcon renders the content view over the background with the bucket label, so a
        // cluster of 120 stations shows 50+.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(1f)
    }

    override fun onClusterUpdated(cluster: Cluster<Station>, marker: Marker) {
        // Same steps as onBeforeClusterRendered, applied to a marker that is already on the map.
        super.onClusterUpdated(cluster, marker)
        val iconGenerator = IconGenerator(mContext)
        val firstMarker = cluster.items?.iterator()?.next()

        iconGenerator.setContentView(
            LayoutInflater.from(mContext)
                .inflate(getClusterLayout(firstMarker?.hasChargers), null)
        )
        iconGenerator.setTextAppearance(R.style.ClusterTextStation)
        iconGenerator.setBackground(
            ContextCompat.getDrawable(
                mContext,
                getClusterBackground(firstMarker?.hasChargers)
            )
        )
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        marker.zIndex = 1f
    }

    private fun getClusterLayout(firstMarkerHasChargers: Boolean?): Int {
        return if (firstMarkerHasChargers != null && firstMarkerHasChargers) {
            R.layout.layout_cluster_marker_station_charge
        } else {
            R.layout.layout_cluster_marker_station
        }
    }

    private fun getClusterBackground(firstMarkerHasChargers: Boolean?): Int {
        return if (firstMarkerHasChargers != null && firstMarkerHasChargers) {
            R.drawable.ic_marker_stand_charge_cluster
        } else {
            R.drawable.ic_marker_stand_cluster
        }
    }

    override fun getClusterText(bucket: Int): String {
        // Buckets below 50 are exact counts and print as they are; the capped bucket 50 prints as
        // 50+.
        if (bucket < BUCKETS[0]) {
            return bucket.toString()
        }
        return bucket.toString() + "+"
    }
}
