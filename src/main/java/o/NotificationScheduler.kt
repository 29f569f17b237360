package o

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import app.NotificationPayload
import com.prirero.android.api.PrireRoApi
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.services.job.JobKindType
import com.prirero.android.services.job.PrireRoJobService
import com.prirero.android.utils.RenderValues
import common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Schedules local notifications with the Android Job Scheduler, including handling
 * the rendering of tokens.
 *
 * @constructor
 * @param repository The active EventRepository
 * @param scope The coroutine scope to use for asynchronous operations
 * @param appScriptsExecutor The executor used for fetching data
 */
class NotificationScheduler private constructor(
		private val repository: EventRepository,
		private val scope: CoroutineScope,
		val appScriptsExecutor: AppScriptsExecutor,
) {
	/**
	 * ID for the next notification, will count up
	 */
	private var jobId = 1

	/**
	 * Notification helper instance
	 */
	val notificationHelper: NotificationHelper = NotificationHelper.Holder.getInstance()

	/**
	 * Uses the app-wide repository, scope and executor.
	 */
	constructor() : this(ServiceLocator.eventRepository(), ServiceLocator.applicationScope, ServiceLocator.appScriptsExecutor())

	/**
	 * Synchronize notifications for the given active event
	 */
	fun syncNotifications() {
		// Without an active event nothing is fetched or cancelled, so previously scheduled jobs
		// stay in place.
		if (repository.hasActiveEvent()) {
			scope.launch {
				appScriptsExecutor.executeAppScriptFlow<List<Map<String, Any?>>>(
						AppScriptInfo(
								"notifications/get-all-notifications",
								mapOf("includeFutureNotifications" to true)
						)
				).firstOrNull()?.let { notificationList ->
					notificationList.filter { it["delivery_mode"] == "schedule" }.let {
						// On Samsung devices only the first 400 scheduled notifications are kept;
						// the order from the script decides which.
						if ("samsung".equals(Build.MANUFACTURER, true) && it.size > 400)
							it.subList(0, 400)
						else
							it
					}.let {
						// cancelAll removes every job this app has with the JobScheduler, not only
						// notification jobs, so the full list is rescheduled afterwards.
						cancelAll(MainApplication.instance)
						enqueue(MainApplication.instance, it)
					}
				}
			}
		}
	}

	/**
	 * Enqueue a collection of notifications to be scheduled.
	 * This calls `scheduleOne` on each of them.
	 *
	 * @param context The context
	 * @param rawNotifications The collection of notification-like objects to be scheduled
	 */
	fun enqueue(context: Context, rawNotifications: List<Map<String, Any?>>) = rawNotifications.forEach {
		// An entry holding a list under the local-notification key schedules each nested map
		// separately; otherwise the entry itself is the notification.
		if (it.containsKey(PrireRoApi.FpType.LocalNotification.key)) {
			CouchTyper.toList<MutableMap<String, Any?>>(it[PrireRoApi.FpType.LocalNotification.key]).forEach { notification ->
				scheduleOne(context, notification)
			}
		} else {
			// toMutableMap makes a new map, so the fields added in scheduleOne never reach the
			// caller's map.
			scheduleOne(context, it.toMutableMap())
		}
	}

	/**
	 * Schedule a notification with the Job Scheduler.
	 * This uses the notification's `timestamp` value to know when to show the notification.
	 *
	 * @param context The context
	 * @param params The notification object
	 */
	private fun scheduleOne(context: Context, params: MutableMap<String, Any?>) {
		// current time
		val now = System.currentTimeMillis()

		// get the notification date
		val notifyDate = CouchTyper.toLong(params["timestamp"]) ?: run {
			// A missing or non-numeric timestamp skips only this notification.
			log("Unable to schedule notifications with no notify_date")
			return
		}

		// calculate the timestamp
		val timestamp = TimeUnit.SECONDS.toMillis(notifyDate.toInt().toLong())

		// if now is after time adjusted notify_date
		if (now > timestamp) {
			// A timestamp equal to now is still scheduled, with a delay of 0.
			log("Notification expired or no information available, skipping ... ")
			return
		}

		// render tokens
		if (ServiceLocator.eventRepository().hasActiveEvent()) {
			// With no active event the notification is silently not scheduled, even though it
			// passed the checks above.
			val event = ServiceLocator.eventRepository().activeEvent

			// add the event and portal IDs
			params["eid"] = event.eid
			params["pid"] = event.pid

			// create rendering values
			val renderValues = RenderValues()

			// render tokens
			if (params["title"] != null) params["title"] = TemplateRenderer.render(params["title"] as String, renderValues)

			(params["subtitle"] ?: params["body"] ?: params["text"])?.let {
				// The subtitle falls back to body, then text, and is always stored under
				// "subtitle".
				params["subtitle"] = TemplateRenderer.render(it as String, renderValues)
			}

			// load the notification payload
			val notification = NotificationPayload(params.toMap())

			// get the delay
			val delay = timestamp - now

			// setup scheduling extras
			val bundle = PersistableBundle().apply {
				putString("status", notification.status)
				putString("eid", notification.eid)
				putString("pid", notification.pid)
				putString("title", notification.title)
				putString("subtitle", notification.text)
				putInt("sound", 1)
				putInt("vibrate", 1)
				putInt("status", 1)
				putInt("led", 1)
				putStringArray("urls", notification.urls)

				// The timestamp is stored as an Int, so it must fit in 32 bits.
				notification.timestamp?.let {
					putInt("timestamp", it.toInt())
				}

				// Marks the job so the job service treats it as a notification.
				putInt("JOB_KIND", JobKindType.NOTIFICATION.value)
			}

			// build the JobInfo
			val jobInfoBuilder = JobInfo.Builder(jobId++, ComponentName(context, PrireRoJobService::class.java))
					.setExtras(bundle)
					.setMinimumLatency(delay)
					.setOverrideDeadline(delay + TimeUnit.MINUTES.toMillis(1))

			// get the job scheduler
			(context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).let {
				// enqueue the notification
				it.schedule(jobInfoBuilder.build())
			}
		}
	}

	/**
	 * jobId is never reset, so ids keep counting up for the life of the shared instance.
	 */
	companion object {
		@JvmStatic
		val instance: NotificationScheduler by lazy { NotificationScheduler() }

		/**
		 * Cancel all scheduled jobs
		 * @param context The context
		 */
		@JvmStatic
		fun cancelAll(context: Context) {
			val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
			jobScheduler.cancelAll()
		}

		@JvmStatic
		fun log(message: String) {
			Logger.log(message)
		}
	}
}
