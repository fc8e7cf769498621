/*
 * Bundles an id, title, body, duration and category string into a Parcelable so the message can
 * move between Android components.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

class MapMessage(val id: String,
                 val title : String,
                 var bodyMessage: String,
                 val duration: Int,
                 val aplicationCategories: String)
    : Parcelable
{
    // The field order must stay id, title, body, duration, categories to mirror writeToParcel.
    // Duration is the only Int, and any null string fails the non-null assertion.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(bodyMessage)
        parcel.writeInt(duration)
        parcel.writeString(aplicationCategories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapMessage> {
        override fun createFromParcel(parcel: Parcel): MapMessage {
            return MapMessage(parcel)
        }

        override fun newArray(size: Int): Array<MapMessage?> {
            return arrayOfNulls(size)
        }
    }
}
