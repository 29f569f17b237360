/*
 * Passes each bundle event's String and Bundle unchanged to the bundleListener of the EventBus
 * given at construction, reading that field on every call.
 */
package o;

import android.os.Bundle;

public final class BundleEventForwarder implements BundleEventListener {
    private EventBus eventBus;
    
    public BundleEventForwarder(final EventBus eventBus) {
        super();
        this.eventBus = eventBus;
    }
    
    @Override
    public final void onBundleEvent(final String s, final Bundle bundle) {
        this.eventBus.bundleListener.onBundleEvent(s, bundle);
    }
}
