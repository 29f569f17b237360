package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult

/**
 * Holds one event and its node info; run fills the event from three concurrent network calls and
 * reports each failed call through block on the owner's callback context.
 */
class SessionBootstrapTask(
    private val event: PrireRoEvent,
    private val info: NodeInfo,
    private val owner: EventLoader,
    private val block: (Any?, Any?) -> Any?,
    private val onFailure: (Any?) -> Any?
) {
    /**
     * The bootstrap result is returned unchanged in every branch, so session or user failures are
     * reported but never change the return value. Node info is set on the event before the URL and
     * ids are read from it.
     */
    suspend fun run(index: TaskScope): Any? {
        event.setNodeInfo(info)

        val nodeUrl = event.getNodeUrl()
        val eid = event.getEid()
        val pid = event.getPid()

        // Server auth headers go in first, so any User-Agent among them is replaced by the app's
        // value.
        val headersMap = mutableMapOf<String, String>().apply {
            putAll(event.getServerAuthHeaders())
            put("User-Agent", AppState.instance().userAgent())
        }

        // Runs before any of the three requests is started.
        DeviceStatus.updateDeviceStatusDocument()

        // The three requests are started on index together and share one headers map.
        val deferredSession = AsyncBuilder.start(index, null, null) {
            fetchSession(nodeUrl, eid, owner, headersMap)
        }

        val deferredUser = AsyncBuilder.start(index, null, null) {
            fetchUser(nodeUrl, eid, pid, owner, headersMap)
        }

        val deferredBootstrap = AsyncBuilder.start(index, null, null) {
            fetchBootstrap(nodeUrl, eid, owner, headersMap)
        }

        // All three requests are awaited before any result is handled.
        val sessionResult = deferredSession.await()
        val userResult = deferredUser.await()
        val bootstrapResult = deferredBootstrap.await()

        // Results that are neither Success nor Error are ignored.
        when (sessionResult) {
            is NetworkResult.Success -> event.setSessionData(sessionResult.data)
            is NetworkResult.Error -> ContextRunner.runIn(owner.callbackContext) {
                block(sessionResult.exception, sessionResult.httpCode)
            }
            else -> {}
        }

        when (userResult) {
            is NetworkResult.Success -> {
                event.setUser(userResult.data)
                // The user data is stored on the event and then also passed to
                // EventLoader.applyUser.
                EventLoader.applyUser(event, userResult.data)
            }
            is NetworkResult.Error -> ContextRunner.runIn(owner.callbackContext) {
                block(userResult.exception, userResult.httpCode)
            }
            else -> {}
        }

        return when (bootstrapResult) {
            is NetworkResult.Success -> {
                val dataMap = bootstrapResult.data
                event.setBootstrapData(dataMap)
                // The event is written here, before navs and the data section are applied, and
                // again by EventLoader.write further down.
                owner.eventWriter.write(event)

                // The cast throws if the bootstrap data has no navs entry.
                val navs = dataMap["navs"] as MutableMap<String, Map<String, Any>>
                val eventConfigDocId = event.getEventConfig()
                val navOverride = owner.loadNavOverride(event, eventConfigDocId)

                if (navOverride != null) {
                    // "_id" wins over "nav_id"; a missing or non-string id skips the override.
                    val navId = (navOverride["_id"] ?: navOverride["nav_id"]) as? String
                    if (navId != null) {
                        // If navs[navId] holds keys a and b and the override holds b and c, merged
                        // keeps a, takes the override's b, adds c, and is stored under a decoded
                        // key rather than under navId.
                        val merged = navs[navId]?.toMutableMap() ?: LinkedHashMap()
                        merged.putAll(navOverride)
                        navs[decode(8, 0, '\u0000').intern()] = merged
                    }
                }

                AppState.instance().updateNavs(navs)

                EventLoader.prepareEvent(event)

                val sectionData = dataMap[decode(5, 8, '\u0000').intern()] as Map<String, Any>
                EventLoader.applyDataSection(sectionData)
                EventLoader.write(event)

                NotificationScheduler.lazyInstance().value.write()
                // After a successful bootstrap, onFailure receives the event on the callback
                // context.
                ContextRunner.runIn(owner.callbackContext) { onFailure(event) }
                bootstrapResult
            }
            is NetworkResult.Error -> {
                ContextRunner.runIn(owner.callbackContext) {
                    block(bootstrapResult.exception, bootstrapResult.httpCode)
                }
                bootstrapResult
            }
            else -> bootstrapResult
        }
    }

    /**
     * Source characters that decode reads, starting at its offset.
     */
    private val keyChars = charArrayOf(
        'n', '\u118a', '\u23a0', '\u359e', '\u47c4', '\u59f8', '\u6bef', '\u7d08', 't',
        '\u1183', '\u23b3', '\u35ac', '\u47c9'
    )
    private val keyMask = -7667985199769054741L

    // Decodes a string from keyChars; the shared lock guards the shared loop counter.
    private fun decode(length: Int, offset: Int, key: Char): String {
        // The loop counter lives in DecodeLock, so the lock keeps concurrent decode calls from
        // sharing it mid-loop.
        synchronized(DecodeLock.lock) {
            val out = CharArray(length)
            DecodeLock.counter = 0
            while (DecodeLock.counter < length) {
                // Each output char is the table char at counter plus offset, XORed with the low 32
                // bits of counter times keyMask and with key.
                out[DecodeLock.counter] = (keyChars[DecodeLock.counter + offset].code xor
                    (DecodeLock.counter * keyMask).toInt() xor key.code).toChar()
                DecodeLock.counter++
            }
            return String(out)
        }
    }
}
