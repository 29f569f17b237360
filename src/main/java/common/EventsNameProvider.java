/*
 * Supplies a fixed event-channel name through ValueProvider. A nested resolver hands a
 * CallbackToFutureAdapter completer to SurfaceHandler.read together with a Surface.
 */
package common;

import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Objects;

public final class EventsNameProvider implements ValueProvider<String> {
    @Override
    public final String get() {
        // The name is a constant, so this check cannot fail; get never returns null.
        Objects.requireNonNull("com.google.android.datatransport.events",
                "Cannot return null from a non-@Nullable @Provides method");
        return "com.google.android.datatransport.events";
    }

    public static final class SurfaceResolver implements CallbackToFutureAdapter.Resolver {
        public static final EventsNameProvider INSTANCE = new EventsNameProvider();
        public final SurfaceHandler mode;
        public final Surface surface;

        public SurfaceResolver(SurfaceHandler mode, Surface surface) {
            this.mode = mode;
            this.surface = surface;
        }

        @Override
        public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) throws Exception {
            // Whatever read returns becomes the tag object for the adapter's future.
            return this.mode.read(this.surface, completer);
        }
    }
}
