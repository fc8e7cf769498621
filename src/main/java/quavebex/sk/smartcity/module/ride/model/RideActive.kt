/*
 * Models a ride still in progress and turns its GPS track into Google Maps drawing options: a
 * start or end marker, a circle around that point, and a polyline along the whole track. The
 * marker-kind constants in the companion choose which end of track.coordinates each builder reads,
 * so those builders need track set with at least one point. Map objects a caller creates from the
 * options are handed back through the setters and kept in private fields, so later calls can
 * remove markers or push a refreshed track into the drawn polyline after updateRide. The Parcel
 * code writes and reads the ride values in one fixed order and leaves the map objects out.
 */
package quavebex.sk.smartcity.module.ride.model

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Geometry
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.util.MarkerUtils

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator

/**
 * Duration, price, distance, paused, track and availableDuration are vars so updateRide can
 * refresh them in place, while id, createdAt and startTime keep their first values.
 */
class RideActive(
    id: Long,
    vehicle: Vehicle,
    createdAt: String,
    val startTime: String,
    var duration: Int,
    var price: Double,
    var distance: Int,
    var paused: Boolean,
    var track: Geometry?,
    var availableDuration: Int
) : Ride(id, vehicle, createdAt) {

    /**
     * These map handles are not written to a Parcel, so a ride rebuilt from one starts with all
     * three null.
     */
    private var startMarker: Marker? = null
    private var positionMarker: Marker? = null
    private var mPolyline: Polyline? = null


    /**
     * The write order must match the Parcel constructor's read order field for field; paused goes
     * out as a single byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(vehicle, flags)
        parcel.writeString(createdAt)
        parcel.writeString(startTime)
        parcel.writeInt(duration)
        parcel.writeDouble(price)
        parcel.writeInt(distance)
        parcel.writeByte(if (paused) 1 else 0)
        parcel.writeParcelable(track, flags)
        parcel.writeInt(availableDuration)
    }


    /**
     * Position, title and icon are chosen from marker in three separate when blocks. For a track
     * of five points, MARKER_START uses coordinates[0] with the dot_end_30 background, while
     * MARKER_END and MARKER_END_CUX use coordinates[4] with the dot_end background. Any other
     * marker value gives LatLng(0.0, 0.0) with a null title and icon.
     */
    fun createMarkerOptions(
        context: Context,
        marker: Int,
        batteryCritical: Int
    ): MarkerOptions {
        val markerStart =
            ContextCompat.getDrawable(context, R.drawable.dot_end_30)
        val markerEnd =
            ContextCompat.getDrawable(context, R.drawable.dot_end)


        val iconGenStart = IconGenerator(context)
        iconGenStart.setBackground(markerStart)
        val iconGenEnd = IconGenerator(context)
        iconGenEnd.setBackground(markerEnd)

        // For MARKER_START or either end constant, track must be non-null and non-empty, or the !!
        // or the index lookup throws.
        val position = when (marker) {
            RideActive.MARKER_START -> {
                Log.d("TRACK", track!!.coordinates[0].toString())
                track!!.coordinates[0]
            }
            RideActive.MARKER_END, RideActive.MARKER_END_CUX -> {
                val index = track!!.coordinates.lastIndex

                track!!.coordinates[index]
            }
            else -> LatLng(0.0, 0.0)
        }
        var title: String? = null
        var icon: BitmapDescriptor? = null

        when (marker) {
            RideActive.MARKER_START -> title =
                context.getString(R.string.active_scooter_ride_marker_ride_start_scooter)
            RideActive.MARKER_END, RideActive.MARKER_END_CUX -> title =
                context.getString(R.string.active_scooter_ride_marker_ride_end_scooter)
        }

        when (marker) {
            RideActive.MARKER_START -> {
                icon = BitmapDescriptorFactory.fromBitmap(iconGenStart.makeIcon())
            }
            RideActive.MARKER_END, RideActive.MARKER_END_CUX -> {
                icon = BitmapDescriptorFactory.fromBitmap(iconGenEnd.makeIcon())
            }
        }
        val options = MarkerOptions()
            .position(position)
            .title(title)
            .icon(icon)
        return options


    }

    /**
     * Centers the circle on the same point createMarkerOptions picks for marker. MARKER_START
     * gives a 150 m white circle, and both end constants give 230 m circles filled with the stroke
     * color. Any other value gives a 100 m circle at LatLng(0.0, 0.0).
     */
    fun createCircle(context: Context, marker: Int, batteryCritical: Int): CircleOptions {
        val position = when (marker) {
            RideActive.MARKER_START -> track!!.coordinates[0]
            RideActive.MARKER_END, RideActive.MARKER_END_CUX -> {
                val index = track!!.coordinates.lastIndex
                track!!.coordinates[index]
            }
            else -> LatLng(0.0, 0.0)

        }

        val radius = when (marker) {
            RideActive.MARKER_START -> 150.0
            RideActive.MARKER_END -> 230.0
            RideActive.MARKER_END_CUX -> 230.0
            else -> 100.0
        }
        val fill = when (marker) {
            RideActive.MARKER_START -> Color.WHITE
            RideActive.MARKER_END -> Color.parseColor("#cd1412")
            RideActive.MARKER_END_CUX -> Color.parseColor("#cd1412")
            else -> Color.parseColor("#cd1412")
        }
        val options = CircleOptions()
            .center(position)
            .radius(radius)
            .strokeWidth(5f)
            .strokeColor(Color.parseColor("#cd1412"))
            .fillColor(fill)

        return options
    }

    /**
     * Copies every track point into the options in order and colors the line with the app's
     * colorPrimary; it throws if track is null, and the log line also needs at least one point.
     */
    fun createPolylineOptions(context: Context): PolylineOptions {
        val polylineOptions = PolylineOptions()
        polylineOptions.addAll(track!!.coordinates)
        polylineOptions.color(ContextCompat.getColor(context, R.color.colorPrimary))
        Log.d("TRACK", track!!.coordinates[0].toString())
        return polylineOptions
    }

    fun setStartMarker(marker: Marker?) {
        startMarker = marker
    }

    /**
     * remove() takes the marker off the map but the field keeps the reference, so hasStartMarker()
     * stays true until setStartMarker(null) is called.
     */
    fun deleteStartMarker() {
        if (startMarker != null)
            startMarker!!.remove()
    }

    fun hasStartMarker(): Boolean = startMarker != null

    /**
     * Returns the held start marker, which may already have been removed from the map, and logs
     * it.
     */
    fun startMarker(): Marker? {
        Log.d("ELSE", "$startMarker")
        return startMarker
    }

    fun setPositionMarker(marker: Marker?) {
        positionMarker = marker
    }

    /**
     * As with the start marker, the field still holds the removed marker, so hasPositionMarker()
     * stays true until setPositionMarker(null).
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
     * Replaces the drawn polyline's points with the current track, for example after updateRide.
     * Nothing happens when no polyline is held, but a null track throws while one is.
     */
    fun updatePolyline() {
        if (mPolyline != null)
            mPolyline!!.points = track!!.coordinates
    }


    /**
     * Copies the changing values from a newer snapshot of the same ride. id, createdAt, startTime
     * and the held map objects stay as they are, and the existing vehicle object is kept with only
     * its two zone fields replaced.
     */
    fun updateRide(newRide: RideActive) {
        duration = newRide.duration
        price = newRide.price
        track = newRide.track
        distance = newRide.distance
        availableDuration = newRide.availableDuration
        paused = newRide.paused
        vehicle.vehicleTariffZone = newRide.vehicle.vehicleTariffZone
        vehicle.rideRestrictionZone = newRide.vehicle.rideRestrictionZone
    }

    /**
     * Builds a vehicle marker bitmap in steps: it inflates layout_vehicle_marker, sets the battery
     * and charging images from vehicle.metaData through MarkerUtils, then sets a background chosen
     * from a model id.
     */
    private fun getIcon(context: Context, batteryCritical: Int): BitmapDescriptor {
        val iconGen = IconGenerator(context)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = view.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = view.findViewById<ImageView>(R.id.chargingImageView)

        // Without metaData both images are hidden. With metaData the battery image is always
        // shown, and the charging image only while meta.charging is true.
        if (vehicle.metaData != null) {

            batteryImageView.visibility = View.VISIBLE
            val meta = vehicle.metaData!!
            batteryImageView.setImageResource(
                MarkerUtils.getBatteryImage(
                    meta.battery,
                    batteryCritical
                )
            )

            if (meta.charging) {
                chargingImageView.visibility = View.VISIBLE
                chargingImageView
                    .setImageResource(
                        MarkerUtils
                            .getChargingImage(
                                meta.battery,
                                batteryCritical
                            )
                    )
            } else {
                chargingImageView.visibility = View.GONE
            }


        } else {
            batteryImageView.visibility = View.GONE
            chargingImageView.visibility = View.GONE
        }


        iconGen.setContentView(view)
        iconGen.setTextAppearance(R.style.ClusterText)
        // A vehicle whose modelIdString is "super_soco_ts" uses the fixed id 658 to pick its
        // background, instead of its deviceType id.
        val modelId: Long = if (vehicle.modelIdString == "super_soco_ts")
            658
        else
            vehicle.deviceType.id
        iconGen.setBackground(
            ContextCompat.getDrawable(
                context, MarkerUtils.getMarkerBackground(
                    modelId
                )
            )
        )
        return BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon())


    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field Android uses to rebuild
     * RideActive from a Parcel; it also holds the marker-kind constants.
     */
    companion object CREATOR : Parcelable.Creator<RideActive> {
        /**
         * Marker kinds accepted by createMarkerOptions and createCircle; both methods treat
         * MARKER_END and MARKER_END_CUX the same way.
         */
        const val MARKER_START = 0
        const val MARKER_END = 1
        const val MARKER_END_CUX = 2
        override fun createFromParcel(parcel: Parcel): RideActive {
            return RideActive(parcel)
        }

        override fun newArray(size: Int): Array<RideActive?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in the order writeToParcel wrote. A null vehicle or createdAt throws, a null startTime
     * becomes an empty string, and track may come back null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        vehicle = parcel.readParcelable(Vehicle::class.java.classLoader)!!,
        createdAt = parcel.readString()!!,
        startTime = parcel.readString() ?: "",
        duration = parcel.readInt(),
        price = parcel.readDouble(),
        distance = parcel.readInt(),
        paused = parcel.readByte() != 0.toByte(),
        track = parcel.readParcelable(Geometry::class.java.classLoader),
        availableDuration = parcel.readInt()
    ) {
    }
}
