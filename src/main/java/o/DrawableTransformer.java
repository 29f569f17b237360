package o;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps and animated GIFs go to their own converters; any other drawable yields null.
 */
public final class DrawableTransformer implements ResourceConverter<Drawable, byte[]> {
    private final BitmapCache bitmapPool;
    private final ResourceConverter<Bitmap, byte[]> bitmapConverter;
    private final ResourceConverter<AnimatedGifDrawable, byte[]> gifConverter;

    public DrawableTransformer(BitmapCache bitmapPool,
                               ResourceConverter<Bitmap, byte[]> bitmapDataTransformer,
                               ResourceConverter<AnimatedGifDrawable, byte[]> gifDrawableDataTransformer) {
        this.bitmapPool = bitmapPool;
        this.bitmapConverter = bitmapDataTransformer;
        this.gifConverter = gifDrawableDataTransformer;
    }

    @Override
    public final ResourceHolder<byte[]> convert(
            ResourceHolder<Drawable> toTransform,
            OptionSet options) {
        Drawable drawable = toTransform.get();
        ResourceHolder<byte[]> result = null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The bitmap is wrapped in a PooledBitmap tied to bitmapPool, and a null bitmap is
            // passed on as null.
            result = bitmapConverter.convert(
                    bitmap != null ? new PooledBitmap(bitmap, bitmapPool) : null, options);
        } else if (drawable instanceof AnimatedGifDrawable) {
            // The double cast reuses the original holder, which the instanceof check has shown
            // holds an AnimatedGifDrawable.
            result = gifConverter.convert((ResourceHolder<AnimatedGifDrawable>) (ResourceHolder) toTransform, options);
        }
        return result;
    }
}
