package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Loads the event matching the given ids and hands it to the callback.
 */
class EventFetchAction(private val callback: (PrireRoEvent?) -> Unit, private val owner: EventActivityTracker, private val eid: String, private val pid: String) {
    /**
     * A null event is handed to the callback unchanged, so the callback must handle no match.
     */
    suspend fun run() {
        val event = owner.repository.database.withTransaction { owner.repository.database.prireRoDao().events().firstOrNull { it.eid == eid && it.pid == pid } }
        callback.invoke(event)
    }
}
