/*
 * Wraps a bitmap resource as a BitmapDrawable resource bound to the given Resources; Glide's
 * LazyBitmapDrawableResource creates the drawable lazily.
 */
package o;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import java.util.Objects;

public final class ResourceBitmapTransformer implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public ResourceBitmapTransformer(Resources resources) {
        // Null Resources fail here, at construction, with a NullPointerException rather than at
        // transcode time.
        this.resources = Objects.requireNonNull(resources, "Argument must not be null");
    }

    @Override
    public final Resource<BitmapDrawable> transcode(
            Resource<Bitmap> toConvert,
            Options options) {
        // A null input yields null instead of a wrapper around nothing.
        if (toConvert == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain(this.resources, toConvert);
    }
}
