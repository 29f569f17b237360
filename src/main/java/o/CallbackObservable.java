package o;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Peek into the lifecycle events and signals of a sequence.
 */
public final class CallbackObservable extends ObservableBase {
    private UpstreamSource                 source;

    final ThrowingConsumer<? super Disposable> onSubscribeConsumer;

    final ThrowingConsumer<? super Throwable>  onErrorConsumer;

    final ThrowingAction                       onCompleteAction;

    final ThrowingAction                       onAfterTerminate;

    final ThrowingAction                       onFinally;

    final ThrowingAction                       onDispose;

    public CallbackObservable(UpstreamSource source, ThrowingConsumer<? super Disposable> onSubscribeConsumer, ThrowingConsumer<? super Throwable> onErrorConsumer, ThrowingAction onCompleteAction, ThrowingAction onAfterTerminate, ThrowingAction onFinally, ThrowingAction onDispose) {
        this.source = source;
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminate = onAfterTerminate;
        this.onFinally = onFinally;
        this.onDispose = onDispose;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        source.subscribe(new InnerObserver(observer));
    }

    final class InnerObserver implements Observer, Disposable {
        private Observer       downstream;
        private Disposable     upstream;
        private CallbackObservable parent = CallbackObservable.this;

        InnerObserver(Observer observer) {
            downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            try {
                parent.onSubscribeConsumer.accept(disposable);
            }
            catch (Throwable e) {
                ErrorPlugins.report(e);
                disposable.dispose();
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.RemoteActionCompatParcelizer(e, downstream);
                return;
            }
            if (DisposableHelper.IconCompatParcelizer(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onError(Throwable t) {
            if (upstream == DisposableHelper.DISPOSED) {
                UndeliverablePlugins.report(t);
                return;
            }
            try {
                parent.onErrorConsumer.accept(t);
                parent.onAfterTerminate.run();
            }
            catch (Throwable e) {
                ErrorPlugins.report(e);
                Throwable[] es = {t, e};
                t = new CompositeException(es);
            }
            downstream.onError(t);
            try {
                parent.onFinally.run();
            }
            catch (Throwable e) {
                ErrorPlugins.report(e);
                UndeliverablePlugins.report(e);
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
                ErrorPlugins.report(e);
                downstream.onError(e);
                return;
            }
            downstream.onComplete();
            try {
                parent.onFinally.run();
            }
            catch (Throwable e) {
                ErrorPlugins.report(e);
                UndeliverablePlugins.report(e);
            }
        }

        @Override
        public final void dispose() {
            try {
                parent.onDispose.run();
            }
            catch (Throwable e) {
                ErrorPlugins.report(e);
                UndeliverablePlugins.report(e);
            }
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
