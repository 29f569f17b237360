/*
 * Delivers each event to the EventBus's current sink under the bus's lock, first appending it to
 * the bus's events list whenever that sink is a ReplayingSink.
 */
package o;

public final class RecordingEventSink implements EventSink {
    private EventBus eventBus;
    
    public RecordingEventSink(final EventBus eventBus) {
        super();
        this.eventBus = eventBus;
    }
    
    @Override
    public final void onEvent(final Event event) {
        final EventBus eventBus = this.eventBus;
        synchronized (eventBus) {
            if (eventBus.sink instanceof ReplayingSink) {
                eventBus.events.add(event);
            }
            eventBus.sink.onEvent(event);
        }
    }
}
