package o

import android.app.Application
import android.os.BatteryManager
import androidx.lifecycle.ProcessLifecycleOwner
import app.CrashContext
import app.CrashReportingHandler
import app.ReportFilter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import common.ErrorReporter
import java.util.Locale

/**
 * The Application: sets up the app's components, follows the process lifecycle through the
 * ComponentManager, and reports uncaught exceptions before the platform handles them.
 */
open class MainApplication : Application() {

    private var screenSize = ""
    private var batteryLevel = 0.0
    private var batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN
    private var pluggedState = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        Injection.initInjection(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(Injection.componentManager)
        installCrashReporting()
    }

    private fun installCrashReporting() {
        val reporter = CrashReportingHandler.Reporter { crashInfo, thread, throwable ->
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashInfo.keys.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
            ErrorReporter.report("Uncaught exception in thread ${thread.name}", throwable)
        }
        // Nothing is reported for a participant who opted out of tracking.
        val filter = ReportFilter {
            val repository = ServiceLocator.eventRepository()
            repository.hasActiveEvent() && repository.activeEvent.user.doNotTrack
        }
        val crashInfo = CrashContext(mapOf("version" to VERSION, "branding" to getBranding(), "package" to packageName))
        Thread.setDefaultUncaughtExceptionHandler(
            CrashReportingHandler(reporter, crashInfo, Thread.getDefaultUncaughtExceptionHandler(), filter)
        )
    }

    /**
     * Throws with a clear message when the components are used before onCreate set them up.
     */
    fun ensureInitialized() {
        Injection.database
    }

    /**
     * The brand this build is made for; legal documents and the app-lock reset are looked up by it.
     */
    fun getAppId(): String = BRANDING

    fun getBranding(): String = BRANDING

    fun getScheme(): String = URL_SCHEME

    /**
     * The scheme of the app's own deep links (besides "prirero").
     */
    fun getUrlScheme(): String = URL_SCHEME

    fun getNotificationChannelId(): String = NOTIFICATION_CHANNEL_ID

    fun getDefaultLanguage(): String = Locale.getDefault().language

    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    fun setScreenSize(size: String) {
        screenSize = size
    }

    fun setBatteryLevel(level: Double) {
        batteryLevel = level
    }

    fun getBatteryStatus(): Int = batteryStatus

    fun setBatteryStatus(status: Int) {
        batteryStatus = status
    }

    fun getPluggedState(): Int = pluggedState

    fun setPluggedState(state: Int) {
        pluggedState = state
    }

    companion object {
        const val VERSION = "2.3.1+1"
        private const val BRANDING = "prirero"
        private const val URL_SCHEME = "prirero"
        private const val NOTIFICATION_CHANNEL_ID = "prirero"

        @JvmStatic
        lateinit var instance: MainApplication
    }
}
