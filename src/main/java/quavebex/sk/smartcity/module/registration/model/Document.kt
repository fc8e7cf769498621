/*
 * Parcelable model of a registration document, holding its ids, name, url and the required and
 * consent integer flags. It can travel between Android components via Parcel. Its acceptance state
 * is reported to the server through getJson.
 */
package quavebex.sk.smartcity.module.registration.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Document(val documentId: String,
               val documentRevisionId : String,
               val name : String, val url : String, val required : Int, val consent : Int)
    : Parcelable {

    /**
     * Set by the code that shows the document; getJson sends it to the server.
     */
    var accepted = false

    /**
     * Reads values in exactly the order writeToParcel writes them. Each !! throws if a string read
     * back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentId)
        parcel.writeString(documentRevisionId)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeInt(required)
        parcel.writeInt(consent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sends only the two ids and the accepted flag. Name, url, required and consent are not
     * included.
     */
    fun getJson() : JSONObject{
        var json = JSONObject()
        json.put("documentId",documentId)
        json.put("documentRevisionId",documentRevisionId)
        json.put("accepted",accepted)
        return json
    }

    /**
     * Android looks up this CREATOR to rebuild Document instances. newArray returns an array whose
     * slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
