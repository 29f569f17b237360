/*
 * Holds the app-wide singletons: a background coroutine scope, the encrypted Room database, the
 * HTTP clients and lazily created repositories and stores. initInjection must run once with a
 * Context before database, localBroadcaster, the legal-document managers or any lazy value built
 * on them is read; the database getter throws a clear error otherwise. Each lazy value is created
 * on first access and then shared for the life of the process. encryptedPrefs builds encrypted
 * preference files and needs MainApplication.instance to be set already.
 */
package o

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.di.ComponentManager
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import common.ErrorReporter
import core.ApiService
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.sqlcipher.database.EncryptedOpenHelperFactory
import net.sqlcipher.database.SQLiteDatabase
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object Injection {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and its siblings.
     * The handler sends uncaught exceptions from launched coroutines to ErrorReporter. All work
     * runs on the IO dispatcher.
     */
    val appScope = run {
        val updateContext = SupervisorJob(null)
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            ErrorReporter.report(exception)
        }
        CoroutineScope(
            Dispatchers.IO.plus(updateContext).plus(exceptionHandler)
        )
    }

    private lateinit var prireRoDB: PrireRoDB

    // Fails with a clear message when used before initInjection has run.
    val database: PrireRoDB
        get() {
            if (!::prireRoDB.isInitialized) {
                throw IllegalStateException("Injection#initInjection should be called before accessing components.")
            }
            return prireRoDB
        }

    lateinit var legalRequirementsManager: LegalRequirementsManagerImpl

    lateinit var cachedStoreManager: CachedLegalDocumentsStoreManager

    lateinit var localBroadcaster: LocalBroadcastManager

    /**
     * Serves both as the name of the encrypted preference file and as the flag key inside it.
     */
    private val dbCleanedKey = "db_cleaned_key"


    /**
     * Redirects are turned off, so 3xx responses reach callers unchanged. Every request passes
     * through FilterInterceptor.
     */
    val okHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(FilterInterceptor())
            .followSslRedirects(false)
            .followRedirects(false)
            .build()
    }

    val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://www.eventapp.example/")
            .client(okHttpClient)
            .addConverterFactory(EventRepository.converterFactory())
            .build()
    }

    /**
     * Reads database on first access, so it throws if touched before initInjection.
     */
    val prireRoRepository by lazy {
        EventRepository(retrofit.create(ApiService::class.java), database)
    }

    /**
     * Needs localBroadcaster, which is assigned at the end of initInjection. eventBus below builds
     * a separate instance over the same manager.
     */
    val eventBroadcaster by lazy { EventBroadcaster(localBroadcaster) }

    val configHolder by lazy { ConfigHolder() }

    val eventBus by lazy { EventBroadcaster(localBroadcaster) }

    val contrastModeHelper by lazy { ContrastModeHelper() }

    val authStore by lazy { AuthStore() }

    val appScriptsExecutor by lazy { AppScriptsExecutor() }

    val componentManager by lazy { ComponentManager() }

    val sessionStore by lazy { SessionStore() }

    val tokenStore by lazy { TokenStore() }

    val reportService: Reporter by lazy { ReportService() }

    val filterStore by lazy { RemoteFiltersRepository() }


    fun initInjection(context: Context) {
        val prefs = encryptedPrefs(dbCleanedKey)

        // One-time removal of the old database folder on external storage.
        if (!prefs.getBoolean(dbCleanedKey, false)) {
            // The flag is written only after the deletion succeeds. If the directory is
            // unavailable or deletion throws, the cleanup runs again on the next launch.
            context.getExternalFilesDir("db")?.let { dbPath ->
                try {
                    dbPath.listFiles()?.forEach { it.deleteRecursively() }
                    prefs.edit { putBoolean(dbCleanedKey, true) }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }

        PrireRoDB.preferences(context).apply {
            // A null or empty value counts as missing. The password is generated once and
            // persisted, and later launches reuse it, since the same value is needed to open the
            // encrypted database built below.
            var dbPassword = getString("db_password_prefs", "")
            if (dbPassword.isNullOrEmpty()) {
                dbPassword = generateSecurePassword()
                PrireRoDB.preferences(context).edit { putString("db_password_prefs", dbPassword) }

            }

            // Keys SQLCipher with the bytes of the stored password and registers both migration
            // sets on the builder.
            prireRoDB = Room.databaseBuilder(
                context,
                PrireRoDB::class.java, "PrireRoDb"
            )
                .addMigrations(PrireRoDB.migrations(), PrireRoDB.migrations2())

                .openHelperFactory(EncryptedOpenHelperFactory(SQLiteDatabase.getBytes(dbPassword!!.toCharArray())))
                .build()
        }
        // The legal requirements manager receives this same cache instance, so both share its
        // state.
        cachedStoreManager = CachedLegalDocumentsStoreManager()
        legalRequirementsManager = LegalRequirementsManagerImpl(cachedStoreManager = cachedStoreManager)
        VideoPlayerRepository.current = VideoPlayerRepository(context, okHttpClient)

        // Assigned last, so the lazy broadcasters must not be read while the steps above run.
        localBroadcaster = LocalBroadcastManager.getInstance(context)
    }

    /**
     * Picks each of the passwordLength characters independently from the 62 digits and letters
     * using SecureRandom. With the default of 20, the result is a 20-character string.
     */
    private fun generateSecurePassword(passwordLength: Int = 20): String {
        val random = SecureRandom()
        val stringBuilder = StringBuilder(passwordLength)
        for (i in 0 until passwordLength)
            stringBuilder.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(62)])
        return stringBuilder.toString()
    }

    @JvmStatic
    fun encryptedPrefs(key: String): SharedPreferences {
        val context = MainApplication.instance
        return EncryptedSharedPreferences.create(
            context,
            key,
            MasterKey.Builder(context, key)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    @JvmStatic
    fun lockDataService() = CachedLockPropertiesSource(LockDataServiceApiImpl())

}
