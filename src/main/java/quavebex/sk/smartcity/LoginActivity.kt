/*
 * Entry screen that sets up notification channels, applies the saved language and then hands over
 * to MainActivity. onCreate first creates the channels and registers the connectivity receiver,
 * then reads "selectedLanguage" from the shared preference file. A saved language that differs
 * from the current default switches the locale and relaunches this activity. On that second pass
 * the language matches, so the intent extras are forwarded to MainActivity and this activity
 * finishes. The receiver is registered before either return in onCreate, and onDestroy unregisters
 * it, so both exit paths stay paired.
 */
package quavebex.sk.smartcity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import quavebex.sk.smartcity.io.TokenHandler
import quavebex.sk.smartcity.receiver.NetworkReceiver
import java.util.HashMap
import java.util.Locale

class LoginActivity : AppCompatActivity() {
    private val receiver = NetworkReceiver(this)
    private var appCompatDelegate: AppCompatDelegate? = null
    private var currentLocale: Locale?= null
    private lateinit var progressTextView: TextView
    private lateinit var progressLayout: ConstraintLayout
    private var currentStringsMap: HashMap<String, String> = hashMapOf()  //language resource strings
    private var translationsInProgress = true
    private var translationsReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createNotificationChannel()
        // Connectivity broadcasts reach NetworkReceiver from here until onDestroy.
        registerReceiver(receiver, IntentFilter(CONNECTIVITY_ACTION))

        val sharedPreferences = getSharedPreferences("sk.quavebex.smartcity.preferences", MODE_PRIVATE)
        // A missing key yields null, so the locale is left alone until a language has been saved.
        val selectedLanguage = if (sharedPreferences.contains("selectedLanguage")) {
            sharedPreferences.getString("selectedLanguage", "en")
        } else {
            null
        }

        // The locale is switched only when the saved language differs from the default. The
        // activity then relaunches with its own intent so the new locale is picked up; the new
        // default makes the relaunched activity go on to MainActivity.
        if (selectedLanguage != null && selectedLanguage != Locale.getDefault().language) {
            val resources = resources
            val conf = resources.configuration
            // Example: saved "sk" on a device whose default is "en" makes Locale("sk") both the
            // configuration locale and the JVM default; on the relaunch "sk" equals the default
            // language and this block is skipped.
            conf.setLocale(Locale(selectedLanguage!!))
            Locale.setDefault(conf.locales[0])
            resources.updateConfiguration(conf, resources.displayMetrics)
            startActivity(intent)
            finish()
            return
        }

        // This screen always hands off to MainActivity and closes, so it is kept out of the back
        // stack. A notification's extras (action, title, body) go on to MainActivity.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    fun hideProgressBar() {
        progressLayout.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun login() {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val accessToken = sharedPreferences.getString("accessToken", "")
        if (accessToken != null && "" != accessToken) {
            val accessTokenSplit = accessToken.split(".").toTypedArray()
            val jsonObj = TokenHandler.getJson(accessTokenSplit[1])
            val tokenExpiration = TokenHandler.getTokenExpiration(jsonObj)
            val currentTime = System.currentTimeMillis()
        }
    }

    /**
     * Recreates two channels on Android 8.0 and later. "id_channel_push" gets the bundled bell
     * sound, alarm usage and default importance; "id_channel_local" gets high importance and no
     * custom sound. Each channel is deleted first because the app cannot change a channel's sound
     * or importance once it exists, so deleting and recreating is what lets new settings apply.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return // older phones

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Delete old channel
        notificationManager.deleteNotificationChannel("id_channel_push")

        val soundPush: Uri =
            Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.packageName + "/" + R.raw.bell)
        // The channel sound is played with alarm usage rather than notification usage.
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ALARM).build()
        val name = getString(R.string.notification_channel_name_global)
        val description = getString(R.string.notification_channel_description_global)
        // Create channel to show notifications
        val channel = NotificationChannel("id_channel_push", name,
            NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = description
        channel.setSound(soundPush, audioAttributes)
        channel.enableLights(true)
        channel.enableVibration(true)
        notificationManager.createNotificationChannel(channel)

        // Delete old channel
        notificationManager.deleteNotificationChannel("id_channel_local")

        // Create channel to show notifications in app
        val localChannel = NotificationChannel("id_channel_local", "Notification",
            NotificationManager.IMPORTANCE_HIGH)
        localChannel.description = "Description"
        localChannel.enableLights(true)
        localChannel.enableVibration(true)
        notificationManager.createNotificationChannel(localChannel)
    }
}
