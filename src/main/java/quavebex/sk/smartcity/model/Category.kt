/*
 * Models a category with its flags, documents, messages, end conditions and requirements, and
 * passes it between components as a Parcelable. It is built from a category JSON object plus
 * battery, speed and map-message values that the caller supplies separately. createFromJson keeps
 * only the caller's map messages that name this category's idString, and uses 0 for missing
 * battery and speed values. writeToParcel and the Parcel constructor share one field order, with
 * zones written last and read after the primary constructor runs.
 */
package quavebex.sk.smartcity.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.smartcity.module.registration.io.JsonHandler
import quavebex.sk.smartcity.module.registration.model.Document

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Category(var idString: String, val name: String, val type: String, val disable: Int, val hidden: Int, val params: String?, val message: CategoryMessage?, val documents: ArrayList<Document>,
               val requiredCustomerDocuments: ArrayList<String>?, val mapMessages: ArrayList<MapMessage>, val batteryCritical: Int, val batteryCriticalMessage: BatteryCriticalMessage?,
               val speedLimitCustom: Int, private val endConditions: ArrayList<String>, val requirements: ArrayList<String>) : Parcelable {

    /**
     * createFromJson does not set zones, so it stays null until a caller assigns it. Because
     * Parcel.readList adds nothing for a list written as null, a null value comes back from the
     * Parcel constructor as an empty list.
     */
    var zones: ArrayList<TariffZone>? = null

    /**
     * Reads values in exactly the order writeToParcel writes them. Each list is filled in place by
     * readList into a fresh ArrayList, so a nullable list such as requiredCustomerDocuments never
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(CategoryMessage::class.java.classLoader),
        ArrayList<Document>().apply { parcel.readList(this, Document::class.java.classLoader) },
        ArrayList<String>().apply { parcel.readList(this, String::class.java.classLoader) },
        ArrayList<MapMessage>().apply { parcel.readList(this, MapMessage::class.java.classLoader) },
        parcel.readInt(),
        parcel.readParcelable(BatteryCriticalMessage::class.java.classLoader),
        parcel.readInt(),
        ArrayList<String>().apply { parcel.readList(this, String::class.java.classLoader) },
        ArrayList<String>().apply { parcel.readList(this, String::class.java.classLoader) }) {
        // zones is not a constructor parameter, so it is read here, after the primary constructor,
        // matching its last position in writeToParcel.
        zones = ArrayList<TariffZone>().apply { parcel.readList(this, TariffZone::class.java.classLoader) }
    }

    /**
     * Does a linear search through the key names taken from rentalEndingConditions and returns
     * false when the list is empty; with keys [a, b], requireCondition of b is true and of c is
     * false.
     */
    fun requireCondition(name: String): Boolean {
        for (condition in endConditions) {
            if (name == condition) {
                return true
            }
        }
        return false
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor; zones
     * stays last because it is read outside the primary constructor call.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idString)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeInt(disable)
        parcel.writeInt(hidden)
        parcel.writeString(params)
        parcel.writeParcelable(message, flags)
        parcel.writeList(documents)
        parcel.writeList(requiredCustomerDocuments)
        parcel.writeList(mapMessages)
        parcel.writeInt(batteryCritical)
        parcel.writeParcelable(batteryCriticalMessage, flags)
        parcel.writeInt(speedLimitCustom)
        parcel.writeList(endConditions)
        parcel.writeList(requirements)
        parcel.writeList(zones)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }

        /**
         * Inside this method, getJSONObject on message is the call that throws JSONException,
         * which happens when message is present but is not an object.
         */
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject, batteryCritical: Int?, speedLimitCustom: Int?, batteryCriticalMessage: BatteryCriticalMessage?, mapMessages: ArrayList<MapMessage>?): Category {
            val idString = json.optString("idString")

            // Presence sets the flag unless the value is explicitly false.
            val disable = if (json.has("disabled") && json.optBoolean("disabled", true)) {1} else {0}
            // For example, {"hidden":"false"} gives 0 because optBoolean also accepts the string
            // form, while {"hidden":1} gives 1 through the true fallback.
            val hidden = if (json.has("hidden") && json.optBoolean("hidden", true)) {1} else {0}

            // When message is present, both title and body come from its nested object; when
            // message is absent, this is null.
            val message: CategoryMessage? = if (json.has("message")) {
                val title = json.getJSONObject("message").optString("title")
                val body = json.getJSONObject("message").optString("body")

                CategoryMessage(title, body)
            } else {
                null
            }

            val documents = ArrayList<Document>()
            val activationDocumentsArray: JSONArray? = json.optJSONArray("activationDocuments")
            if (activationDocumentsArray != null) {
                // Each entry goes to JsonHandler.parseDocument in array order, so documents keeps
                // the order of the JSON array.
                for (i in 0 until activationDocumentsArray.length()) {
                    val documentJson = activationDocumentsArray.optJSONObject(i)
                    val document = JsonHandler.parseDocument(documentJson)
                    documents.add(document)
                }
            }

            val requiredCustomerDocuments = ArrayList<String>()
            // A missing or non-array value leaves requiredCustomerDocuments empty, never null.
            val requiredDocumentsArray: JSONArray? = if (json.has("requiredCustomerDocuments")) {
                json.optJSONArray("requiredCustomerDocuments")
            } else {
                null
            }

            if (requiredDocumentsArray != null) {
                for (i in 0 until requiredDocumentsArray.length()) {
                    if (requiredDocumentsArray.optString(i) != null) {
                        requiredCustomerDocuments.add(requiredDocumentsArray.optString(i))
                    }
                }
            }

            val requirements = ArrayList<String>()
            val requirementsArray: JSONArray? = if (json.has("requirements")) {
                json.optJSONArray("requirements")
            } else {
                null
            }

            if (requirementsArray != null) {
                for (i in 0 until requirementsArray.length()) {
                    // optString stores non-string entries in their string form, so [1, x] yields
                    // the strings 1 and x.
                    requirements.add(requirementsArray.optString(i))
                }
            }

            // keep only the map messages that apply to this category
            val presentMapMessages = ArrayList<MapMessage>()
            var mapMessage: MapMessage?

            if (mapMessages != null) {
                for (i in 0 until mapMessages.size) {
                    mapMessage = mapMessages[i]
                    // A message is kept when its aplicationCategories contains this idString, so a
                    // message listing two category ids is kept by both of those categories.
                    val categories = mapMessage.aplicationCategories
                    if (categories.contains(idString)) {
                        presentMapMessages.add(mapMessage)
                    }
                }
            }

            val endConditions = ArrayList<String>()
            // Only the key names are stored as end conditions; this method never reads the values
            // under them.
            val rentalEndingConditions = json.optJSONObject("rentalEndingConditions")
            val conditionsIter: Iterator<String>? = rentalEndingConditions?.keys()

            // A missing or non-object rentalEndingConditions leaves conditionsIter null and
            // endConditions empty.
            while (conditionsIter != null && conditionsIter.hasNext()) {
                endConditions.add(conditionsIter.next())
            }

            // params is kept as serialized JSON text, or null when it is absent or not an object.
            // batteryCritical and speedLimitCustom become 0 when the caller passes null.
            return Category(idString,
                json.optString("name"),
                json.optString("type"),
                disable,
                hidden,
                json.optJSONObject("params")?.toString(),
                message,
                documents,
                requiredCustomerDocuments,
                presentMapMessages,
                batteryCritical ?: 0,
                batteryCriticalMessage,
                speedLimitCustom ?: 0,
                endConditions,
                requirements)
        }
    }
}
