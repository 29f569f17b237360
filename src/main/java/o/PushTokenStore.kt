package o

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import androidx.camera.camera2.Camera2Config
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Three separate preference files hold push tokens, pending retries and delete endpoints whose
 * call failed.
 */
class PushTokenStore private constructor(
    val pushPrefs: SharedPreferences,
    val retryPrefs: SharedPreferences,
    val deletePrefs: SharedPreferences
) {

    constructor() : this(
        ServiceLocator.preferences("push_token_preferences"),
        ServiceLocator.preferences("push_token_retry_preferences"),
        ServiceLocator.preferences("push_token_delete_failed_preferences")
    )

    /**
     * Saving again under the same key overwrites the earlier event id.
     */
    fun saveRetry(event: PrireRoEvent) {
        retryPrefs
            .edit()
            .putString(pushToken(event), event.eid)
            .apply()
    }

    fun saveDeleteEndpoint(key: String, deleteEndpoint: String) {
        deletePrefs
            .edit()
            .putString(key, deleteEndpoint)
            .apply()
    }

    /**
     * Every stored key with its endpoint, or null if reading the preferences throws.
     */
    fun loadDeleteFailed(): Map<String, *>? {
        return try {
            deletePrefs.all
        } catch (e: Exception) {
            null
        }
    }

    companion object {

        /**
         * Builds the preference key of a registration from the event id, the pid and a suffix.
         */
        fun pushToken(event: PrireRoEvent): String =
            "${event.eid}${event.pid}${(null as EventSuffix?)!!.suffix()}"

    }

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
}
