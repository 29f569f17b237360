/*
 * Groups two CallbackToFutureAdapter resolvers for a Camera2CameraImpl with theme-attribute and
 * view-geometry helpers. The outer resolver stores the release completer on the camera, and allows
 * this only once. RequestResolver passes a Camera2Config built from the camera and the completer
 * to execute on a camera field. The attribute helpers resolve a theme attribute into a TypedValue.
 * getBoundsInAncestor walks up the parent chain to build a matrix that maps a view's rectangle
 * into an ancestor, reusing one Matrix and one RectF per thread.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CameraReleaseResolver implements CallbackToFutureAdapter.Resolver {
    private static final ThreadLocal<Matrix> MATRIX_CACHE = new ThreadLocal<>();
    private static final ThreadLocal<RectF> RECT_CACHE = new ThreadLocal<>();
    public Camera2CameraImpl cameraImpl;

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Camera2CameraImpl camera2CameraImpl = this.cameraImpl;
        int i;
        // A non-null completer means a release was already attached, so a second call reaches the
        // throw below.
        if (camera2CameraImpl.MediaBrowserCompat$MediaItem == null) {
            i = 1;
        }
        else {
            i = 0;
        }
        if (i != 0) {
            camera2CameraImpl.MediaBrowserCompat$MediaItem = completer;
            // The returned string serves only as the future's debug tag.
            return "Release[camera=" + camera2CameraImpl + "]";
        }
        throw new IllegalStateException("Camera can only be released once, so release completer should be null on creation.");
    }

    public static final class RequestResolver implements CallbackToFutureAdapter.Resolver {
        public Camera2CameraImpl cameraImpl;

        public RequestResolver(Camera2CameraImpl camera2CameraImpl) {
            this.cameraImpl = camera2CameraImpl;
        }

        public RequestResolver() {
        }

        @Override
        public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
            Camera2CameraImpl camera2CameraImpl = this.cameraImpl;
            camera2CameraImpl.MediaBrowserCompat$CustomActionResultReceiver.execute(new Camera2Config(camera2CameraImpl, completer));
            // Each call reads the counter and then advances it, so successive calls get
            // consecutive request numbers.
            return "Release[request=" + camera2CameraImpl.AudioAttributesImplApi21Parcelizer_2.getAndIncrement() + "]";
        }

        /**
         * Returns z when the attribute does not resolve or is not a boolean; otherwise any
         * non-zero data counts as true.
         */
        public static boolean getBooleanAttr(Context context, int i, boolean z) {
            TypedValue typedValue = new TypedValue();
            if (!context.getTheme().resolveAttribute(i, typedValue, true)) {
                typedValue = null;
            }
            // 18 is TypedValue.TYPE_INT_BOOLEAN
            if (typedValue == null || typedValue.type != 18) {
                return z;
            }
            if (typedValue.data != 0) {
                return true;
            }
            return false;
        }

        /**
         * Returns the raw data of the resolved attribute whatever its type; an unresolved
         * attribute throws, with str and the attribute's resource name in the message.
         */
        public static int getThemeAttrValue(Context context, int i, String str) {
            TypedValue typedValue = new TypedValue();
            if (!context.getTheme().resolveAttribute(i, typedValue, true)) {
                typedValue = null;
            }
            if (typedValue != null) {
                return typedValue.data;
            }
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", str, context.getResources().getResourceName(i)));
        }
    }

    public CameraReleaseResolver(Camera2CameraImpl camera2CameraImpl) {
        this.cameraImpl = camera2CameraImpl;
    }

    public CameraReleaseResolver() {
    }

    // Maps the view's bounds into the coordinate space of the given ancestor.
    public static void getBoundsInAncestor(ViewGroup viewGroup, View view, Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        ThreadLocal<Matrix> threadLocal = MATRIX_CACHE;
        // The cached matrix is reset before reuse because transformMatrixToAncestor only
        // pre-multiplies onto it.
        Matrix matrix = threadLocal.get();
        if (matrix != null) {
            matrix.reset();
        }
        else {
            matrix = new Matrix();
            threadLocal.set(matrix);
        }
        transformMatrixToAncestor(viewGroup, view, matrix);
        ThreadLocal<RectF> threadLocal2 = RECT_CACHE;
        RectF rectF = threadLocal2.get();
        if (rectF == null) {
            rectF = new RectF();
            threadLocal2.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before truncating rounds non-negative edges to the nearest integer, e.g. 10.6
        // becomes 11 and 10.4 becomes 10; negative edges instead truncate toward zero.
        rect.set((int) (rectF.left + 0.5F), (int) (rectF.top + 0.5F), (int) (rectF.right + 0.5F), (int) (rectF.bottom + 0.5F));
    }

    private static void transformMatrixToAncestor(ViewParent viewParent, View view, Matrix matrix) {
        // Recursion reaches the ancestor first, so the outermost offset comes first and each
        // child's offset, scroll and transform are pre-multiplied after it; if the ancestor is
        // never met, the walk stops at the first parent that is not a View.
        ViewParent parent = view.getParent();
        if (parent instanceof View && parent != viewParent) {
            View view2 = (View) parent;
            transformMatrixToAncestor(viewParent, view2, matrix);
            // Subtracting the parent's scroll places a scrolled child where it is drawn, e.g.
            // scrollY 30 moves a child at top 100 to 70.
            matrix.preTranslate(-view2.getScrollX(), -view2.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        // The view's own transform is concatenated only when it is not the identity.
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
