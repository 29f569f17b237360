package o;

/**
 * The interface does not fix when, or on which thread, provide() runs.
 */
public interface SpanRangeResolver {

    interface ValueProvider<T> {
        T provide();
    }

    <T> T resolve(ValueProvider<T> provider);
}
