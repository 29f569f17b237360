/*
 * Gives one access point to app-wide components. Most getters forward to Injection's fields, and
 * the rest return components this object builds and keeps itself. Lazy ones are built on first
 * request, while syncManager and pictureInPictureManager are built when the object is first
 * touched. The tracker and the socket both get their repository from eventRepository(), so they
 * share Injection's instance. @JvmStatic lets Java call the getters as static methods.
 */
package o

import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.AppReloadManager
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import common.ActivationApi
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Hands out the app's shared components: those Injection creates, and the few built on them here.
 */
object ServiceLocator {

    /**
     * Caches opened preference files by name. Only preferences() reads or writes it, and always
     * under the map's own lock.
     */
    private val preferences = HashMap<String, SharedPreferences>()

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still build just one
     * tracker.
     */
    private val eventActivityTracker by lazy { EventActivityTracker(eventRepository()) }

    private val signalSocket by lazy { SignalSocket(eventRepository()) }

    private val syncManager = SyncManager()

    private val pictureInPictureManager = PictureInPictureManager()

    private val videoCallCoordinator by lazy { VideoCallCoordinator() }

    private val activationDataModel by lazy { ActivationDataModel(ActivationApi()) }

    private val accountDataModel by lazy { AccountDataModel(AccountNetworkDataSource()) }

    private val passwordDataModel by lazy { PasswordDataModel(PasswordNetworkDataSource()) }

    private val translator by lazy { TranslationLookup() }

    /**
     * Reads the same Injection.localBroadcaster property that localBroadcaster() returns.
     */
    private val appReloadManager by lazy { AppReloadManager(Injection.localBroadcaster) }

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
        // The lock makes lookup and insert a single step, so two threads asking for a new name
        // cannot both open the file. HashMap on its own is not thread-safe.
        preferences.getOrPut(name) { Injection.encryptedPrefs(name) }
    }

    @JvmStatic
    fun translator(): TranslationLookup = translator

    @JvmStatic
    fun appReloadManager(): AppReloadManager = appReloadManager

    @JvmStatic
    fun brandingManager(): BrandingManager = BrandingManager.instance

    @JvmStatic
    fun sessionStore(): SessionStore = Injection.sessionStore

    @JvmStatic
    fun pictureInPictureManager(): PictureInPictureManager = pictureInPictureManager

    fun videoCallCoordinator(): VideoCallCoordinator = videoCallCoordinator

    /**
     * The login config and the activations that go through it (public app, public login, TPL).
     */
    @JvmStatic
    fun activationDataModel(): ActivationDataModel = activationDataModel

    @JvmStatic
    fun accountDataModel(): AccountDataModel<AccountNetworkDataSource> = accountDataModel

    @JvmStatic
    fun passwordDataModel(): PasswordDataModel<PasswordNetworkDataSource> = passwordDataModel
}
