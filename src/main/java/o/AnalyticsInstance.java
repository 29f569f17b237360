/*
 * Lazily creates one process-wide wrapper around a measurement client and returns that same
 * wrapper to every later caller, using double-checked locking on the class object to guard the
 * first creation.
 */
package o;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzee;

public final class AnalyticsInstance {
    private static volatile AnalyticsInstance instance;
    public final zzee analytics;

    private AnalyticsInstance(zzee analytics) {
        Preconditions.checkNotNull(analytics);
        this.analytics = analytics;
    }

    public static AnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsInstance.class) {
                // The check is repeated under the lock so that two threads racing past the first
                // check still build only one client.
                if (instance == null) {
                    zzee measurementClient = zzee.zzg(context, null, null, null, null);
                    instance = new AnalyticsInstance(measurementClient);
                }
            }
        }
        return instance;
    }
}
