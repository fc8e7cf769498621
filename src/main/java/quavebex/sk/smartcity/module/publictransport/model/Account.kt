/*
 * Holds an account holder's first name, last name and Profile list, which can be passed between
 * components as a Parcel or built from a JSON object. The Parcel constructor reads the fields back
 * in the order writeToParcel writes them: name, surname, then profiles. createFromJson returns
 * null for null input or for a missing firstName or lastName.
 */
package quavebex.sk.smartcity.module.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class Account(val name: String, val surname:String, val profiles:ArrayList<Profile>) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<Profile>().also {
            // The list is read with Profile's class loader so that its entries can be unparcelled.
            parcel.readList(it,Profile::class.java.classLoader)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeList(profiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): Account? {
            json ?: return null

            try {
                val name = json.getString("firstName")
                val surname = json.getString("lastName")

                val profiles = ArrayList<Profile>()

                // A missing "benefits" array leaves the list empty, and entries that
                // Profile.createFromJson rejects are skipped rather than failing the whole
                // account.
                json.optJSONArray("benefits")?.let { profileArray ->
                    val l = profileArray.length()

                    for (i in 0 until l) {

                        Profile.createFromJson(profileArray.optJSONObject(i))?.let {
                            profiles.add(it)
                        }

                    }
                }

                return Account(name, surname, profiles)
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
