/*
 * Robolectric tests of push messages and ticket expiry notifications. The first test sets the
 * messaging token before launch and checks that it reaches the test server and the preferences. It
 * then drives MyFirebaseMessagingService directly with a new token, a displayed notice and an
 * account update. The ticket tests buy a ticket through the API, let time pass on the main looper,
 * and let WorkManager's scheduled work run through its test driver. They then relaunch the app
 * from the posted notification's intent to check where it lands and what dialog it shows.
 */
package quavebex.sk.smartcity.shell

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.ParkingFragment
import quavebex.sk.smartcity.module.dashboard.fragment.DashboardFragment
import quavebex.sk.smartcity.fragment.PublicTransportFragment
import quavebex.sk.smartcity.module.publictransport.fragment.MainFragment
import quavebex.sk.smartcity.service.MyFirebaseMessagingService
import quavebex.sk.smartcity.shell.Shell.api
import stubs.device.MessagingToken

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /** The device's push token is registered on the server; a pushed message is shown and a pushed update reloads the account. */
    @Test
    fun pushMessagesAreShownAndTheDeviceTokenIsRegistered() {
        AppHost.signedIn()
        // The token is set before launch so the app picks it up when it starts.
        MessagingToken.value = "token-of-this-phone"
        val main = AppHost.launch()
        // The server must store this token under the signed-in user; the preferences keep it as
        // well.
        AppHost.waitUntil { AppHost.server.state.deviceToken("rider@example.com") == "token-of-this-phone" }
        AppHost.waitUntil { AppHost.preferences.getString("deviceToken", null) == "token-of-this-phone" }
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // A renewed token replaces the stored one on the server.
        service.onNewToken("renewed-token")
        AppHost.waitUntil { AppHost.server.state.deviceToken("rider@example.com") == "renewed-token" }

        // The bundle carries a notification title and body; its body must reach an alert dialog.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "Service notice"); putString("gcm.n.body", "The Old Town is closed today.")
        }))
        AppHost.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("The Old Town is closed today.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        AppHost.waitUntil { main.account != null }
        // The account is cleared so the wait below can only pass if the update message loads it
        // again.
        main.account = null
        service.onMessageReceived(RemoteMessage.Builder("app").addData("action", "update").addData("target", "account").build())
        AppHost.waitUntil { main.account != null }
    }

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    /** Lets the app's background work for [uniqueName] come due, as WorkManager would; the notification it posts. */
    private fun runWork(uniqueName: String): Notification {
        // single fails unless exactly one work item has this unique name. The driver then marks
        // its delay as met, so it runs at once.
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)
        // Exactly one notification must be posted.
        return shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    /**
     * Text of the newest alert dialog.
     */
    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /** A bought ticket warns before it expires; in the background a notification does, and its tap opens the ticket purchase. */
    @Test
    fun ticketsWarnBeforeExpiryAndTheNotificationOpensThePurchase() {
        AppHost.signedIn("nophone@example.com")
        val order = api("POST", "account/services/public-services/operators/1/order", JSONObject().put("tickets", JSONArray().put(JSONObject().put("id", 11))))
        // The ticket's identifier is its id padded to seven digits after a T, e.g. id 42 gives
        // T0000042.
        val identifier = "T%07d".format(order.second.getJSONArray("ids").getLong(0))
        val controller = Shell.launch()
        val main = controller.get()
        AppHost.waitUntil { main.supportFragmentManager.findFragmentByTag("publicTransportFragment") != null }
        val transport = main.supportFragmentManager.findFragmentByTag("publicTransportFragment") as PublicTransportFragment
        // Active tickets load asynchronously; the timing below starts only once the ticket is
        // known.
        AppHost.waitUntil { transport.activeTickets.isNotEmpty() }
        // 30 minutes less the 5 minutes' warning pass on the phone's clock, ten of them with the app in the background.
        controller.pause()
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS)
        controller.resume()
        // 600 s paused plus 900 s resumed is 25 minutes: the 30-minute ticket less 5 minutes'
        // warning.
        ShadowLooper.idleMainLooper(900, TimeUnit.SECONDS)
        // The dialog must be laid out so that the positions compared below are real.
        AppHost.waitUntil { (transport.childFragmentManager.findFragmentByTag("infoDialogFragment") as? DialogFragment)?.view?.isLaidOut == true }
        // The warning shows its title above its message.
        val warning = (transport.childFragmentManager.findFragmentByTag("infoDialogFragment") as DialogFragment).requireView()
        val (title, message) = listOf(R.id.titleTextView, R.id.messageTextView).map { warning.findViewById<TextView>(it) }
        assertEquals("Ticket expires soon", title.text.toString())
        // The title ends no lower than the message begins.
        assertTrue(title.bottom <= message.top)

        controller.pause()
        // The unique work name is "ticketEnd" followed by the active ticket's id.
        val notification = runWork("ticketEnd" + transport.activeTickets[0].id)
        assertEquals("Ticket expired", shadowOf(notification).contentTitle)
        // The last saved intent of the notification's PendingIntent is the one a tap would send,
        // so launching with it acts as the tap.
        val again = Shell.launch(shadowOf(notification.contentIntent).savedIntents.last()).get()
        Shell.waitRunning { AppHost.content(again) is MainFragment && again.categories != null }
        // The message names the expired ticket by its padded identifier.
        assertEquals("Ticket $identifier has expired", message())
    }

    /** A parking ticket's notification comes before its expiry and its tap opens the dashboard with the message. */
    @Test
    fun aParkingTicketsNotificationOpensTheDashboard() {
        AppHost.signedIn("nophone@example.com")
        val ticket = JSONObject().put("id", 1).put("quantity", 1)
        val order = api("POST", "account/services/public-parking/order", JSONObject().put("vehicleCode", "BA777NN").put("tickets", JSONArray().put(ticket)))
        // Parking identifiers use P, padded the same way as T above.
        val identifier = "P%07d".format(order.second.getJSONArray("ids").getLong(0))
        val controller = Shell.launch()
        val main = controller.get()
        AppHost.waitUntil { (main.supportFragmentManager.findFragmentByTag("parkingFragment") as? ParkingFragment)?.activeTickets?.isNotEmpty() == true }
        val parking = main.supportFragmentManager.findFragmentByTag("parkingFragment") as ParkingFragment
        // 600 s are ten minutes of the ticket's hour spent in the app.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS)
        controller.pause()
        // Ten of the hour's minutes went by in the app: the warning comes 45 minutes on, five before the end.
        val warning = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ticketEndInfo" + parking.activeTickets[0].id).get().single()
        // 2,700,000 ms is 45 minutes, checked to within 60,000 ms, one minute, since some time
        // passes between scheduling and this read.
        assertEquals(2_700_000.0, warning.initialDelayMillis.toDouble(), 60_000.0)
        val notification = runWork("ticketEndInfo" + parking.activeTickets[0].id)
        assertEquals("Parking ticket expires soon", shadowOf(notification).contentTitle)
        val again = Shell.launch(shadowOf(notification.contentIntent).savedIntents.last()).get()
        Shell.waitRunning { AppHost.content(again) is DashboardFragment && again.categories != null }
        // Only the start is compared, because the remaining time in the text depends on when it is
        // shown.
        assertTrue(message().startsWith("Parking ticket $identifier expires in"))
    }
}
