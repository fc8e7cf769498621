/*
 * Models a finished ride and builds Google Maps drawing options from its fixed track: a marker and
 * a circle at the start or end of track.coordinates, and a polyline along all of it. The ride
 * values are vals set once at construction. Map objects a caller creates from the options are
 * handed back through setters and kept in private fields, which are not parceled. The Parcel
 * constructor reads back what writeToParcel writes, in the same order.
 */
package quavebex.sk.smartcity.module.ride.model

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.Vehicle

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator

class RideHistory(
        id: Long,
        vehicle: Vehicle,
        createdAt: String,
        val start: String,
        val end: String,
        val duration: Int,
        val price: Double,
        val distance: Int,
        val track: Geometry?
) : Ride(id, vehicle, createdAt) {

    private var startMarker: Marker? = null
    private var positionMarker: Marker? = null
    private var mPolyline: Polyline? = null


    /**
     * The order must match the Parcel constructor. Unlike the active ride there is no paused flag
     * or availableDuration, and both start and end are written as strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(vehicle, flags)
        parcel.writeString(createdAt)
        parcel.writeString(start)
        parcel.writeString(end)
        parcel.writeInt(duration)
        parcel.writeDouble(price)
        parcel.writeInt(distance)
        parcel.writeParcelable(track, flags)
    }

    /**
     * Uses the same selection as the active ride. MARKER_START takes coordinates[0], and either
     * end constant takes the last point, for example coordinates[9] for ten points. Any other
     * value yields LatLng(0.0, 0.0) with a null title and icon. For the three constants, track
     * must be non-null and non-empty.
     */
    fun createMarkerOptions(context: Context, marker: Int, batteryCritical: Int): MarkerOptions {
        val markerStart = ContextCompat.getDrawable(context, R.drawable.dot_end_30)
        val markerEnd = ContextCompat.getDrawable(context, R.drawable.dot_end)


        val iconGenStart = IconGenerator(context)
        iconGenStart.setBackground(markerStart)
        val iconGenEnd = IconGenerator(context)
        iconGenEnd.setBackground(markerEnd)

        val position = when (marker) {
            RideHistory.MARKER_START -> track!!.coordinates[0]
            RideHistory.MARKER_END, RideHistory.MARKER_END_CUX -> {
                val index = track!!.coordinates.lastIndex
                // track is a val, so after track!! on the line above it is smart-cast to non-null
                // here.
                track.coordinates[index]
            }
            else -> LatLng(0.0, 0.0)
        }
        var title: String? = null
        var icon: BitmapDescriptor? = null

        when (marker) {
            RideHistory.MARKER_START -> title = context.getString(R.string.active_scooter_ride_marker_ride_start_scooter)
            RideHistory.MARKER_END, MARKER_END_CUX -> title = context.getString(R.string.active_scooter_ride_marker_ride_end_scooter)
        }

        when (marker) {
            RideHistory.MARKER_START -> {
                icon = BitmapDescriptorFactory.fromBitmap(iconGenStart.makeIcon())
            }
            RideHistory.MARKER_END, MARKER_END_CUX -> {
                icon = BitmapDescriptorFactory.fromBitmap(iconGenEnd.makeIcon())
            }
        }
        return MarkerOptions()
                .position(position)
                .title(title)
                .icon(icon)

    }

    /**
     * Circles are larger than for an active ride. The start gets a 190 m white circle, and either
     * end gets a 300 m circle filled with the stroke color. Any other value gets a 100 m circle at
     * LatLng(0.0, 0.0).
     */
    fun createCircle(context: Context, marker: Int, batteryCritical: Int): CircleOptions {
        val position = when (marker) {
            RideHistory.MARKER_START -> track!!.coordinates[0]
            RideHistory.MARKER_END, RideHistory.MARKER_END_CUX -> {
                val index = track!!.coordinates.lastIndex
                track.coordinates[index]
            }
            else -> LatLng(0.0, 0.0)

        }

        val radius = when (marker) {
            RideHistory.MARKER_START -> 190.0
            RideHistory.MARKER_END -> 300.0
            RideHistory.MARKER_END_CUX -> 300.0
            else -> 100.0
        }
        val fill = when (marker) {
            RideHistory.MARKER_START -> Color.WHITE
            RideHistory.MARKER_END -> Color.parseColor("#cd1412")
            RideHistory.MARKER_END_CUX -> Color.parseColor("#cd1412")
            else -> Color.parseColor("#cd1412")
        }
        return CircleOptions()
                .center(position)
                .radius(radius)
                .strokeWidth(5f)
                .strokeColor(Color.parseColor("#cd1412"))
                .fillColor(fill)

    }

    /**
     * Copies all track points in order, colored with colorPrimary; throws when track is null.
     */
    fun createPolylineOptions(context: Context): PolylineOptions {
        val polylineOptions = PolylineOptions()
        polylineOptions.addAll(track!!.coordinates)
        polylineOptions.color(ContextCompat.getColor(context, R.color.colorPrimary))
        return polylineOptions
    }

    fun setStartMarker(marker: Marker?) {
        startMarker = marker
    }

    fun setPositionMarker(marker: Marker?) {
        positionMarker = marker
    }

    /**
     * remove() leaves the reference in the field, so hasPositionMarker() stays true until
     * setPositionMarker(null).
     */
    fun deletePositionMarker() {
        if (positionMarker != null)
            positionMarker!!.remove()
    }

    fun hasPositionMarker(): Boolean = positionMarker != null

    fun positionMarker(): Marker? = positionMarker

    fun hasPolyline(): Boolean = mPolyline != null

    /**
     * Throws when no polyline is held; check hasPolyline() first.
     */
    fun polyline() = mPolyline!!

    fun setPolyline(polyline: Polyline?) {
        mPolyline = polyline
    }

    /**
     * Sets the drawn polyline's points to the track; nothing happens when no polyline is held.
     */
    fun updatePolyline() {
        if (mPolyline != null)
            mPolyline!!.points = track!!.coordinates
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static Parcelable CREATOR field, alongside
     * the marker-kind constants.
     */
    companion object CREATOR : Parcelable.Creator<RideHistory> {
        const val MARKER_START = 0
        const val MARKER_END = 1
        const val MARKER_END_CUX = 2
        override fun createFromParcel(parcel: Parcel): RideHistory {
            return RideHistory(parcel)
        }

        override fun newArray(size: Int): Array<RideHistory?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields back in write order. A null vehicle, createdAt, start or end throws, while
     * track may come back null.
     */
    constructor(parcel: Parcel) : this(
            id = parcel.readLong(),
            vehicle = parcel.readParcelable(Vehicle::class.java.classLoader)!!,
            createdAt = parcel.readString()!!,
            start = parcel.readString()!!,
            end = parcel.readString()!!,
            duration = parcel.readInt(),
            price = parcel.readDouble(),
            distance = parcel.readInt(),
            track = parcel.readParcelable(Geometry::class.java.classLoader)
    ) {
    }

}
