/*
 * Turns a drawable resource into bytes according to its type. Bitmap drawables go through the
 * bitmap transcoder, GIF drawables go through the GIF transcoder, and any other drawable yields
 * null. No encoding happens here; only the transcoder that matches the type runs.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class DrawableTransformer implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapConverter;
    private final ResourceTranscoder<GifDrawable, byte[]> gifConverter;

    public DrawableTransformer(BitmapPool bitmapPool,
                               ResourceTranscoder<Bitmap, byte[]> bitmapDataTransformer,
                               ResourceTranscoder<GifDrawable, byte[]> gifDrawableDataTransformer) {
        this.bitmapPool = bitmapPool;
        this.bitmapConverter = bitmapDataTransformer;
        this.gifConverter = gifDrawableDataTransformer;
    }

    @Override
    public final Resource<byte[]> transcode(
            Resource<Drawable> toTransform,
            Options options) {
        Drawable drawable = toTransform.get();
        Resource<byte[]> result = null;
        // A BitmapDrawable's bitmap is wrapped in a new BitmapResource tied to the bitmap pool, so
        // recycling that resource returns the bitmap to the pool; a null bitmap is passed on as
        // null.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            result = bitmapConverter.transcode(
                    bitmap != null ? new BitmapResource(bitmap, bitmapPool) : null, options);
        } else if (drawable instanceof GifDrawable) {
            // The double cast reuses the original holder, which the instanceof check has shown
            // holds an GifDrawable.
            result = gifConverter.transcode((Resource<GifDrawable>) (Resource) toTransform, options);
        }
        // Stays null when the drawable is neither a BitmapDrawable nor a GifDrawable.
        return result;
    }
}
