/*
 * Holds three boolean flags, bielaKarta, zelenaKarta and technickyPreukaz, and parcels them as one
 * byte each, 1 or 0. The Parcel constructor reads those bytes back in the same order that
 * writeToParcel writes them, so both must change together. allChecked returns true only when all
 * three are set.
 */
package quavebex.sk.smartcity.module.ride.model

import android.os.Parcel
import android.os.Parcelable

class PapersCUX(
    var bielaKarta: Boolean,
    var zelenaKarta: Boolean,
    var technickyPreukaz: Boolean
): Parcelable{
    /**
     * Any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, parcelFlags: Int) {
        parcel.writeByte(if (bielaKarta) 1 else 0)
        parcel.writeByte(if (zelenaKarta) 1 else 0)
        parcel.writeByte(if (technickyPreukaz) 1 else 0)
    }

    fun allChecked(): Boolean{
        return bielaKarta && zelenaKarta && technickyPreukaz
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PapersCUX> {
        override fun createFromParcel(parcel: Parcel): PapersCUX {
            return PapersCUX(parcel)
        }

        override fun newArray(size: Int): Array<PapersCUX?> {
            return arrayOfNulls(size)
        }
    }


}
