package o;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableReduceSeedSingle;

import java.util.concurrent.Callable;

/**
 * Subscribes to the source with a reducer and a seed value obtained from a callable.
 *
 * @param <T> the value type of the upstream
 * @param <R> the value type of the result
 */
public final class ObservableReduceWithSingle<T, R> extends Single<R> {
    private ObservableSource<T> source;
    private Callable<R> seedSupplier;
    private BiFunction<R, ? super T, R> reducer;

    public ObservableReduceWithSingle(ObservableSource<T> source, Callable<R> seedSupplier, BiFunction<R, ? super T, R> reducer) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        // The seed comes from the callable on every subscription, so each subscriber gets its own
        // accumulator.
        R seed;

        try {
            // A null seed or a throwing callable sends an error to the observer, and the source is
            // then never subscribed.
            seed = ObjectHelper.requireNonNull(seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        new ObservableReduceSeedSingle<T, R>(source, seed, reducer).subscribe(observer);
    }
}
