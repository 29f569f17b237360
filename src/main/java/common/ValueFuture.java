/*
 * A future that any holder can complete. The static factory creates it, and set or setException,
 * made public here, resolve it once with a value or a failure.
 */
package common;

import androidx.concurrent.futures.AbstractResolvableFuture;

public final class ValueFuture<V> extends AbstractResolvableFuture<V> {
    public static <V> ValueFuture<V> create() {
        return new ValueFuture<>();
    }

    private ValueFuture() {
    }

    @Override
    public final boolean set(V value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
