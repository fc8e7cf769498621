package quavebex.sk.smartcity.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A canoe station marker for the canoe cluster manager: a position with the title and snippet its
 * info window shows.
 */
class CanoeStation(lat: Double, lng: Double, private val mTitle: String, private val mSnippet: String) : ClusterItem {

    private val mPosition = LatLng(lat, lng)

    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String {
        return mTitle
    }

    override fun getSnippet(): String {
        return mSnippet
    }
}
