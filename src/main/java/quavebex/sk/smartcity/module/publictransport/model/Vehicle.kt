/*
 * Represents a vehicle with an id, line name, type, position and delay, and serves both as a map
 * ClusterItem and as a Parcelable. createFromJson builds it from a JSON object.
 * createMarkerOptions turns it into a standalone map marker with a drawn icon. The ClusterItem
 * getters expose position, name and delay to a clustering renderer.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.ui.IconGenerator

import org.json.JSONException
import org.json.JSONObject

class Vehicle(
    val id: Long,
    val name: String?,
    val type: Long,
    val mPosition: LatLng,
    val delay: Long
) : Parcelable, ClusterItem {

    /**
     * Not written by writeToParcel, so a copy restored from a parcel always has this set to null.
     */
    var timetable: VehicleTimetable? = null

    /**
     * Reads the fields in writeToParcel's order, and the position is asserted non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readParcelable(LatLng::class.java.classLoader)!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(type)
        parcel.writeParcelable(mPosition, flags)
        parcel.writeLong(delay)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The marker snippet carries the id, unlike getSnippet, which returns the delay. The icon
     * draws name over a tram background when type is 2 and over a bus background for every other
     * type.
     */
    fun createMarkerOptions(context: Context): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(position)
        markerOptions.title(title)
        markerOptions.snippet(id.toString())

        val iconGenerator = IconGenerator(context)
        iconGenerator.setContentView(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_public_transport_marker, null)
        )
        iconGenerator.setTextAppearance(R.style.ClusterTextPublicTransport)
        val background = if (type == 2L) {
            ContextCompat.getDrawable(context, R.drawable.ic_marker_base_tram)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_marker_base_bus)
        }
        iconGenerator.setBackground(background)
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(name)))
        // A zIndex of 1 draws this marker above markers left at the default zIndex of 0.
        markerOptions.zIndex(1f)

        return markerOptions
    }


    override fun getPosition(): LatLng {
        return mPosition
    }

    override fun getTitle(): String? {
        return name
    }

    override fun getSnippet(): String {
        return delay.toString()
    }

    companion object CREATOR : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            return Vehicle(parcel)
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }

        /**
         * Requires id, type.id and the position's latitude and longitude, and otherwise returns
         * null; "line" and "delay" are optional. Example:
         * {"id":7,"type":{"id":2},"position":{"latitude":48.1,"longitude":17.1}} gives a null
         * name, a delay of 0 and a tram marker background.
         */
        fun createFromJson(jsonObject: JSONObject?): Vehicle? {
            if (jsonObject == null) {
                return null
            }
            try {
                val id: Long = jsonObject.getLong("id")
                var name: String? = null
                if (jsonObject.has("line")) {
                    name = jsonObject.getString("line")
                }
                val type: Long = jsonObject.getJSONObject("type").getLong("id")
                val position = jsonObject.getJSONObject("position")
                val latLong = LatLng(
                    position.getDouble("latitude"),
                    position.getDouble("longitude")
                )
                val delay = jsonObject.optLong("delay", 0L)
                return Vehicle(id, name, type, latLong, delay)
            } catch (e: JSONException) {
                //pass
            }
            return null
        }
    }
}
