/*
 * Builds a JSON description of the running device and app: a per-install id, phone or tablet,
 * manufacturer, model, OS version, the language resource, and the app's provider, name and
 * version. The id is made from a random UUID on the first call and saved in the app's private
 * preferences, so later calls return the same value.
 */
package quavebex.sk.smartcity.data

import android.content.Context
import android.os.Build
import quavebex.sk.smartcity.R
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

class Device {

    companion object {

        @Throws(JSONException::class)
        fun getDevice(context: Context): JSONObject {
            val device = JSONObject()
            device.put("id", getUuid(context))
            device.put("type", getType(context))
            device.put("vendor", Build.MANUFACTURER)
            device.put("model", Build.MODEL)
            device.put("os", "Android")
            device.put("osVersion", Build.VERSION.RELEASE)
            device.put("lang", context.getString(R.string.lang))
            device.put("appProvider", Constant.APP_PROVIDER)
            device.put("app", Constant.APP_NAME)
            device.put("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            return device
        }

        private fun getUuid(context: Context): String {
            val pref = context.getSharedPreferences(Constant.SHARED_PREFERENCES, Context.MODE_PRIVATE)
            var uuid = pref.getString(Constant.PREF_UUID, "")
            // A missing key also yields "" because of the default above, so both cases take the
            // path that generates and saves a new id.
            if ("" == uuid) {
                uuid = UUID.randomUUID().toString()
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so an immediate second call already sees the id.
                pref.edit().putString(Constant.PREF_UUID, uuid).apply()
            }
            return uuid ?: ""
        }

        private fun getType(context: Context): String {
            // The answer follows the boolean resource isTablet, whose value comes from whichever
            // resource variant the system picks for the current configuration.
            return if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "phone"
        }
    }
}
