package o

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * Tells the callbacks waiting for an event (registered with the EventActivityTracker) that it was
 * saved; each callback is told once.
 */
object EventNotifier {
    fun onEventSaved(event: PrireRoEvent) {
        val tracker = ServiceLocator.eventFetchAction()
        val callbacks = synchronized(tracker.callbacks) { tracker.callbacks.remove(event) } ?: return
        callbacks.forEach { it.onEventActive(event) }
    }
}
