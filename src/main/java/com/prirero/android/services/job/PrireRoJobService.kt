package com.prirero.android.services.job

import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobService
import app.NotificationPayload
import com.prirero.android.helpers.NotificationHelper
import o.MainApplication
import o.NotificationScheduler

open class PrireRoJobService : JobService() {

    init {
        // Called only for its side effect, so MainApplication is set up before any job runs.
        MainApplication.instance
    }

    //<editor-fold desc=" Override Methods (JobService)">
    override fun onStartJob(params: JobParameters?): Boolean {
        if (params == null) throw RuntimeException("JobParameters are NULL!")

        if (params == null) throw RuntimeException("JobParameters are NULL!")
        // Bundle getInt returns 0 when "JOB_KIND" is absent.
        val kindType: JobKindType = JobKindType.fromValue(params.extras.getInt("JOB_KIND"))
        when (kindType) {
            JobKindType.NOTIFICATION -> {
                val scheduler: NotificationScheduler = NotificationScheduler.instance
                val data: NotificationPayload = NotificationPayload(params)
                // params are valid only with a status that is not "cancelled"
                if (data.status != null && !data.status.equals("cancelled", ignoreCase = true)) {
                    val notification: Notification? = scheduler.notificationHelper.buildNotification(data)
                    NotificationHelper.notify(null,
                            notification)
                } else {
                    NotificationScheduler.log("Notification params are not valid!")
                }
            }
            else -> {
            }
        }

        // All work is done synchronously, so false tells the system the job is already finished.
        return false
    }

    /**
     * False asks the system not to reschedule a stopped job.
     */
    override fun onStopJob(params: JobParameters?) = false
    //</editor-fold>
}
