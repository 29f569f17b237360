/*
 * RxJava operator that turns every event from the source into a Notification item: values become
 * onNext notifications, and a terminal error or completion becomes one last notification followed
 * by normal completion, so downstream never receives onError. subscribeActual wraps each
 * downstream observer in its own MaterializeObserver, which also serves as the Disposable handed
 * downstream.
 */
package app;

import io.reactivex.Notification;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import o.DescribedObservable;

public final class MaterializeObservable<T> extends DescribedObservable<T, Notification<T>>
{
    public MaterializeObservable(final ObservableSource<T> observableSource) {
        super(observableSource);
    }
    
    @Override
    public final void subscribeActual(final Observer<? super Notification<T>> observer) {
        this.source.subscribe(new MaterializeObserver<T>(observer));
    }
    
    static final class MaterializeObserver<T> implements Observer<T>, Disposable
    {
        private Disposable upstream;
        private Observer<? super Notification<T>> downstream;
        
        MaterializeObserver(final Observer<? super Notification<T>> downstream) {
            this.downstream = downstream;
        }
        
        @Override
        public final void onSubscribe(final Disposable upstream) {
            // DisposableHelper.validate rejects a null or second upstream, so downstream is
            // subscribed only once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }
        
        @Override
        public final void dispose() {
            // Dispose and isDisposed delegate to the upstream, so both require onSubscribe to have
            // run first.
            this.upstream.dispose();
        }
        
        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }
        
        @Override
        public final void onNext(final T t) {
            this.downstream.onNext(Notification.createOnNext(t));
        }
        
        // The error is passed on as a notification, then the stream completes normally.
        @Override
        public final void onError(final Throwable t) {
            final Notification<T> n = Notification.createOnError(t);
            this.downstream.onNext(n);
            this.downstream.onComplete();
        }
        
        @Override
        public final void onComplete() {
            // Completion reaches downstream twice in form: first as a notification item, then as a
            // real onComplete.
            final Notification<T> n = Notification.createOnComplete();
            this.downstream.onNext(n);
            this.downstream.onComplete();
        }
    }
}
