/*
 * Holds one menu entry built from a JSON object and carries it between Android components as a
 * Parcelable. createFromJson maps JSON keys onto the constructor. The Parcel constructor reads
 * fields back in the same order writeToParcel writes them, so the two must change together.
 */
package quavebex.sk.smartcity.io.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ItemMenu(val idString: String,
               val name: String?,
               val index: Int,
               val type: String,
               val url: String?,
               val icon: String?): Parcelable {

    /**
     * Reads idString, name, index, type, url and icon in exactly the order writeToParcel writes
     * them; reordering either side would hand values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idString)
        parcel.writeString(name)
        parcel.writeInt(index)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemMenu> {
        override fun createFromParcel(parcel: Parcel): ItemMenu {
            return ItemMenu(parcel)
        }

        override fun newArray(size: Int): Array<ItemMenu?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null object. The optString and optInt calls return default values
         * instead of throwing, so an object missing keys still produces an item, with index 0 when
         * index is absent.
         */
        fun createFromJson(json: JSONObject?): ItemMenu? {
            if (json == null) {
                return null
            }

            try {
                val idString = json.optString("idString")
                val name = json.optString("name")
                val index = json.optInt("index")
                val type = json.optString("type")
                val icon = json.optString("icon")
                // only webview items carry a url
                val url: String? = if (type == "webview") {
                    json.optString("url")
                } else {
                    null
                }

                return ItemMenu(idString, name, index, type, url, icon)
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
