/*
 * Tracks the user's active public parking orders and warns about each one twice: a few minutes
 * before it ends and when it has ended. updateActiveTickets merges each order response into
 * activeTickets and queues the same ticket objects in beforeEndTickets and endTickets. While the
 * fragment is resumed, the head of each queue is timed on a main-thread Handler and shown as a
 * dialog. On pause, the handler callbacks are removed and every queued ticket goes to WorkManager,
 * whose ScheduleWorker posts a system notification; resuming reposts the handler and cancels that
 * pending work. Calling updating(true) polls for orders every 10 seconds.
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
import quavebex.sk.smartcity.module.parking.dialog.TicketExpireDialogFragment
import quavebex.sk.smartcity.module.parking.model.OrderTicket
import quavebex.sk.smartcity.module.parking.model.OrderTicketsResponse
import quavebex.sk.smartcity.module.parking.model.Ticket
import quavebex.sk.smartcity.module.parking.model.TicketsResponse
import quavebex.sk.smartcity.module.publictransport.model.Vendor
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.TimeUtils
import java.util.concurrent.TimeUnit

/**
 * The worker tags are prefixes joined with a ticket id to form unique work names, so each ticket
 * has at most one pending warning and one pending end notification.
 */
private const val ARG_ACTION = "action"
private const val TAG_WORKER_BEFORE_END = "ticketEndInfo"
private const val TAG_WORKER_END = "ticketEnd"

class ParkingFragment : Fragment() {

    private var action: String? = null

    var mVendors: ArrayList<Vendor>? = null
    /**
     * Keyed by the id passed to setTickets; while it is null, setTickets stores nothing and
     * getBeforeEndDelay finds no tickets.
     */
    var mTickets: HashMap<Long, ArrayList<Ticket>>? = null
    /**
     * The queues hold references to these same objects, so time fields updated here are seen by
     * the queues too.
     */
    var activeTickets: ArrayList<OrderTicket> = ArrayList()

    /**
     * Kept in response order; only the first entry of each queue is timed on the handler, and each
     * runnable removes it and schedules the next.
     */
    private val beforeEndTickets: ArrayList<OrderTicket> = ArrayList()
    private val endTickets: ArrayList<OrderTicket> = ArrayList()

    /**
     * Warning lead in seconds; a ticket with no more than 300 s in total is never queued for the
     * early warning.
     */
    private val beforeEnd: Long = 300
    /**
     * Set by updating(); while true, each merged response schedules the next poll and is forwarded
     * to the map.
     */
    private var updating: Boolean = false

    /**
     * elapsedRealtime when the last orders response came; its delay and remainSeconds count from
     * then.
     */
    private var ordersReceivedAt = 0L

