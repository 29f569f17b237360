package o;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Runs a MaybeProducer as a completable. A value is dropped and only completion or error reaches
 * downstream.
 */
public final class SingleWrapper<T> extends BaseCompletable
    implements MaybeFusion<T> {

  private MaybeProducer<T> source;

  public SingleWrapper(MaybeProducer<T> source) {
    this.source = source;
  }

  @Override public final void subscribeActual(CompletionObserver downstream) {
    source.subscribe(new WrapperObserver<>(downstream));
  }

  @Override
  public BaseMaybe<T> fuseToMaybe() {
    // Same source with its element ignored, passed through the assembly hook only when one is set.
    BaseMaybe<T> c = new IgnoreElementMaybe<T>(source);
    AssemblyHook hook = PluginHooks.maybeAssemblyHook;
    return hook != null
        ? (BaseMaybe<T>) PluginHooks.applyHook(hook, c)
        : c;
  }

  static final class WrapperObserver<T> implements MaybeResultObserver<T>, DisposeHandle {

    private DisposeHandle upstream;
    private CompletionObserver downstream;

    WrapperObserver(CompletionObserver actual) {
      this.downstream = actual;
    }

    @Override public void onSubscribe(DisposeHandle d) {
      // validate accepts only the first handle, so downstream gets onSubscribe once.
      if (DisposableHelper.validate(upstream, d)) {
        upstream = d;
        downstream.onSubscribe(this);
      }
    }

    // The success value is ignored; only completion is signalled downstream.
    @Override public void onSuccess(T value) {
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }

    @Override public void onError(Throwable e) {
      upstream = DisposableHelper.DISPOSED;
      downstream.onError(e);
    }

    /**
     * Each terminal signal marks upstream DISPOSED first, so isDisposed is true after termination.
     */
    @Override public void onComplete() {
      upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }

    @Override public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override public void dispose() {
      upstream.dispose();
      upstream = DisposableHelper.DISPOSED;
    }
  }
}
