package o;

/**
 * The app events that an EventHost.Listener is handed.
 */
public interface Events {
    interface EventData {
    }
}
