/*
 * Pairs a required action string with optional scanner data, parsed from JSON or restored from a
 * parcel. Data parsing goes to DataScannerModel.CREATOR.createFromJson, and parceling writes the
 * action and then the data.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import java.text.ParseException

import org.json.JSONException
import org.json.JSONObject

class ScannerModel(
    val action: String,
    val data: DataScannerModel?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScannerModel> {
        override fun createFromParcel(parcel: Parcel): ScannerModel {
            return ScannerModel(parcel)
        }

        override fun newArray(size: Int): Array<ScannerModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input and whenever one of the caught exceptions occurs. The stack
         * trace is printed and no error reaches the caller.
         */
        fun createFromJson(jsonObject: JSONObject?): ScannerModel? {
            if (jsonObject == null) return null
            try {
                // getString throws when action is absent, so a JSON object without it yields null
                // instead of a model.
                val action = jsonObject.getString("action")
                return ScannerModel(action,
                    jsonObject?.let { json ->

                        val _id = if (json.has("data"))
                            // Without a data key the model keeps null data. Otherwise whatever the
                            // data parser returns, null included, is used as is.
                            DataScannerModel.CREATOR.createFromJson(json.getJSONObject("data")) else null

                        return@let _id
                    })
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }

    }

    /**
     * Reads the action, then the data, matching writeToParcel. Null data in the parcel is restored
     * as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(DataScannerModel::class.java.classLoader)
    ) {
    }


}
