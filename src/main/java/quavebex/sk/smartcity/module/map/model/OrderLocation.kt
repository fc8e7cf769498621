/*
 * Stores a map from an order id to a latitude and longitude pair in shared preferences, as one
 * Gson JSON string under the ActiveOrder key. Creating an instance with both ids and a location
 * immediately merges that location into the stored map under the last id. readFromMemory loads the
 * map. restoreInMemory replaces it, or clears it with an empty string when given null or an empty
 * map.
 */
package quavebex.sk.smartcity.module.map.model

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private const val CONST_ACTIVE_ORDER = "ActiveOrder"

class OrderLocation(private val mContext: Context?, private val mLocation: LatLng?, private val mIds: LongArray?) {

    /**
     * Holds a cached copy of the stored map; each successful read overwrites it.
     */
    private var ticketsList = HashMap<Long, Array<Double>>()

    init {
        if (mIds != null && mLocation != null) {
            writeToMemory()
        }
    }

    fun readFromMemory(): HashMap<Long, Array<Double>>? {
        val preferencies = mContext?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)
        val jsonString = preferencies?.getString(CONST_ACTIVE_ORDER, "")
        // An empty string covers both a missing key and a cleared map, and in both cases the
        // method returns null.
        if (!jsonString.isNullOrEmpty()){
            val sType = object : TypeToken<HashMap<Long, Array<Double>>>() {}.type
            ticketsList = Gson().fromJson(jsonString, sType)
            return ticketsList
        }
        return null
    }

    fun writeToMemory() {
        val preferencies = mContext?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)
        val jsonString = preferencies?.getString(CONST_ACTIVE_ORDER, "")
        if (!jsonString.isNullOrEmpty()) {
            val stringType = object : TypeToken<HashMap<Long, Array<Double>>>() {}.type
            ticketsList = Gson().fromJson(jsonString, stringType)
        }
        mLocation?.let {
            // The last id in mIds is the key, so any existing entry for that id is replaced. mIds
            // must be non-null and non-empty here, or this line throws. For example, ids [3, 7]
            // store the location under 7.
            ticketsList[mIds!!.last()] = arrayOf(it.latitude, it.longitude)
            val jsonString2 = Gson().toJson(ticketsList)
            mContext?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)?.edit()
                ?.putString(CONST_ACTIVE_ORDER, jsonString2)?.apply()
        }
    }

    fun restoreInMemory(refreshTicketList: HashMap<Long, Array<Double>>?) {
        if (refreshTicketList != null && refreshTicketList.isNotEmpty()){
            val jsonString2 = Gson().toJson(refreshTicketList)
            mContext?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)?.edit()
                ?.putString(CONST_ACTIVE_ORDER, jsonString2)?.apply()
        } else {
            mContext?.getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)?.edit()
                ?.putString(CONST_ACTIVE_ORDER, "")?.apply()
        }
    }
}
