/*
 * Holds a zone id and a speed value that can be passed between Android components as a Parcelable
 * or built from a JSON object. The parcel constructor must read fields in the same order that
 * writeToParcel writes them: the long id first, then the int speed.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class VehicleSpeedZone(val id: Long, val speed: Int): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(speed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleSpeedZone> {
        override fun createFromParcel(parcel: Parcel): VehicleSpeedZone {
            return VehicleSpeedZone(parcel)
        }

        override fun newArray(size: Int): Array<VehicleSpeedZone?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): VehicleSpeedZone? {
            if (json == null){
                return null
            }

            // optLong and optInt fall back to 0 when a key is missing or not numeric, so an object
            // without "speed" still yields a zone with speed 0 rather than null.
            val id = json.optLong("id")
            val speed = json.optInt("speed")

            return VehicleSpeedZone(id, speed)
        }
    }
}
