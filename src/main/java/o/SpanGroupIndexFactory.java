package o;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Stores only the providers. All seven values are fetched, and a new
 * writeRawLong.IconCompatParcelizer is built, on every call. Nothing is cached.
 */
public final class SpanGroupIndexFactory implements setBaselineAligned<writeRawLong.IconCompatParcelizer> {

    private final isRecordType<Context> contextProvider;
    private final isRecordType<animateChangeImpl> implProvider;
    private final isRecordType<measureChildWithDecorationsAndMargin> marginProvider;
    private final isRecordType<ensureAnchorIsInCorrectSpan> spanProvider;
    private final isRecordType<Executor> executorProvider;
    private final isRecordType<SpanRangeResolver> rangeProvider;
    private final isRecordType<getColumnCountForAccessibility> columnCountProvider;

    public SpanGroupIndexFactory(isRecordType<Context> contextProvider,
                                 isRecordType<animateChangeImpl> implProvider,
                                 isRecordType<measureChildWithDecorationsAndMargin> marginProvider,
                                 isRecordType<ensureAnchorIsInCorrectSpan> spanProvider,
                                 isRecordType<Executor> executorProvider,
                                 isRecordType<SpanRangeResolver> rangeProvider,
                                 isRecordType<getColumnCountForAccessibility> columnCountProvider) {
        this.contextProvider = contextProvider;
        this.implProvider = implProvider;
        this.marginProvider = marginProvider;
        this.spanProvider = spanProvider;
        this.executorProvider = executorProvider;
        this.rangeProvider = rangeProvider;
        this.columnCountProvider = columnCountProvider;
    }

    @Override
    public Object RemoteActionCompatParcelizer() {
        // Values are passed by position in the order they are read here. Keep this order, the
        // fields and the constructor aligned when adding a dependency, because a mix-up between
        // same-typed slots would not be caught at compile time.
        Context c = contextProvider.RemoteActionCompatParcelizer();
        animateChangeImpl i = implProvider.RemoteActionCompatParcelizer();
        measureChildWithDecorationsAndMargin m = marginProvider.RemoteActionCompatParcelizer();
        ensureAnchorIsInCorrectSpan s = spanProvider.RemoteActionCompatParcelizer();
        Executor e = executorProvider.RemoteActionCompatParcelizer();
        SpanRangeResolver rng = rangeProvider.RemoteActionCompatParcelizer();
        getColumnCountForAccessibility col = columnCountProvider.RemoteActionCompatParcelizer();
        return new writeRawLong.IconCompatParcelizer(
                c,
                i,
                m,
                s,
                e,
                rng,
                col);
    }
}
