package o;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Abstract base class for observers that keep their upstream
 * disposable in an atomic reference, which is set only once.
 *
 * @param <T> the value type received
 */
public abstract class ReferenceDisposableObserver<T> implements Observer<T>, Disposable {

    private AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();

    @Override
    public final void onSubscribe(Disposable s) {
        // setOnce keeps only the first upstream disposable it is given.
        EndConsumerHelper.setOnce(upstream, s, getClass());
    }

    @Override
    public final boolean isDisposed() {
        // True only after dispose has replaced the reference with the DISPOSED marker.
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }
}
