/*
 * Registers itself with AppMeasurementSdk when constructed. Events whose names are in eventNames
 * go to the listener as message type 2, with the encoded name under the events key.
 */
package common;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

public final class MeasurementEventListener implements AppMeasurementSdk.OnEventListener {
    private AnalyticsConnection.Listener callback;
    private Set<String> eventNames;

    public MeasurementEventListener(AppMeasurementSdk appMeasurementSdk, AnalyticsConnection.Listener listener) {
        this.callback = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(this);
        this.eventNames = new HashSet();
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        if (!this.eventNames.contains(name)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("events", EventNames.write(name));
        this.callback.onMessage(2, bundle);
    }
}
