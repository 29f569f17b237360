/*
 * Looks up a cached response by key, parameter hash and active event id, parses its text as a list
 * of maps and emits the first one, or null.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

internal class EventRequestFlow(
        private val client: EventRepository,
        private val key: String,
        private val params: Map<String, Any>
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val paramsHash = params.hashCode()
        // activeEvent is lateinit; while it is unset the id stays empty
        val appEIDPID = try {
            client.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = ListOfMapTypeReferenceB()

        val items = ReadValueFlow(
                BinaryToStringFlow(client.database.prireRoDao().cachedResponse(key, paramsHash, appEIDPID)),
                typeRef)
        // Upstream runs on the repository's dispatcher; null responses are skipped, so null is
        // emitted only when no text arrives before completion.
        items.flowOn(client.dispatcher).firstOrNull()
                .run {  collector.emit(this) }
    }
}
