/*
 * Describes a registered vehicle, with its code, description, default flag and optional city.
 * createFromJson builds one from server JSON, and the Parcelable members carry it between Android
 * components. The parcel constructor and writeToParcel share one field order. The mutable
 * timetable sits outside both paths, so callers set it separately.
 */
package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.module.publictransport.model.VehicleTimetable

import org.json.JSONException
import org.json.JSONObject

class Vehicle(val id:Long,
              val code:String?,
              val description:String?,
              val default:Boolean,
              val city:City?)
    : Parcelable  {

    /**
     * This is neither parceled nor read from JSON, so it is null after createFromJson and after
     * any parcel round trip until a caller assigns it.
     */
    var timetable: VehicleTimetable? = null

    /**
     * Reads the fields in writeToParcel's order. The default flag is true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(City::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeString(description)
        // The default flag is written as one byte, 1 or 0.
        parcel.writeByte(when(default){true->1;false->0})
        parcel.writeParcelable(city, flags)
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

        fun createFromJson(json: JSONObject?): Vehicle? {
            if(json==null){return null}
            try{
                return Vehicle(id = json.getLong("id"),
                               code = when(json.has("code")){true->json.getString("code")
                                                             false->null},
                                description=  when(json.has("description")){true->json.getString("description")
                                                                            false->null},
                                default = json.optBoolean("default"),
                                city = when(json.has("city")){true->City(
                                                json.getJSONObject("city").getLong("id"),
                                                json.getJSONObject("city").getString("name"),
                                                json.getJSONObject("city").optBoolean("default"))
                                        false->null}
                )
            }catch (e:JSONException){}
            return null
        }
    }

    /**
     * This returns the code unchanged, so it is null when the JSON had no "code".
     */
    fun getTitle(): String? = code

}
