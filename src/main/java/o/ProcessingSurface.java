/*
 * A DeferrableSurface whose Surface comes from an AppCompatTextHelper reader, sized by the first
 * three constructor ints. The reader's callback is delivered through a wrapper around the given
 * handler. The constructor also listens to the parent surface's future and to this surface's own
 * future. The surface future, getOutputSurfaceFuture and release each hold lock. release tears
 * down the reader, the surface and the parent once.
 */
package o;

import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;

public final class ProcessingSurface extends DeferrableSurface {
    final AppCompatTextHelper imageReader;
    public final Object lock = new Object();
    final setTypeface callbacks;
    private final Handler handler;
    private final setCompoundDrawablesRelative outputSurfaceFuture;
    private final DeferrableSurface parentSurface;
    public boolean released = false;
    final setBaselineAligned sessionConfig;
    final Surface surface;
    public String tag;
    private final Size resolution;
    private final setDividerDrawable.write sessionCallback = new isRemoving.write(this);

    ProcessingSurface(int i, int i2, int i3, Handler handler2, setBaselineAligned config, setTypeface othercameraid, DeferrableSurface deferrablesurface, String str) {
        // Width and height form the resolution; the third int goes only to the reader.
        this.resolution = new Size(i, i2);
        this.handler = handler2;

        setIconifiedByDefault handler = new setIconifiedByDefault(handler2);
        AppCompatTextHelper imagereader = new AppCompatTextHelper(i, i2, i3);
        this.imageReader = imagereader;

        imagereader.IconCompatParcelizer(this.sessionCallback, handler);
        this.surface = this.imageReader.read();
        this.outputSurfaceFuture = this.imageReader.write;
        this.callbacks = othercameraid;
        this.sessionConfig = config;
        this.parentSurface = deferrablesurface;
        this.tag = str;

        setMaxWidth.AudioAttributesCompatParcelizer(deferrablesurface.write(), new setOnCloseListener() {
            @Override
            public final void IconCompatParcelizer(Object obj) {
                synchronized (ProcessingSurface.this.lock) {
                }
            }

            @Override
            public final void write(Throwable th) {
            }
        }, setInputType.IconCompatParcelizer());
        // MediaMetadataCompat is a field inherited from DeferrableSurface
        setMaxWidth.RemoteActionCompatParcelizer(MediaMetadataCompat).read(new isInBackStack.IconCompatParcelizer.IconCompatParcelizer_2.write(this), setInputType.IconCompatParcelizer());
    }

    @Override
    public final resetScroll<Surface> RemoteActionCompatParcelizer() {
        resetScroll<Surface> future;
        synchronized (this.lock) {
            future = setMaxWidth.RemoteActionCompatParcelizer(this.surface);
        }
        return future;
    }

    /**
     * Throws once release has run, so callers must fetch the future before releasing.
     */
    final setCompoundDrawablesRelative getOutputSurfaceFuture() {
        synchronized (this.lock) {
            if (!this.released) {
                return this.outputSurfaceFuture;
            }
            throw new IllegalStateException("ProcessingSurface already released!");
        }
    }

    public static void release(ProcessingSurface processingSurface) {
        synchronized (processingSurface.lock) {
            // The released check turns repeat calls into no-ops, so the reader, the surface and
            // the parent are each torn down once. The flag is set last, inside lock, so a
            // concurrent getOutputSurfaceFuture sees either the whole teardown or none of it.
            if (!processingSurface.released) {
                processingSurface.imageReader.AudioAttributesCompatParcelizer();
                processingSurface.surface.release();
                processingSurface.parentSurface.read();
                processingSurface.released = true;
            }
        }
    }
}
