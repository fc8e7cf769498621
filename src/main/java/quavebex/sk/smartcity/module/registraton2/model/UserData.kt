/*
 * Holds a registering user's data so it can be passed between Android components as a Parcelable.
 * Only login is a constructor argument, and every other property starts empty or false and is set
 * afterwards. A parcel is read sequentially, so writeToParcel and the parcel constructor must keep
 * an identical field order. Adding a field means adding it at the same position in both.
 */
package quavebex.sk.smartcity.module.registraton2.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.module.registration.model.Document

class UserData(
        var login: String
) : Parcelable {

    /**
     * Kotlin runs the property initializers before this body, so the values read here overwrite
     * the defaults. A null login in the parcel makes !! throw. A boolean reads back as true for
     * any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
        firstName = parcel.readString()
        surname = parcel.readString()
        password = parcel.readString()
        email = parcel.readString()
        dataConsent = parcel.readByte() != 0.toByte()
        marketingConsent = parcel.readByte() != 0.toByte()
        policyConsent = parcel.readByte() != 0.toByte()
        passwordHash = parcel.readString()
        verificationCode = parcel.readString()
        mRegisterConsent = parcel.readParcelable<Document>(Document::class.java.classLoader)
        mMarketingConsent = parcel.readParcelable<Document>(Document::class.java.classLoader)
        mPolicyConsent = parcel.readParcelable<Document>(Document::class.java.classLoader)
    }

    var firstName: String? = null
    var surname: String? = null
    var password: String? = null
    var email: String? = null
    var dataConsent: Boolean = false
    var marketingConsent: Boolean = false
    var policyConsent: Boolean = false
    var passwordHash: String? = null
    var verificationCode: String? = null

    var mRegisterConsent: Document? = null
    var mMarketingConsent: Document? = null
    var mPolicyConsent: Document? = null

    /**
     * Booleans are written as 1 or 0 bytes. The Document values are written with the same flags,
     * and the parcel constructor reads them with Document's class loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login)
        parcel.writeString(firstName)
        parcel.writeString(surname)
        parcel.writeString(password)
        parcel.writeString(email)
        parcel.writeByte(if (dataConsent) 1 else 0)
        parcel.writeByte(if(marketingConsent) 1 else 0)
        parcel.writeByte(if(policyConsent) 1 else 0)
        parcel.writeString(passwordHash)
        parcel.writeString(verificationCode)
        parcel.writeParcelable(mRegisterConsent, flags)
        parcel.writeParcelable(mMarketingConsent, flags)
        parcel.writeParcelable(mPolicyConsent, flags)

    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Create password placeholder of asterisks with the given length
     *
     * @param length [Int] -length of user password
     */
    fun createPassword(length: Int){
        password = "*"

        for(i in 1 until length){
            password+="*"
        }
    }

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(parcel)
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

}
