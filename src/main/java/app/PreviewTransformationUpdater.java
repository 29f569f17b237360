/*
 * Holds small callbacks that connect a camera preview view to surface requests. The outer listener
 * copies each transformation update into the view's shared PreviewTransform, optionally narrowing
 * the crop rect through a device quirk, then asks the view to refresh. Nested runnables hand a new
 * surface request to the SurfaceView preview or forward one onward. A resolver stores a completer
 * for the next frame, a listener clears a one-shot surface-release callback, and a layout listener
 * reacts to size changes.
 */
package app;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.view.PreviewView;
import androidx.camera.view.PreviewView$2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class PreviewTransformationUpdater implements SurfaceRequest.TransformationInfoListener {
    public final PreviewView$2 surfaceProvider;

    public final CameraInternal camera;

    public final SurfaceRequest surfaceRequest;

    public PreviewTransformationUpdater(PreviewView$2 surfaceProvider, CameraInternal cameraInternal, SurfaceRequest surfaceRequest) {
        this.surfaceProvider = surfaceProvider;
        this.camera = cameraInternal;
        this.surfaceRequest = surfaceRequest;
    }

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo result) {
        PreviewViewCallbacks.SurfaceProviderCallback provider = this.surfaceProvider;
        CameraInternal cameraInternal = this.camera;
        SurfaceRequest surfaceRequest = this.surfaceRequest;
        // The flag is true only when the integer the camera reports equals 0; any other value
        // counts as not front-facing.
        boolean isFrontCamera = cameraInternal.write().IconCompatParcelizer().intValue() == 0;
        // This transform object is shared with the view, so the fields assigned below are what the
        // view uses when read() is called at the end.
        PreviewTransform transformationInfo = provider.this$0.AudioAttributesImplApi21Parcelizer_2;
        Size resolution = surfaceRequest.read;
        Rect cropRect = result.read();
        // Quirks.get returns null when the quirk is absent, and then the crop rect from the update
        // is used as is.
        CropRectQuirk implementationSpecificTransformationInfo = Quirks.get(CropRectQuirk.class);
        if (implementationSpecificTransformationInfo != null) {
            // Narrow the crop rect horizontally around its center on affected devices.
            RectF rectF = new RectF(cropRect);
            Matrix matrix = new Matrix();
            // Scaling x by 0.75 about the center keeps the center fixed: a rect from 0 to 400
            // wide, centered at 200, maps to 50..350, then is rounded into a new Rect.
            matrix.setScale(0.75f, 1.0f, cropRect.centerX(), cropRect.centerY());
            matrix.mapRect(rectF);
            cropRect = new Rect();
            rectF.round(cropRect);
        }
        transformationInfo.surfaceCropRect = cropRect;
        // viewportRect takes the rect straight from result.read(), so it differs from
        // surfaceCropRect whenever the quirk applies.
        transformationInfo.viewportRect = result.read();
        transformationInfo.rotationDegrees = result.IconCompatParcelizer();
        transformationInfo.targetRotation = result.RemoteActionCompatParcelizer();
        transformationInfo.resolution = resolution;
        transformationInfo.isFrontCamera = isFrontCamera;
        // All fields are set before this call, so the view recomputes from one consistent update.
        provider.this$0.read();
    }

    /**
     * Runnable that installs a new surface request into the SurfaceView preview's callback.
     */
    public static final class SurfaceRequestSetter implements Runnable {
        public final SurfaceViewPreview surfaceViewPreview;

        public final SurfaceRequest surfaceRequest;

        public SurfaceRequestSetter(SurfaceViewPreview surfaceViewPreview, SurfaceRequest surfaceRequest) {
            this.surfaceViewPreview = surfaceViewPreview;
            this.surfaceRequest = surfaceRequest;
        }

        @Override
        public final void run() {
            SurfaceViewPreview preview = this.surfaceViewPreview;
            SurfaceRequest request = this.surfaceRequest;
            SurfaceViewPreview.SurfaceCallback callback = preview.surfaceCallback;
            // A pending request is abandoned in favour of the new one.
            if (!(callback.surfaceRequest == null)) {
                callback.surfaceRequest.AudioAttributesImplApi21Parcelizer.write(new DeferrableSurface.SurfaceUnavailableException("Surface request will not complete."));
            }
            // Recording the request and its resolution, and clearing surfaceProvided, lets
            // tryToComplete() decide afresh whether a surface can be handed over now.
            callback.surfaceRequest = request;
            Size surfaceSize = request.read;
            callback.targetSize = surfaceSize;
            callback.surfaceProvided = false;
            // When tryToComplete() returns false, the SurfaceView holder is fixed to the requested
            // width and height instead.
            if (!(callback.tryToComplete())) {
                callback.this$0.surfaceView.getHolder().setFixedSize(surfaceSize.getWidth(), surfaceSize.getHeight());
            }
        }
    }

    /**
     * Stores the completer on the TextureView preview so the future finishes when that preview
     * completes it; the returned string only labels the future for debugging.
     */
    public static final class NextFrameResolver implements CallbackToFutureAdapter.Resolver {
        public final TextureViewPreview textureViewPreview;

        public NextFrameResolver(TextureViewPreview textureViewImpl) {
            this.textureViewPreview = textureViewImpl;
        }

        @Override
        public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
            this.textureViewPreview.nextFrameCompleter.set(completer);
            return "textureViewImpl_waitForNextFrame";
        }
    }

    public static final class SurfaceReleaseNotifier implements ResultListener {
        public final SurfaceViewPreview.SurfaceCallback surfaceCallback;

        public SurfaceReleaseNotifier(SurfaceViewPreview.SurfaceCallback textureViewSurfaceProvider) {
            this.surfaceCallback = textureViewSurfaceProvider;
        }

        @Override
        public final void onResult(Object obj) {
            // The result object itself is ignored; only the stored release listener matters.
            SurfaceViewPreview textureViewImpl = this.surfaceCallback.this$0;
            PreviewImpl.SurfaceReleaseListener listener = textureViewImpl.surfaceReleaseListener;
            if (listener != null) {
                listener.onSurfaceReleased();
                // Clearing the listener after it runs makes it fire at most once per registration;
                // a null listener makes this call do nothing.
                textureViewImpl.surfaceReleaseListener = null;
            }
        }
    }

    /**
     * Runnable that carries a surface request so it can be passed onward on whichever thread
     * executes it.
     */
    public static final class SurfaceRequestForwarder implements Runnable {
        public final PreviewView$2 surfaceProvider;

        public final SurfaceRequest surfaceRequest;

        public SurfaceRequestForwarder(PreviewView$2 surfaceProvider, SurfaceRequest surfaceRequest) {
            this.surfaceProvider = surfaceProvider;
            this.surfaceRequest = surfaceRequest;
        }

        @Override
        public final void run() {
            PreviewViewCallbacks.SurfaceProviderCallback provider = this.surfaceProvider;
            SurfaceRequest request = this.surfaceRequest;
            provider.this$0.MediaBrowserCompat$CustomActionResultReceiver.RemoteActionCompatParcelizer(request);
        }
    }

    public static final class SizeChangeListener implements View.OnLayoutChangeListener {
        public final PreviewView previewView;

        public SizeChangeListener(PreviewView previewView) {
            this.previewView = previewView;
        }

        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            boolean isSizeChanged;
            PreviewView view = this.previewView;
            boolean changed = false;
            // Only width and height are compared, so a move that keeps the size, such as left 0 to
            // 10 and right 100 to 110, gives width 100 both times and triggers nothing.
            if ((((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) ? false : true)) {
                changed = true;
            }
            isSizeChanged = changed;
            if (isSizeChanged) {
                // read() runs before the call with true, and both happen only on a real size
                // change.
                view.read();
                view.AudioAttributesCompatParcelizer(true);
            }
        }
    }

    /**
     * Pairs an attribute array with index constants: FIRST_INDEX, SECOND_INDEX and THIRD_INDEX are
     * positions 0, 1 and 2 in ATTRS.
     */
    public static final class Styleable {
        public static final int FIRST_INDEX;
        public static final int THIRD_INDEX;
        public static final int SECOND_INDEX;
        public static final int[] ATTRS;

        static {
            FIRST_INDEX = 0;
            THIRD_INDEX = 2;
            SECOND_INDEX = 1;
            ATTRS = new int[]{2130968992, 2130968993, 2130968994};
        }
    }
}
