package o

import com.prirero.android.fragments.sync.SyncActivationUseCase
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.content.NotificationContent
import common.Logger
import kotlinx.coroutines.launch

/**
 * Removes the event the push names from the device, with its data, as removing it from the event
 * list does. An event that is not stored is only logged.
 */
class EventRemovalHandler(content: EventRemovalContent) : NotificationAction<NotificationContent.NotificationData>(content) {

    override fun handle() {
        val eventId = content.eventId
        val personId = content.personId
        if (eventId == null || personId == null) {
            Logger.warn("Malformed event removal push: $content")
            return
        }
        ServiceLocator.applicationScope.launch {
            val repository = ServiceLocator.eventRepository()
            val event = eventByIdsQuery(repository, eventId, personId)
            if (event == null) {
                Logger.log("Event to remove is not installed: $eventId/$personId")
                return@launch
            }
            SyncActivationUseCase(repository).tearDownEvent(event)
        }
    }
}
