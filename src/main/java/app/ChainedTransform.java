/*
 * Composes several Glide transformations into one that applies them in constructor order, feeding
 * each output into the next. Equality, hash code and the disk cache key all come from the ordered
 * list, so two chains match only when they hold equal transformations in the same order.
 */
package app;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public final class ChainedTransform<T> implements Transformation<T> {

    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public ChainedTransform(Transformation<T>... transformations) {
        // Arrays.asList keeps the varargs order; with no arguments the loop never runs and
        // transform returns its input unchanged.
        this.transformations = Arrays.asList(transformations);
    }

    // Applies each transformation in turn, recycling intermediate results that are no longer needed.
    @Override
    public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
            // The caller's original resource, and a resource a step passed back unchanged, must
            // not be recycled; only intermediate outputs created inside the chain are freed.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ChainedTransform) {
            ChainedTransform<?> that = (ChainedTransform<?>) other;

            return transformations.equals(that.transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return transformations.hashCode();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every transformation writes into the same digest in sequence, so reordering the chain
        // changes the key.
        for (Transformation<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }
}
