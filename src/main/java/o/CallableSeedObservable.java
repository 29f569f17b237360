package o;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * Subscribes to the source with a reducer and a seed value obtained from a callable.
 *
 * @param <T> the value type of the upstream
 * @param <R> the value type of the result
 */
public final class CallableSeedObservable<T, R> extends RxSingle<R> {
    private RxSource<T> source;
    private Callable<R> seedSupplier;
    private RxBiFunction<R, ? super T, R> reducer;

    public CallableSeedObservable(RxSource<T> source, Callable<R> seedSupplier, RxBiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(RxSingleObserver<? super R> observer) {
        // The seed comes from the callable on every subscription, so each subscriber gets its own
        // accumulator.
        R seed;

        try {
            // A null seed or a throwing callable sends an error to the observer, and the source is
            // then never subscribed.
            seed = RxObjectHelper.requireNonNull(seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            RxHelpers.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        source.subscribe(new SeedReduceSingle.SeedReduceObserver<T, R>(observer, reducer, seed));
    }
}
