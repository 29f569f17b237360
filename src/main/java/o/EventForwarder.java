/*
 * Relays each event callback to the sender unchanged, tagged with the fixed first argument "clx".
 */
package o;

import android.os.Bundle;

public final class EventForwarder implements EventCallback {
    final EventSender sender;

    public EventForwarder(EventSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onEvent(String name, Bundle extras) {
        sender.sendEvent("clx", name, extras);
    }
}
