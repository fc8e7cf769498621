/*
 * Carries a nullable password regex and its message across Android components as a Parcelable.
 */
package quavebex.sk.smartcity.module.registraton2.model

import android.os.Parcel
import android.os.Parcelable

class PasswordRequirements(val regexp: String?, val message: String?): Parcelable{

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The parcel constructor reads the strings back in this same order, so the two must stay in
     * step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regexp)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PasswordRequirements> {
        override fun createFromParcel(parcel: Parcel): PasswordRequirements {
            return PasswordRequirements(parcel)
        }

        override fun newArray(size: Int): Array<PasswordRequirements?> {
            return arrayOfNulls(size)
        }
    }
}
