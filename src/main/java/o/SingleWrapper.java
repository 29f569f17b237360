/*
 * Adapts a MaybeSource into a Completable. Each subscription wraps the downstream
 * CompletableObserver in a WrapperObserver, which maps both success and empty completion to
 * onComplete and forwards errors. The wrapper is also the Disposable the downstream receives, so
 * dispose and isDisposed reach the upstream. fuseToMaybe supplies the matching Maybe form, which
 * also ignores the element.
 */
package o;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToMaybe;
import io.reactivex.internal.operators.maybe.MaybeIgnoreElement;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs a MaybeSource as a completable. A value is dropped and only completion or error reaches
 * downstream.
 */
public final class SingleWrapper<T> extends Completable
    implements FuseToMaybe<T> {

  private MaybeSource<T> source;

  public SingleWrapper(MaybeSource<T> source) {
    this.source = source;
  }

  @Override public final void subscribeActual(CompletableObserver downstream) {
    source.subscribe(new WrapperObserver<>(downstream));
  }

  @Override
  public Maybe<T> fuseToMaybe() {
    Maybe<T> c = new MaybeIgnoreElement<T>(source);
    // The new Maybe goes through RxJavaPlugins.onAssembly only when an assembly hook is installed;
    // otherwise it is returned as built.
    Function hook = RxJavaPlugins.getOnMaybeAssembly();
    return hook != null
        ? (Maybe<T>) RxJavaPlugins.onAssembly(c)
        : c;
  }

  static final class WrapperObserver<T> implements MaybeObserver<T>, Disposable {

    private Disposable upstream;
    private CompletableObserver downstream;

    WrapperObserver(CompletableObserver actual) {
      this.downstream = actual;
    }

    @Override public void onSubscribe(Disposable d) {
      // validate refuses a second onSubscribe: it disposes the new Disposable and reports the
      // violation, so the downstream is subscribed only once.
      if (DisposableHelper.validate(upstream, d)) {
        upstream = d;
        downstream.onSubscribe(this);
      }
    }

    // The success value is ignored; only completion is signalled downstream.
    @Override public void onSuccess(T value) {
      // Each terminal event swaps in DISPOSED, so later isDisposed calls report true and dispose
      // does nothing.
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }

    @Override public void onError(Throwable e) {
      upstream = DisposableHelper.DISPOSED;
      downstream.onError(e);
    }

    @Override public void onComplete() {
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }

    @Override public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override public void dispose() {
      // The upstream is disposed before being replaced, so the real subscription is cancelled
      // once, and further dispose calls land on DISPOSED.
      upstream.dispose();
      upstream = DisposableHelper.DISPOSED;
    }
  }
}
