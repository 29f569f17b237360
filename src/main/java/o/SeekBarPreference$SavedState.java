/*
 * Provides executors for injection: each get wraps a fresh single-thread executor in
 * SafeLoggingExecutor. The nested task captures a host, surface, pending release and surface
 * request when built and, when run, acts on the host's fields by comparing them with those
 * captured values.
 */
package o;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SeekBarPreference$SavedState implements ValueProvider<Executor> {
    public SeekBarPreference$SavedState() {
        super();
    }

    @Override
    public final Object get() {
        // Each call creates a new single-thread executor; the null check keeps the non-null
        // contract of the provider.
        return (Executor)Objects.requireNonNull(new SafeLoggingExecutor(Executors.newSingleThreadExecutor()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class SurfaceReleaser implements Runnable {
        static final SeekBarPreference$SavedState INSTANCE = new SeekBarPreference$SavedState();
        public final PreviewSurfaceHost mode;
        public final Surface surface;
        public final PendingRelease scroll;
        public final SurfaceRequest request;

        public SurfaceReleaser(PreviewSurfaceHost surfaceEdge, Surface surface, PendingRelease scroll, SurfaceRequest surfaceRequest) {
            super();
            this.mode = surfaceEdge;
            this.surface = surface;
            this.scroll = scroll;
            this.request = surfaceRequest;
        }

        // Notifies the listener once, releases the surface and clears host state that still refers to it.
        @Override
        public final void run() {
            PreviewSurfaceHost host = this.mode;
            Surface surface = this.surface;
            PendingRelease release = this.scroll;
            SurfaceRequest request = this.request;
            // The listener is read from the host at run time, not captured, so whatever listener
            // is installed then is the one notified.
            SurfacePresenter.OnSurfaceReleasedListener listener = host.surfaceReleasedListener;
            if(listener != null) {
                listener.onSurfaceReleased();
                host.surfaceReleasedListener = null;
            }

            surface.release();
            // Identity comparisons stop this task from clearing a newer release or request that
            // was installed on the host after the task was created.
            if(host.pendingRelease == release) {
                host.pendingRelease = null;
            }

            if(host.surfaceRequest == request) {
                host.surfaceRequest = null;
            }
        }
    }

}
