/*
 * Turns render requests into deferred Single-style results that emit a Bitmap, for full pages,
 * page regions and document-editor pages. Each factory wraps a task in findCreatorBinding.write
 * and subscribes it on a scheduler. When a global assembly hook is installed, each assembled stage
 * passes through it. Full-page and region renders take a sequence token from nextSequence and
 * share it between the native render call and a dispose handler, which schedules cancelRendering
 * with that same token. Cached full-page renders first try loadFromCache and fall back to the
 * cancellable render on any error. A task that returns early releases its ManagedBitmap.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.EnumSet;

import o.MediaSessionCompat$Token;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o.currentValue;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationContentType;
import o.findDeserializer;
import o.findEnumValue;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.getInterfaces;

public class PageRenderer {

    /**
     * Passed to every createRenderingConfig call in this class.
     */
    public static final EnumSet<AnnotationType> FILE_ANNOTATION_TYPES = EnumSet.of(AnnotationType.FILE);
    /**
     * Next token to hand out, guarded by the class lock in nextSequence.
     */
    private static int sequence = 0;

    // Hands out tokens used to cancel a pending native rendering.
    private static int nextSequence() {
        int i;
        synchronized (PageRenderer.class) {
            // Returns the value before incrementing, so the first call yields 0 and the second 1;
            // after Integer.MAX_VALUE the int wraps to negative values.
            i = sequence;
            sequence++;
        }
        return i;
    }

    /**
     * The same token goes to the native render and to the dispose handler, so disposing the result
     * cancels exactly this render; j is the creation time used for the queue-waiting figure in the
     * log.
     */
    private static findCreatorBinding<Bitmap> renderFullPageCancellable(BitmapRenderRequest bitmapRenderRequest, PageCacheWrapper pageCacheWrapper, long j) {
        int token = nextSequence();
        findCreatorBinding write = findCreatorBinding.write(emitter -> {
            renderFullPageCancellableTask(j, bitmapRenderRequest, pageCacheWrapper, token, emitter);
        });
        // Runs when the subscriber disposes; it only schedules the cancellation instead of calling
        // cancelRendering on the disposing thread.
        findEnumValue onDispose = () -> {
            scheduleFullPageCancellation(bitmapRenderRequest, token);
        };
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(onDispose, "onDispose is null");
        findCreatorBinding onAssembly = new SingleDoOnDispose<>(write, onDispose);
        // If a global single assembly hook is installed, the stage is passed through it; otherwise
        // it is used as is.
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        if (assemblyHook != null) {
            onAssembly = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, onAssembly);
        }
        // Rendering runs on the document's scheduler chosen by the request priority, not on the
        // subscriber's thread.
        findDeserializationContentConverter scheduler = bitmapRenderRequest.document.getRenderingScheduler(bitmapRenderRequest.priority);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribeOn = new SingleSubscribeOn<>(onAssembly, scheduler);
        assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        return assemblyHook != null ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn) : subscribeOn;
    }

    public static findCreatorBinding<Bitmap> renderFullPage(BitmapRenderRequest bitmapRenderRequest) {
        // Taken once per call and passed to both the cached attempt and the fallback, so a
        // fallback's queue time also covers the failed cache attempt.
        long currentTimeMillis = System.currentTimeMillis();
        PageCacheWrapper pageCache = GlobalServices.getPageCache();
        // Without useCache, the cancellable render is used directly and the cache is never read
        // first.
        if (bitmapRenderRequest.useCache) {
            findCreatorBinding cachedRender = renderFullPageFromCache(bitmapRenderRequest, pageCache, currentTimeMillis);
            // Falls back to a full rendering when the cache can't provide the page.
            findKeyDeserializer resumeFunction = (findKeyDeserializer<Throwable, findDeserializer>) e -> resumeWithFullRender(bitmapRenderRequest, pageCache, currentTimeMillis, e);
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(resumeFunction, "resumeFunctionInCaseOfError is null");
            findCreatorBinding resumed = new SingleResumeNext<>(cachedRender, resumeFunction);
            findKeyDeserializer assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
            return assemblyHook != null ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, resumed) : resumed;
        }
        return renderFullPageCancellable(bitmapRenderRequest, pageCache, currentTimeMillis);
    }

    /**
     * The error itself is ignored, so every failure reason leads to the same full render; the
     * request's useCache is still true, so that render goes through renderPageWithCache.
     */
    private static findDeserializer resumeWithFullRender(BitmapRenderRequest bitmapRenderRequest, PageCacheWrapper pageCacheWrapper, long j, Throwable th) throws Exception {
        return renderFullPageCancellable(bitmapRenderRequest, pageCacheWrapper, j);
    }

    /**
     * Cache reads run on the scheduler from getInterfaces rather than the document's priority
     * scheduler, and they get no token or dispose handler.
     */
    private static findCreatorBinding<Bitmap> renderFullPageFromCache(BitmapRenderRequest bitmapRenderRequest, PageCacheWrapper pageCacheWrapper, long j) {
        findCreatorBinding write = findCreatorBinding.write(emitter -> {
            renderFullPageTask(j, bitmapRenderRequest, pageCacheWrapper, emitter);
        });
        findDeserializationContentConverter scheduler = getInterfaces.AudioAttributesCompatParcelizer();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribeOn = new SingleSubscribeOn<>(write, scheduler);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        return assemblyHook != null ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn) : subscribeOn;
    }

    private static void renderFullPageTask(long j, BitmapRenderRequest bitmapRenderRequest, PageCacheWrapper pageCacheWrapper, findDeserializationContentType emitter) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        // Built from the request's reuseBitmap and target size; the block below locks on its
        // bitmap, so other code locking on the same object waits until this render finishes.
        ManagedBitmap managedBitmap = new ManagedBitmap(bitmapRenderRequest.reuseBitmap, bitmapRenderRequest.bitmapWidth, bitmapRenderRequest.bitmapHeight);
        synchronized (managedBitmap.getBitmap()) {
            Bitmap bitmap = managedBitmap.getBitmap();
            // A Single disposed while it was queued skips all work and only releases the bitmap.
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            NativePageRenderingConfig config = NativeImageEncodingMapper.createRenderingConfig(bitmapRenderRequest, FILE_ANNOTATION_TYPES);
            long renderingStartTime = System.currentTimeMillis();
            // A false result from loadFromCache releases the bitmap and reports a RenderFailure,
            // which is what lets renderFullPage switch to the full render.
            if (!pageCacheWrapper.loadFromCache(bitmap, bitmapRenderRequest.document, bitmapRenderRequest.pageIndex, config)) {
                managedBitmap.release();
                emitter.read(new RenderFailure(bitmapRenderRequest));
                return;
            }
            // Alpha is turned on only for translucent paper: paper color 0x80FFFFFF has alpha 128
            // and enables it, while opaque 0xFFFFFFFF has alpha 255 and disables it.
            bitmap.setHasAlpha(Color.alpha(bitmapRenderRequest.paperColor) < 255);
            // Annotation drawables are painted after the page content, so they end up above it.
            drawAnnotations(bitmap, bitmapRenderRequest);
            // Checked again after the costly work, so a result nobody waits for is released
            // instead of emitted.
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            // queue_waiting_time is task start minus creation: created at 1000 and started at 1040
            // gives 40ms; total_rendering_time is counted from just after the config is built.
            PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [queue_waiting_time = " + (currentTimeMillis - j) + "ms, total_rendering_time = " + (System.currentTimeMillis() - renderingStartTime) + "ms, priority = " + bitmapRenderRequest.priority + ", retrieved from cache]");
        }
        // Emitted after the lock is released, so the subscriber's callback does not run while
        // holding the bitmap lock.
        emitter.read(managedBitmap.getBitmap());
    }

    /**
     * Cancellation runs as a fire-and-forget Completable on the getInterfaces scheduler; the
     * caller gets nothing back to wait on.
     */
    private static void scheduleFullPageCancellation(BitmapRenderRequest bitmapRenderRequest, int i) throws Exception {
        ThreadLocalBufferManager$ThreadLocalBufferManagerHolder completable = ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.write(() -> {
            reportCancelledFullPage(bitmapRenderRequest, i);
        });
        findDeserializationContentConverter scheduler = getInterfaces.AudioAttributesCompatParcelizer();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribeOn = new CompletableSubscribeOn(completable, scheduler);
        // Completables go through their own hook field, not the single assembly hook.
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
        if (assemblyHook != null) {
            subscribeOn = (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn);
        }
        // Subscribing starts the Completable right away; its result is not observed.
        subscribeOn.subscribe();
    }

    /**
     * Same scheduling as scheduleFullPageCancellation, but for a region request and its token.
     */
    private static void scheduleRegionCancellation(RegionRenderRequest regionRenderRequest, int i) throws Exception {
        ThreadLocalBufferManager$ThreadLocalBufferManagerHolder completable = ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.write(() -> {
            reportCancelledRegion(regionRenderRequest, i);
        });
        findDeserializationContentConverter scheduler = getInterfaces.AudioAttributesCompatParcelizer();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribeOn = new CompletableSubscribeOn(completable, scheduler);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
        if (assemblyHook != null) {
            subscribeOn = (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn);
        }
        subscribeOn.subscribe();
    }

    private static void renderFullPageCancellableTask(long j, BitmapRenderRequest bitmapRenderRequest, PageCacheWrapper pageCacheWrapper, int i, findDeserializationContentType emitter) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        ManagedBitmap managedBitmap = new ManagedBitmap(bitmapRenderRequest.reuseBitmap, bitmapRenderRequest.bitmapWidth, bitmapRenderRequest.bitmapHeight);
        synchronized (managedBitmap.getBitmap()) {
            Bitmap bitmap = managedBitmap.getBitmap();
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            NativePageRenderingConfig config = NativeImageEncodingMapper.createRenderingConfig(bitmapRenderRequest, FILE_ANNOTATION_TYPES);
            long renderingStartTime = System.currentTimeMillis();
            // useCache selects renderPageWithCache, which also gets the page cache; either native
            // call gets token i so that cancelRendering can match this render.
            if (bitmapRenderRequest.useCache) {
                if (!bitmapRenderRequest.document.renderPageWithCache(bitmapRenderRequest.pageIndex, bitmap, pageCacheWrapper, config, i)) {
                    managedBitmap.release();
                    emitter.read(new RenderFailure(bitmapRenderRequest));
                    return;
                }
            } else if (!bitmapRenderRequest.document.renderPage(bitmapRenderRequest.pageIndex, bitmap, config, i)) {
                managedBitmap.release();
                emitter.read(new RenderFailure(bitmapRenderRequest));
                return;
            }
            bitmap.setHasAlpha(Color.alpha(bitmapRenderRequest.paperColor) < 255);
            drawAnnotations(bitmap, bitmapRenderRequest);
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [queue_waiting_time = " + (currentTimeMillis - j) + "ms, total_rendering_time = " + (System.currentTimeMillis() - renderingStartTime) + "ms, priority = " + bitmapRenderRequest.priority + "]");
        }
        emitter.read(managedBitmap.getBitmap());
    }

    /**
     * Logs only when cancelRendering returns true for this page index and token.
     */
    private static void reportCancelledFullPage(BitmapRenderRequest bitmapRenderRequest, int i) throws Exception {
        if (bitmapRenderRequest.document.cancelRendering(bitmapRenderRequest.pageIndex, i)) {
            PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [cancelled]");
        }
    }

    /**
     * Same structure as the cancellable full-page render, but the creation time is captured here
     * and the request carries region bounds.
     */
    public static findCreatorBinding<Bitmap> renderPageRegion(RegionRenderRequest regionRenderRequest) {
        findKeyDeserializer assemblyHook;
        long currentTimeMillis = System.currentTimeMillis();
        int token = nextSequence();
        findCreatorBinding write = findCreatorBinding.write(emitter -> {
            renderPageRegionTask(currentTimeMillis, regionRenderRequest, token, emitter);
        });
        findEnumValue onDispose = () -> {
            scheduleRegionCancellation(regionRenderRequest, token);
        };
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(onDispose, "onDispose is null");
        findCreatorBinding onAssembly = new SingleDoOnDispose<>(write, onDispose);
        assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        if (assemblyHook != null) {
            onAssembly = (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, onAssembly);
        }
        findDeserializationContentConverter scheduler = regionRenderRequest.document.getRenderingScheduler(regionRenderRequest.priority);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribeOn = new SingleSubscribeOn<>(onAssembly, scheduler);
        assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        return assemblyHook != null ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn) : subscribeOn;
    }

    private static void renderPageRegionTask(long j, RegionRenderRequest regionRenderRequest, int i, findDeserializationContentType emitter) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        ManagedBitmap managedBitmap = new ManagedBitmap(regionRenderRequest.reuseBitmap, regionRenderRequest.bitmapWidth, regionRenderRequest.bitmapHeight);
        synchronized (managedBitmap.getBitmap()) {
            Bitmap bitmap = managedBitmap.getBitmap();
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            NativePageRenderingConfig config = NativeImageEncodingMapper.createRenderingConfig(regionRenderRequest, FILE_ANNOTATION_TYPES);
            long renderingStartTime = System.currentTimeMillis();
            // The native call gets the region origin and the full page size, and on success the
            // bitmap is finished and later emitted; on failure the else branch releases it and
            // reports a RenderFailure.
            if (regionRenderRequest.document.renderPageRegion(regionRenderRequest.pageIndex, bitmap, regionRenderRequest.regionX, regionRenderRequest.regionY, regionRenderRequest.fullPageWidth, regionRenderRequest.fullPageHeight, config, i)) {
                bitmap.setHasAlpha(Color.alpha(regionRenderRequest.paperColor) < 255);
                drawRegionAnnotations(bitmap, regionRenderRequest);
                if (emitter.isDisposed()) {
                    managedBitmap.release();
                    return;
                }
                PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: [queue_waiting_time = " + (currentTimeMillis - j) + "ms, total_rendering_time = " + (System.currentTimeMillis() - renderingStartTime) + "ms, priority = " + regionRenderRequest);
            } else {
                managedBitmap.release();
                emitter.read(new RenderFailure(regionRenderRequest));
                return;
            }
        }
        emitter.read(managedBitmap.getBitmap());
    }

    private static void reportCancelledRegion(RegionRenderRequest regionRenderRequest, int i) throws Exception {
        if (regionRenderRequest.document.cancelRendering(regionRenderRequest.pageIndex, i)) {
            PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: [cancelled]");
        }
    }

    /**
     * Document-editor pages get no token and no dispose handler, so disposal can only stop the
     * task before or after the render, not during it.
     */
    public static findCreatorBinding<Bitmap> renderDocumentEditorPage(DocumentEditorRenderRequest documentEditorRenderRequest) {
        long currentTimeMillis = System.currentTimeMillis();
        findCreatorBinding write = findCreatorBinding.write(emitter -> {
            renderDocumentEditorPageTask(currentTimeMillis, documentEditorRenderRequest, emitter);
        });
        findDeserializationContentConverter scheduler = documentEditorRenderRequest.document.getRenderingScheduler(documentEditorRenderRequest.priority);
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribeOn = new SingleSubscribeOn<>(write, scheduler);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.singleAssemblyHook;
        return assemblyHook != null ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn) : subscribeOn;
    }

    private static void renderDocumentEditorPageTask(long j, DocumentEditorRenderRequest documentEditorRenderRequest, findDeserializationContentType emitter) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        ManagedBitmap managedBitmap = new ManagedBitmap(documentEditorRenderRequest.reuseBitmap, documentEditorRenderRequest.bitmapWidth, documentEditorRenderRequest.bitmapHeight);
        synchronized (managedBitmap.getBitmap()) {
            Bitmap bitmap = managedBitmap.getBitmap();
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            NativePageRenderingConfig config = NativeImageEncodingMapper.createRenderingConfig(documentEditorRenderRequest, FILE_ANNOTATION_TYPES);
            long renderingStartTime = System.currentTimeMillis();
            // No annotation drawables are drawn on this path; the bitmap is emitted whenever the
            // task was not disposed.
            documentEditorRenderRequest.documentEditor.render(documentEditorRenderRequest.pageIndex, bitmap, config);
            bitmap.setHasAlpha(Color.alpha(documentEditorRenderRequest.paperColor) < 255);
            if (emitter.isDisposed()) {
                managedBitmap.release();
                return;
            }
            PdfLog.d("PSPDFKit.PageRenderer", "renderDocumentEditorPage() report: [queue_waiting_time = " + (currentTimeMillis - j) + "ms, total_rendering_time = " + (System.currentTimeMillis() - renderingStartTime) + "ms, priority = " + documentEditorRenderRequest);
        }
        emitter.read(managedBitmap.getBitmap());
    }

    /**
     * Scale f maps page units to bitmap pixels, so a 1000px wide bitmap for a page 500 units wide
     * gives 2; each provider is wrapped in FlippedDrawable with that scale and drawn over the
     * whole bitmap in list order.
     */
    private static void drawAnnotations(Bitmap bitmap, BitmapRenderRequest bitmapRenderRequest) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float f = ((float) width) / bitmapRenderRequest.document.getPageSize(bitmapRenderRequest.pageIndex).width;
        Canvas canvas = new Canvas(bitmap);
        for (currentValue value : bitmapRenderRequest.drawableProviders) {
            Drawable flippedDrawable = new FlippedDrawable(value, f);
            flippedDrawable.setBounds(0, 0, width, height);
            flippedDrawable.draw(canvas);
        }
    }

    private static void drawRegionAnnotations(Bitmap bitmap, RegionRenderRequest regionRenderRequest) {
        // Bounds are shifted by the negative region origin and sized to the full page, so
        // drawables sit where they would on the full page: regionX 200, regionY 100 and a
        // 1000x1400 page give bounds (-200, -100, 800, 1300), and only the part inside the bitmap
        // shows.
        int i = -regionRenderRequest.regionX;
        int i2 = -regionRenderRequest.regionY;
        int i3 = regionRenderRequest.fullPageWidth;
        int i4 = regionRenderRequest.fullPageHeight;
        // Scale uses the full-page width rather than the region bitmap's width, because the bitmap
        // covers only part of the page.
        float f = ((float) i3) / regionRenderRequest.document.getPageSize(regionRenderRequest.pageIndex).width;
        Canvas canvas = new Canvas(bitmap);
        for (currentValue value : regionRenderRequest.drawableProviders) {
            Drawable flippedDrawable = new FlippedDrawable(value, f);
            flippedDrawable.setBounds(i, i2, i + i3, i4 + i2);
            flippedDrawable.draw(canvas);
        }
    }
}
