package o;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.Objects;

public final class ResourceBitmapTransformer implements ResourceConverter<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public ResourceBitmapTransformer(Resources resources) {
        // Resources are required up front because every created drawable is built with them.
        this.resources = (Resources) Objects.requireNonNull(resources, "Argument must not be null");
    }

    @Override
    public final ResourceHolder<BitmapDrawable> convert(
            ResourceHolder<Bitmap> toConvert,
            OptionSet options) {
        // A null input yields null rather than a holder with no bitmap.
        if (toConvert == null) {
            return null;
        }
        return new BitmapDrawableHolder(this.resources, toConvert);
    }
}
