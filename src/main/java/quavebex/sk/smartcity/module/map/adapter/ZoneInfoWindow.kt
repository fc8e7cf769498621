/*
 * Builds a whole Google Maps info window for zone markers from a snippet of key=value segments
 * separated by ';'. getInfoWindow splits the snippet into segments and reveals only the sections
 * whose key appears, filling each with the text after '='. Sections for absent keys keep the
 * visibility set in the layout file.
 */
package quavebex.sk.smartcity.module.map.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import quavebex.sk.smartcity.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ZoneInfoWindow(val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * A new view is inflated on each call, with a null parent because a map window has no
     * container.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        @SuppressLint("InflateParams")
        val infoView = inflater.inflate(R.layout.layout_info_window_zone, null)

        val speedLimitLayout = infoView.findViewById<ConstraintLayout>(R.id.speedLimitLayout)
        val infoWindowSpeedTitleTextView = infoView.findViewById<TextView>(R.id.speedTitleTextView)
        val infoWindowReturnFeeLayout = infoView.findViewById<ConstraintLayout>(R.id.returnFeeLayout)
        val infoWindowReturnFeeTitleTextView = infoView.findViewById<TextView>(R.id.returnFeeTitleTextView)
        val infoWindowZoneLayout = infoView.findViewById<ConstraintLayout>(R.id.zoneLayout)
        val infoWindowZoneTextView = infoView.findViewById<TextView>(R.id.zoneTextView)
        val infoWindowZoneDescTextView = infoView.findViewById<TextView>(R.id.zoneDescTextView)

        var snippet = marker?.snippet
        val results = arrayListOf<String>()
        if (snippet != null) {
            // Only text followed by ';' is collected, so anything after the last ';' is dropped.
            // "price=2;zone=A" yields just "price=2", while "price=2;zone=A;" yields both.
            var length = snippet.indexOf(";")
            while (length != -1) {
                val substring = snippet!!.substring(0, length)
                results.add(substring)
                snippet = snippet!!.substring(length+1)
                length = snippet.indexOf(";")
            }
        }

        for (i in results.indices){
            // Keys are matched by substring in this order and the first match wins, so a segment
            // containing both "zone" and "description" is treated as zone. A repeated key
            // overwrites the earlier text.
            if(results[i].contains("price")){
                infoWindowReturnFeeLayout.visibility = View.VISIBLE
                // The value is everything after the first '='; "price=2 €" shows "2 €". With no
                // '=', indexOf gives -1, so the whole segment is shown.
                infoWindowReturnFeeTitleTextView.text = results[i].substring(results[i].indexOf("=")+1)
            } else
                if(results[i].contains("battery")){
                    // battery values are not shown
                } else
                    if(results[i].contains("speedLimit")){
                        speedLimitLayout.visibility = View.VISIBLE
                        infoWindowSpeedTitleTextView.text = results[i].substring(results[i].indexOf("=")+1)
                    } else
                        if(results[i].contains("zone")){
                            infoWindowZoneLayout.visibility = View.VISIBLE
                            infoWindowZoneTextView.visibility = View.VISIBLE
                            infoWindowZoneTextView.text = results[i].substring(results[i].indexOf("=")+1)
                        } else
                            if(results[i].contains("description")){
                                // A description alone also reveals the zone section, but it does
                                // not make the zone name view visible.
                                infoWindowZoneLayout.visibility = View.VISIBLE
                                infoWindowZoneDescTextView.text = results[i].substring(results[i].indexOf("=")+1)
                            }

        }

        return infoView
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }


}
