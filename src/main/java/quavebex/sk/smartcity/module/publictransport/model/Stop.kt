/*
 * Stop is a map stop that can be parcelled, parsed from JSON and shown as a clustered marker.
 * createFromJson reads an id, a nested latitude/longitude position and an optional name.
 * createMarkerOptions places a marker at getPosition with the stop icon and the id as snippet.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.util.MarkerUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import org.json.JSONException
import org.json.JSONObject

class Stop(
    val id: Long,
    val mPosition: LatLng?,
    val stationName: String?
) : Parcelable, ClusterItem {
    /**
     * These two are set after construction, and writeToParcel writes neither, so they come back
     * null after a parcel round trip.
     */
    var name: String? = null
    var timetable: Timetable? = null

    /**
     * The position is read with !!, so a parcel written with a null mPosition throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<LatLng>(LatLng::class.java.classLoader)!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(mPosition, flags)
        parcel.writeString(stationName)
    }

    override fun getTitle(): String? {
        return "Stop"
    }

    override fun getSnippet(): String? {
        return null
    }

    /**
     * Throws when mPosition is null; stops built by createFromJson always carry a position.
     */
    override fun getPosition(): LatLng {
        return mPosition!!
    }

    override fun describeContents(): Int {
        return 0
    }

    fun createMarkerOptions(context: Context):MarkerOptions {
        val options = MarkerOptions()
        options.position(position)
        // The snippet holds the stop id as decimal text, so id 42 becomes "42".
        options.snippet(id.toString())
        options.icon(
            MarkerUtils.bitmapDescriptorFromVector(
                context,
                R.drawable.ic_marker_stop
            )
        )
        return options
    }

    companion object CREATOR : Parcelable.Creator<Stop> {
        override fun createFromParcel(parcel: Parcel): Stop {
            return Stop(parcel)
        }

        override fun newArray(size: Int): Array<Stop?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(input: JSONObject?): Stop? {
            if (input == null) {
                return null
            }

            try {
                val id = input.getLong("id")
                val position = input.getJSONObject("position")
                val mPosition = LatLng(
                    position.getDouble("latitude"),
                    position.getDouble("longitude")
                )
                // optString gives an empty string when "name" is absent, so a stationName parsed
                // from JSON is never null.
                val name = input.optString("name")

                return Stop(id, mPosition, name)
            } catch (ex: JSONException) {
                return null
            }
        }
    }
}
