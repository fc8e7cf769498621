/*
 * Sends this device's token to the application settings endpoint and remembers it locally once the
 * server accepts it. The network part runs on the IO dispatcher and uses the same pattern: get an
 * access token, PUT, and on a 401 get a new token and retry once. The awaited result is reduced to
 * a status code. The code after await runs in the caller's coroutine context and stores the token
 * or shows a toast.
 */
package quavebex.sk.smartcity.networking.task.put

import android.content.Context
import android.widget.Toast

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.JsonHandler
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.networking.Networking

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Only a weak reference to the context is kept; token is the device token sent in the body and
 * saved on success.
 */
class PutSettingsTask(applicationContext: Context, val token: String) {
    val activityReference: WeakReference<Context> = WeakReference(applicationContext)
    suspend fun putSettings() {
        coroutineScope {
            val response = async(Dispatchers.IO) {
                val accessToken = Networking.getAccessToken(activityReference.get(), null)
                if(accessToken != null && accessToken != "") {
                    if(accessToken == "") {
                        return@async Response(401)
                    }

                    var response = RequestHandler().handlePUTRequest("application/settings", activityReference.get()?.applicationContext, accessToken, JsonHandler().createDeviceTokenJson(token))

                    if(response != null) {
                        // Token expired: refresh it and retry once
                        if(response.code == 401) {
                            val refreshToken = Networking.getAccessToken(activityReference.get(), 401)
                            if(refreshToken == null || refreshToken == "") {
                                return@async Response(401)
                            }

                            response = RequestHandler().handlePUTRequest("application/settings", activityReference.get()?.applicationContext, refreshToken!!, JsonHandler().createDeviceTokenJson(token))
                        }
                    }

                    if(response != null) {
                        // Only the status code is kept; any body the server sent is dropped here.
                        return@async Response(response.code)
                    }
                }
                // Null when no token is available or no response came back, so the when block
                // below does nothing.
                return@async null
            }.await()

            when(response?.code) {
                200 -> {
                    // The token is written only on a 200, so the stored "deviceToken" is the last
                    // one the server accepted.
                    val sp = activityReference.get()?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
                    sp?.edit()?.putString("deviceToken", token)?.apply()
                }

                400 -> {
                    Toast.makeText(activityReference.get(), R.string.toast_settings_error_global, Toast.LENGTH_SHORT).show()
                }

                // A 401 here means even the refreshed token was refused or unavailable; nothing is
                // stored and no toast appears.
                401 -> {

                }

                500 -> {
                    Toast.makeText(activityReference.get(), R.string.toast_settings_error_global, Toast.LENGTH_LONG).show()
                }

                // A 501 shows the no-network message, unlike 400 and 500, which share the generic
                // settings error.
                501 -> {
                    Toast.makeText(activityReference.get(), R.string.toast_no_network_global, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
