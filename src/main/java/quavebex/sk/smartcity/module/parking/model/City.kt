package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * A parking city. default marks the city offered first when nothing else decides the choice.
 */
class City(val id: Long,
           val name: String?,
           val default: Boolean)
    : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, name, flag byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeByte(when(default){true->1;false->0})
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null on null input or a missing "id".
         */
        fun createFromJson(json: JSONObject?): City? {
            if(json==null){return null}
            try{
                return City(id = json.getLong("id"),
                            name = when(json.has("name")){true->json.getString("name")
                                                          false->null},
                            default = json.optBoolean("default"))
            }catch (e:JSONException){}
            return null
        }
    }
}
