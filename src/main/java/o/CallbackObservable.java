/*
 * Wraps a CompletableSource so that callbacks run around each step of a subscription, leaving the
 * downstream signals unchanged unless a callback fails. subscribeActual subscribes the source with
 * a new InnerObserver for each downstream observer. That observer runs onSubscribeConsumer before
 * handing itself downstream, runs the error or complete callback plus onAfterTerminate before
 * forwarding the terminal signal, runs onFinally after it, and runs onDispose before disposing
 * upstream. Callback failures pass through Exceptions.throwIfFatal first, so fatal errors escape
 * instead of being delivered.
 */
package o;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Peek into the lifecycle events and signals of a sequence.
 */
public final class CallbackObservable extends Completable {
    private CompletableSource                 source;

    final ThrowingConsumer<? super Disposable> onSubscribeConsumer;

    final ThrowingConsumer<? super Throwable>  onErrorConsumer;

    final Action                       onCompleteAction;

    /**
     * Despite its name, runs after onErrorConsumer or onCompleteAction but before the downstream
     * sees the terminal signal.
     */
    final Action                       onAfterTerminate;

    /**
     * Runs after the downstream has received onError or onComplete, so its failures go to
     * RxJavaPlugins.onError because the downstream is already terminated.
     */
    final Action                       onFinally;

    final Action                       onDispose;

    public CallbackObservable(CompletableSource source, ThrowingConsumer<? super Disposable> onSubscribeConsumer, ThrowingConsumer<? super Throwable> onErrorConsumer, Action onCompleteAction, Action onAfterTerminate, Action onFinally, Action onDispose) {
        this.source = source;
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminate = onAfterTerminate;
        this.onFinally = onFinally;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(CompletableObserver observer) {
        source.subscribe(new InnerObserver(observer));
    }

    /**
     * Acts both as the upstream's observer and as the Disposable the downstream receives, so
     * downstream dispose calls reach onDispose.
     */
    final class InnerObserver implements CompletableObserver, Disposable {
        private CompletableObserver       downstream;
        private Disposable     upstream;
        private CallbackObservable parent = CallbackObservable.this;

        InnerObserver(CompletableObserver observer) {
            downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            try {
                parent.onSubscribeConsumer.accept(disposable);
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                disposable.dispose();
                // Marking DISPOSED sends any later onError to RxJavaPlugins and drops any later
                // onComplete, because the downstream already got this error.
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }
            // validate accepts only when no upstream is set yet, so a second onSubscribe is
            // rejected and the downstream is not subscribed twice.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(t);
                return;
            }
            try {
                parent.onErrorConsumer.accept(t);
                parent.onAfterTerminate.run();
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If onErrorConsumer or onAfterTerminate throws, the downstream gets a
                // CompositeException holding the original error first and the callback's failure
                // second.
                Throwable[] es = {t, e};
                t = new CompositeException(es);
            }
            downstream.onError(t);
            try {
                parent.onFinally.run();
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public final void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            try {
                parent.onCompleteAction.run();
                parent.onAfterTerminate.run();
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A failing onCompleteAction or onAfterTerminate turns completion into this error,
                // and the early return skips both onComplete and onFinally.
                downstream.onError(e);
                return;
            }
            downstream.onComplete();
            try {
                parent.onFinally.run();
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public final void dispose() {
            try {
                // onDispose runs before the upstream is disposed; if it fails, the failure is
                // reported to RxJavaPlugins and disposal still proceeds.
                parent.onDispose.run();
            }
            catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
