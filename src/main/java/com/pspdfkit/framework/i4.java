/*
 * Renders a list of h4 items into an offscreen ARGB bitmap on a background scheduler, then keeps
 * the last finished bitmap together with the rectangle it covers. The public a(...) wraps the work
 * in an emitter-based source. Subscribing to that source first calls a(), then builds a delayed
 * single chain in b and stores its subscription in i. When a bitmap arrives on the main thread, g,
 * h and f are updated and items in state DONE become RENDERED. If the chain is disposed before
 * that, every item not yet RENDERED is put back to DONE. d() reports whether g holds a finished
 * render that can still be drawn.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import o.MediaSessionCompat$Token;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o._close;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findEnumValue;
import o.findKeyDeserializer;
import o.findKeySerializer;
import o.findPropertyDefaultValue;
import o.getInterfaces;
import o.handleUnknownProperty;
import o.handleUnknownTypeId;

public final class i4 implements dh {
    /**
     * Subscription of the render in flight. The success callback sets it to null, and a() sets it
     * to null after passing it to c.a.
     */
    private findDeserializationType i;
    private final Matrix d = new Matrix();
    /**
     * True only from a successful delivery until the next a() or b() call, and d() depends on it.
     */
    private boolean f = false;
    /**
     * Last delivered bitmap. The next render draws into it again when the required size matches.
     */
    private Bitmap g = null;
    /**
     * Region that g covers, in the same coordinates as the rect passed to b.
     */
    private Rect h = new Rect();
    /**
     * One canvas stays bound to g, and all drawing on it happens inside the synchronized (i4.this)
     * block, which recycle() also locks.
     */
    private final Canvas c_2 = new Canvas();
    private final Paint a_3;
    private final Paint b_3;
    private final kh e;

    /**
     * Both paints are copied, so later changes by the caller do not affect drawing. paint2 is
     * optional, and when it is absent b_3 stays null and is passed on as null to every item's b.
     */
    public i4(Paint paint, Paint paint2) {
        this.a_3 = new Paint(paint);
        if (paint2 != null) {
            this.b_3 = new Paint(paint2);
        } else {
            this.b_3 = null;
        }
        // Each instance gets its own e, and e.a(5) later supplies the scheduler that the render
        // runs on.
        this.e = b.q().a("pspdfkit-shape-render", 1);
    }

    @Override
    protected final void finalize() throws Throwable {
        this.e.a();
        super.finalize();
    }

    @Override
    public final void recycle() {
        // a() runs first so that f is false before the bitmap goes away. Taking the lock means
        // recycling cannot overlap a render that is drawing into g.
        a();
        synchronized (this) {
            Bitmap bitmap = this.g;
            if (bitmap != null) {
                bitmap.recycle();
                this.g = null;
            }
        }
    }

    /**
     * Returns the assembled single without subscribing to it. rect and list are copied, but matrix
     * is copied into the shared field d, which the callable reads only when it runs.
     */
    private findCreatorBinding<Bitmap> b(Rect rect, List<? extends h4> list, Matrix matrix, float scale, long delayMs) {
        if (list.size() != 0 && !rect.isEmpty()) {
            this.f = false;
            Rect bounds = new Rect(rect);
            List shapes = new ArrayList<>(list);
            this.d.set(matrix);
            findCreatorBinding renderSingle = handleUnknownTypeId.read(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    // Example: a 3000x1000 region with a sample size of 4 gives a 750x250 bitmap,
                    // and the canvas is scaled by 0.25 below.
                    int sampleSize = i4.this.a(bounds);
                    int width = bounds.width() / sampleSize;
                    int height = bounds.height() / sampleSize;
                    Bitmap bitmap;
                    synchronized (i4.this) {
                        bitmap = i4.this.g;
                    // Reuse the previous bitmap if it still has the needed size, otherwise replace it.
                    if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
                        // The canvas is still bound to this bitmap, so clearing it with CLEAR and
                        // resetting the matrix is enough to reuse it.
                        i4.this.c_2.drawColor(0, PorterDuff.Mode.CLEAR);
                        i4.this.c_2.setMatrix(null);
                    } else {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        i4.this.c_2.setBitmap(bitmap);
                        i4.this.c_2.setMatrix(null);
                    }
                    // save/restore keeps the scale and translate from lasting beyond this render.
                    i4.this.c_2.save();
                    if (sampleSize != 1) {
                        Canvas canvas = i4.this.c_2;
                        float factor = 1.0F / sampleSize;
                        canvas.scale(factor, factor);
                    }
                    Canvas canvas = i4.this.c_2;
                    Rect region = bounds;
                    // The scale is applied after the translate, so a point p maps to (p - left) *
                    // factor and the region's top-left corner lands at 0,0.
                    canvas.translate(-region.left, -region.top);
                    for (h4 shape : (List<h4>) shapes) {
                        // Items in IN_PROGRESS state are skipped and not drawn into this bitmap.
                        if (shape.a() != h4.a.IN_PROGRESS) {
                            shape.b(i4.this.c_2, i4.this.a_3, i4.this.b_3, i4.this.d, scale);
                        }
                    }
                    i4.this.c_2.restore();
                    }
                    return bitmap;
                }
            });
            // Render on the shape render scheduler after the given delay and deliver the result on the main thread.
            findDeserializationContentConverter renderScheduler = this.e.a(5);
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(renderScheduler, "scheduler is null");
            findCreatorBinding subscribeOn = new SingleSubscribeOn<>(renderSingle, renderScheduler);
            // Each stage is passed through MediaSessionCompat$Token.IconCompatParcelizer when the
            // access$100 hook is set; otherwise the stage is used as is.
            findKeyDeserializer subscribeHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding subscribeOnSingle = subscribeHook != null
                    ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(subscribeHook, subscribeOn)
                    : subscribeOn;
            // SingleDelayWithObservable subscribes to the render only after the timer emits, so
            // disposing during the delay means nothing is drawn.
            Observable timer = Observable.timer(delayMs, TimeUnit.MILLISECONDS,
                    getInterfaces.AudioAttributesCompatParcelizer());
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(timer, "other is null");
            findCreatorBinding delay = new SingleDelayWithObservable<>(subscribeOnSingle, timer);
            findKeyDeserializer delayHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding delaySingle = delayHook != null
                    ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(delayHook, delay)
                    : delay;
            findDeserializationContentConverter mainScheduler = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainScheduler, "scheduler is null");
            findCreatorBinding observeOn = new SingleObserveOn<>(delaySingle, mainScheduler);
            findKeyDeserializer observeHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding observeOnSingle = observeHook != null
                    ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(observeHook, observeOn)
                    : observeOn;
            i4 task = this;
            // This runs after the hop to the main thread, so g, h and f are written there before
            // the subscriber's own success callback runs.
            findKeySerializer onRendered = (findKeySerializer<Bitmap>) bitmap -> task.a(shapes, bounds, bitmap);
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(onRendered, "onSuccess is null");
            findCreatorBinding onSuccess = new handleUnknownProperty<>(observeOnSingle, onRendered);
            findKeyDeserializer successHook = MediaSessionCompat$Token.access$100;
            findCreatorBinding onSuccessSingle = successHook != null
                    ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(successHook, onSuccess)
                    : onSuccess;
            // If the chain is disposed before success, items that were not marked RENDERED go back
            // to DONE.
            findEnumValue onDisposed = () -> a(shapes);
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(onDisposed, "onDispose is null");
            findCreatorBinding onDispose = new SingleDoOnDispose<>(onSuccessSingle, onDisposed);
            findKeyDeserializer disposeHook = MediaSessionCompat$Token.access$100;
            return disposeHook != null
                    ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(disposeHook, onDispose)
                    : onDispose;
        }
        // With no items or an empty rect, nothing is drawn. Only h is replaced, and f keeps
        // whatever value it had; the public a() has already cleared it.
        this.h = new Rect(rect);
        return findCreatorBinding.y_();
    }

    public final Rect c() {
        return this.h;
    }

    /**
     * Example: when f is true but recycle() has just recycled g, the result is false.
     */
    public final boolean d() {
        if (this.f) {
            Bitmap bitmap = this.g;
            if (bitmap != null && !bitmap.isRecycled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned source does no work until it is subscribed. Each subscription starts a new
     * render and drops the previous one through a().
     */
    public final ThreadLocalBufferManager$ThreadLocalBufferManagerHolder a(Rect rect, List<? extends h4> list, Matrix matrix, float scale, long delayMs) {
        i4 task = this;
        return ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.read(emitter -> task.a(rect, list, matrix, scale, delayMs,
                emitter));
    }

    private void a(Rect rect, List list, Matrix matrix, float scale, long delayMs, _close emitter) throws Exception {
        a();
        // The emitter is signalled only if neither this observer nor the emitter has been
        // disposed, and only after the stage at onRendered has stored the result.
        this.i = (findDeserializationType) b(rect, list, matrix, scale, delayMs).AudioAttributesCompatParcelizer(new jh() {
            @Override
            public void onSuccess(Object result) {
                i4.this.i = null;
                if (!isDisposed() && !emitter.isDisposed()) {
                    emitter.AudioAttributesCompatParcelizer();
                }
            }
        });
    }

    /**
     * Marks items DONE as RENDERED, so a later disposal through a(List) leaves them alone. The
     * result is then published.
     */
    private void a(List list, Rect bounds, Bitmap bitmap) throws Exception {
        for (h4 shape : (List<h4>) list) {
            if (shape.a() == h4.a.DONE) {
                shape.a(h4.a.RENDERED);
            }
        }
        this.g = bitmap;
        this.h = bounds;
        this.f = true;
    }

    private static void a(List list) throws Exception {
        for (h4 shape : (List<h4>) list) {
            if (shape.a() != h4.a.RENDERED) {
                shape.a(h4.a.DONE);
            }
        }
    }

    /**
     * Example: if the width ratio is 3 and the height ratio is 2, ratio is 3. highestOneBit(3) is
     * 2, which differs from 3, so the sample size becomes 4. A ratio of 4 stays 4.
     */
    private int a(Rect rect) {
        int maxWidth = uf.b(rect.width(), -1, null);
        int maxHeight = uf.a(rect.height(), -1, null);
        int ratio = (int) Math.max(Math.ceil((float) rect.width() / maxWidth), Math.ceil((float) rect.height() / maxHeight));
        // Round the downscale factor up to the next power of two.
        int highestOneBit = Integer.highestOneBit(ratio);
        return highestOneBit != ratio ? highestOneBit << 1 : ratio;
    }

    /**
     * Makes d() false until the next successful render. The pending subscription i is passed to
     * c.a and then dropped.
     */
    public final void a() {
        this.f = false;
        c.a(this.i);
        this.i = null;
    }

    public final Bitmap b() {
        return this.g;
    }
}
