/*
 * Supplies a Google Maps info window for markers by inflating its own layout and filling four text
 * fields. Because getInfoWindow returns a view, Maps uses that view as the whole window and does
 * not ask getInfoContents.
 */
package quavebex.sk.smartcity.module.map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import quavebex.sk.smartcity.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

@Suppress("DEPRECATION")
class CanoeInfoWindow(val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * A new view is inflated on every call. The texts set below are fixed and do not depend on the
     * marker passed in.
     */
    override fun getInfoWindow(marker: Marker): View? {
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val infoView = inflater.inflate(R.layout.layout_info_window_canoe, null)

        val canoeTitleTextView = infoView.findViewById(R.id.canoeType) as TextView
        val placeTextView = infoView.findViewById(R.id.place) as TextView
        val typeTextView = infoView.findViewById(R.id.type) as TextView
        val countTextView = infoView.findViewById(R.id.count) as TextView

        canoeTitleTextView.text = "Kajak box"
        placeTextView.text = "Anicka"
        typeTextView.text = "Type1"
        countTextView.text = "2"

        return infoView
    }

    /**
     * Maps does not consult this null while getInfoWindow returns a view.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
