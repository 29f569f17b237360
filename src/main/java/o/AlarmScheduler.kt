/*
 * Schedules a deferred upload for a transport context by setting an AlarmManager alarm that fires
 * a broadcast to AlarmManagerSchedulerBroadcastReceiver. The public constructor looks up the alarm
 * service and hands everything to the private one, which fills the fields. Scheduling encodes the
 * context into the intent's data URI. It returns early if a matching broadcast is already pending,
 * unless overwrite is set. Otherwise it takes a delay from the event store and the scheduler
 * config and sets the alarm.
 */
package o

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.datatransport.runtime.util.PriorityMapping

// A copy of the transport runtime's alarm scheduler that was nested in PushTokenStore.kt, where it
// does not belong; it is compiled against the library's public classes.
class AlarmScheduler private constructor(): WorkScheduler {

    /**
     * Set only by the private constructor; reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var eventStore: EventStore
    private lateinit var alarmManager: AlarmManager
    private lateinit var clock: Clock
    private lateinit var config: SchedulerConfig

    /**
     * Looks up the AlarmManager through the context, then delegates to the private constructor.
     */
    constructor(
        context: Context,
        eventStore: EventStore,
        clock: Clock,
        config: SchedulerConfig
    ) : this(
        context,
        eventStore,
            context.getSystemService(
                Context.ALARM_SERVICE
            ) as AlarmManager,
        clock,
        config
    )

    private constructor(
        context: Context,
        eventStore: EventStore,
        alarmManager: AlarmManager,
        clock: Clock,
        config: SchedulerConfig
    ) : this() {
        this.context = context
        this.eventStore = eventStore
        this.alarmManager = alarmManager
        this.clock = clock
        this.config = config
    }

    override fun schedule(transportContext: TransportContext, attemptNumber: Int) {
        // Overwrite false keeps an alarm already pending for the same context.
        schedule(transportContext, attemptNumber, false)
    }

    override fun schedule(transportContext: TransportContext, attemptNumber: Int, overwrite: Boolean) {
        // The context goes into the intent's data because PendingIntent matching compares data.
        // Contexts that differ in backend name, priority or extras therefore get separate alarms.
        val builder = Uri.Builder()
        builder.appendQueryParameter("backendName", transportContext.backendName)
        builder.appendQueryParameter(
            "priority", PriorityMapping.toInt(transportContext.priority).toString()
        )
        // With null extras the parameter is left out, so that URI differs from any URI with
        // extras.
        if (transportContext.extras != null) {
            builder.appendQueryParameter(
                "extras", Base64.encodeToString(transportContext.extras, Base64.DEFAULT)
            )
        }
        val intent = Intent(context, AlarmManagerSchedulerBroadcastReceiver::class.java)
        intent.data = builder.build()
        // Extras take no part in PendingIntent matching. A pending alarm for this context is found
        // whatever its attempt number.
        intent.putExtra("attemptNumber", attemptNumber)
        // FLAG_NO_CREATE returns null instead of creating. A non-null result means a broadcast for
        // this same data is already pending.
        if (!overwrite && PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_NO_CREATE
            ) != null
        ) {
            Logging.d(
                "AlarmManagerScheduler", "Upload for context %s is already scheduled. Returning...",
                transportContext
            )
            return
        }

        // The store's value for this context goes to the config with the priority and attempt
        // number, which gives the delay added to the clock time below.
        val minDelay = eventStore.getNextCallTime(transportContext)
        val delayWithBackoff = config.getScheduleDelay(
            transportContext.priority, minDelay, attemptNumber
        )
        Logging.d("AlarmManagerScheduler", "Scheduling upload for context %s", transportContext)
        // Flags 0 reuses a matching pending intent. Setting an alarm with it replaces the earlier
        // one, so an overwrite reschedules rather than adding a second alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
        // ELAPSED_REALTIME does not wake the device, and clock.time must use the same
        // elapsed-time base.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME, clock.time + delayWithBackoff, pendingIntent
        )
    }
}
