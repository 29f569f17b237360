package o

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Files text reports with the crash reporting: each report goes into the crash log, which is sent
 * with the next crash or non-fatal.
 */
class ReportService : Reporter {
    private var lastReport = ""

    override fun isEnabled(): Boolean = true

    override fun report(report: String) {
        lastReport = report
        FirebaseCrashlytics.getInstance().log(report)
    }

    override fun report(report: String, callback: Reporter.ReportCallback) {
        report(report)
        callback.onSuccess()
    }

    override fun getMessage(): String = lastReport
}
