/*
 * Wraps a CameraX ImageProxy so that calls go to the wrapped image, except width, height and image
 * info. Those three come from values fixed at construction.
 */
package o;

import android.util.Size;
import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

final class SettableImageProxy extends ForwardingImageProxy {
    private final ImageInfo imageInfo;
    private final int height;
    private final int width;

    SettableImageProxy(ImageProxy delegate, ImageInfo imageInfo) {
        // Passing no size makes the private constructor take the delegate's own width and height.
        this(delegate, null, imageInfo);
    }

    /**
     * With no size, width and height are copied from the superclass once here, so later changes
     * there are not reflected.
     */
    private SettableImageProxy(ImageProxy delegate, Size size, ImageInfo imageInfo) {
        super(delegate);
        if (size == null) {
            this.width = super.getWidth();
            this.height = super.getHeight();
        }
        else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.imageInfo = imageInfo;
    }

    @Override
    public final int getWidth() {
        int i;
        synchronized (this) {
            i = this.width;
        }
        return i;
    }

    @Override
    public final int getHeight() {
        int i;
        synchronized (this) {
            i = this.height;
        }
        return i;
    }

    @Override
    public final ImageInfo getImageInfo() {
        // Returns the info given at construction, not the delegate's.
        return this.imageInfo;
    }
}
