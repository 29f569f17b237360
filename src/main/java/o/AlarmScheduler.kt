package o

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.camera.camera2.Camera2Config
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig

// A copy of the transport runtime's alarm scheduler that was nested in PushTokenStore.kt, where it
// does not belong. It names the library's internals under obfuscated names (Scheduler,
// DelayCalculator, ClockProvider, JobRequest, SchedulerLog, AlarmReceiver), so it stays out of the
// build; nothing in the app calls it.
/**
 * Schedules a job as a one-shot alarm broadcast to AlarmReceiver, carrying the job fields in
 * the intent's data URI.
 */
class AlarmScheduler private constructor(): Scheduler {

    /**
     * Always assigned by the five-argument constructor, which every public construction goes
     * through.
     */
    private lateinit var context: Context
    private lateinit var delayCalculator: DelayCalculator
    private lateinit var alarmManager: AlarmManager
    private lateinit var clock: ClockProvider
    private lateinit var config: SchedulerConfig

    /**
     * Takes the AlarmManager from the context's system services.
     */
    constructor(
        context: Context,
        delayCalculator: DelayCalculator,
        clock: ClockProvider,
        config: SchedulerConfig
    ) : this(
        context,
        delayCalculator,
            context.getSystemService(
                Context.ALARM_SERVICE
            ) as AlarmManager,
        clock,
        config
    )

    private constructor(
        context: Context,
        delayCalculator: DelayCalculator,
        alarmManager: AlarmManager,
        clock: ClockProvider,
        config: SchedulerConfig
    ) : this() {
        this.context = context
        this.delayCalculator = delayCalculator
        this.alarmManager = alarmManager
        this.clock = clock
        this.config = config
    }

    /**
     * Defaults to keeping an alarm already pending for the same job.
     */
    override fun schedule(preference: JobRequest, attemptNumber: Int) {
        schedule(preference, attemptNumber, false)
    }

    override fun schedule(preferences: JobRequest, attemptNumber: Int, overwrite: Boolean) {
        val builder = Uri.Builder()
        builder.appendQueryParameter("backendName", preferences.backendName)
        builder.appendQueryParameter(
            "priority", Camera2Config.RemoteActionCompatParcelizer(preferences.priority).toString()
        )
        if (preferences.extras != null) {
            // DEFAULT Base64 can contain +, / and line breaks; appendQueryParameter
            // percent-encodes them.
            builder.appendQueryParameter(
                "extras", Base64.encodeToString(preferences.extras, Base64.DEFAULT)
            )
        }
        // The data URI makes different backends, priorities or extras distinct PendingIntents.
        // attemptNumber is an extra, so matching ignores it.
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.data = builder.build()
        intent.putExtra("attemptNumber", attemptNumber)
        // FLAG_NO_CREATE only looks up an existing PendingIntent; a match means this job is
        // already scheduled.
        if (!overwrite && PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_NO_CREATE
            ) != null
        ) {
            SchedulerLog.skip(
                "AlarmManagerScheduler",
                preferences
            )
            return
        }

        val minDelay = delayCalculator.minDelay(preferences)
        val delayWithBackoff = config.read(
            preferences.priority, minDelay, attemptNumber
        )
        SchedulerLog.schedule("AlarmManagerScheduler")
        // Flags 0 reuses a matching PendingIntent, so set() replaces its earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
        // ELAPSED_REALTIME does not wake the device, and clock.now() must use the same
        // elapsed-time base.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME, clock.now() + delayWithBackoff, pendingIntent
        )
    }
}
