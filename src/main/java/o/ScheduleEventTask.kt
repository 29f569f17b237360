package o

import com.prirero.android.eventlist.EventListViewModel

// A copy of the transport runtime's scheduling runnable that was nested in LicensePresenter.kt,
// where it does not belong. It names the library's internals under other names (EventScheduler,
// EventDestination, ScheduleCallback, PendingEvent, EventStore.SaveAction), so it stays out of the
// build; nothing in the app calls it.
/**
 * Hands an event to the backend registered for its destination and reports the outcome to the callback.
 */
class ScheduleEventTask(
    private val scheduler: EventListViewModel.EventScheduler,
    private val destination: EventDestination,
    private val callback: ScheduleCallback,
    private val event: PendingEvent
) : Runnable {

    override fun run() {
        try {
            // An unknown backend is reported to the callback as IllegalArgumentException
            // rather than thrown.
            val backend = scheduler.backendRegistry.findBackend(destination.backendName())
            if (backend == null) {
                val message = String.format(
                    "Transport backend '%s' is not registered",
                    destination.backendName()
                )
                EventListViewModel.EventScheduler.LOGGER.warning(message)
                callback.onSchedule(IllegalArgumentException(message))
                return
            }
            val preparedEvent = backend.prepare(event)
            // Success is reported only after the guarded save call returns.
            scheduler.guard.runGuarded(EventStore.SaveAction(scheduler, destination, preparedEvent))
            callback.onSchedule(null)
        } catch (e: Exception) {
            EventListViewModel.EventScheduler.LOGGER.warning("Error scheduling event " + e.message)
            callback.onSchedule(e)
        }
    }
}
