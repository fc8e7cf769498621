/*
 * Carries the outcome of a parking scan, an optional zone and an instant purchase flag. It is
 * built from server JSON by createFromJson and passed between Android components as a Parcelable.
 * The parcel constructor reads the zone and then the flag, in the same order that writeToParcel
 * writes them.
 */
package quavebex.sk.smartcity.module.parking.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class Scan(val zone: Zone?, val instantPurchase:Boolean) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(zone,flags)
        // The flag is stored as one byte, 1 or 0, and the parcel constructor reads any nonzero
        // byte as true.
        parcel.writeByte(when(instantPurchase){true->1;false->0})
    }

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Zone::class.java.classLoader),
            parcel.readByte()!=0.toByte()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scan> {
        override fun createFromParcel(parcel: Parcel): Scan {
            return Scan(parcel)
        }

        override fun newArray(size: Int): Array<Scan?> {
            return arrayOfNulls(size)
        }
        fun createFromJson(json: JSONObject?): Scan? {
            if(json==null){return null}
            try{
                // With a "zone" key, its nested "operator" and "city" objects must exist, or
                // getJSONObject throws and null is returned. Without the key, the result is a Scan
                // with no zone, not null. instantPurchase becomes true whenever that key is
                // present, whatever its value. Only the zone's id, city, name and operator are
                // filled, with 0 and an empty name when those keys are absent.
                return when(json.has("zone")){
                    true -> {
                        val operator = Operator.createFromJson(json.getJSONObject("zone").getJSONObject("operator"))
                        val city = City.createFromJson(json.getJSONObject("zone").getJSONObject("city"))
                        // instantPurchase is only taken into account when a zone is present
                        Scan(zone = Zone(json.getJSONObject("zone").optLong("id"),
                                city,
                                json.getJSONObject("zone").optString("name"),
                                null, null, null, null, null, null, null,
                                false,
                                operator,
                                null, null),
                                instantPurchase = json.has("instantPurchase"))
                    }
                    false -> Scan(zone = null, instantPurchase = false)
                }
            }catch (e:JSONException){}
            return null
        }

    }

}
