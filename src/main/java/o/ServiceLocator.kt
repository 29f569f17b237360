package o

import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Hands out the app's shared components: those Injection creates, and the few built on them here.
 */
object ServiceLocator {

    private val preferences = HashMap<String, SharedPreferences>()

    private val eventActivityTracker by lazy { EventActivityTracker(eventRepository()) }

    private val signalSocket by lazy { SignalSocket(eventRepository()) }

    private val syncManager = SyncManager()

    private val translator by lazy { TranslationLookup() }

    /**
     * The scope of work that outlives any screen.
     */
    @JvmStatic
    val applicationScope: CoroutineScope
        get() = Injection.appScope

    @JvmStatic
    fun database(): PrireRoDB = Injection.database

    @JvmStatic
    fun eventRepository(): EventRepository = Injection.prireRoRepository

    @JvmStatic
    fun eventFetchAction(): EventActivityTracker = eventActivityTracker

    @JvmStatic
    fun appScriptsExecutor(): AppScriptsExecutor = Injection.appScriptsExecutor

    @JvmStatic
    fun contrastModeHelper(): ContrastModeHelper = Injection.contrastModeHelper

    @JvmStatic
    fun legalDocumentRepository(): LegalRequirementsManagerImpl = Injection.legalRequirementsManager

    @JvmStatic
    fun httpClient(): OkHttpClient = Injection.okHttpClient

    @JvmStatic
    fun localBroadcaster(): LocalBroadcastManager = Injection.localBroadcaster

    @JvmStatic
    fun broadcastBus(): EventBroadcaster = Injection.eventBus

    @JvmStatic
    fun broadcaster(): EventBroadcaster = Injection.eventBroadcaster

    @JvmStatic
    fun webSocketManager(): SignalSocket = signalSocket

    @JvmStatic
    fun syncManager(): SyncManager = syncManager

    /**
     * The encrypted preferences file of that name, opened once.
     */
    @JvmStatic
    fun preferences(name: String): SharedPreferences = synchronized(preferences) {
        preferences.getOrPut(name) { Injection.encryptedPrefs(name) }
    }

    @JvmStatic
    fun translator(): TranslationLookup = translator

    @JvmStatic
    fun brandingManager(): BrandingManager = BrandingManager.instance
}
