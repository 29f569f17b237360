package app;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * Runs transformations in constructor order; the chain's identity and digest depend on that order.
 */
public final class ChainedTransform<T> implements ImageTransform<T> {

    private final Collection<? extends ImageTransform<T>> transformations;

    @SafeVarargs
    public ChainedTransform(ImageTransform<T>... transformations) {
        this.transformations = Arrays.asList(transformations);
    }

    // Applies each transformation in turn, recycling intermediate results that are no longer needed.
    @Override
    public final PooledResource<T> transform(Context context, PooledResource<T> resource, int outWidth, int outHeight) {
        PooledResource<T> previous = resource;
        for (ImageTransform<T> transformation : transformations) {
            PooledResource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
            // The caller's input is never recycled. A step that returns its input unchanged keeps
            // that input alive.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        // With no transformations, this returns the input resource itself.
        return previous;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ChainedTransform) {
            ChainedTransform<?> that = (ChainedTransform<?>) other;

            // List equality, so the same transformations in a different order are not equal.
            return transformations.equals(that.transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return transformations.hashCode();
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Fed in chain order, so reordering the steps changes the digest.
        for (ImageTransform<T> transformation : transformations) {
            transformation.updateDigest(messageDigest);
        }
    }
}
