/*
 * Subscribes the source with the observer that an ObservableOperator builds around the downstream
 * observer.
 */
package app;

import io.reactivex.ObservableOperator;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import o.DescribedObservable;

public final class OperatorObservable<R, T> extends DescribedObservable<T, R> {
    private ObservableOperator<? extends R, ? super T> operator;

    public OperatorObservable(ObservableSource<T> source, ObservableOperator<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public final void subscribeActual(Observer<? super R> observer) {
        Observer upstreamObserver;
        try {
            // A null observer from the operator becomes a NullPointerException, which the next
            // catch rethrows unchanged.
            upstreamObserver = ObjectHelper.requireNonNull(this.operator.apply(observer), "Operator " + this.operator + " returned a null Observer");
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            // Fatal errors are rethrown at once. Any other error goes to RxJavaPlugins.onError and
            // then leaves as the cause of a NullPointerException.
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
        source.subscribe(upstreamObserver);
    }
}
