package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.io.JsonHandler

import org.json.JSONException
import org.json.JSONObject

/**
 * The "data" of a scanner message from a web page: the device to scan for, parsed like a vehicle
 * ("deviceType" gives the category to open the scanner in), and the QR content to look up.
 */
class DataScannerModel(
    val device: Vehicle,
    val qrContent: String?
) : Parcelable {

    /**
     * Reads the device, then the QR content, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Vehicle::class.java.classLoader)!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(device, flags)
        parcel.writeString(qrContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataScannerModel> {
        override fun createFromParcel(parcel: Parcel): DataScannerModel {
            return DataScannerModel(parcel)
        }

        override fun newArray(size: Int): Array<DataScannerModel?> {
            return arrayOfNulls(size)
        }

        /**
         * "device" is required: getJSONObject throws when it is missing, and null is returned. A
         * missing "qrContent" leaves it null.
         */
        fun createFromJson(jsonObject: JSONObject): DataScannerModel? {
            try {
                val device = JsonHandler().parseVehicleFromJson(jsonObject.getJSONObject("device"))
                val qrContent = if (jsonObject.has("qrContent")) jsonObject.getString("qrContent") else null
                return DataScannerModel(device, qrContent)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