    /**
     * Bound to the main looper, so the runnables run on the main thread, the same thread as the
     * lifecycle callbacks that change the lists.
     */
    private var handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            action = it.getString(ARG_ACTION)
        }
        // Requests available orders once when the fragment is created, whether or not updating()
        // is ever called; the fragment itself is passed to Networking.
        Networking.publicParkingOrders(this, "available", 10, 0)
    }

    override fun onResume() {
        super.onResume()

        // The handler takes over timing here; each schedule call also cancels the WorkManager
        // notifications queued in onPause for tickets still pending.
        scheduleBeforeEndTicket()
        scheduleEndTicket()
    }

    override fun onPause() {
        super.onPause()

        handler.removeCallbacks(ticketBeforeEndRunnable)
        handler.removeCallbacks(ticketEndRunnable)

        // The same queues become WorkManager notifications, so warnings still arrive while the
        // fragment is not resumed.
        scheduleNotifications()
    }

    private val ticketBeforeEndRunnable = Runnable {
        if (beforeEndTickets.isNotEmpty()) {
            val ticket = beforeEndTickets[0]
            // The time in the message is the lead from getBeforeEndDelay, which is the time left
            // when this runnable fires on schedule.
            TicketExpireDialogFragment.newInstance(getString(R.string.ticket_expire_dialog_title_expire_public_parking), getString(R.string.ticket_expire_dialog_message_expire_public_parking, ticket.identifier, TimeUtils.getTimeString7(context, getBeforeEndDelay(ticket.ticket.id).toInt())))
                    .show(childFragmentManager, "infoDialogFragment")
            // Removing the shown ticket before rescheduling makes the next one the head; an empty
            // queue ends the chain.
            beforeEndTickets.remove(ticket)
            scheduleBeforeEndTicket()
        }
    }

    private val ticketEndRunnable = Runnable {
        if (endTickets.isNotEmpty()) {
            val ticket = endTickets[0]
            // Shown when the ticket's full time has run out; the same dialog tag is used as for
            // the warning.
            TicketExpireDialogFragment.newInstance(getString(R.string.ticket_expire_dialog_title_expired_public_parking), getString(R.string.ticket_expire_dialog_message_expired_public_parking, ticket.identifier))
                    .show(childFragmentManager, "infoDialogFragment")
            endTickets.remove(ticket)
            scheduleEndTicket()
        }
    }

    /**
     * A single poll; updateActiveTickets reposts it after each response while updating is true.
     */
    private val getActiveTicketsRunnable = Runnable {
        Networking.publicParkingOrders(this, "available", 10, 0)
    }

    fun setTickets(id: Long, ticketsResponse: TicketsResponse) {
        mTickets?.put(id, ticketsResponse.tickets)
    }

    /**
     * Merges a fresh response into activeTickets: local tickets missing from the response are
     * dropped and response tickets not yet held are appended.
     */
    fun updateActiveTickets(activeTicketsResponse: OrderTicketsResponse) {
        // Recorded before the merge so every delay computed later subtracts the time that has
        // passed since this response.
        ordersReceivedAt = SystemClock.elapsedRealtime()
        //update time of tickets
        for (ticket in activeTickets) {
            // Copies fresh timing into tickets already held; the queues share these objects, so
            // their computed times change too.
            for (i in 0 until activeTicketsResponse.orderTickets.size) {
                if (ticket.id == activeTicketsResponse.orderTickets[i].id) {
                    ticket.delay = activeTicketsResponse.orderTickets[i].delay
                    ticket.remainSeconds = activeTicketsResponse.orderTickets[i].remainSeconds
                }
            }
        }

        if (activeTickets.isNotEmpty()) {
            // find the first ticket of the response in the local list; tickets before it are no longer active
            var index = -1
            val firstId = activeTicketsResponse.orderTickets.firstOrNull()?.id
            for (j in 0 until activeTickets.size) {
                if (activeTickets[j].id == firstId) {
                    index = j
                    break
                }
            }
            // Example: local [A, B, C] and response [B, C, D] gives index 1, so A is removed from
            // all three lists.
            if (index != -1) {
                for (k in index-1 downTo 0) {
                    val ticket = activeTickets[k]
                    activeTickets.remove(activeTickets[k])
                    beforeEndTickets.remove(ticket)
                    endTickets.remove(ticket)
                }
            } else {
                // Reached when the response's first ticket is not held locally or the response is
                // empty; everything local is discarded and the response is appended below as new.
                activeTickets.clear()
                beforeEndTickets.clear()
                endTickets.clear()
            }
            // Local entries missing from the response are dropped, and response entries not in
            // the local list are treated as new and appended.
            val responseIds = activeTicketsResponse.orderTickets.map { it.id }
            val gone = activeTickets.filter { it.id !in responseIds }
            activeTickets.removeAll(gone)
            beforeEndTickets.removeAll(gone)
            endTickets.removeAll(gone)
            val localIds = activeTickets.map { it.id }
            // Appending runs only when fewer tickets are held than the response lists. Continuing
            // the example, after A goes the local list is [B, C], 2 < 3, so D is appended; every
            // appended ticket is queued for the end message.
            if (activeTickets.size < activeTicketsResponse.orderTickets.size) {
                for (i in 0 until activeTicketsResponse.orderTickets.size) {
                    if (activeTicketsResponse.orderTickets[i].id in localIds) continue
                    activeTickets.add(activeTicketsResponse.orderTickets[i])
                    endTickets.add(activeTicketsResponse.orderTickets[i])
                    // A delay of -1 means remainSeconds is the time left; otherwise the time left
                    // is delay plus the ticket interval. Example: delay 0 with interval 3600 gives
                    // 3600 > 300, so a warning is queued; remainSeconds 200 gives none.
                    if (activeTicketsResponse.orderTickets[i].delay != -1L) {
                        if (activeTicketsResponse.orderTickets[i].delay + activeTicketsResponse.orderTickets[i].ticket.interval > beforeEnd) {
                            beforeEndTickets.add(activeTicketsResponse.orderTickets[i])
                        }
                    } else {
                        if (activeTicketsResponse.orderTickets[i].remainSeconds > beforeEnd) {
                            beforeEndTickets.add(activeTicketsResponse.orderTickets[i])
                        }
                    }
                }
            }
        } else {
            // With nothing held locally, the whole response is taken as new, using the same
            // queueing rules as above.
            activeTickets.addAll(activeTicketsResponse.orderTickets)
            activeTickets.forEach { ticket ->
                endTickets.add(ticket)
                if (ticket.delay != -1L) {
                    if (ticket.delay + ticket.ticket.interval > beforeEnd) {
                        beforeEndTickets.add(ticket)
                    }
                } else {
                    if (ticket.remainSeconds > beforeEnd) {
                        beforeEndTickets.add(ticket)
                    }
                }
            }
        }

        // Only one delivery path is used at a time: handler dialogs while resumed, WorkManager
        // notifications otherwise.
        if (isResumed) {
            scheduleBeforeEndTicket()
            scheduleEndTicket()
        } else {
            scheduleNotifications()
        }
        if (updating) {
            handler.removeCallbacks(getActiveTicketsRunnable)
            // Removing first keeps only one poll pending, 10 s after this response.
            handler.postDelayed(getActiveTicketsRunnable, 10000)

            // The response goes to the map only when MainActivity shows a MapFragment in
            // contentLayout.
            val fragment: Fragment? = (activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (fragment is MapFragment) {
                fragment.setPubParkingActiveTickets(activeTicketsResponse)
                fragment.setActiveState()
            }
        }
    }

    /**
     * ScheduleWorker reads these inputs back under the keys id, title and body.
     */
    private fun scheduleOneTimeNotification(delay: Long, ticketId: Long, tag: String, title: String, body: String) {
        val data = Data.Builder()
        data.putLong("id", ticketId)
        data.putString("title", title)
        data.putString("body", body)
        val workRequest = OneTimeWorkRequest.Builder(ScheduleWorker::class.java).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(data.build()).build()
        val workManager = WorkManager.getInstance(requireContext())
        // REPLACE with a name built from the tag and ticket id makes rescheduling the same ticket
        // replace its earlier pending work instead of adding a second notification.
        workManager.enqueueUniqueWork(tag + ticketId, ExistingWorkPolicy.REPLACE, workRequest)
    }

    /**
     * Posts the first queued warning whose time is still ahead, dropping queued tickets whose
     * warning time has already passed.
     */
    private fun scheduleBeforeEndTicket() {
        if (beforeEndTickets.isNotEmpty()) {
            val ticket = beforeEndTickets[0]
            // Example: remainSeconds 900 with a 300 s lead gives (900 - 300) * 1000 = 600000 ms
            // until the warning, less the time since the orders response.
            val delay: Long = ((0 +
                    if (ticket.delay != -1L) ticket.delay +
                            ticket.ticket.interval else ticket.remainSeconds) -
                    getBeforeEndDelay(ticket.ticket.id)) * 1000 - (SystemClock.elapsedRealtime() - ordersReceivedAt)
            // A non-positive delay posts nothing; the ticket is dropped and the next one is scheduled.
            if (delay > 0) {
                handler.removeCallbacks(ticketBeforeEndRunnable)
                handler.postDelayed(ticketBeforeEndRunnable, delay)
            } else {
                beforeEndTickets.remove(ticket)
                scheduleBeforeEndTicket()
                return
            }
        }

        // Cancels the WorkManager warnings for tickets still queued, since the handler covers them
        // while this path runs.
        val workManager = WorkManager.getInstance(requireContext())

        beforeEndTickets.forEach { ticket ->
            workManager.cancelUniqueWork(TAG_WORKER_BEFORE_END + ticket.id)
        }
    }

    /**
     * Uses the same timing as the warning but without the lead: the ticket's end time in
     * milliseconds minus the time since the response.
     */
    private fun scheduleEndTicket() {
        if (endTickets.isNotEmpty()) {
            val ticket = endTickets[0]
            val delay: Long = (0 + if (ticket.delay != -1L) ticket.delay + ticket.ticket.interval else ticket.remainSeconds) * 1000 - (SystemClock.elapsedRealtime() - ordersReceivedAt)
            Log.d("delay", delay.toString())
            if (delay > 0) {
                handler.removeCallbacks(ticketEndRunnable)
                handler.postDelayed(ticketEndRunnable, delay)
            }
        }
        // Cancels pending end notifications for queued tickets, because the handler delivers them
        // instead.
        val workManager = WorkManager.getInstance(requireContext())

        endTickets.forEach { ticket ->
            workManager.cancelUniqueWork(TAG_WORKER_END + ticket.id)
        }
    }

    /**
     * Every queued ticket gets its own request here, not just the head of each queue as on the
     * handler path.
     */
    private fun scheduleNotifications() {
        for (ticket in beforeEndTickets) {
            var delay: Long = (0 + if (ticket.delay != -1L) ticket.delay + ticket.ticket.interval else ticket.remainSeconds)
            Log.d("delay", delay.toString())
            delay -= getBeforeEndDelay(ticket.ticket.id)
            val time = TimeUtils.getTimeString7(context, getBeforeEndDelay(ticket.ticket.id).toInt())
            // Example: 900 s left and a 300 s lead give 600 s; 20 s after the response this
            // becomes 580000 ms.
            val delayMillis = delay * 1000 - (SystemClock.elapsedRealtime() - ordersReceivedAt)
            // Tickets whose warning time has already passed get no request.
            if (delayMillis > 0 && getBeforeEndDelay(ticket.ticket.id).toInt() > 0) {
                scheduleOneTimeNotification(delayMillis, ticket.id, TAG_WORKER_BEFORE_END, getString(R.string.notification_title_expire_public_parking), getString(R.string.notification_message_expire_public_parking, ticket.identifier, time))
            }
        }

        for (ticket in endTickets) {
            val delay: Long = (0 +
                    if (ticket.delay != -1L) ticket.delay +
                            ticket.ticket.interval else ticket.remainSeconds) * 1000 - (SystemClock.elapsedRealtime() - ordersReceivedAt)
            // Tickets that have already ended get no notification.
            if (delay > 0) {
                scheduleOneTimeNotification(delay, ticket.id, TAG_WORKER_END, getString(R.string.notification_title_expired_public_parking), getString(R.string.notification_message_expired_public_parking, ticket.identifier))
            }
        }
    }

    /**
     * Starting runs a poll at once, and updateActiveTickets chains the later polls from there;
     * stopping removes only the pending poll.
     */
    fun updating(start: Boolean) {
        updating = start
        if (start) {
            handler.post(getActiveTicketsRunnable)
        } else {
            handler.removeCallbacks(getActiveTicketsRunnable)
        }
    }
    
    /**
     * Starts from beforeEnd and sets 300 when the id appears in any of mTickets' lists; both
     * values are 300, so the result is 300 in every case.
     */
    private fun getBeforeEndDelay(ticketId: Long): Long {
        var minute = beforeEnd

        mTickets?.keys?.forEach { vendorId ->
            mTickets?.get(vendorId)?.forEach { ticket ->
                if (ticketId == ticket.id) {
                    minute = 300
                }
            }
        }
        return minute
    }

    companion object {
        /**
         * The action is kept in the arguments so onCreate can read it back, including after the
         * system re-creates the fragment.
         */
        fun getInstance(action: String?) =
            ParkingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACTION, action)
                }
            }
    }

    /**
     * Runs on WorkManager's background executor without the fragment, so everything it shows comes
     * from its input data.
     */
    class ScheduleWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
        override fun doWork(): Result {
            // Falls back to 101 when no id was given; the id is used as both the PendingIntent
            // request code and the notification id.
            val ticketId = inputData.getLong("id", 101)
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("action", "buyTicketParking")
            intent.putExtra("notification_title", inputData.getString("title"))
            intent.putExtra("notification_body", inputData.getString("body"))
            val stackBuilder = TaskStackBuilder.create(context)
            // Adds LoginActivity's declared parent activities to the stack, so back navigation
            // from the opened screen goes through them.
            stackBuilder.addNextIntentWithParentStack(intent)
            // The ticket id as request code gives each ticket's notification its own
            // PendingIntent, so its title and body extras are kept.
            val pendingIntent = stackBuilder.getPendingIntent(ticketId.toInt(), PendingIntent.FLAG_UPDATE_CURRENT)

            val notificationBuilder = NotificationCompat.Builder(context, "id_channel_local")
                    .setSmallIcon(R.drawable.ic_smartway_1)
                    .setContentTitle(inputData.getString("title"))
                    .setContentText(inputData.getString("body"))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)

            val notificationManagerCompat = NotificationManagerCompat.from(context)

            // The ticket id as notification id makes a ticket's end notification replace its
            // warning if that is still showing.
            notificationManagerCompat.notify(ticketId.toInt(), notificationBuilder.build())

            return Result.success()

        }
    }
}
