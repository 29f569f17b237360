package o

import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Loads the active event and a count from the repository and reports the event with whether that count is non-zero.
 */
class ActiveEventCheck(private val owner: EventActivityTracker, private val callback: (PrireRoEvent?, Boolean) -> Unit) {
    /**
     * isActive is true for any non-zero count, negative included; the event may be null and is
     * passed on as is.
     */
    suspend fun run() {
        val event = owner.repository.database.withTransaction { ActiveEventQuery(owner.repository)() } as PrireRoEvent?
        val isActive = owner.repository.database.withTransaction { EventCountQuery(owner.repository)() } as Int != 0
        callback.invoke(event, isActive)
    }
}
