package o

import androidx.room.RoomDatabase
import com.prirero.android.domain.data.model.PrireRoEvent

object PendingEventsResender {

    suspend fun resend() {
        // With no stored pending keys the map is empty, so no event is resent.
        val pendingEventKeys = PushTokenRegistrar.store.pendingEventKeys.getAll() ?: hashMapOf()
        val repository = ServiceLocator.eventRepository()
        @Suppress("UNCHECKED_CAST")
        val events = DatabaseTransactions.inTransaction(
                repository.database as RoomDatabase,
                AllEventsQuery(repository, null) as suspend () -> List<PrireRoEvent>
        )
        // Only events whose eid appears among the stored pending values are registered again.
        events
                .filter { pendingEventKeys.containsValue(it.eid) }
                .forEach(PushTokenRegistrar::resendEventIfPushIdMissing)
    }
}
