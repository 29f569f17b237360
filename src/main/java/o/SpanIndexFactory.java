/*
 * Builds a _decodeFastCharEscape.IconCompatParcelizer from an Executor and three other values,
 * each pulled from its own isRecordType provider. Providers are stored at construction; each
 * RemoteActionCompatParcelizer call reads them all again, in the order executor, margin, span,
 * range, and passes the results positionally.
 */
package o;

import java.util.concurrent.Executor;

/**
 * Uses four of the dependencies Uploader_Factory uses, but passes the executor first. Do not
 * copy argument order between the two factories.
 */
public final class SpanIndexFactory implements setBaselineAligned<_decodeFastCharEscape.IconCompatParcelizer> {

    private final isRecordType<Executor> executorProvider;
    private final isRecordType<measureChildWithDecorationsAndMargin> marginProvider;
    private final isRecordType<ensureAnchorIsInCorrectSpan> spanProvider;
    private final isRecordType<SynchronizationGuard> rangeProvider;

    /**
     * Stores the providers without calling them; no value is fetched until
     * RemoteActionCompatParcelizer runs.
     */
    public SpanIndexFactory(isRecordType<Executor> executorProvider,
                            isRecordType<measureChildWithDecorationsAndMargin> marginProvider,
                            isRecordType<ensureAnchorIsInCorrectSpan> spanProvider,
                            isRecordType<SynchronizationGuard> rangeProvider) {
        this.executorProvider = executorProvider;
        this.marginProvider = marginProvider;
        this.spanProvider = spanProvider;
        this.rangeProvider = rangeProvider;
    }

    /**
     * Each call builds a new object; nothing is cached between calls.
     */
    @Override
    public Object RemoteActionCompatParcelizer() {
        Executor e = executorProvider.RemoteActionCompatParcelizer();
        measureChildWithDecorationsAndMargin m = marginProvider.RemoteActionCompatParcelizer();
        ensureAnchorIsInCorrectSpan s = spanProvider.RemoteActionCompatParcelizer();
        SynchronizationGuard rng = rangeProvider.RemoteActionCompatParcelizer();
        return new _decodeFastCharEscape.IconCompatParcelizer(
                e,
                m,
                s,
                rng);
    }
}
