/*
 * Holds a card's name, number and icon integer, and makes them Parcelable so a card can pass
 * between Android components. The Parcel constructor reads the two strings and then the int, in
 * the same order that writeToParcel writes them.
 */
package quavebex.sk.smartcity.module.account.model

import android.os.Parcel
import android.os.Parcelable

class Card(val cardName: String,
           val cardNumber: String,
           val iconCard: Int): Parcelable {

    /**
     * Each !! throws if a null string is read from the parcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardName)
        parcel.writeString(cardNumber)
        parcel.writeInt(iconCard)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card {
            return Card(parcel)
        }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}
