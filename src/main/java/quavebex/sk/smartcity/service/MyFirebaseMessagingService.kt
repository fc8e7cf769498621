/*
 * Relays Firebase Cloud Messaging pushes to the app as local broadcasts and uploads new device
 * tokens. Each received message can produce up to two "QuavebexCityBikeData" intents: one for a
 * data payload carrying action and target, and one for a notification carrying title and body. The
 * boolean "data" extra tells the two apart. onCreate sets up the broadcaster, and any send made
 * while it is still null is silently skipped.
 */
package quavebex.sk.smartcity.service

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import quavebex.sk.smartcity.networking.Networking

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private var broadcaster: LocalBroadcastManager? = null

    override fun onCreate() {
        super.onCreate()
        broadcaster = LocalBroadcastManager.getInstance(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if(remoteMessage.data.isNotEmpty()) {
            val intent = Intent("QuavebexCityBikeData")
            // The true flag marks this intent as carrying action and target extras rather than
            // title and body.
            intent.putExtra("data", true)
            intent.putExtra("action", remoteMessage.data["action"])
            intent.putExtra("target", remoteMessage.data["target"])
            broadcaster?.sendBroadcast(intent)
        }

        remoteMessage.notification?.let {
            val intent = Intent("QuavebexCityBikeData")
            intent.putExtra("data", false)
            intent.putExtra("title", it.title)
            intent.putExtra("body", it.body)
            broadcaster?.sendBroadcast(intent)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        val sPref = getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        // A missing entry reads as an empty string, so any real token counts as different and is
        // uploaded.
        val storedToken: String? = sPref.getString("deviceToken", "")

        // Only upload the token when it differs from the stored one
        if (storedToken != token) {
            CoroutineScope(Dispatchers.IO).launch {
                Networking.putSettings(applicationContext, token)
            }
        }
    }

}
