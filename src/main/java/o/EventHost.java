package o;

/**
 * A host of app events; its Listener is handed each event (ForwardingConsumer).
 */
public interface EventHost {
    interface Listener {
        void onEvent(Events.EventData event);
    }
}
