/*
 * Describes a price package with an id, name, description and time restriction. It is built either
 * from a JSON object or from a Parcel written by writeToParcel.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class NewPricePackage (
    val id: Long,
    val name: String,
    val description: String,
    val timeRestriction: Int
) : Parcelable {
    /**
     * Reads a Long, two strings, then an Int, which is the exact order writeToParcel uses.
     * Changing one side alone misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(timeRestriction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewPricePackage> {
        override fun createFromParcel(parcel: Parcel): NewPricePackage {
            return NewPricePackage(parcel)
        }

        override fun newArray(size: Int): Array<NewPricePackage?> {
            return arrayOfNulls(size)
        }

        /**
         * Missing keys never throw here. The id falls back to 0, name and description fall back to
         * empty strings, and timeRestriction falls back to -1, so an empty object gives id 0 and
         * restriction -1.
         */
        fun parseAndCreateFromJson(json: JSONObject): NewPricePackage
        {
            val id = json.optLong("id")
            val name = json.optString("name")
            val description = json.optString("description")
            val timeRestriction = json.optInt("timeRestriction", -1)

            return NewPricePackage(
                id = id,
                name = name,
                description = description,
                timeRestriction = timeRestriction
            )
        }
    }
}
