package app;

public final class OperatorObservable<R, T> extends UpstreamObservable<T, R> {
    private OperatorFactory<? extends R, ? super T> operator;

    public OperatorObservable(EventSource<T> source, OperatorFactory<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public final void subscribeActual(EventObserver<? super R> observer) {
        EventObserver upstreamObserver;
        try {
            upstreamObserver = NullChecks.requireNonNull(this.operator.createObserver(), "Operator " + this.operator + " returned a null Observer");
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            // Fatal errors are rethrown by throwIfFatal. Others are reported to the hooks and
            // wrapped as the cause of a NullPointerException, since that is the only type
            // subscribe may throw.
            ErrorChecks.throwIfFatal(th);
            AssemblyHooks.onError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
        source.subscribe(upstreamObserver);
    }
}
