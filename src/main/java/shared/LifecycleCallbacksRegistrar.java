/*
 * Hooks activity lifecycle events into ActivityTracker once: register installs a single Callbacks
 * object on the Application, and that object forwards only activity creation to the tracker.
 */
package shared;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import common.ActivityTracker;

import java.util.concurrent.atomic.AtomicBoolean;

final class LifecycleCallbacksRegistrar {

    /**
     * Static, so one guard is shared by every caller of register.
     */
    private static AtomicBoolean registered = new AtomicBoolean(false);

    static void register(Context appContext) {
        // getAndSet lets only the first call, even among concurrent ones, go on to register, so
        // callbacks are never added twice.
        if (registered.getAndSet(true)) {
            return;
        }
        ((Application) appContext.getApplicationContext())
                .registerActivityLifecycleCallbacks(new Callbacks());
    }

    static final class Callbacks extends ActivityTracker.SimpleActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityTracker.onActivityCreated(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Intentionally does nothing.
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Intentionally does nothing.
        }
    }
}
