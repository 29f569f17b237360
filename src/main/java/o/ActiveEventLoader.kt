/*
 * Emits one value: the first JSON list of maps decoded from the database's cached response for
 * url, or null when nothing decodes.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ActiveEventLoader(
    private val repository: EventRepository,
    private val url: String
) {
    fun load(): Flow<List<Map<String, Any>>?> = flow {
        val event = repository.activeEvent
        val appEIDPID = if (event != null) event.appEIDPID else ""
        val reference = MapListTypeReference()
        val cached = repository.database.prireRoDao().cachedResponse(url, 0, appEIDPID)
        // Decoding and the cached-response flow run on the repository dispatcher, and firstOrNull
        // stops collection after the first list.
        val lists = JsonListFlow(BinaryStringFlow(cached), reference).flowOn(repository.dispatcher)
        emit(lists.firstOrNull())
    }
}
