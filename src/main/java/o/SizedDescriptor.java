package o;

import android.util.Size;
import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

final class SizedDescriptor extends ForwardingImageProxy {
    private final ImageInfo feature;
    private final int height;
    private final int width;

    SizedDescriptor(ImageProxy delegate, ImageInfo feature) {
        this(delegate, null, feature);
    }

    /**
     * With no size, width and height are copied from the superclass once here, so later changes
     * there are not reflected.
     */
    private SizedDescriptor(ImageProxy delegate, Size size, ImageInfo feature) {
        super(delegate);
        if (size == null) {
            this.width = super.getWidth();
            this.height = super.getHeight();
        }
        else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.feature = feature;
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
        return this.feature;
    }
}
