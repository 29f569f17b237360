/*
 * Fetches a session, user and bootstrap data for one event at the same time, then applies each
 * successful result to the event. Each Error result is passed to onError on processor.context.
 * Only a successful bootstrap writes the event, merges event config into the navigation map,
 * stores it, attaches config, sends the event and calls onLoaded. The bootstrap result is returned
 * whatever the other two outcomes are.
 */
package o

import android.text.TextUtils
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.SyncActivationUseCase
import com.prirero.android.fragments.sync.eventConfig
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class SessionSyncJob(
    private val event: PrireRoEvent,
    private val info: NodeInfo,
    private val processor: SyncActivationUseCase,
    private val onError: (Throwable, Int?) -> Unit,
    private val onLoaded: (PrireRoEvent) -> Unit
) {
    /**
     * Session or user failures never reach the return value. They are seen only through onError.
     */
    suspend operator fun invoke(scope: CoroutineScope): NetworkResult<*> {
        // Runs before the url and ids are read from the event.
        event.setNodeInfo(info)
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val pid = event.pid
        val headers = mutableMapOf<String, String>()
        headers.putAll(event.serverAuthHeaders)
        // Set after the auth headers, so it replaces any User-Agent already in serverAuthHeaders.
        headers["User-Agent"] = AppState.getInstance().userAgent
        DeviceStatus.updateDeviceStatusDocument()

        // Session, user and bootstrap data are requested in parallel.
        val sessionDeferred = scope.async { processor.fetchSession(nodeUrl, eid, headers) }
        val userDeferred = scope.async { processor.fetchUser(nodeUrl, eid, pid, headers) }
        val bootstrapDeferred = scope.async { processor.fetchBootstrap(nodeUrl, eid, headers) }

        // All three requests are already running here. Awaiting in this order only fixes the order
        // in which results are handled.
        val sessionResult = sessionDeferred.await()
        val userResult = userDeferred.await()
        val bootstrapResult = bootstrapDeferred.await()

        // Success and Error are tested separately, so a result that is neither does nothing.
        if (sessionResult is com.prirero.android.models.result.NetworkResult.Success<*>) {
            event.sessionData = sessionResult.data as Session
        }
        if (sessionResult is com.prirero.android.models.result.NetworkResult.Error) {
            // Switches to processor.context so the callback runs there rather than in the caller's
            // context.
            withContext(processor.context) { onError(sessionResult.exception, sessionResult.httpCode) }
        }
        if (userResult is com.prirero.android.models.result.NetworkResult.Success<*>) {
            val user = userResult.data as User
            event.user = user
            // Runs after event.user is assigned, so the event already holds the user.
            SyncActivationUseCase.attachUser(event, user)
        }
        if (userResult is com.prirero.android.models.result.NetworkResult.Error) {
            withContext(processor.context) { onError(userResult.exception, userResult.httpCode) }
        }
        if (bootstrapResult is com.prirero.android.models.result.NetworkResult.Success<*>) {
            val bootstrapData = bootstrapResult.data as Map<String, Any?>
            event.bootstrapData = bootstrapData
            // Writes the event before any navigation or config processing.
            processor.eventWriter.write(event)
            // Bootstrap must hold a non-null "navs" map. Otherwise the cast throws, and nothing
            // below runs, including onLoaded.
            val navs = bootstrapData["navs"] as MutableMap<String, Map<String, Any>>
            val eventConfig = event.eventConfig
            processor.loadEventConfig(event, eventConfig)?.let { config ->
                val navId = config[""] ?: config["nav_id"]
                // A missing or non-String id skips the merge, and navs is stored unchanged.
                if (navId is String) {
                    val existing = navs[navId]
                    val merged = existing?.toMutableMap() ?: mutableMapOf()
                    // Config entries override existing ones with the same key. For example,
                    // {a=1,b=2} merged with {b=3} gives {a=1,b=3}.
                    merged.putAll(config)
                    navs[decodeString((ViewConfiguration.getScrollBarSize() shr 8) + 26417, charArrayOf()).intern()] = merged
                }
            }
            // Stores navs, including any merged entry.
            AppState.getInstance().storeNavigation(navs)
            SyncActivationUseCase.prepareEvent(event)
            // The non-null cast throws if this bootstrap entry is missing or not a map.
            val configData = bootstrapData[decodeString(TextUtils.indexOf("", "", 0, 0) + 17581, charArrayOf()).intern()] as Map<String, Any>
            SyncActivationUseCase.attachConfig(configData)
            SyncActivationUseCase.sendEvent(event)
            NotificationScheduler.instance.syncNotifications()
            // Called last, once notifications have been synced.
            withContext(processor.context) { onLoaded(event) }
        }
        if (bootstrapResult is com.prirero.android.models.result.NetworkResult.Error) {
            withContext(processor.context) { onError(bootstrapResult.exception, bootstrapResult.httpCode) }
        }
        return bootstrapResult
    }

    private companion object {
        private const val decodeKey = -6199742825443775459L

        // XOR-decodes an obfuscated string literal.
        private fun decodeString(key: Int, cs: CharArray): String {
            // DecoderState.key and index are shared fields. The lock stops concurrent calls from
            // overwriting each other's loop state.
            return synchronized(DecoderState.lock) {
                DecoderState.key = key
                val cs1 = CharArray(cs.size)
                DecoderState.index = 0
                while (DecoderState.index < cs.size) {
                    // Each char is XORed with index times key, then with decodeKey. It is cut to
                    // its low 16 bits, so the output has the same length as cs.
                    cs1[DecoderState.index] = ((cs[DecoderState.index].code xor DecoderState.index * DecoderState.key).toLong() xor decodeKey).toInt().toChar()
                    DecoderState.index++
                }
                String(cs1)
            }
        }
    }
}
