/*
 * Describes a device with its position, pricing, zones, metadata and ring counters, and lets it
 * travel through a Parcel and appear on a Google map as a clustered marker. The Parcel constructor
 * mirrors writeToParcel field for field, and readPrices decodes the price list that writeToParcel
 * writes by hand. createMarkerOptions renders an icon from the battery state and device type. The
 * caller adds the options to a map and stores the resulting marker in marker. After that,
 * updateMarkerPosition, removeMarker and equalMarker act on the stored marker. getPosition,
 * getTitle and getSnippet serve the clustering library.
 */
package quavebex.sk.smartcity.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Price
import quavebex.sk.smartcity.module.map.model.RideRestrictionZone
import quavebex.sk.smartcity.util.MarkerUtils

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.ui.IconGenerator

/**
 * mPosition is a var so the vehicle can move. After it changes, updateMarkerPosition pushes the
 * new value to the attached marker.
 */
class Vehicle(
    id: String,
    val name: String,
    var mPosition: LatLng,
    val requiredDeposit: Double,
    val requiredCredit: Double,
    val deviceType: DeviceType,
    val deviceTypeModel: DeviceTypeModel?,
    val modelIdString: String,
    var address: String?,
    var metaData: VehicleMetaData?,
    var vehicleTariffZone: VehicleTariffZone?,
    var vehicleSpeedZone: VehicleSpeedZone?,
    val totalDistance: Double,
    var ringAllowed: Int,
    var ringCount: Int,
    var ringRemaining: Int,
    var deviceBrand: DeviceBrand?,
    var price: ArrayList<Price>?,
    var rideRestrictionZone: RideRestrictionZone?,
    var unlockDisabled: Boolean?
) : Device(id), Parcelable, ClusterItem {

    /**
     * Reads must follow writeToParcel's order exactly. The marker is not parcelled.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<LatLng>(LatLng::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable<DeviceType>(DeviceType::class.java.classLoader)!!,
        parcel.readParcelable<DeviceTypeModel>(DeviceTypeModel::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable<VehicleMetaData>(VehicleMetaData::class.java.classLoader),
        parcel.readParcelable<VehicleTariffZone>(VehicleTariffZone::class.java.classLoader),
        parcel.readParcelable<VehicleSpeedZone>(VehicleSpeedZone::class.java.classLoader),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable<DeviceBrand>(DeviceBrand::class.java.classLoader),
        readPrices(parcel),
        parcel.readParcelable<RideRestrictionZone>(RideRestrictionZone::class.java.classLoader),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * A field added here must be read at the same position in the Parcel constructor. Otherwise
     * every field after it is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeParcelable(mPosition, flags)
        parcel.writeDouble(requiredDeposit)
        parcel.writeDouble(requiredCredit)
        parcel.writeParcelable(deviceType, flags)
        parcel.writeParcelable(deviceTypeModel, flags)
        parcel.writeString(modelIdString)
        parcel.writeString(address)
        parcel.writeParcelable(metaData, flags)
        parcel.writeParcelable(vehicleTariffZone, flags)
        parcel.writeParcelable(vehicleSpeedZone, flags)
        parcel.writeDouble(totalDistance)
        parcel.writeInt(ringAllowed)
        parcel.writeInt(ringCount)
        parcel.writeInt(ringRemaining)
        parcel.writeParcelable(deviceBrand, flags)
        // Price is not Parcelable: the list is written as its size (-1 for null) and the pairs.
        parcel.writeInt(price?.size ?: -1)
        // A null list writes -1 and an empty list writes 0, so readPrices can tell them apart. Two
        // prices write 2, then long, double, long, double.
        price?.forEach {
            parcel.writeLong(it.interval)
            parcel.writeDouble(it.price)
        }
        parcel.writeParcelable(rideRestrictionZone, flags)
        // writeValue stores a type tag with the value, so a null unlockDisabled survives the round
        // trip through readValue in the constructor.
        parcel.writeValue(unlockDisabled)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel): Vehicle {
            return Vehicle(parcel)
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the count that writeToParcel wrote. A negative count restores null; otherwise it
         * reads that many interval and price pairs in order. It lives in the companion so the
         * secondary constructor can call it while delegating to the primary one.
         */
        private fun readPrices(parcel: Parcel): ArrayList<Price>? {
            val size = parcel.readInt()
            if (size < 0) return null
            val prices = ArrayList<Price>(size)
            for (i in 0 until size) {
                prices.add(Price(parcel.readLong(), parcel.readDouble()))
            }
            return prices
        }
    }

    /**
     * Holds the map marker the caller attached through marker. createMarkerOptions does not set
     * it.
     */
    private var mMarker: Marker? = null

    /**
     * Builds marker options with a rendered icon. The inflated layout shows battery and charging
     * images chosen by MarkerUtils from metaData and batteryCritical, on a background picked by
     * device type. The returned options still have to be added to a map.
     */
    fun createMarkerOptions(context: Context, batteryCritical: Int): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(mPosition)
        // An empty name gives the title "Vehicle", while a name such as "E12" stays "E12".
        markerOptions.title(if (name == "") {
            "Vehicle"
        } else {
            name
        })

        val iconFactory = IconGenerator(context)

        val markerView = LayoutInflater.from(context)
            .inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = markerView.findViewById(R.id.batteryImageView) as ImageView
        val chargingImageView = markerView.findViewById(R.id.chargingImageView) as ImageView

        if (metaData != null) {
            batteryImageView.visibility = View.VISIBLE
            batteryImageView.setImageResource(
                MarkerUtils.getBatteryImage(
                    metaData!!.battery, batteryCritical
                )
            )
            // The charging image is shown only while charging. Otherwise it is set to GONE so it
            // takes no space in the icon.
            if (metaData!!.charging) {
                chargingImageView.visibility = View.VISIBLE
                chargingImageView.setImageResource(
                    MarkerUtils.getChargingImage(
                        metaData!!.battery, batteryCritical
                    )
                )
            } else{
                chargingImageView.visibility = View.GONE
            }
        } else {
            // Without metadata both indicators are hidden, so the icon shows only its background.
            batteryImageView.visibility = View.GONE
            chargingImageView.visibility = View.GONE
        }

        // The content view and text style must be set before makeIcon renders the bitmap.
        iconFactory.setContentView(markerView)
        iconFactory.setTextAppearance(R.style.ClusterText)

        // Super Soco TS models use the marker background of device type 658
        val markerDeviceType = if (modelIdString == "super_soco_ts") 658L else deviceType.id
        iconFactory.setBackground(
            ContextCompat.getDrawable(
                context,
                MarkerUtils.getMarkerBackground(markerDeviceType)
            )
        )

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
        // A zIndex of 1 draws these markers above markers that keep the default zIndex of 0.
        markerOptions.zIndex(1f)
        return markerOptions
    }

    var marker: Marker?
        get() = mMarker
        set(marker) {
            mMarker = marker
        }

    fun updateMarkerPosition() {
        // Does nothing until a marker has been attached.
        if (mMarker != null) mMarker!!.setPosition(mPosition)
    }

    fun removeMarker() {
        // Removes the marker from the map but keeps the reference, so equalMarker can still match
        // it afterwards.
        if (mMarker != null) mMarker!!.remove()
    }

    fun equalMarker(marker: Marker): Boolean {
        // Lets a click handler find which vehicle owns a tapped marker. It returns false when no
        // marker has been attached.
        return mMarker == marker
    }

    override fun getPosition(): LatLng {
        return mPosition
    }

    /**
     * Returns the raw name, so an empty name gives an empty title here, unlike the "Vehicle"
     * fallback in createMarkerOptions.
     */
    override fun getTitle(): String {
        return name
    }

    override fun getSnippet(): String {
        return ""
    }
}
