/*
 * Retries push registration for every stored event whose eid is a value in the pending map. A null
 * map counts as empty, so nothing is resent.
 */
package o

import androidx.room.withTransaction

object PendingEventsResender {

    suspend fun resend() {
        val pendingEventKeys = PushTokenRegistrar.store.pendingEventKeys.getAll() ?: hashMapOf()
        val repository = ServiceLocator.eventRepository()
        val events = repository.database.withTransaction { repository.database.prireRoDao().events() }
        events
                .filter { pendingEventKeys.containsValue(it.eid) }
                .forEach(PushTokenRegistrar::resendEventIfPushIdMissing)
    }
}
