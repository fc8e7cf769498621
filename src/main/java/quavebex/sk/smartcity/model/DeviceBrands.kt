package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A brand from the settings' "deviceBrands", with the assets (logos, device images) drawn for
 * its devices. default marks the operator's own brand.
 */
class DeviceBrands(val id: Long,
                   val name: String,
                   val logo: String?,
                   val themeColorPrimary: String?,
                   val themeColorSecondary: String?,
                   val assets: ArrayList<Assets>?,
                   val default: Boolean) : Parcelable {

    /**
     * Read order must match writeToParcel. assets always comes back as a list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ArrayList<Assets>().apply { parcel.readTypedList(this, Assets.CREATOR) },
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(themeColorPrimary)
        parcel.writeString(themeColorSecondary)
        parcel.writeTypedList(assets)
        parcel.writeByte(if (default) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBrands> {
        override fun createFromParcel(parcel: Parcel): DeviceBrands {
            return DeviceBrands(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBrands?> {
            return arrayOfNulls(size)
        }
    }
}
