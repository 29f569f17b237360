/*
 * Adapts a Consumer to an EventHost.Listener by casting each accepted value to Events.EventData
 * and forwarding it; with a null listener, values are dropped.
 */
package o;

import java.util.function.Consumer;

public final class ForwardingConsumer implements Consumer {
    private EventHost.Listener listener;

    @Override
    public final void accept(Object value) {
        EventHost.Listener listener = this.listener;
        Events.EventData event = ((Events.EventData) value);
        if(listener != null) {
            listener.onEvent(event);
        }
    }
    
    public ForwardingConsumer(EventHost.Listener listener) {
        
        this.listener = listener;
    }
}
