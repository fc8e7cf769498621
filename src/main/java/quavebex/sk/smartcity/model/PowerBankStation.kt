/*
 * Models a power bank station as a Device that can be parcelled and clustered on a Google map. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * routes unparcelling through it. createMarkerOptions builds the map marker; the Marker the map
 * returns is kept through setMarker so that later calls can move it, remove it or match it.
 * getPosition and createMarkerOptions both assume mPosition is set.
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.ui.IconGenerator

class PowerBankStation(
    id: String,
    val name: String,
    val description: String,
    val powerBankCapacity: Int,
    var slots: Int,
    var slotsUsed: Int,
    var mPosition: LatLng?,
    val requiredDeposit: Double,
    val requiredCredit: Double,
    var deviceBrand: DeviceBrand?,
    var deviceTypeModel: DeviceTypeModel?,
    var price: ArrayList<Price>?,
    var releaseDisabled: Boolean?
) : Device(id), Parcelable, ClusterItem {

    /**
     * Reads in the same order as writeToParcel, so both must change together. id, name and
     * description must have been written non-null or the !! throws. price is always rebuilt into a
     * new ArrayList, so it is never null after unparcelling. releaseDisabled always comes back
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable<LatLng>(LatLng::class.java.classLoader),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable<DeviceBrand>(DeviceBrand::class.java.classLoader),
        parcel.readParcelable<DeviceTypeModel>(DeviceTypeModel::class.java.classLoader),
        ArrayList<Price>().also { parcel.readList(it, Price::class.java.classLoader) },
        parcel.readBoolean()

        ) {
    }

    /**
     * Map marker for this station. It stays null until setMarker is called, and it is not written
     * to the parcel.
     */
    private var mMarker: Marker? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(powerBankCapacity)
        parcel.writeInt(slots)
        parcel.writeInt(slotsUsed)
        parcel.writeParcelable(mPosition, flags)
        parcel.writeDouble(requiredDeposit)
        parcel.writeDouble(requiredCredit)
        parcel.writeParcelable(deviceBrand, flags)
        parcel.writeParcelable(deviceTypeModel, flags)
        parcel.writeList(price)
        // A null releaseDisabled is written as false, so null does not survive a parcel round
        // trip.
        parcel.writeBoolean(releaseDisabled ?: false)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PowerBankStation> {
        override fun createFromParcel(parcel: Parcel): PowerBankStation {
            return PowerBankStation(parcel)
        }

        override fun newArray(size: Int): Array<PowerBankStation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Inflates the vehicle marker layout with its battery and charging icons hidden and puts it on
     * the power bank background. An empty name falls back to the title "Power Bank". Throws if
     * mPosition is null.
     */
    fun createMarkerOptions(context: Context): MarkerOptions {
        val iconFactory = IconGenerator(context)

        val markerView = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = markerView.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = markerView.findViewById<ImageView>(R.id.chargingImageView)
        batteryImageView.visibility = View.GONE
        chargingImageView.visibility = View.GONE

        iconFactory.setContentView(markerView)
        iconFactory.setTextAppearance(R.style.ClusterText)
        iconFactory.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_marker_base_powerbank))


        return MarkerOptions()
            .position(
                mPosition!!
            )
            .title(if (name == "") "Power Bank" else name)
            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
    }

    fun setMarker(marker: Marker?) {
        this.mMarker = marker
    }

    /**
     * Does nothing until a marker is set. Otherwise it moves the marker to the current mPosition,
     * so call it after changing mPosition.
     */
    fun updateMarkerPosition() {
        if (mMarker != null)
            mMarker!!.position = mPosition
    }

    /**
     * Removes the marker from the map but keeps the reference, so hasMarker still returns true
     * afterwards.
     */
    fun removeMarker() {
        if (mMarker != null)
            mMarker!!.remove()
    }

    /**
     * Lets a caller match a Marker, for example from a click, to this station. This returns false
     * whenever no marker has been set.
     */
    fun equalMarker(marker: Marker): Boolean {
        return mMarker == marker
    }

    fun hasMarker(): Boolean {
        return mMarker != null
    }

    /**
     * Position used for clustering. It throws when mPosition is null, so stations without a
     * position must not be added to a cluster manager.
     */
    override fun getPosition(): LatLng {
        return mPosition!!
    }

    override fun getTitle(): String {
        return name
    }

    /**
     * Encodes total and free slots separated by a semicolon; for example, slots 10 and slotsUsed 3
     * give "10;7".
     */
    override fun getSnippet(): String {
        return "$slots;${slots - slotsUsed}"
    }
}
