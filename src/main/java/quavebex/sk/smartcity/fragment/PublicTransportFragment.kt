/*
 * Tracks the user's public transport tickets and warns about them shortly before and at expiry.
 * Network callbacks feed setVendors, setAccount, setTickets and updateActiveTickets, and each
 * orders response fills activeTickets and two queues: beforeEndTickets for the early warning and
 * endTickets for expiry itself. While resumed, a main-thread handler posts one runnable per queue
 * for its head ticket, which shows a dialog and then schedules the next head. When paused, those
 * callbacks are removed and every queued ticket becomes WorkManager work whose ScheduleWorker
 * posts a notification; resuming cancels that work for queued tickets. updating(true) starts a
 * poll of orders that repeats every 10 s.
 */
package quavebex.sk.smartcity.fragment

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.publictransport.dialog.TicketExpireDialogFragment
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.publictransport.model.AccountResponse
import quavebex.sk.smartcity.module.publictransport.model.OperatorsResponse
import quavebex.sk.smartcity.module.publictransport.model.OrderTicket
import quavebex.sk.smartcity.module.publictransport.model.OrderTicketsResponse
import quavebex.sk.smartcity.module.publictransport.model.Ticket
import quavebex.sk.smartcity.module.publictransport.model.TicketsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class PublicTransportFragment : Fragment() {

    /**
     * Read from the arguments; the value "buyTicket" skips loading operators, accounts and
     * tickets, but orders are still requested.
     */
    private var action:String? = null

    var mVendors: ArrayList<Vendor>? = null

    var mAccounts: HashMap<Long, Account>? = null

    /**
     * Ticket lists keyed by the id passed to setTickets; getBeforeEndDelay searches all of them
     * for a per-ticket warning lead.
     */
    var mTickets: HashMap<Long, ArrayList<Ticket>>? = null

    /**
     * Tickets from the orders responses, kept in response order; updateActiveTickets refreshes
     * their delay and remainSeconds in place.
     */
    var activeTickets: ArrayList<OrderTicket> = ArrayList()

    /**
     * Tickets still due an early warning; only the head has a pending handler callback, and the
     * runnable removes each head once it has been shown.
     */
    private val beforeEndTickets: ArrayList<OrderTicket> = ArrayList()

    /**
     * Tickets still due an expiry message, handled head first like beforeEndTickets.
     */
    private val endTickets: ArrayList<OrderTicket> = ArrayList()

    /**
     * Default warning lead in seconds (300 s), used when no matching ticket is found and as the
     * threshold for queuing a warning at all.
     */
    private val beforeEnd: Long = 5*60

    /**
     * Bound to the main looper so the runnables run on the UI thread and can show dialog
     * fragments.
     */
    private var handler : Handler = Handler(Looper.getMainLooper())

    /**
     * True while the orders poll is active; updateActiveTickets reposts the poll only when this is
     * set.
     */
    private var updating = false

    /**
     * elapsedRealtime when the last orders response came; its delay and remainSeconds count from
     * then.
     */
    private var ordersReceivedAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            action = it.getString("action")
        }

        // request public transport operators
        if (action != "buyTicket")
            Networking.publicTransportOperators(this)

        // Orders are requested on every creation, whatever the action is.
        Networking.publicTransportOrders(this, "available", 10, 0)
    }

    override fun onResume() {
        super.onResume()

        // Restarts the handler callbacks from the current queue heads; both calls also cancel the
        // WorkManager work queued while paused.
        scheduleBeforeEndTicket()
        scheduleEndTicket()
    }

    override fun onPause() {
        super.onPause()

        // Dialogs are not shown while paused, so the pending callbacks are dropped and
        // scheduleNotifications hands every queued ticket to WorkManager instead.
        handler.removeCallbacks(ticketBeforeEndRunnable)
        handler.removeCallbacks(ticketEndRunnable)

        scheduleNotifications()
    }

    fun setVendors(operatorsResponse: OperatorsResponse) {
        mVendors = operatorsResponse.vendors
        // Both maps are replaced, so accounts and tickets from an earlier operators response are
        // discarded.
        mAccounts = HashMap()
        mTickets = HashMap()

        if (action != "buyTicket") {
            // One account request per vendor, issued in order from a coroutine bound to the
            // fragment's lifecycle.
            lifecycleScope.launch {
                mVendors?.let {
                    for (vendor in it) {
                        Networking.getPublicTransportAccount(this@PublicTransportFragment, vendor.id)
                    }
                }
            }
        }
    }

    fun setAccount(id: Long, accountResponse: AccountResponse) {
        // Stores the account and, unless buying, requests the tickets for the same id.
        mAccounts?.put(id, accountResponse.account)

        if (action != "buyTicket") {
            lifecycleScope.launch {
                Networking.publicTransportTickets(this@PublicTransportFragment, id, null, null, accountResponse.account)
            }
        }
    }

    fun setTickets(id: Long, ticketsResponse: TicketsResponse) {
        // Replaces any earlier list for this id.
        mTickets?.put(id, ticketsResponse.tickets)
    }

    /**
     * Syncs the local lists with a fresh orders response: local tickets missing from the response
     * are dropped and response tickets not yet held are appended.
     */
    fun updateActiveTickets(activeTicketsResponse: OrderTicketsResponse) {
        // Later delay computations subtract the time elapsed since this stamp, because
        // remainSeconds and delay describe the moment of the response.
        ordersReceivedAt = SystemClock.elapsedRealtime()

        // Tickets held locally take the fresh timing values from the response entry with the same
        // id.
        for (activeTicket in activeTickets) {
            for (i in activeTicketsResponse.orderTickets.indices) {
                if (activeTicket.id == activeTicketsResponse.orderTickets[i].id) {
                    activeTicket.delay = activeTicketsResponse.orderTickets[i].delay
                    activeTicket.remainSeconds = activeTicketsResponse.orderTickets[i].remainSeconds
                }
            }
        }

        // drop the tickets preceding the first ticket returned by the server
        if (activeTickets.isNotEmpty()) {
            // Example: local [A, B, C] and response [B, C, D] give delIndexTo 1, so A is removed,
            // then D is appended below.
            var delIndexTo = -1
            val firstId = activeTicketsResponse.orderTickets.firstOrNull()?.id
            for (i in activeTickets.indices) {
                if (activeTickets[i].id == firstId) {
                    delIndexTo = i
                    break
                }
            }

            if (delIndexTo != -1) {
                // Walks backwards so removing an entry does not shift the indices still to be
                // visited.
                for (i in delIndexTo - 1 downTo 0) {
                    val orderTicket = activeTickets[i]

                    activeTickets.remove(activeTickets[i])
                    beforeEndTickets.remove(orderTicket)
                    endTickets.remove(orderTicket)
                }
            } else {
                // The response's first ticket is unknown locally, or the response is empty, so all
                // local state is reset and the whole response is appended below.
                beforeEndTickets.clear()
                endTickets.clear()
                activeTickets.clear()
            }

            //add some new active tickets
            val responseIds = activeTicketsResponse.orderTickets.map { it.id }
            // Any remaining local ticket that the response no longer lists is removed from all
            // three lists.
            val gone = activeTickets.filter { it.id !in responseIds }
            activeTickets.removeAll(gone)
            beforeEndTickets.removeAll(gone)
            endTickets.removeAll(gone)
            val localIds = activeTickets.map { it.id }
            // New tickets are appended only when the local list is shorter than the response; ids
            // already held are skipped.
            if (activeTickets.size < activeTicketsResponse.orderTickets.size) {
                for (i in 0 until activeTicketsResponse.orderTickets.size) {
                    if (activeTicketsResponse.orderTickets[i].id in localIds) continue
                    val newTicket = activeTicketsResponse.orderTickets[i]
                    activeTickets.add(newTicket)
                    // Every new ticket is queued for the expiry message, but only for a warning if
                    // more time is left than beforeEnd.
                    endTickets.add(newTicket)

                    // With a delay other than -1 the time left is delay plus validity, otherwise
                    // remainSeconds; for example remainSeconds 250 is below 300, so only the
                    // expiry is queued.
                    if (newTicket.delay != -1L) {
                        if (newTicket.delay + newTicket.ticket.validity > beforeEnd)
                            beforeEndTickets.add(newTicket)
                    } else {
                        if (newTicket.remainSeconds > beforeEnd)
                            beforeEndTickets.add(newTicket)
                    }
                }
            }
        } else {
            // No local tickets yet, so the response is taken as it stands, in its order.
            activeTickets.addAll(activeTicketsResponse.orderTickets)
            for (activeTicket in activeTickets) {
                endTickets.add(activeTicket)

                if (activeTicket.delay != -1L) {
                    if (activeTicket.delay + activeTicket.ticket.validity > beforeEnd)
                        beforeEndTickets.add(activeTicket)
                } else {
                    if (activeTicket.remainSeconds > beforeEnd)
                        beforeEndTickets.add(activeTicket)
                }
            }
        }

        // Resumed fragments use handler dialogs; otherwise the queues become WorkManager
        // notifications.
        if (isResumed) {
            scheduleBeforeEndTicket()
            scheduleEndTicket()
        } else {
            scheduleNotifications()
        }

        if (updating) {
            handler.removeCallbacks(getActiveTicketsRunnable)
            // Removing first keeps at most one poll pending before the next one is posted 10 s
            // later.
            handler.postDelayed(getActiveTicketsRunnable, 10000)

            val main = activity as? MainActivity

            // A MapFragment shown in the main content area is told to refresh its active state
            // after each polled response.
            val fragment = main?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is MapFragment) {
                fragment.setActiveState()
            }
        }
    }

    /**
     * Runs ScheduleWorker after delay milliseconds under the unique name tag plus ticket id;
     * REPLACE drops pending work with that name, so rescheduling a ticket keeps one notification
     * per tag.
     */
    private fun scheduleOneTimeNotification(delay: Long, id: Long, tag: String, title: String, body: String) {
        val data = Data.Builder()
        data.putLong("id", id)
        data.putString("title", title)
        data.putString("body", body)

        val scheduleWorker = OneTimeWorkRequest.Builder(ScheduleWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)

        val notificationWork = scheduleWorker.setInputData(data.build()).build()

        val instance = WorkManager.getInstance(requireContext())
        instance.enqueueUniqueWork(tag + id, ExistingWorkPolicy.REPLACE, notificationWork)
    }

    /**
     * Only the head of beforeEndTickets gets a handler callback. The runnable removes it and calls
     * this again for the next one. Example: 720 s minus a 300 s warning gives 420 s, posted as
     * 420000 ms less the time since the orders response. A zero or negative delay posts nothing;
     * that head is dropped and the next one is scheduled.
     */
    private fun scheduleBeforeEndTicket() {
        if (beforeEndTickets.isNotEmpty()) {
            val ticket = beforeEndTickets[0]

            var delay = 0L
            if (ticket.delay != -1L) {
                delay += ticket.delay
                delay += ticket.ticket.validity
            } else {
                delay += ticket.remainSeconds
            }
            // The per-ticket lead from getBeforeEndDelay replaces the default 300 s when a match
            // is found.
            delay -= getBeforeEndDelay(ticket.ticket.id)
            delay *= 1000
            delay -= SystemClock.elapsedRealtime() - ordersReceivedAt

            if (delay > 0) {
                // Removing first keeps a single pending warning callback even when this is called
                // repeatedly.
                handler.removeCallbacks(ticketBeforeEndRunnable)
                handler.postDelayed(ticketBeforeEndRunnable, delay)
            } else {
                beforeEndTickets.remove(ticket)
                scheduleBeforeEndTicket()
                return
            }
        }

        // Runs even with an empty queue; the notifications for tickets still queued are cancelled
        // because the handler now covers them.
        val instance = WorkManager.getInstance(requireContext())

        for (ticket in beforeEndTickets) {
            instance.cancelUniqueWork("ticketEndInfo" + ticket.id)
        }
    }

    /**
     * Shows the warning for the head ticket with its lead time as text, then removes it and
     * schedules the next head.
     */
    private val ticketBeforeEndRunnable : Runnable = Runnable {
        if (beforeEndTickets.isNotEmpty()) {
            val ticket = beforeEndTickets[0]

            val title = getString(R.string.ticket_expire_dialog_title_expire_soon_public_transport)
            val message = getString(
                R.string.ticket_expire_dialog_message_expire_soon_public_transport,
                ticket.identifier,
                TimeUtils.getTimeString7(context, getBeforeEndDelay(ticket.ticket.id).toInt())
            )
            TicketExpireDialogFragment.newInstance(title, message).show(childFragmentManager, "infoDialogFragment")

            beforeEndTickets.remove(ticket)
            scheduleBeforeEndTicket() //schedule next runnable when needed
        }
    }

    /**
     * Example: remainSeconds 600 with 2 s elapsed since the response posts 598000 ms; when the
     * result is zero or negative nothing is posted and the head stays queued.
     */
    private fun scheduleEndTicket() {
        if (endTickets.isNotEmpty()) {
            val ticket = endTickets[0]

            var delay = 0L
            if (ticket.delay != -1L) {
                delay += ticket.delay
                delay += ticket.ticket.validity
            } else {
                delay += ticket.remainSeconds
            }

            delay *= 1000
            delay -= SystemClock.elapsedRealtime() - ordersReceivedAt

            if (delay > 0) {
                handler.removeCallbacks(ticketEndRunnable)
                handler.postDelayed(ticketEndRunnable, delay)
            }
        }

        // Cancels the expiry notifications queued while paused for tickets still in endTickets.
        val instance = WorkManager.getInstance(requireContext())
        for (ticket in endTickets) {
            instance.cancelUniqueWork("ticketEnd" + ticket.id)
        }
    }

    /**
     * Shows the expiry dialog for the head ticket, removes it and schedules the next head.
     */
    private val ticketEndRunnable : Runnable = Runnable {
        if (endTickets.isNotEmpty()) {
            Log.d("END", "WORK")

            val ticket = endTickets[0]

            val title = getString(R.string.ticket_expire_dialog_title_expired_public_transport)
            val message = getString(R.string.ticket_expire_dialog_message_expired_public_transport, ticket.identifier)
            TicketExpireDialogFragment.newInstance(title, message).show(childFragmentManager, "infoDialogFragment")

            endTickets.remove(ticket)
            scheduleEndTicket()
        }
    }

    /**
     * Unlike the handler path, every ticket in both queues gets its own work request; tickets
     * whose time has already passed are skipped.
     */
    private fun scheduleNotifications() {
        for (ticket in beforeEndTickets) {
            var delay = 0L
            if (ticket.delay != -1L) {
                delay += ticket.delay
                delay += ticket.ticket.validity
            } else {
                delay += ticket.remainSeconds
            }
            delay -= getBeforeEndDelay(ticket.ticket.id)

            // The lead is formatted into the message text, so the body states how long the ticket
            // still has at the moment it is shown.
            val time = TimeUtils.getTimeString7(context, getBeforeEndDelay(ticket.ticket.id).toInt())

            delay *= 1000
            delay -= SystemClock.elapsedRealtime() - ordersReceivedAt
            if (delay > 0) {
                val id = ticket.id
                val title = getString(R.string.notification_dialog_title_expire_soon_public_transport)
                val body = getString(R.string.notification_dialog_message_expire_soon_public_transport, ticket.identifier, time)

                scheduleOneTimeNotification(delay, id, "ticketEndInfo", title, body)
            }
        }

        for (ticket in endTickets) {
            var delay = 0L
            if (ticket.delay != -1L) {
                delay += ticket.delay
                delay += ticket.ticket.validity
            } else {
                delay += ticket.remainSeconds
            }

            delay *= 1000
            delay -= SystemClock.elapsedRealtime() - ordersReceivedAt
            if (delay > 0) {
                val id = ticket.id
                val title = getString(R.string.notification_dialog_title_expired_public_transport)
                val body = getString(R.string.notification_dialog_message_expired_public_transport, ticket.identifier)

                scheduleOneTimeNotification(delay, id, "ticketEnd", title, body)
            }
        }
    }

    /**
     * Runs inside WorkManager without any fragment state; everything it needs arrives as input
     * data. Tapping the notification opens LoginActivity with the "buyTicket" action and the title
     * and body extras, with its parent stack built.
     */
    class ScheduleWorker(val context: Context, workerParams: WorkerParameters)
        : Worker(context, workerParams) {

        override fun doWork(): Result {

            val id = inputData.getLong("id", 101) // fallback id
            val title = inputData.getString("title")
            val body = inputData.getString("body")

            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("action", "buyTicket")
            intent.putExtra("notification_title", title)
            intent.putExtra("notification_body", body)

            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntentWithParentStack(intent)
            // The ticket id as request code gives each ticket's notification its own
            // PendingIntent, so its title and body extras are kept.
            val pendingIntent = stackBuilder.getPendingIntent(id.toInt(), PendingIntent.FLAG_UPDATE_CURRENT)

            // On Android 8 and later the "id_channel_local" channel has to exist before this
            // notification can be shown.
            val builder = NotificationCompat.Builder(context, "id_channel_local")
                .setSmallIcon(R.drawable.ic_smartway_1)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            with(NotificationManagerCompat.from(context)) {
                // The ticket id is also the notification id, so a ticket's expiry notification
                // replaces its earlier warning while different tickets stay separate.
                notify(id.toInt(), builder.build())
            }

            return Result.success()
        }
    }

    /**
     * Starting posts one poll at once; later polls are reposted from updateActiveTickets while the
     * flag stays set.
     */
    fun updating(start: Boolean) {
        updating = start
        if (start)
            handler.post(getActiveTicketsRunnable)
        else
            handler.removeCallbacks(getActiveTicketsRunnable)
    }

    private val getActiveTicketsRunnable = Runnable {
        Networking.publicTransportOrders(this, "available", 10, 0)
    }

    /**
     * Returns, in seconds, the notificationDelay of the first ticket in any account's list whose
     * id matches, searching the maps in key order; with no maps loaded or no match it falls back
     * to beforeEnd.
     */
    private fun getBeforeEndDelay(id: Long) : Long {
        mTickets?.let {
            for (ticketsKey in it.keys) {
                mTickets?.get(ticketsKey)?.let {
                    for (ticket in it) {
                        if (id == ticket.id)
                            return ticket.notificationDelay
                    }
                }
            }
        }
        return beforeEnd
    }

    companion object {
        /**
         * The action is stored in the arguments bundle so that onCreate can read it, including
         * after the fragment is recreated.
         */
        fun getInstance(action:String?):PublicTransportFragment {
            val fragmentDonate = PublicTransportFragment()
            val args = Bundle()
            args.putString("action", action)
            fragmentDonate.arguments = args
            return fragmentDonate
        }
    }
}
