/*
 * Registers itself with the measurement SDK on construction and relays qualifying events to an
 * AnalyticsBridge listener, packed into a Bundle.
 */
package app;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class MeasurementEventForwarder implements AppMeasurementSdk.OnEventListener {
    public MeasurementEventForwarder(AppMeasurementSdk sdk, AnalyticsBridge.Listener listener) {
        // The listener is assigned before registering, so an event delivered right after
        // registration does not find it null.
        this.listener = listener;
        sdk.registerOnMeasurementEventListener(this);
    }

    private AnalyticsBridge.Listener listener;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Drops events with a null origin, events whose origin is "crash", and names that
        // EventFilter rejects.
        if (origin != null && !origin.equals("crash") && EventFilter.isAllowed(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestampMillis);
            bundle.putBundle("params", params);
            this.listener.dispatch(3, bundle);
        }
    }
}
