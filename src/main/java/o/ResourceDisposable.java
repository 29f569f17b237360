/*
 * Base observer holding one upstream subscription plus extra disposables tied to it: onSubscribe
 * stores the upstream once and then calls onStart, and dispose releases both together.
 */
package o;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceDisposable implements Observer, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();
    private final CompositeDisposable resources = new CompositeDisposable();

    public final void add(Disposable resource) {
        ObjectHelper.requireNonNull(resource, "resource is null");
        this.resources.add(resource);
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // setOnce refuses a second upstream, disposes it and reports a protocol violation, so
        // onStart runs only for the first.
        if (EndConsumerHelper.setOnce(this.upstream, s, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
    }

    @Override
    public final void dispose() {
        // Resources are disposed only by the call that actually disposes the upstream, so repeated
        // calls do nothing more.
        if (DisposableHelper.dispose(this.upstream)) {
            this.resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(this.upstream.get());
    }
}
