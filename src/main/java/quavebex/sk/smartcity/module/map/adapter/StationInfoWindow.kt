/*
 * Builds the contents of a Google Maps info window for stations from the marker's title and
 * snippet. Because getInfoWindow returns null, Maps draws its default frame around this view. A
 * snippet of the form "a;b" is read as two integers and turned into an HTML count line. A snippet
 * without ';' is shown as plain text, and the description is hidden when neither form yields
 * anything.
 */
package quavebex.sk.smartcity.module.map.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import quavebex.sk.smartcity.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

@Suppress("DEPRECATION")
class StationInfoWindow(val context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker?): View? {
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val infoView = inflater.inflate(R.layout.layout_station_info_window, null)

        val titleTextView = infoView.findViewById(R.id.nameTextView) as TextView
        val descriptionTextView = infoView.findViewById(R.id.descriptionTextView) as TextView
        var bikeCount = 0
        var bikeFreeCount = 0
        var temp:String? = null

        // The part before the first ';' becomes bikeCount and the rest becomes bikeFreeCount. A
        // part that is not an integer makes toInt throw NumberFormatException.
        if(marker?.snippet != null){
            val snippet = marker.snippet!!
            val index = snippet.indexOf(";")
            println(index)
            if(index!= -1){
                bikeCount = snippet.substring(0,index).toInt()
                bikeFreeCount = snippet.substring(index+1).toInt()
            } else{
                temp = marker.snippet
                descriptionTextView.text = temp
            }

        }
        titleTextView.text = marker?.title
        val stationInfoWindowMarkerFreeGlobal = context.getString(R.string.station_info_window_marker_free_global)
        val stationInfoWindowMarkerFromGlobal = context.getString(R.string.station_info_window_marker_from_global)
        // The description stays only when a nonzero bikeCount was parsed or the plain text is
        // non-empty. For example, "0;0" or an empty snippet hides it.
        if(bikeCount!= 0 || temp ?.isNotEmpty() == true){
            if(bikeCount != 0){
                // The shown number is bikeCount minus bikeFreeCount, with the total in bold. For
                // "10;3" it prints 7 in the first colour. For "5;5" it prints 0 in the second
                // colour, since bikeFreeCount is not below bikeCount.
                if(bikeFreeCount < bikeCount){
                    // Below API 24 the one-argument fromHtml is used, because the overload that
                    // takes flags does not exist there.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                        descriptionTextView.text = Html.fromHtml(stationInfoWindowMarkerFreeGlobal + " <font color=\"#00d27c\">" + (bikeCount - bikeFreeCount) + "</font> " + stationInfoWindowMarkerFromGlobal + " <b>" + bikeCount + "</b>");
                    else
                        descriptionTextView.text = Html.fromHtml(stationInfoWindowMarkerFreeGlobal + " <font color=\"#00d27c\">" + (bikeCount - bikeFreeCount) + "</font> " + stationInfoWindowMarkerFromGlobal + " <b>" + bikeCount + "</b>", Html.FROM_HTML_MODE_LEGACY);
                }else{
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                        descriptionTextView.text = Html.fromHtml(stationInfoWindowMarkerFreeGlobal + " <font color=\"#ED1C24\">" + (bikeCount - bikeFreeCount) + "</font> " + stationInfoWindowMarkerFromGlobal + " <b>" + bikeCount + "</b>");
                    }
                    else
                        descriptionTextView.text = Html.fromHtml(stationInfoWindowMarkerFreeGlobal + " <font color=\"#ED1C24\">" + (bikeCount - bikeFreeCount) + "</font> " + stationInfoWindowMarkerFromGlobal + " <b>" + bikeCount + "</b>", Html.FROM_HTML_MODE_LEGACY);
                }
            }
        }else {
            descriptionTextView.visibility = View.GONE
        }

        return infoView
    }

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }
}
