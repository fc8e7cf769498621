/*
 * Defines a Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, which keeps the two symmetric.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class BillingInfo() : Parcelable {
    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<BillingInfo> {
        override fun createFromParcel(parcel: Parcel): BillingInfo {
            return BillingInfo(parcel)
        }

        override fun newArray(size: Int): Array<BillingInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null object and otherwise a new empty instance; none of the object's
         * keys are read.
         */
        fun createFromJson(json: JSONObject?): BillingInfo? {
            if (json == null) {
                return null
            }

            try {
                return BillingInfo()
            } catch (e: JSONException) {
                return null
            }

        }
    }
}
